/*
 * Collects a code typed across three fields, joins the fields into one string and passes it, with
 * the order and credential from the fragment arguments, to the presenter for validation. When
 * validation succeeds, a confirmation dialog appears, and its button reports the order id to the
 * host activity. The arguments are read in onCreate, and the view binding exists only between
 * onCreateView and onDestroyView. The loading dialog is built in onViewCreated, so progress
 * callbacks that arrive before then do nothing. The presenter is attached in startPresenter and
 * detached in onDestroy, and it calls back through showProgressView, hideProgressView and
 * onOmeValidated.
 */
package ar.org.ixsavio.prestadores.ui.fragments.omeFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentValidateCodeBinding
import ar.org.ixsavio.prestadores.interfaces.OrderValidationListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.mvp.presenters.ValidateOmePresenter
import ar.org.ixsavio.prestadores.mvp.views.ValidateOmeView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class ValidateCodeFragment : BaseMvpFragment(), ValidateOmeView {
    /**
     * The presenter is created with the fragment and outlives its views, which is why it is
     * detached in onDestroy rather than in onDestroyView.
     */
    private val presenter = ValidateOmePresenter()

    private var dialog: DialogLoadingFragment? = null
    private lateinit var order: MedicOrder
    private lateinit var credential: String

    private var _binding: FragmentValidateCodeBinding? = null
    /**
     * This getter throws if it is read outside the view lifecycle, so it is only used from view
     * setup and from listeners attached to those views.
     */
    private val binding: FragmentValidateCodeBinding get() = _binding!!

    private lateinit var listener: OrderValidationListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fail fast with IllegalArgumentException, so the lateinit order and
        // credential are always set once onCreate returns, provided the fragment was built with
        // newInstance.
        val args = arguments ?: throw IllegalArgumentException("Fragment arguments are missing in ValidateCodeFragment")

        // API 33 and newer use the typed getParcelable, and older versions fall back to the
        // deprecated untyped call; a null result in either case reaches the same exception.
        order = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(ARG_ORDER, MedicOrder::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable(ARG_ORDER)
        } ?: throw IllegalArgumentException("Order argument is missing in ValidateCodeFragment")

        credential = args.getString(ARG_CREDENTIAL) ?: throw IllegalArgumentException("Credential argument is missing in ValidateCodeFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentValidateCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the activity does not implement the interface, the cast fails and is rethrown
            // with a message naming the context; the listener is later used by the dialog button
            // in onOmeValidated.
            listener = activity as OrderValidationListener
        } catch (e: ClassCastException) {
            // La actividad no implementa la interfaz; se lanza una excepción
            throw ClassCastException("$context must implement OrderValidationListener")
        }
    }
    override fun showProgressView() {
        dialog?.let {
            // The dialog is shown only if it is not already added and this fragment is still
            // attached, so repeated calls do not stack dialogs.
            if (!it.isAdded && isAdded) {
                it.show(childFragmentManager, "DialogLoadingFragment")
            }
        }
    }
    override fun hideProgressView() {
        dialog?.let {
            // The dialog is dismissed only when it is added, and any exception from dismissing is
            // swallowed so that hiding it late cannot crash the screen.
            if (it.isAdded) {
                try {
                    it.dismiss()
                } catch (e: Exception) {
                    // Se ignoran los errores al cerrar el diálogo
                }
            }
        }
    }
    override fun startPresenter() { presenter.attachMvpView(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new loading dialog is created each time the view is created, and until then the dialog
        // field is null.
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_validate_code))

        binding.btnAccept.setOnClickListener {
            // All three fields must be non-empty; for example, "1", "2" and "3" are joined into
            // "123", and the remaining presenter parameters are passed as null.
            if (binding.tvCodeOne.text.isNotEmpty() && binding.tvCodeTwo.text.isNotEmpty() && binding.tvCodeThree.text.isNotEmpty()) {
                val code = "${binding.tvCodeOne.text}${binding.tvCodeTwo.text}${binding.tvCodeThree.text}"
                presenter.validateOme(order, null, credential, code, null, null, null)
            } else {
                Toast.makeText(requireContext(), R.string.error_code_incomplete, Toast.LENGTH_SHORT).show()
            }
        }
        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.tvCodeOne.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The argument s holds the field's whole text, so focus advances once the field
                // reaches exactly one character.
                if (s?.length == 1) {
                    binding.tvCodeTwo.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.tvCodeTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The middle field moves focus forward at one character and back to the first
                // field when it is cleared.
                if (s?.length == 1) {
                    binding.tvCodeThree.requestFocus()
                } else if (s?.length == 0) {
                    binding.tvCodeOne.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.tvCodeThree.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The last field only moves focus back, to the second field, when it is cleared.
                if (s?.length == 0) {
                    binding.tvCodeTwo.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references once the view is destroyed.
        _binding = null
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
    }

    companion object {
        const val TAG = "FRAG_VALIDATE_CODE"

        private const val ARG_ORDER = "arg_order"
        private const val ARG_CREDENTIAL = "arg_credential"

        @JvmStatic
        fun newInstance(
            order: MedicOrder,
            credential: String
        ) = ValidateCodeFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ORDER, order)
                putString(ARG_CREDENTIAL, credential)
            }
        }
    }

    override fun onOmeValidated() {
        // A result that arrives while the view is below STARTED shows no dialog at all.
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            //Protección contra múltiples ejecuciones
            if (childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
                AlertDialogFragment()
                    .setIcon(R.drawable.ic_done_bigger)
                    .setTitle(getString(R.string.order_button_validate))
                    .setMessage(getString(R.string.order_validated))
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            // The order id reaches the activity only when the dialog's first
                            // button is pressed.
                            listener.onOrderValidated(order.id)
                        }
                    })
                    .show(childFragmentManager, "AlertDialogFragment")
            }
        }
    }
}
