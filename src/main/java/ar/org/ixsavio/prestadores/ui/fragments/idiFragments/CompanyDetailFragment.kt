/*
 * Shows one company's details and lets the user start a visit or remove the company. newInstance
 * puts the Company into the fragment arguments, and onViewCreated reads it back, fills the name,
 * CUIT, SAP and UGL texts, and wires the buttons. Starting a visit opens a SAP/UGL selection
 * dialog when there is more than one choice; otherwise it stores the only pair through
 * StorageUtils and hands the company to the host activity's CompanyDetailListener. Removal asks
 * for confirmation, then records the hyphen-free CUIT under the current system and navigates back.
 */
package ar.org.ixsavio.prestadores.ui.fragments.idiFragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentDetailCompanyBinding
import ar.org.ixsavio.prestadores.interfaces.CompanyDetailListener
import ar.org.ixsavio.prestadores.model.Company
import ar.org.ixsavio.prestadores.model.CompanyData
import ar.org.ixsavio.prestadores.model.SapUgl
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.SelectSapUglDialogFragment
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils

class CompanyDetailFragment : Fragment() {

    private var _binding: FragmentDetailCompanyBinding? = null
    /**
     * Non-null accessor, valid only from onCreateView until _binding is cleared in onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var company: Company

    private lateinit var listener: CompanyDetailListener


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailCompanyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CompanyDetailListener, or this cast throws
        // ClassCastException.
        listener = activity as CompanyDetailListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 and later use the typed getParcelable, older versions the generic form. If
        // arguments or the company are missing, a toast is shown and the method returns with the
        // views empty and the buttons unwired.
        company = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(EXTRA_COMPANY, Company::class.java)
        } else {
            arguments?.getParcelable<Company>(EXTRA_COMPANY)
        }) ?: run {
            Toast.makeText(
                requireContext(),
                "No se pudieron cargar los datos de la compañía. Intente nuevamente",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        with(binding) {
            ivBack.setOnClickListener { activity?.onBackPressed() }

            tvCompanyName.text = company.nombre
            tvCuitNumber.text = company.cuit

            // Lists SAP numbers one per line, for example SAPs 10 and 20 give "10\n20"; the first
            // item gets no separator because the accumulator is still empty.
            val sapLabels = company.sapUgl.foldIndexed("") { index: Int, acc: String, sapUgl: SapUgl ->
                val separator = if (acc.isEmpty()) "" else "\n"
                acc + separator + sapUgl.sap.toString()
            }
            tvSapNumber.text = sapLabels

            // UGLs are listed only when the company has exactly one SAP, one per line.
            if(company.sapUgl.size > 1) {
                tvUglNumber.visibility = View.GONE
            } else {
                var uglLabels = company.sapUgl[0].ugls.foldIndexed("") { index: Int, acc: String, ugl: String ->
                    val separator = if (acc.isEmpty()) "" else "\n"
                    acc + separator + ugl
                }
                tvUglNumber.text = uglLabels
            }
            btnStartVisit.setOnClickListener {
                // A choice is needed when there are several SAPs, or one SAP with several UGLs.
                // isAdded guards the use of childFragmentManager.
                if(company.sapUgl.size > 1 || company.sapUgl[0].ugls.size > 1) {
                    if(isAdded) {
                        val fragment = SelectSapUglDialogFragment.newInstance(company)
                        fragment.show(childFragmentManager, "SapUglTag")
                    }
                } else {
                    // Exactly one SAP with one UGL is selected directly and persisted as
                    // CompanyData before the listener is told, so the stored selection already
                    // matches.
                    company.selectedSAP = company.sapUgl[0].sap.toString()
                    company.selectedUGL = company.sapUgl[0].ugls[0]
                    StorageUtils.setCompanyData(
                        requireContext(),
                        CompanyData(company.cuit, company.selectedSAP, company.selectedUGL)
                    )
                    listener.onStartVisit(company)
                }

            }
            btnRemoveCompany.setOnClickListener {
                val name = company.nombre
                // The title string resource holds a "[X]" placeholder that is replaced by the
                // company name.
                val title = getString(R.string.remove_company_title).replace("[X]", name)
                AlertDialogFragment()
                    .setTitle(title)
                    .setFirstBtn(getString(R.string.dialog_remove))
                    .showCancelBtn()
                    .setFirstBtnListener(object: AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            removeCompany()
                        }
                    })
                    .show(childFragmentManager, "")
            }
        }
    }

    private fun removeCompany() {
        // Removes hyphens, for example "20-12345678-9" becomes "20123456789".
        val formattedCuit = company.cuit.split("-").joinToString("")
        // A stored system of "idi" records the CUIT on the IDI removal list; any other value uses
        // the AYC list.
        if(StorageUtils.getSystem(requireContext()) == Constants.IDI) StorageUtils.setCompToRemoveIdi(requireContext(), formattedCuit)
        else StorageUtils.setCompToRemoveAyc(requireContext(), formattedCuit)
        activity?.onBackPressed()
    }

    companion object {
        const val TAG = "FRAG_COMPANY_DETAIL"
        const val EXTRA_COMPANY = "company"
        /**
         * The company is kept in the arguments under EXTRA_COMPANY, where onViewCreated reads it,
         * so it is kept when the fragment is recreated.
         */
        fun newInstance(company: Company): CompanyDetailFragment = CompanyDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_COMPANY, company)
            }
        }
    }

}
