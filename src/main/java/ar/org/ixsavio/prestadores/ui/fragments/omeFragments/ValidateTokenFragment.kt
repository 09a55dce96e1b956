/*
 * Validates a medical order with the 6-character token the affiliate gives, typed one character
 * per field. Focus moves to the next field when one is filled and back when one is cleared. The
 * joined token goes to the presenter with the order from the arguments; on success a dialog
 * appears whose button reports the order id to the host activity.
 */
package ar.org.ixsavio.prestadores.ui.fragments.omeFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentValidateTokenBinding
import ar.org.ixsavio.prestadores.interfaces.OrderValidationListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.mvp.presenters.ValidateOmePresenter
import ar.org.ixsavio.prestadores.mvp.views.ValidateOmeView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class ValidateTokenFragment : BaseMvpFragment(), ValidateOmeView {
    /**
     * The presenter lives as long as the fragment, not its view: it is attached in startPresenter
     * and detached only in onDestroy, so its answers can arrive while no view exists, which
     * onOmeValidated checks for.
     */
    private val presenter = ValidateOmePresenter()

    /**
     * Created in onViewCreated, so it is null before the first view and showProgressView then does
     * nothing.
     */
    private var dialog: DialogLoadingFragment? = null
    /**
     * Set in onCreate from the arguments; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var order: MedicOrder

    private var _binding: FragmentValidateTokenBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    private val binding: FragmentValidateTokenBinding get() = _binding!!

    private lateinit var listener: OrderValidationListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing order fail when the fragment is created, not later when
        // the token is sent.
        val args = arguments ?: throw IllegalArgumentException("Fragment arguments are missing in ValidateTokenFragment")
        // API 33 and up use the typed getParcelable, older versions the untyped one; either gives
        // null for an absent key, which reaches the throw below.
        order = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(ARG_ORDER, MedicOrder::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable(ARG_ORDER)
        } ?: throw IllegalArgumentException("Order argument is missing in ValidateTokenFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentValidateTokenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity, not the context, is cast; an activity without OrderValidationListener
        // fails at attach with ClassCastException.
        listener = activity as? OrderValidationListener
            ?: throw ClassCastException("$context must implement OrderValidationListener")
    }

    override fun showProgressView() {
        dialog?.let {
            // Skips a dialog that is already added, so a repeated call does not add it twice, and
            // skips it while this fragment is detached.
            if (!it.isAdded && isAdded) {
                it.show(childFragmentManager, "DialogLoadingFragment")
            }
        }
    }

    override fun hideProgressView() {
        dialog?.let {
            if (it.isAdded) {
                try {
                    it.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun startPresenter() { presenter.attachMvpView(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new dialog per view, with the loading message and no title, so only the message line
        // shows.
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_validate_code))

        val fields = binding.run { listOf(tvCodeOne, tvCodeTwo, tvCodeThree, tvCodeFour, tvCodeFive, tvCodeSix) }
        fields.forEachIndexed { index, field ->
            field.doOnTextChanged { text, _, _, _ ->
                if (text?.length == 1) {
                    fields.getOrNull(index + 1)?.requestFocus()
                } else if (text?.length == 0) {
                    fields.getOrNull(index - 1)?.requestFocus()
                }
            }
        }

        binding.btnAccept.setOnClickListener {
            // All six fields must hold text; otherwise only the toast shows and nothing is sent.
            if (fields.all { it.text.isNotEmpty() }) {
                // The fields are joined in order with no separator, e.g. "3","0","5","8","7","1"
                // gives "305871"; the other validation values are sent as null.
                val token = fields.joinToString("") { it.text }
                presenter.validateOme(order, token, null, null, null, null, null)
            } else {
                Toast.makeText(requireContext(), R.string.error_code_incomplete, Toast.LENGTH_SHORT).show()
            }
        }
        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun onOmeValidated() {
        // The dialog appears only when a view exists and is at least STARTED, and no dialog with
        // the same tag is already there; an answer after the view is gone shows nothing, and a
        // second answer adds no second dialog.
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
            AlertDialogFragment()
                .setIcon(R.drawable.ic_done_bigger)
                .setTitle(getString(R.string.order_button_validate))
                .setMessage(getString(R.string.order_validated))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        // Only the order id goes back to the host, and only when the dialog's
                        // first button is clicked.
                        listener.onOrderValidated(order.id)
                    }
                })
                .show(childFragmentManager, "AlertDialogFragment")
        }
    }

    companion object {
        private const val ARG_ORDER = "arg_order"

        @JvmStatic
        fun newInstance(order: MedicOrder) = ValidateTokenFragment().apply {
            arguments = Bundle().apply {
                // Stored as a Parcelable under ARG_ORDER, the key onCreate reads it back from.
                putParcelable(ARG_ORDER, order)
            }
        }
    }
}
