/*
 * Shows the home screen for a logged-in AyC user: the stored user's DNI and name, a list of their
 * companies, and controls to add or remove a company, open a chatbot, log out or update the app.
 * The company list is first filled from StorageUtils in onAttach, then replaced whenever the
 * presenter delivers fresh user data through onUserDataReceived. Add and remove actions first
 * assign a loading dialog and then call the presenter, which drives showProgressView and
 * hideProgressView. On each resume it fetches Firebase Remote Config and registers a live update
 * listener, which onDestroy removes; both toggle the update button and the chatbot icon.
 */
package ar.org.ixsavio.prestadores.ui.fragments.aycFragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ar.org.ixsavio.prestadores.BuildConfig
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentHomeAycBinding
import ar.org.ixsavio.prestadores.interfaces.AddCompanyListener
import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi
import ar.org.ixsavio.prestadores.interfaces.HomeAycListener
import ar.org.ixsavio.prestadores.model.Company
import ar.org.ixsavio.prestadores.model.CompanyToRegister
import ar.org.ixsavio.prestadores.model.UserAyC
import ar.org.ixsavio.prestadores.mvp.presenters.HomeAycPresenter
import ar.org.ixsavio.prestadores.mvp.views.HomeAycView
import ar.org.ixsavio.prestadores.ui.adapters.CardWithHeaderAdapter
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AddCompanyDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils
import ar.org.ixsavio.prestadores.utils.Utils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * Serves as the view for HomeAycPresenter and as the callback target for the add-company dialog
 * and for the card adapter's click and remove events.
 */
class HomeAyCFragment: BaseMvpFragment(), AddCompanyListener, CardWithHeaderAdapter.CardListener,
    HomeAycView {

    private var _binding : FragmentHomeAycBinding? = null

    /**
     * Non-null accessor that is valid only between onCreateView and onDestroy, where _binding is
     * cleared; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Backing list shared by reference with the adapter, so it is changed in place and followed by
     * a notify call rather than reassigned.
     */
    private var companies = ArrayList<CardWithHeaderApi>()

    /**
     * Set from the host activity in onAttach; the cast throws if the activity does not implement
     * HomeAycListener.
     */
    lateinit var listener: HomeAycListener

    private lateinit var adapter: CardWithHeaderAdapter

    /**
     * Loading dialog chosen per operation just before the presenter call; while it is null, the
     * progress callbacks do nothing.
     */
    private var dialog: DialogLoadingFragment? = null

    private var remoteConfigChangeListener: ConfigUpdateListenerRegistration? = null

    private val presenter = HomeAycPresenter()

    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeAycBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as HomeAycListener
        // Seeds the list from local storage so that cards exist before the presenter answers.
        StorageUtils.getAycUser(requireContext()).prestadoras.forEach {
            companies.add(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results arrive later through the HomeAycView callbacks, such as onUserReceived and
        // onUserDataReceived.
        presenter.getUser()
        presenter.getServices()
        // A company code saved for deferred removal is sent to the presenter here and then cleared
        // with null, so it is removed only once.
        val cuitToRemove = StorageUtils.getCompToRemoveAyc(requireContext())

        if (cuitToRemove.isNotEmpty()) {
            removeCompany(cuitToRemove)
            StorageUtils.setCompToRemoveAyc(requireContext(), null)
        }

        adapter = CardWithHeaderAdapter(companies,this, requireContext(), true )
        binding.rvCompanies.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvCompanies.adapter = adapter

        binding.llAddCompany.setOnClickListener {
            AddCompanyDialogFragment.newInstance().show(childFragmentManager, "")
        }

        binding.btnWaBot.setOnClickListener {
            listener.goToChatBot()
        }

        binding.ivLogOut.setOnClickListener {
            AlertDialogFragment()
                .setTitle(getString(R.string.logout_popup_title))
                .showCancelBtn()
                .showCancelBtn()
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        listener.onLogOut()
                    }
                }).show(childFragmentManager, "")
        }

        updateUI()

        binding.btnUpdateApp.setOnClickListener {
            Utils.goToStore(requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        updateUI()
        enableRemoteConfigListener()
    }

    private fun updateUI() {
        StorageUtils.getAycUser(requireContext()).let {
            binding.tvIdNumber.text = it.dni
            binding.tvName.text = it.nombre
        }
    }

    override fun showProgressView() {
        dialog?.let {
            // Shows the dialog only when it is not already added and this fragment is still
            // attached, which avoids a second show or a show on a detached fragment manager.
            if (!it.isAdded && isAdded) {
                it.show(childFragmentManager, "DialogLoadingFragment_AyCCode")
            }
        }
    }

    override fun hideProgressView() {
        dialog?.let {
            if (it.isAdded) {
                // Any exception from dismiss is swallowed, so hiding never throws from here.
                try {
                    it.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onUserReceived(user: UserAyC) {
        // Unverified users are handed to the host activity for validation.
        if (!user.verificado) {
            listener.validateUser()
        }
    }

    override fun onUserDataReceived(user: UserAyC) {
        // Persists the new user first, so that updateUI and later reads from storage see the same
        // companies as the list.
        StorageUtils.setUser(user, requireContext())
        companies.clear()
        user.prestadoras.forEach { companies.add(it) }
        // Full refresh, because the entire list content was replaced.
        adapter.notifyDataSetChanged()
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    companion object {
        const val TAG = "FRAG_HOME_AYC"
    }

    override fun onCompanyCreated(company: CompanyToRegister) {
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.add_company_loading))
        presenter.addCompany(company.cuit)
    }

    override fun onCompaniesEdited() {
        presenter.getUserData()
    }

    override fun onCardClick(id: Int) {
        // The double-bang throws if no card has this identifier, and the cast assumes that every
        // entry is a Company.
        val company = companies.find { it.getIdentifier() == id }!!
        listener.onCompanyClick(company as Company)
    }

    override fun onRemoveItemClick(id: Int) {
        val company = companies.find { it.getIdentifier() == id }!!
        (company as Company).let {
            // Strips the dashes from the CUIT, so 20-12345678-9 becomes 20123456789, which is the
            // form passed to removeCompany.
            val companyCuit = it.cuit.split("-").joinToString("")
            // The [X] placeholder in the title is replaced by the company name, and removal starts
            // only when the first button is pressed.
            AlertDialogFragment()
                .setTitle(getString(R.string.remove_company_title).replace("[X]", company.nombre))
                .setFirstBtn(getString(R.string.dialog_remove)).showCancelBtn()
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        removeCompany(companyCuit)
                    }
                }).show(childFragmentManager, "")
        }

    }

    private fun removeCompany(cuit: String) {
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.remove_company_loading))
        presenter.removeCompany(cuit = cuit)
    }

    override fun onDestroy() {
        // Removes the live config listener and detaches the presenter before the binding is
        // dropped, so config updates and presenter results stop reaching this fragment.
        disableRemoteConfigListener()
        presenter.detachMvpView()
        super.onDestroy()
        _binding = null
    }

    private fun enableRemoteConfigListener(){
        // With the activity-scoped listener, the callback runs only while the activity is active;
        // on success, while this fragment still has its binding, it refreshes both the update
        // banner and the chatbot icon.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful && _binding != null) {
                    displayUpdateMessage()
                    setChatBotUI()
                }
            }

        // Activates new values only when a watched key changed: last_version_and refreshes the
        // update banner, and whatsapp_bot stores the bot JSON and refreshes the icon. The one an
        // earlier onResume added is removed first.
        disableRemoteConfigListener()
        remoteConfigChangeListener =
            remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
                override fun onUpdate(configUpdate: ConfigUpdate) {
                    if (configUpdate.updatedKeys.contains(BuildConfig.LAST_VERSION)) {
                        remoteConfig.activate().addOnCompleteListener {
                            displayUpdateMessage()
                        }
                    }

                    if (configUpdate.updatedKeys.contains(Constants.RC_WA_BOT)) {
                        remoteConfig.activate().addOnCompleteListener {
                            updateChatBotData()
                        }
                    }
                }

                override fun onError(error: FirebaseRemoteConfigException) {
                }
            })
    }

    private fun disableRemoteConfigListener() {
        remoteConfigChangeListener?.remove()
    }

    private fun displayUpdateMessage() {
        val version = remoteConfig.getString(BuildConfig.LAST_VERSION)
        // An empty value means no remote version is set, so the current visibility is left
        // unchanged.
        if (version.isEmpty()) {
            return
        } else {
            // When this returns true, the update button is shown and the up-to-date label is
            // hidden; when it returns false, the reverse happens.
            val hayNuevaVersion = Utils.compareIsMinorVersionThan(BuildConfig.VERSION_NAME, version)
            // The view may already be gone when the remote config callback arrives
            try {
                if (hayNuevaVersion){
                    binding.updatedApp.visibility = View.GONE
                    binding.btnUpdateApp.visibility = View.VISIBLE
                } else {
                    binding.updatedApp.visibility = View.VISIBLE
                    binding.btnUpdateApp.visibility = View.GONE
                }
            } catch (e: NullPointerException) {
            }
        }
    }

    private fun updateChatBotData(){
        val botJson = remoteConfig.getString(Constants.RC_WA_BOT)
        // Stores the raw JSON before rebuilding the icon, because setChatBotUI reads from storage
        // and not from remote config.
        StorageUtils.setChatBotJson(botJson, requireActivity())
        setChatBotUI()
    }

    private fun setChatBotUI() {
        StorageUtils.setChatBotAyC(requireContext())
        // Visibility is decided by the stored chatbot settings that the call above has just
        // prepared.
        binding.btnWaBot.visibility = if(StorageUtils.showChatBotIcon(requireContext())) View.VISIBLE else View.GONE
    }
}
