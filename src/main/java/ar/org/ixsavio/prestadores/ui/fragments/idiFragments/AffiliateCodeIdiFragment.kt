/*
 * Collects a three-part code typed into three separate fields, joins it and asks
 * AffiliatesIdiPresenter to look up an affiliate with the phone and credential given to
 * newInstance. onCreate reads those arguments. onViewCreated wires the fields and the accept and
 * back buttons, and builds a loading dialog that the presenter's progress callbacks show and hide.
 * When the presenter reports a new affiliate, the fragment sets the phone on it and shows a
 * confirmation dialog whose button passes the affiliate to the host activity through
 * AffiliatesIdiListener. The binding exists only between onCreateView and onDestroyView, while the
 * presenter stays attached until onDestroy.
 */
package ar.org.ixsavio.prestadores.ui.fragments.idiFragments

import android.content.Context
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
import ar.org.ixsavio.prestadores.interfaces.AffiliatesIdiListener
import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.mvp.presenters.AffiliatesIdiPresenter
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesIdiView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class AffiliateCodeIdiFragment : BaseMvpFragment(), AffiliatesIdiView {

    private var _binding: FragmentValidateCodeBinding? = null
    /**
     * Throws if read while _binding is null, so use it only between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Set in onAttach by casting the activity, so a host that does not implement
     * AffiliatesIdiListener makes that cast throw.
     */
    private lateinit var idiListener: AffiliatesIdiListener
    private val presenter = AffiliatesIdiPresenter()

    /**
     * Nullable because newInstance accepts a null phone; it is passed to the presenter and copied
     * onto the returned affiliate unchanged.
     */
    private var phone: String? = null
    private lateinit var credential: String
    private var dialog: DialogLoadingFragment? = null

    companion object {
        private const val ARG_PHONE = "arg_phone"
        private const val ARG_CREDENTIAL = "arg_credential"
        const val TAG = "FRAG_CODE"

        @JvmStatic
        fun newInstance(phone: String?, credential: String): AffiliateCodeIdiFragment {
            return AffiliateCodeIdiFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PHONE, phone)
                    putString(ARG_CREDENTIAL, credential)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or a missing credential throws here, because credential is lateinit and
        // every lookup uses it; a missing phone is allowed and stays null.
        arguments?.let { args ->
            phone = args.getString(ARG_PHONE)
            credential = args.getString(ARG_CREDENTIAL)
                ?: throw IllegalArgumentException("Credential argument is missing in AffiliateCodeIdiFragment")
        } ?: throw IllegalArgumentException("Fragment arguments are missing in AffiliateCodeIdiFragment")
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
        idiListener = activity as AffiliatesIdiListener
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created once per view and shown only later, by showProgressView.
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_validate_code))

        binding.btnAccept.setOnClickListener {
            // All three fields must have text; otherwise a toast is shown and no request is made.
            if (binding.tvCodeOne.text.isNullOrEmpty() ||
                binding.tvCodeTwo.text.isNullOrEmpty() ||
                binding.tvCodeThree.text.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    R.string.error_code_incomplete,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Joins the fields in order, so "4", "7" and "1" give "471"; the empty string at
                // the front makes + build a String from the Editable values.
                val code = "" + binding.tvCodeOne.text + binding.tvCodeTwo.text + binding.tvCodeThree.text
                // Only phone, credential and code are passed; the other arguments are null.
                presenter.getAffiliate(phone, null, null, credential, code, null)
            }
        }

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Focus moves forward when a digit is typed and back when a field is cleared
        binding.tvCodeOne.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The first field only moves forward: once it holds one character, focus goes to
                // the second field.
                if (s?.length == 1) {
                    binding.tvCodeTwo.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.tvCodeTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // One character moves focus on to the third field, and clearing the field moves it
                // back to the first.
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
                // The last field only moves back, so typing in it leaves focus where it is.
                if (s?.length == 0) {
                    binding.tvCodeTwo.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy is not held once the view is gone, even though
        // the fragment itself may live on.
        _binding = null
    }

    override fun onDestroy() {
        // Detached only when the fragment itself is destroyed, which comes after the view and
        // binding are already gone.
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun showProgressView() {
        dialog?.let {
            // Shows the dialog only if it is not already added and this fragment is attached, so
            // repeated calls do not add it twice.
            if (!it.isAdded && isAdded) {
                it.show(childFragmentManager, "DialogLoadingFragment_IdiCode")
            }
        }
    }

    override fun hideProgressView() {
        dialog?.let {
            if (it.isAdded) {
                // Any exception from dismiss is ignored, so hiding never interrupts the caller.
                try {
                    it.dismiss()
                } catch (e: Exception) {}
            }
        }
    }

    override fun onNewAffiliate(affiliate: Affiliate) {
        // Overwrites celular with the phone given at creation before the affiliate is shown or
        // passed on.
        affiliate.celular = phone
        // The dialog appears only when the view is at least STARTED and no fragment tagged
        // "AlertDialogFragment" is in the child fragment manager.
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            childFragmentManager.findFragmentByTag("AlertDialogFragment") == null
        ) {
            AlertDialogFragment()
                .setTitle(getString(R.string.affiliates_added_title))
                .setMessage(affiliate.nombre)
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        // Passes the affiliate to the host activity only when the dialog's first
                        // button is pressed.
                        idiListener.onVisitStartIdi(affiliate)
                    }
                })
                .show(childFragmentManager, "AlertDialogFragment")
        }
    }

    /**
     * Left empty, so this screen does nothing with a list result.
     */
    override fun onAffiliatesReceived(affiliateList: List<Affiliate>) {
    }
}
