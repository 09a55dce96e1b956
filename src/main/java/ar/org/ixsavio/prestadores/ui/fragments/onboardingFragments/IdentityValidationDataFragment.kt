/*
 * Collects the identity data needed for validation: a TR number, a DNI and a gender, and checks
 * them on the device before passing them to UserValidationPresenter.validate. The form can be
 * prefilled from an optional ScannedDocument, which newInstance stores in the arguments and
 * onCreate reads back. The presenter reports back through the UserValidationView methods.
 * showProgressView and hideProgressView show and hide the loading dialog, and onUserValidated
 * shows a success alert. That alert's button calls onValidationFinish on the host activity, which
 * must implement IdentityValidationListener.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentIdValidationDataBinding
import ar.org.ixsavio.prestadores.interfaces.IdentityValidationListener
import ar.org.ixsavio.prestadores.model.ScannedDocument
import ar.org.ixsavio.prestadores.mvp.presenters.UserValidationPresenter
import ar.org.ixsavio.prestadores.mvp.views.UserValidationView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class IdentityValidationDataFragment : BaseMvpFragment(), UserValidationView {

    private var _binding: FragmentIdValidationDataBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, because onDestroyView sets
     * _binding back to null.
     */
    private val binding get() = _binding!!

    /**
     * Lives as long as the fragment: startPresenter attaches this view and onDestroy detaches it.
     */
    private val presenter = UserValidationPresenter()

    private lateinit var listener: IdentityValidationListener
    private var scannedDoc: ScannedDocument? = null
    private var dialog: DialogLoadingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(ARG_SCANNED_DOC)) {
                // From API 33 the typed getParcelable overload is used and older versions use the
                // untyped one. If the key is absent, scannedDoc stays null and the form starts
                // empty.
                scannedDoc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(
                        ARG_SCANNED_DOC,
                        ScannedDocument::class.java
                    )
                } else {
                    it.getParcelable(ARG_SCANNED_DOC)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdValidationDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity does not implement IdentityValidationListener.
        listener = activity as IdentityValidationListener
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun showProgressView() {
        // dialog stays null until onViewCreated builds it, so an earlier call does nothing. The
        // isAdded checks keep the dialog from being shown twice or while this fragment is
        // detached.
        dialog?.let {
            if (!it.isAdded && isAdded) it.show(childFragmentManager, "DialogLoadingFragment")
        }
    }

    override fun hideProgressView() {
        dialog?.let {
            if (it.isAdded) {
                // Any exception from dismiss is caught and ignored, so hiding the dialog never
                // raises an error to the presenter.
                try {
                    it.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val content = SpannableString(getString(R.string.id_validation_tooltip))
        // Underlines the whole tooltip text, from index 0 to its length, to mark it as clickable.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.tvTooltip.text = content

        // Built again each time the view is created, so showProgressView and hideProgressView
        // always act on the dialog of the current view.
        dialog = DialogLoadingFragment.newInstance(
            null,
            getString(R.string.loading_validating_message),
        )

        binding.run {
            ivBack.setOnClickListener { activity?.onBackPressed() }
            tvTooltip.setOnClickListener {
                if (this@IdentityValidationDataFragment.isAdded) {
                    DocumentTooltipDialogFragment().show(
                        childFragmentManager,
                        ""
                    )
                }
            }
            // When isMale is false the female button is checked, so a scanned document always
            // preselects one gender.
            scannedDoc?.let {
                etTrNumber.setText(it.trNumber)
                etDni.setText(it.dni)
                if (it.isMale()) {
                    rbMale.isChecked = true
                } else rbFemale.isChecked = true
            }
            btnFinish.setOnClickListener {
                // The checks run in order and stop at the first failure. If both fields are empty,
                // only etTrNumber gets the error until it is filled.
                if (etTrNumber.text.isEmpty()) {
                    etTrNumber.error = getString(R.string.error_mandatory_field)
                    return@setOnClickListener
                }
                if (etDni.text.isEmpty()) {
                    etDni.error = getString(R.string.error_mandatory_field)
                    return@setOnClickListener
                }
                if (!rbMale.isChecked && !rbFemale.isChecked) {
                    Toast.makeText(
                        requireContext(), getString(R.string.error_gender_mandatory),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                } else {
                    // Female maps to "F" and anything else to "M". Note that validate receives the
                    // DNI first and the TR number second.
                    val gender = if (rbFemale.isChecked) "F" else "M"
                    presenter.validate(binding.etDni.text.toString(), binding.etTrNumber.text.toString(), gender)

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a fragment
        // that is being destroyed.
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun onUserValidated() {
        // A result that arrives while the view is below STARTED is dropped, so no alert is shown
        // then.
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
                AlertDialogFragment()
                    .setIcon(R.drawable.ic_done_bigger)
                    .setTitle(getString(R.string.id_validation_success))
                    .setMessage(getString(R.string.id_validation_success_message_logged))
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            listener.onValidationFinish()
                        }
                    })
                    .show(childFragmentManager, "AlertDialogFragment")
            }
        }
    }

    companion object {
        const val TAG = "FRAG_IDENTITY_VALIDATION_DATA"
        private const val ARG_SCANNED_DOC = "arg_scanned_doc"

        @JvmStatic
        fun newInstance(scannedDoc: ScannedDocument?) = IdentityValidationDataFragment().apply {
            arguments = Bundle().apply {
                if (scannedDoc != null) {
                    putParcelable(ARG_SCANNED_DOC, scannedDoc)
                }
            }
        }
    }
}
