/*
 * Shows a searchable list of recent affiliates for one Company and lets the user add an affiliate,
 * by QR scan or by hand, or start a visit with an existing one. The Company arrives as a
 * Parcelable argument read in onCreate, and each onResume asks the presenter for recent affiliates
 * by the company's cuit. The presenter answers through onAffiliatesReceived and the progress
 * callbacks. Scanned QR text is sorted into a QrData, a credential or an affiliate number, and
 * passed with visit starts to the hosting activity as AffiliatesAycListener.
 */
package ar.org.ixsavio.prestadores.ui.fragments.aycFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentAffiliatesListAycBinding
import ar.org.ixsavio.prestadores.interfaces.AffiliatesAycListener
import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi
import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.Company
import ar.org.ixsavio.prestadores.model.QrData
import ar.org.ixsavio.prestadores.mvp.presenters.AffiliatesAycPresenter
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesAycView
import ar.org.ixsavio.prestadores.ui.adapters.CardWithHeaderAdapter
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import com.google.gson.Gson
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

/**
 * Acts as the presenter's view, and as the card listener of the adapter it creates.
 */
class AffiliatesAycListFragment : BaseMvpFragment(), AffiliatesAycView, CardWithHeaderAdapter.CardListener {

    // region variables
    private val presenter: AffiliatesAycPresenter = AffiliatesAycPresenter()
    private lateinit var adapter: CardWithHeaderAdapter
    private lateinit var company: Company
    /**
     * Set in onAttach by casting the activity, so the host activity must implement
     * AffiliatesAycListener or attaching throws.
     */
    private lateinit var aycListener: AffiliatesAycListener
    /**
     * Created once per view in onViewCreated and reused by showProgressView and hideProgressView.
     */
    private var dialog: DialogLoadingFragment? = null
    /**
     * The same list instance is handed to the adapter, so onAffiliatesReceived refills it in place
     * rather than replacing it.
     */
    private val affiliates = arrayListOf<CardWithHeaderApi>()
    /**
     * Registered in onViewCreated, so openQrScanner must not run before the view exists.
     */
    private lateinit var barcodeLauncher: ActivityResultLauncher<ScanOptions>
    // endregion

    // region binder lifecycle
    private var _binding: FragmentAffiliatesListAycBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentAffiliatesListAycBinding.inflate(inflater, container, false)

        return binding.root
    }
    // endregion

    // region fragment lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        aycListener = activity as AffiliatesAycListener
    }

    companion object {
        const val TAG = "FRAG_AFFILIATES_LIST"
        private const val ARG_COMPANY = "arg_company"

        /**
         * Use this factory method to create a new instance of [AffiliatesAycListFragment]
         * using the provided parameters.
         *
         * @param company A non-null [Company] object.
         * @return A new instance of fragment AffiliatesAycListFragment.
         */
        @JvmStatic
        fun newInstance(company: Company) = AffiliatesAycListFragment().apply {
            arguments = bundleOf(
                ARG_COMPANY to company
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // La API 33 (TIRAMISU) introduce getParcelable con clase explícita.
            // Para versiones anteriores, se mantiene el método obsoleto pero segura la lógica.
            val parcelableCompany = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_COMPANY, Company::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Company>(ARG_COMPANY)
            }

            // A missing argument bundle or a missing Company fails fast with IllegalStateException
            // through error, so the fragment must be built with newInstance.
            company = parcelableCompany
                ?: error("AffiliatesIdiListFragment requiere un objeto Company no nulo como argumento.")

        } ?: error("Los argumentos no pueden ser nulos para AffiliatesIdiListFragment.")
    }

    /**
     * Attaches this fragment as the presenter's view; onDestroy detaches it.
     */
    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment itself
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog = DialogLoadingFragment.newInstance(message = getString(R.string.loading_affiliates))

        // Scan results are tried in a fixed order: the URL prefix, then JSON, then a 14 or 15
        // character code, then any text with more than three dash-separated parts; anything else
        // shows the read error.
        barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
            result.contents?.let { qr ->
                if (qr.contains("http://c.pami")) {
                    // When the text contains the prefix checked above, everything from index 21
                    // onward is passed on as the credential.
                    val credential = qr.substring(21)
                    goToAffiliateForm(null, credential)
                } else if (qr.contains("{")) {
                    try {
                        // Any parse failure, including malformed JSON, ends in showReadError
                        // instead of propagating.
                        val qrData = Gson().fromJson(qr, QrData::class.java)
                        goToAffiliateForm(qrData = qrData)
                    } catch (e: Exception) {
                        showReadError()
                    }
                } else if ((qr.length == 15 || qr.length == 14) && qr.contains("-")) {

                    // A 14 character code gets a leading zero so both lengths split the same way,
                    // e.g. "123456789012-3" becomes "0123456789012-3", splits into "0123456789012"
                    // and "3", and joins to the affiliate number "01234567890123".
                    val parts = if (qr.length == 14) {
                        "0$qr"
                    } else {
                        qr
                    }.split("-")

                    val affiliateNumber = parts[0] + parts[1]
                    goToAffiliateForm(null, null, affiliateNumber)
                } else if (qr.split("-").size > 3) {
                    val parts = qr.split("-")
                    // Only the first two dash-separated parts form the affiliate number, e.g.
                    // "AB-CD-EF-GH" gives "ABCD"; the rest is dropped.
                    val affiliateNumber = parts[0] + parts[1]
                    goToAffiliateForm(null, null, affiliateNumber)
                } else {
                    showReadError()
                }
            }
        }

        // The adapter gets this fragment as its CardListener, so card taps arrive in onCardClick.
        adapter = CardWithHeaderAdapter(
            affiliates,
            this,
            this.requireContext(),
            false
        )
        binding.rvAffiliates.layoutManager = LinearLayoutManager(this.requireContext())
        binding.rvAffiliates.adapter = adapter

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.btnAddAffiliate.setOnClickListener {

            // The two buttons lead either to the scanner or to an empty affiliate form, where all
            // three goToAffiliateForm arguments are null.
            AlertDialogFragment()
                .setTitle(getString(R.string.affiliate_popup_add_title))
                .showCancelBtn()
                .setMessage(getString(R.string.affiliate_popup_add_subtitle))
                .setFirstBtn(getString(R.string.affiliate_popup_option_qr))
                .setSecondBtn(getString(R.string.affiliate_popup_option_manual))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        openQrScanner()
                    }
                })
                .setSecondBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        goToAffiliateForm()
                    }
                })
                .show(childFragmentManager, "")
        }

        binding.ivReset.setOnClickListener {
            binding.etSearch.setText("")
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit reruns the adapter's filter with the full current text, so clearing
                // the field through ivReset also clears the filter.
                adapter.filter.filter(s)
            }
        })
    }

    private fun showReadError() {
        AlertDialogFragment().setTitle(getString(R.string.alert_error))
            .setMessage(getString(R.string.invalid_qr_code))
            .show(this.childFragmentManager, "")
    }
    // endregion

    // region web service methods
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is refreshed after returning from the add-affiliate
        // or visit screens.
        presenter.getRecentAffiliates(company.cuit)
    }

    override fun onAffiliatesReceived(affiliateList: List<Affiliate>) {
        affiliates.clear()
        affiliateList.forEach {
            affiliates.add(it)
        }
        adapter.setItems(affiliates)
    }

    override fun onNewAffiliate(affiliate: Affiliate) = Unit

    override fun showProgressView() {
        dialog?.let {
            // Shows the loading dialog only when it is not already shown and this fragment is
            // still attached, so repeated calls do not add it twice.
            if (!it.isAdded && isAdded) {
                it.show(this.childFragmentManager, "DialogLoadingFragment_AyCCode")
            }
        }
    }

    override fun hideProgressView() {
        dialog?.let {
            if (it.isAdded) {
                try {
                    // Exceptions from dismiss are swallowed, so hiding never throws back into the
                    // presenter callback.
                    it.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }
    // endregion

    // region ui actions
    private fun openQrScanner() {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        options.setPrompt(getString(R.string.qr_lector_subtitle))
        options.setBarcodeImageEnabled(true)
        barcodeLauncher.launch(options)
    }

    private fun goToAffiliateForm(qrData: QrData? = null, credential: String? = null, affiliateNumber: String? = null) {
        // Exactly one of the three arguments is set by the QR paths, and none when the user picks
        // manual entry; the activity decides what form to open.
        aycListener.onAddNewAffiliateAyc(qrData, credential, affiliateNumber)
    }
    // endregion

    // region card listener methods
    override fun onCardClick(id: Int) {

        // Looks the card up by identifier in the shared list, so the id must match an item
        // currently loaded.
        val affiliate = affiliates.firstOrNull { it.getIdentifier() == id } as Affiliate

        AlertDialogFragment()
            .setTitle(getString(R.string.start_visit_alert_title))
            .setMessage(getString(R.string.start_visit_alert_message))
            .setFirstBtn(getString(R.string.start_visit_alert_confirm))
            .showCancelBtn()
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    // The visit starts only after the user confirms in the dialog; cancelling does
                    // nothing.
                    aycListener.onVisitStartAyc(affiliate)
                }
            })
            .show(childFragmentManager, "")
    }

    override fun onRemoveItemClick(id: Int) {
        TODO("Not yet implemented")
    }
    // endregion
}
