/*
 * Shows a dialog that collects an 11-character CUIT and a service type, then hands a
 * CompanyToRegister to a host implementing AddCompanyListener. onAttach finds that host first.
 * onViewCreated reads the service list and the system name from StorageUtils. When the system is
 * "idi", a spinner with a placeholder entry picks the service. Otherwise a checkbox must be ticked
 * and a fixed service is sent. The Add button checks the input in order, calls back once, then
 * dismisses.
 */
package ar.org.ixsavio.prestadores.ui.fragments.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.DialogFragmentAddCompanyBinding
import ar.org.ixsavio.prestadores.interfaces.AddCompanyListener
import ar.org.ixsavio.prestadores.model.CompanyToRegister
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils

class AddCompanyDialogFragment : DialogFragment() {
    private var _binding: DialogFragmentAddCompanyBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    private var listener: AddCompanyListener? = null

    companion object{
        @JvmStatic
        fun newInstance(): AddCompanyDialogFragment {
            return AddCompanyDialogFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity is tried first, and the parent fragment only if the activity is not
        // a listener. Attaching under neither fails with a RuntimeException, so the dialog must be
        // shown from a listener host.
        listener = if (context is AddCompanyListener) {
            context
        } else {
            if (parentFragment is AddCompanyListener) {
                parentFragment as AddCompanyListener
            } else {
                throw RuntimeException("$context or parentFragment must implement AddCompanyListener")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogFragmentAddCompanyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val width: Int
        if (dialog != null) {
            // The dialog takes 90% of the screen width (e.g. 1080 px gives 972 px) and wraps its
            // content height.
            width = (requireContext().resources.displayMetrics.widthPixels * 0.9).toInt()
            dialog?.window?.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val types = StorageUtils.getServices(requireContext())
        // This flag picks which selector stays visible and which service check the Add button
        // applies.
        val isIdi = StorageUtils.getSystem(requireContext()) == Constants.IDI

        //Spinner
        val descripciones = types.map { it.descripcion }
        // The placeholder sits at position 0, so every spinner position is one above its index in
        // types: position 3 maps to types[2].
        val descripcionesConPlaceholder = mutableListOf<String>()
        descripcionesConPlaceholder.add("Seleccionar")
        descripcionesConPlaceholder.addAll(descripciones)
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, descripcionesConPlaceholder)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spTypes.adapter = adapter
        binding.spTypes.setSelection(0)

        // Only the checkbox (non-idi) mode uses this: the Add button's enabled state follows the
        // check state.
        binding.cbSelectService.setOnCheckedChangeListener { _, isChecked ->
            binding.btnAdd.isEnabled = isChecked
        }

        binding.btnAdd.setOnClickListener {
            // Checks run in order (empty, length, service choice), and the first failure shows its
            // error and stops. Only the character count is checked, so a 10-character entry fails
            // at the length step.
            if (binding.etCuit.text.isEmpty()){
                binding.etCuit.error = getString(R.string.error_mandatory_field)
                return@setOnClickListener
            }

            if (binding.etCuit.text.length != 11){
                binding.etCuit.error = getString(R.string.error_cuit_length)
                return@setOnClickListener
            }

            if (isIdi && binding.spTypes.selectedItemPosition == 0){
                Toast.makeText(requireContext(), "Seleccione el tipo de servicio", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The button is already disabled while the box is unchecked, but this still blocks the
            // callback if it is clicked unchecked.
            if (!isIdi && !binding.cbSelectService.isChecked) {
                Toast.makeText(requireContext(), "Seleccione el tipo de servicio", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // If listener were null, nothing is sent and the dialog stays open. onAttach either
            // sets it or throws.
            listener?.let { callback ->
                // Outside IDI the only service offered is the carer service (id 4)
                val serviceId = if (isIdi) types[binding.spTypes.selectedItemPosition - 1].id else 4
                val serviceDescription = if (isIdi) types[binding.spTypes.selectedItemPosition - 1].descripcion else getString(R.string.service_carer)
                callback.onCompanyCreated(CompanyToRegister(
                    binding.etCuit.text.toString(),
                    serviceId,
                    serviceDescription
                ))
                dismiss()
            }
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        if (isIdi){
            binding.cbSelectService.visibility = View.GONE
        } else {
            binding.spTypes.visibility = View.GONE
            // In non-idi mode, Add starts disabled until the checkbox is ticked. In idi mode it
            // stays enabled, and the placeholder check catches a missing choice.
            binding.btnAdd.isEnabled = false
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the dialog's view is destroyed.
        _binding = null
    }
}
