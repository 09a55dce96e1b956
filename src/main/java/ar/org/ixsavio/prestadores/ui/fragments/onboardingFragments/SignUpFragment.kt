/*
 * Runs the sign-up screen, where the user gives an email, a password typed twice and a number, and
 * adds one company card through a dialog before registering. Setup happens in onViewCreated: when
 * the stored system is "ayc", the number field is hidden; either way the presenter is asked for
 * services. The register button checks the fields in a fixed order and only then calls register,
 * which passes the fields and the single company to RegisterPresenter. The presenter answers
 * through the RegisterView callbacks to show or hide the loading dialog, cache services and report
 * success. On success, the email is remembered and an alert hands control back to the host
 * activity.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentSignUpBinding
import ar.org.ixsavio.prestadores.interfaces.AddCompanyListener
import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi
import ar.org.ixsavio.prestadores.interfaces.SignUpListener
import ar.org.ixsavio.prestadores.model.CompanyToRegister
import ar.org.ixsavio.prestadores.model.Service
import ar.org.ixsavio.prestadores.mvp.presenters.RegisterPresenter
import ar.org.ixsavio.prestadores.mvp.views.RegisterView
import ar.org.ixsavio.prestadores.ui.adapters.CardWithHeaderAdapter
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AddCompanyDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils

class SignUpFragment : BaseMvpFragment(), RegisterView, AddCompanyListener, CardWithHeaderAdapter.CardListener {
	/**
	 * Assigned in onAttach by casting the host activity, so any activity hosting this fragment
	 * must implement SignUpListener or the cast throws.
	 */
	private lateinit var listener: SignUpListener

	private var email: String? = null

	private var showingPass = false
	private var showingRepeatedPass = false

	/**
	 * Replaced in register with an instance carrying the registration message, so showProgressView
	 * and hideProgressView act on whichever instance is current.
	 */
	private var dialog: DialogLoadingFragment? = null

	private lateinit var adapter: CardWithHeaderAdapter

	private val presenter = RegisterPresenter()

	private var services: List<Service>? = null
	/**
	 * The adapter holds this same list, so changes here need notifyDataSetChanged.
	 * onCompanyCreated keeps at most one entry, and register reads index 0.
	 */
	private val companies: ArrayList<CardWithHeaderApi> = ArrayList()

	private var _binding: FragmentSignUpBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
	 */
	private val binding get() = _binding!!

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			email = it.getString(ARG_EMAIL)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FragmentSignUpBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		listener = activity as SignUpListener
	}

	override fun startPresenter() {
		presenter.attachMvpView(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		dialog = DialogLoadingFragment.newInstance(null, "Cargando servicios...")

		email?.let {
			binding.etEmail.text = Editable.Factory.getInstance().newEditable(it)
		}
		// The "ayc" system needs no number, so it hides the number field and relabels the button.
		// Both systems fetch the services, which the add-company dialog reads from storage.
		if (StorageUtils.getSystem(requireContext()) == Constants.AYC) {
			binding.tvNumber.visibility = View.GONE
			binding.etNumber.visibility = View.GONE
			binding.btnRegister.text = getString(R.string.register_button_done_ayc)
		}
		presenter.getServices()
		// A false showingPass means the text is masked, so the first click reveals the password
		// and swaps the icon, and the next click masks it again.
		binding.ivShowPass.setOnClickListener {
			if (showingPass) {
				binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
				binding.ivShowPass.setImageResource(R.drawable.ic_visible)
			} else {
				binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
				binding.ivShowPass.setImageResource(R.drawable.ic_not_visible)
			}
			showingPass = !showingPass
		}
		binding.ivShowRepeatedPass.setOnClickListener {
			if (showingRepeatedPass) {
				binding.etRepeatPassword.transformationMethod = PasswordTransformationMethod.getInstance()
				binding.ivShowRepeatedPass.setImageResource(R.drawable.ic_visible)
			} else {
				binding.etRepeatPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
				binding.ivShowRepeatedPass.setImageResource(R.drawable.ic_not_visible)
			}
			showingRepeatedPass = !showingRepeatedPass
		}
		binding.ivBack.setOnClickListener {
			activity?.onBackPressed()
		}
		binding.btnAddCompany.setOnClickListener {
			if (isAdded) {
				AddCompanyDialogFragment.newInstance().show(childFragmentManager, "AddCompanyDialogFragment_AddCompany")
			}
		}
		adapter = CardWithHeaderAdapter(companies,this, requireContext(), false)
		binding.rvCompanies.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
		binding.rvCompanies.adapter = adapter
		// The first failing check sets an error on one field and stops. For example, a valid email
		// with a 7-character password gets the too-short error, and the repeat field is not
		// compared.
		binding.btnRegister.setOnClickListener {
			if (binding.etEmail.text.isEmpty()) {
				binding.etEmail.error = getString(R.string.error_mandatory_field)
			} else if (!Patterns.EMAIL_ADDRESS.matcher(binding.etEmail.text.toString()).matches()) {
				binding.etEmail.error = getString(R.string.error_email_format)
			} else if (binding.etPassword.text.isEmpty()) {
				binding.etPassword.error = getString(R.string.error_mandatory_field)
			} else if (binding.etPassword.text.length < 8) {
				binding.etPassword.error = getString(R.string.error_password_too_short)
			} else if (binding.etPassword.text.toString() != binding.etRepeatPassword.text.toString()) {
				binding.etRepeatPassword.error = getString(R.string.error_passwords_not_equals)
			} else {
				register()
			}
		}
	}

	/**
	 * Replaces any earlier company, so the list always holds exactly one after this. It then
	 * enables registering and hides the add button.
	 */
	override fun onCompanyCreated(company: CompanyToRegister) {
		companies.clear()
		companies.add(company)
		adapter.notifyDataSetChanged()
		binding.btnRegister.isEnabled = true
		binding.btnAddCompany.visibility = View.GONE
	}

	/**
	 * Tapping the card reopens the add-company dialog; the id is not used.
	 */
	override fun onCardClick(id: Int) {
		if (isAdded) {
			AddCompanyDialogFragment.newInstance().show(childFragmentManager, "")
		}
	}

	override fun onRemoveItemClick(id: Int) {
		// Nothing
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onDestroy() {
		// Paired with the attach in startPresenter and released only when the fragment itself is
		// destroyed.
		presenter.detachMvpView()
		super.onDestroy()
	}

	override fun showProgressView() {
		dialog?.apply {
			// Shows the dialog only if it is not already showing and this fragment is attached, so
			// repeated calls do not stack dialogs.
			if (!this.isAdded && this@SignUpFragment.isAdded) {
				this.show(this@SignUpFragment.childFragmentManager, "DialogLoadingFragment_SignUp")
			}
		}
	}

	override fun hideProgressView() {
		dialog?.apply {
			if (this.isAdded) {
				// Any exception from dismiss is ignored, so hiding the progress never fails the
				// caller.
				try {
					this.dismiss()
				} catch (ignored: Exception) {
				}
			}
		}
	}

	private fun register() {
		dialog = DialogLoadingFragment.newInstance(null, getString(R.string.register_loading_generating_user))
		// Requires one company in the list, as supplied by onCompanyCreated. Its cuit and
		// tipoServicioId go to the presenter with the typed fields.
		val company = (companies[0] as CompanyToRegister)
		presenter.registerUser(
			binding.etEmail.text.toString(),
			binding.etPassword.text.toString(),
			binding.etNumber.text.toString(),
			company.cuit,
			company.tipoServicioId
		)
	}

	override fun onServicesReceived(services: List<Service>) {
		this.services = services
		// Persisted through StorageUtils as well as cached on the fragment.
		StorageUtils.setServices(requireContext(), services)
	}

	override fun onUserRegistered() {
		// The email is remembered under the "idi" slot only for that system; every other system
		// value uses the ayc slot.
		if (StorageUtils.getSystem(requireContext()) == Constants.IDI) {
			StorageUtils.setIdiRememberAccount(requireContext(), binding.etEmail.text.toString())
		} else {
			StorageUtils.setAycRememberAccount(requireContext(), binding.etEmail.text.toString())
		}
		// The success alert is shown only while the view lifecycle is at least STARTED.
		if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
			AlertDialogFragment()
				.setIcon(R.drawable.ic_done_bigger)
				.setTitle(getString(R.string.register_options_title))
				.setMessage(getString(R.string.register_options_message))
				.setFirstBtn(getString(R.string.dialog_accept))
				.setFirstBtnListener(object : AlertDialogFragment.Callback {
					override fun onClickListener() {
						// Accepting the alert hands navigation back to the host through onLogin.
						listener.onLogin()
					}
				})
				.show(childFragmentManager, "AlertDialogFragment")
		}
	}

	companion object {
		const val TAG = "FRAG_REGISTER"
		private const val ARG_EMAIL = "arg_email"

		/**
		 * The email is stored in the arguments and read back in onCreate; a null email leaves the
		 * field empty.
		 */
		@JvmStatic
		fun newInstance(email: String?): SignUpFragment = SignUpFragment().apply { arguments = bundleOf(ARG_EMAIL to email) }
	}
}
