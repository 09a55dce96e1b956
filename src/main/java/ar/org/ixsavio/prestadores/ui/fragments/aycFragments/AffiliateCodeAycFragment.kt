/*
 * Collects a code typed into three fields, joins it and asks the presenter to look up an affiliate
 * by the phone and credential supplied through the fragment arguments. newInstance stores both
 * values in a Bundle, and onCreate reads them back, failing fast when the arguments or the
 * credential are missing. The presenter calls back into this view to show or hide a loading dialog
 * and, on success, to report the affiliate. The affiliate is then shown in an alert whose button
 * hands it to the hosting activity, which must implement AffiliatesAycListener because onAttach
 * casts it.
 */
package ar.org.ixsavio.prestadores.ui.fragments.aycFragments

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
import ar.org.ixsavio.prestadores.interfaces.AffiliatesAycListener
import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.mvp.presenters.AffiliatesAycPresenter
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesAycView
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment

class AffiliateCodeAycFragment : BaseMvpFragment(), AffiliatesAycView {
    
    private val presenter = AffiliatesAycPresenter()
    private var _binding: FragmentValidateCodeBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!
    
    private var phone: String? = null
    /**
     * Assigned in onCreate, which throws instead of leaving it uninitialized.
     */
    private lateinit var credential: String
    
    private lateinit var aycListener: AffiliatesAycListener
    /**
     * Created in onViewCreated, so until then showProgressView and hideProgressView do nothing.
     */
    private var dialog: DialogLoadingFragment? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phone = it.getString(ARG_PHONE)
            // A missing credential throws at once rather than failing later at the lateinit access
            // in the accept handler.
            credential = it.getString(ARG_CREDENTIAL)
                ?: throw IllegalArgumentException("Credential argument is missing in AffiliateCodeAycFragment")
        } ?: throw IllegalArgumentException("Fragment arguments are missing in AffiliateCodeAycFragment")
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentValidateCodeBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement AffiliatesAycListener.
        aycListener = activity as AffiliatesAycListener
    }
    
    override fun showProgressView() {
        dialog?.let { dialog ->
            if (!dialog.isAdded && isAdded) {
                dialog.show(childFragmentManager, "DialogLoadingFragment_AycCode")
            }
        }
    }
    
    override fun hideProgressView() {
        dialog?.let { dialog ->
            if (dialog.isAdded) {
                // Any exception from dismiss is swallowed so hiding the progress never breaks the
                // screen.
                try {
                    dialog.dismiss()
                } catch (ignored: Exception) {
                }
            }
        }
    }
    
    override fun startPresenter() {
        // Attaches this fragment as the presenter's view so its callbacks reach showProgressView,
        // hideProgressView and onNewAffiliate.
        presenter.attachMvpView(this)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_validate_code))
        
        binding.btnAccept.setOnClickListener {
            // All three fields must be non-empty; for example "4", "7" and "2" are joined in order
            // into the code "472".
            if (binding.tvCodeOne.text.isNotEmpty() && binding.tvCodeTwo.text.isNotEmpty() && binding.tvCodeThree.text.isNotEmpty()) {
                val code = ("" + binding.tvCodeOne.text.toString()
                    + binding.tvCodeTwo.text.toString()
                    + binding.tvCodeThree.text.toString())
                // Only phone, credential and the joined code are passed; the other parameters are
                // null.
                presenter.getAffiliate(phone, null, null, credential, code, null)
            } else {
                Toast.makeText(requireContext(), R.string.error_code_incomplete, Toast.LENGTH_SHORT).show()
            }
        }
        
        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
        
        // Move focus forward when a digit is typed and back when it is cleared
        binding.tvCodeOne.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing one character moves focus to the second field, giving a left-to-right
                // entry flow across the three fields.
                if (s?.length == 1) {
                    binding.tvCodeTwo.requestFocus()
                }
            }
            
            override fun afterTextChanged(s: Editable?) {
            }
        })
        
        binding.tvCodeTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    binding.tvCodeThree.requestFocus()
                } else if (s?.length == 0) {
                    binding.tvCodeOne.requestFocus()
                }
            }
            
            override fun afterTextChanged(s: Editable?) {
            }
        })
        
        binding.tvCodeThree.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The last field has no forward move; clearing it returns focus to the second
                // field.
                if (s?.length == 0) {
                    binding.tvCodeTwo.requestFocus()
                }
            }
            
            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance may live
        // on.
        _binding = null
    }
    
    override fun onDestroy() {
        // The presenter is detached only when the fragment itself is destroyed, not when its view
        // is.
        presenter.detachMvpView()
        super.onDestroy()
    }
    
    override fun onNewAffiliate(affiliate: Affiliate) {
        // The phone from the arguments is copied onto the affiliate before it is shown and passed
        // on.
        affiliate.celular = phone
        // The alert appears only while the view lifecycle is at least STARTED and no dialog with
        // the same tag exists, so repeated results do not stack alerts.
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            && childFragmentManager.findFragmentByTag("AlertDialogFragment") == null
        ) {
            AlertDialogFragment()
                .setTitle(getString(R.string.affiliates_added_title))
                .setMessage(affiliate.nombre)
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        // Tapping the alert button hands the affiliate to the host activity.
                        aycListener.onVisitStartAyc(affiliate)
                    }
                }).show(childFragmentManager, "AlertDialogFragment")
        }
    }
    
    /**
     * The list callback is not used on this screen, so received lists are ignored.
     */
    override fun onAffiliatesReceived(affiliateList: List<Affiliate>) {
    }
    
    companion object {
        const val TAG = "FRAG_CODE"
        
        private const val ARG_PHONE = "arg_phone"
        private const val ARG_CREDENTIAL = "arg_credential"
        
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param phone Affiliate phone number, may be null.
         * @param credential Affiliate credential.
         * @return A new instance of fragment AffiliateCodeAycFragment.
         */
        @JvmStatic
        fun newInstance(phone: String?, credential: String): AffiliateCodeAycFragment {
            // Values travel in the arguments Bundle so they are restored when the system recreates
            // the fragment.
            val fragment = AffiliateCodeAycFragment()
            val args = Bundle()
            args.putString(ARG_PHONE, phone)
            args.putString(ARG_CREDENTIAL, credential)
            fragment.arguments = args
            return fragment
        }
    }
}
