/*
 * Shows a company's recent affiliates in a searchable card list, and lets the user add an
 * affiliate by QR scan or by manual entry, or start a visit for one. The Company comes from the
 * fragment arguments. On every resume the presenter fetches recent affiliates by its cuit and
 * calls onAffiliatesReceived, which refills the shared affiliates list that the adapter shows and
 * onCardClick searches. Scan results and confirmed card choices are passed to the host activity
 * through AffiliatesIdiListener.
 */
package ar.org.ixsavio.prestadores.ui.fragments.idiFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentAffiliatesListIdiBinding
import ar.org.ixsavio.prestadores.interfaces.AffiliatesIdiListener
import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi
import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.Company
import ar.org.ixsavio.prestadores.model.QrData
import ar.org.ixsavio.prestadores.mvp.presenters.AffiliatesIdiPresenter
import ar.org.ixsavio.prestadores.mvp.views.AffiliatesIdiView
import ar.org.ixsavio.prestadores.ui.adapters.CardWithHeaderAdapter
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import com.google.gson.Gson
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

class AffiliatesIdiListFragment : BaseMvpFragment(), AffiliatesIdiView, CardWithHeaderAdapter.CardListener {

    private var _binding: FragmentAffiliatesListIdiBinding? = null
    private val binding get() = _binding!!

    private val presenter = AffiliatesIdiPresenter()

    private var adapter: CardWithHeaderAdapter? = null
    /**
     * Backing list shared by the adapter and onCardClick, so both resolve the same identifiers.
     */
    private val affiliates = ArrayList<CardWithHeaderApi>()

    private lateinit var idiListener: AffiliatesIdiListener
    private var dialog: DialogLoadingFragment? = null


    /**
     * Registered in onViewCreated and used only by openQrScanner, which needs the view to have
     * been created first.
     */
    private lateinit var barcodeLauncher: ActivityResultLauncher<ScanOptions>
    private lateinit var company: Company

    companion object {
        const val TAG = "FRAG_AFFILIATES_LIST"
        private const val ARG_COMPANY = "arg_company"

        @JvmStatic
        fun newInstance(company: Company) =
            AffiliatesIdiListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_COMPANY, company)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A Company argument is required: if the arguments or the parcelable are missing, an
        // IllegalStateException is thrown. API 33 and up use the typed getParcelable overload.
        arguments?.let {
            company = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_COMPANY, Company::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(ARG_COMPANY)
            } ?: throw IllegalStateException("AffiliatesIdiListFragment requiere un objeto Company no nulo como argumento.")
        } ?: throw IllegalStateException("Los argumentos no pueden ser nulos para AffiliatesIdiListFragment.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAffiliatesListIdiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement AffiliatesIdiListener, or this cast throws
        // ClassCastException when the fragment attaches.
        idiListener = activity as AffiliatesIdiListener
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onDestroy() {
        // The presenter stays attached for the fragment's whole life, while the binding below is
        // released each time only the view is torn down.
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_affiliates))

        barcodeLauncher = registerForActivityResult(
            ScanContract()) { result ->
            if (result.contents != null ) {
                if (result.contents.toString().contains("http://c.pami")) {
                    // The credential starts at a fixed offset after the URL prefix
                    val credential = result.contents.toString().substring(21)
                    goToAffiliateForm(null, credential, null)
                } else if (result.contents.toString().contains("{")) {
                    try {
                        val qrData = Gson().fromJson(result.contents.toString(), QrData::class.java)
                        goToAffiliateForm(qrData, null, null)
                    } catch (e: Exception) { showReadError() }
                } else if  ((result.contents.toString().length == 15 || result.contents.toString().length == 14) && result.contents.toString().contains("-")) {
                    // Codes missing the leading zero are padded to 15 characters
                    var qString = result.contents.toString()
                    // Worked example: "12345678901-23" has 14 characters and becomes
                    // "012345678901-23". Splitting on "-" gives "012345678901" and "23", and the
                    // affiliate number is "01234567890123".
                    if (qString.length == 14) qString = "0$qString"
                    val parts = qString.split("-")
                    goToAffiliateForm(null, null, parts[0]+parts[1])
                } else if (result.contents.toString().split("-").size > 3) {
                    // Only the first two parts are joined. For example, "12-34-56-78" gives the
                    // affiliate number "1234".
                    val parts = result.contents.toString().split("-")
                    goToAffiliateForm(null, null, parts[0]+parts[1])
                } else showReadError()
            }
        }

        // The adapter holds the same list instance, and the final false is passed through to
        // CardWithHeaderAdapter.
        adapter = CardWithHeaderAdapter(affiliates, this, requireContext(), false)
        binding.rvAffiliates.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvAffiliates.adapter = adapter!!

        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
        binding.btnAddAffiliate.setOnClickListener {
            AlertDialogFragment()
                .setTitle(getString(R.string.affiliate_popup_add_title))
                .showCancelBtn()
                .setMessage(getString(R.string.affiliate_popup_add_subtitle))
                .setFirstBtn(getString(R.string.affiliate_popup_option_qr))
                .setSecondBtn(getString(R.string.affiliate_popup_option_manual))
                .setFirstBtnListener(object : AlertDialogFragment.Callback{
                    override fun onClickListener() { openQrScanner() }
                })
                .setSecondBtnListener(object : AlertDialogFragment.Callback{
                    override fun onClickListener() { goToAffiliateForm(null, null, null) }
                })
                .show(childFragmentManager, "")
        }

        // Clearing the text fires afterTextChanged, which filters with an empty query.
        binding.ivReset.setOnClickListener { binding.etSearch.setText("") }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every edit runs the adapter's Filter on the current text.
                adapter!!.filter.filter(s)
            }
        })
    }

    private fun showReadError() {
        AlertDialogFragment()
            .setTitle(getString(R.string.alert_error))
            .setMessage(getString(R.string.invalid_qr_code))
            .show(childFragmentManager, "")
    }

    override fun onAffiliatesReceived(affiliateList: List<Affiliate>) {
        affiliates.clear()
        // Clearing and refilling in place keeps the list instance shared with the adapter and with
        // onCardClick. Each Affiliate is stored as a CardWithHeaderApi.
        for(affiliate in affiliateList) affiliates.add(affiliate)
        adapter!!.setItems(affiliates)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the add form, so the list is reloaded
        // each time.
        presenter.getRecentAffiliates(company.cuit)
    }

    /**
     * The dialog is shown only when it is not already added and this fragment is attached, which
     * avoids a second show. Dismissal errors in hideProgressView are ignored.
     */
    override fun showProgressView() { dialog?.let { if (!it.isAdded && isAdded) { it.show(childFragmentManager, "DialogLoadingFragment_IdiCode") }} }
    override fun hideProgressView() { dialog?.let { if (it.isAdded) { try { it.dismiss() } catch (ignored: Exception) {} }} }

    internal fun openQrScanner(){
        val options = ScanOptions()
        // Limits the scanner to QR codes. The scanned image is also requested.
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        options.setPrompt(getString(R.string.qr_lector_subtitle))
        options.setBarcodeImageEnabled(true)
        barcodeLauncher.launch(options)
    }

    internal fun goToAffiliateForm(qrData: QrData?, credential: String?, affiliateNumber: String?) {
        // A QR scan fills at most one argument. The manual option passes all three as null.
        idiListener.onAddNewAffiliateIdi(qrData, credential, affiliateNumber)
    }

    override fun onCardClick(id: Int) {
        // Finds the clicked card by identifier in the backing list and casts it back to Affiliate,
        // the type that onAffiliatesReceived stored.
        val affiliate = affiliates.find { it.getIdentifier() == id } as Affiliate
        AlertDialogFragment()
            .setTitle(getString(R.string.start_visit_alert_title))
            .setMessage(getString(R.string.start_visit_alert_message))
            .setFirstBtn(getString(R.string.start_visit_alert_confirm))
            .showCancelBtn()
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    // The visit starts only after the user confirms in the dialog.
                    idiListener.onVisitStartIdi(affiliate)
                }
            })
            .show(childFragmentManager, "")
    }

    override fun onRemoveItemClick(id: Int) { TODO("Not yet implemented") }
    override fun onNewAffiliate(affiliate: Affiliate) {}

}
