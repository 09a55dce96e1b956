/*
 * Fragment counterpart of the base activity. startPresenter runs in onViewCreated, once the view
 * exists. Error callbacks show an alert dialog in the child fragment manager under its own tag. A
 * 403 code posts RestartSessionEvent on the default EventBus instead.
 */
package ar.org.ixsavio.prestadores.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.model.events.RestartSessionEvent
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.views.BaseView
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.utils.Constants
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.greenrobot.eventbus.EventBus

abstract class BaseMvpFragment: Fragment(), BaseView {


    private fun showErrorMessage(message: String) {
        val title = getString(R.string.error_title)
        showErrorMessage(title, message)
    }

    private fun showErrorMessage(title: String, message: String) {
        // Reading viewLifecycleOwner throws when there is no view. The catch absorbs that and any
        // show failure, so the message is dropped. A dialog already present under the tag also
        // suppresses the new one.
        try {
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (childFragmentManager.findFragmentByTag("AlertDialogFragment_Error") == null) {
                    AlertDialogFragment()
                        .setIcon(R.drawable.ic_error)
                        .setTitle(title)
                        .setMessage(message)
                        .show(childFragmentManager, "AlertDialogFragment_Error")
                }
            }
        }catch (e:Exception){
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startPresenter()
    }

    override fun getMvpContext(): Context? {
        // Null while the fragment is not attached.
        return context
    }

    override fun onGenericError() {
        val message = getString(R.string.generic_error_message)
        showErrorMessage(message)
    }

    override fun onNoInternetConnection() {
        val title = getString(R.string.warning_no_connection_title)
        val message = getString(R.string.warning_no_connection_message)

        showErrorMessage(title, message)
    }

    override fun onErrorCode(code: Int, message: String) {
        if(code==403){
            EventBus.getDefault().post(RestartSessionEvent())
            return
        }
        // A body that is no ApiError, such as a server's error page, gets the generic error.
        val apiError: ApiError? = try { Gson().fromJson(message, ApiError::class.java) } catch (e: JsonParseException) { null }
        if (apiError == null) {
            onGenericError()
            return
        }
        // This reason replaces the server's title with the medic order error title but keeps the
        // server's message.
        if (apiError.reason == Constants.ORDER_VALIDATION_ERROR) {
            val title = getString(R.string.medic_order_error_title)
            showErrorMessage(title, apiError.message)
        } else {
            showErrorMessage(apiError.title, apiError.message)
        }
    }

    abstract fun startPresenter()
}
