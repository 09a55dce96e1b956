package ar.org.ixsavio.prestadores.ui.fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.model.events.RestartSessionEvent
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.views.BaseView
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.greenrobot.eventbus.EventBus
import android.content.Context
import kotlin.math.max

/**
 * Base activity implementing BaseView. startPresenter runs in onCreate. Each onStart pads the view
 * from getRootView for system bars and the keyboard. Error callbacks from presenters become a
 * single tagged alert dialog. A 403 code instead posts RestartSessionEvent on the default
 * EventBus. Subclasses supply startPresenter and the root view.
 */
abstract class BaseActivityMvpFragment: AppCompatActivity(), BaseView, RootView {

    private fun showErrorMessage(message: String) {
        val title = getString(R.string.error_title)
        showErrorMessage(title, message)
    }

    /**
     * Nothing is shown below STARTED, so a message that arrives while the activity is stopped is
     * dropped. A dialog already added under the tag suppresses new messages. A found but unadded
     * instance is shown again with its earlier title and message.
     */
    private fun showErrorMessage(title: String, message: String) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val alertDialogFragment = supportFragmentManager.findFragmentByTag("AlertDialogFragment") as? AlertDialogFragment

            if (alertDialogFragment == null) {

                AlertDialogFragment()
                    .setIcon(R.drawable.ic_error)
                    .setTitle(title)
                    .setMessage(message)
                    .show(supportFragmentManager, "AlertDialogFragment")

            } else if (!alertDialogFragment.isAdded) {

                alertDialogFragment.show(supportFragmentManager, "AlertDialogFragment")

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startPresenter()
    }

    override fun onStart() {
        super.onStart()
        setupEdgeToEdge()
    }


    private fun setupEdgeToEdge() {
        // Runs on every onStart and replaces the previous listener on the root view.
        ViewCompat.setOnApplyWindowInsetsListener(getRootView()) { view, windowInsets ->
            try{
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

                // The bottom padding is the larger of the keyboard and system bar insets. For
                // example, with the keyboard inset at 800 and the bars at 48, the padding is 800,
                // which keeps content above the open keyboard.
                view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, max(ime.bottom, systemBars.bottom))
            }catch (e:Exception){

            }
            // The insets are returned unchanged, so child views still receive them.
            windowInsets
        }
    }

    override fun getMvpContext(): Context {
        return this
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
        // A 403 shows no dialog. Any other code expects the message to be JSON for ApiError, which
        // supplies the dialog title and text.
        if(code==403){
            EventBus.getDefault().post(RestartSessionEvent())

        }else{
            // A body that is no ApiError, such as a server's error page, gets the generic error.
            val apiError: ApiError? = try { Gson().fromJson(message, ApiError::class.java) } catch (e: JsonParseException) { null }
            if (apiError == null) onGenericError() else showErrorMessage(apiError.title, apiError.message)
        }

    }

    abstract fun startPresenter()
}
