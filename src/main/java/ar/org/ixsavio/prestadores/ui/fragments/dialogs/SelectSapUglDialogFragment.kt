/*
 * Shows a dialog where the user picks one SAP value of a company and then one of the UGLs tied to
 * it. The company arrives as a parcelable argument packed by newInstance and is read in onCreate,
 * before any view exists. Choosing a SAP entry rebuilds the UGL spinner from that entry's list.
 * Pressing the start button writes the chosen pair onto the company, saves it through
 * StorageUtils, passes the company to the host activity and closes the dialog.
 */
package ar.org.ixsavio.prestadores.ui.fragments.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.DialogFragmentSelectSapUglBinding
import ar.org.ixsavio.prestadores.interfaces.CompanyDetailListener
import ar.org.ixsavio.prestadores.model.Company
import ar.org.ixsavio.prestadores.model.CompanyData
import ar.org.ixsavio.prestadores.utils.StorageUtils

class SelectSapUglDialogFragment : DialogFragment() {
    private var _binding: DialogFragmentSelectSapUglBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var listener: CompanyDetailListener
    private lateinit var company: Company

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
            ?: throw IllegalArgumentException("Fragment arguments are missing in SelectSapUglDialogFragment")
        // API 33 and above use the typed getParcelable, older levels the deprecated one; a null
        // from either ends in the exception below.
        company = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(ARG_COMPANY, Company::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Company>(ARG_COMPANY)
        } ?: throw IllegalArgumentException("Company argument is missing in SelectSapUglDialogFragment")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentSelectSapUglBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog takes 90% of the screen width
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CompanyDetailListener, otherwise this cast throws
        // ClassCastException as soon as the dialog attaches.
        listener = activity as CompanyDetailListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Label positions match company.sapUgl indices, which both the selection handler and the
        // start button rely on.
        val listOfSAP = company.sapUgl.map { it.sap.toString() }
        val adapterSAP = ArrayAdapter(requireContext(), R.layout.spinner_item, listOfSAP)
        adapterSAP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spSap.adapter = adapterSAP
        binding.spSap.setSelection(0)

        binding.spSap.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The spinner position indexes sapUgl directly, so picking the third SAP label
                // shows the UGLs of sapUgl[2].
                val listOfUGL = company.sapUgl[position].ugls
                val adapterUGL = ArrayAdapter(requireContext(), R.layout.spinner_item, listOfUGL)
                adapterUGL.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // A fresh adapter replaces the old UGL list each time, and the selection returns
                // to its first UGL.
                binding.spUgl.adapter = adapterUGL
                binding.spUgl.setSelection(0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.btnStartVisit.setOnClickListener {

            // Both positions index back into sapUgl, the UGL one inside the list of the chosen SAP
            // entry.
            val selectedSAP = binding.spSap.selectedItemPosition
            val selectedUgl = binding.spUgl.selectedItemPosition

            company.selectedSAP = company.sapUgl[selectedSAP].sap.toString()
            company.selectedUGL = company.sapUgl[selectedSAP].ugls[selectedUgl]

            StorageUtils.setCompanyData(
                requireContext(),
                CompanyData(
                    company.cuit,
                    company.selectedSAP,
                    company.selectedUGL
                )
            )

            // The listener gets the company with the new selection before the dialog is dismissed.
            listener.onStartVisit(company)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no views after its view is destroyed.
        _binding = null
    }

    companion object {
        const val TAG = "SelectSapUglDialog"
        private const val ARG_COMPANY = "arg_company"

        @JvmStatic
        fun newInstance(company: Company) =
                SelectSapUglDialogFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_COMPANY, company)
                    }
                }
    }
}
