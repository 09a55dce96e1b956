/*
 * Shows an IDI user's home screen: the stored user's DNI and name, a list of their companies, and
 * buttons to add or remove a company, open the chat bot, log out or update the app. Card taps and
 * dialog results go to HomeIdiPresenter. Presenter callbacks refill the shared companies list and
 * notify the adapter, while the host activity, cast to HomeIdiListener, handles navigation. The
 * companies list is seeded from storage in onAttach before onViewCreated wraps it in the adapter.
 * Between onResume and onPause a Firebase Remote Config listener toggles the update and chat bot
 * buttons.
 */
package ar.org.ixsavio.prestadores.ui.fragments.idiFragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ar.org.ixsavio.prestadores.BuildConfig
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentHomeIdiBinding
import ar.org.ixsavio.prestadores.interfaces.AddCompanyListener
import ar.org.ixsavio.prestadores.interfaces.CardWithHeaderApi
import ar.org.ixsavio.prestadores.interfaces.HomeIdiListener
import ar.org.ixsavio.prestadores.model.Company
import ar.org.ixsavio.prestadores.model.CompanyToRegister
import ar.org.ixsavio.prestadores.model.UserIdi
import ar.org.ixsavio.prestadores.mvp.presenters.HomeIdiPresenter
import ar.org.ixsavio.prestadores.mvp.views.HomeIdiView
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig

class HomeIdiFragment : BaseMvpFragment(), AddCompanyListener, CardWithHeaderAdapter.CardListener,
    HomeIdiView {

    /**
     * Set in onCreateView and cleared in onDestroy; reading binding outside that window throws
     * NullPointerException from the !! operator.
     */
    private var _binding: FragmentHomeIdiBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onAttach by casting the host activity, so attaching to an activity that does not
     * implement HomeIdiListener fails with ClassCastException.
     */
    lateinit var listener: HomeIdiListener

    private lateinit var adapter: CardWithHeaderAdapter
    /**
     * The adapter receives this same instance, so rows are refreshed by clearing and adding in
     * place and then notifying; reassigning the field would leave the adapter on the old list.
     */
    private var companies: ArrayList<CardWithHeaderApi> = ArrayList()
    /**
     * Created only by onCompanyCreated and removeCompany; until one of them runs, showProgressView
     * and hideProgressView do nothing.
     */
    private var dialog: DialogLoadingFragment? = null
    private val presenter: HomeIdiPresenter = HomeIdiPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentHomeIdiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = activity as HomeIdiListener
        val user = StorageUtils.getIdiUser(requireContext())
        // Seeds the list from the cached user so the adapter has rows before any presenter
        // callback arrives.
        for (company in user.prestadoras) {
            companies.add(company)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.getUser()
        presenter.getServices()

        //remove a company left pending for removal
        val cuitToRemove = StorageUtils.getCompToRemoveIdi(requireContext())
        // A stored CUIT means a removal was queued earlier; it is sent to the presenter and the
        // stored value is reset to null, so it runs only once.
        if(cuitToRemove.isNotEmpty()){
            removeCompany(cuitToRemove)
            StorageUtils.setCompToRemoveIdi(requireContext(), null)
        }

        adapter = CardWithHeaderAdapter(companies,this,requireContext(), true)
        binding.rvCompanies.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        binding.rvCompanies.adapter = adapter

        binding.llAddCompany.setOnClickListener {
            AddCompanyDialogFragment.newInstance().show(childFragmentManager,"")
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
                })
                .show(childFragmentManager, "")
        }

        // onResume calls this again, so a user saved while the screen was paused is shown when it
        // returns.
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

    /**
     * Reads StorageUtils on every call instead of keeping a copy in a field.
     */
    private fun updateUI(){
        val user = StorageUtils.getIdiUser(requireContext())
        binding.tvIdNumber.text = user.dni
        binding.tvName.text = user.nombre
    }

    /**
     * Shows the dialog only when one exists, it is not already showing and this fragment is still
     * added, which prevents a double show.
     */
    override fun showProgressView() {
        dialog?.let{
            if(!it.isAdded && isAdded){
                it.show(childFragmentManager, "DialogLoadingFragment_IdiCode")
            }
        }
    }

    /**
     * Any exception thrown by dismiss is caught and ignored.
     */
    override fun hideProgressView() {
        dialog?.let{
            if(it.isAdded){
                try {
                    it.dismiss()
                }catch (e: Exception){
                }
            }
        }
    }

    override fun onUserReceived(user: UserIdi) {
        if(!user.verificado){
            listener.validateUser()
        }
    }

    /**
     * Saves the user, then rebuilds the list in place; notifyDataSetChanged redraws every row
     * because any entry may have changed.
     */
    override fun onUserDataReceived(user: UserIdi) {
        StorageUtils.setUser(user,requireContext())
        companies.clear()
        for (company in user.prestadoras) {
            companies.add(company)
        }
        adapter.notifyDataSetChanged()
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    /**
     * The loading dialog is created before the presenter call, so a progress request that arrives
     * during the call has a dialog to show.
     */
    override fun onCompanyCreated(company: CompanyToRegister) {
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.add_company_loading))
        presenter.addCompany(company.cuit)
    }

    override fun onCompaniesEdited() {
        presenter.getUserData()
    }

    override fun onCardClick(id: Int) {
        // The !! throws if no card has this identifier, and the cast requires the matching card to
        // be a Company.
        val company = companies.firstOrNull{it.getIdentifier() == id }!! as Company

        listener.onCompanyClick(company)
    }

    override fun onRemoveItemClick(id: Int) {
        val company = companies.firstOrNull{ it.getIdentifier() == id }!! as Company
        // Drops the dashes, so "20-12345678-9" becomes "20123456789", the same form that
        // removeCompany receives from storage.
        val companyCuit = company.cuit.split("-").joinToString("")
        val title = getString(R.string.remove_company_title)
        // The title's "[X]" placeholder is replaced with the company name, and only the first
        // button triggers the removal.
        AlertDialogFragment()
            .setTitle(title.replace("[X]",company.nombre))
            .setFirstBtn(getString(R.string.dialog_remove))
            .setIcon(R.drawable.ic_alert)
            .showCancelBtn()
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    removeCompany(companyCuit)
                }
            })
            .show(childFragmentManager, "")
    }

    private fun removeCompany(cuit: String){
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.remove_company_loading))
        presenter.removeCompany(cuit)
    }

    /**
     * Detaches the presenter and drops the binding; any later binding access throws.
     */
    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
        _binding = null
    }

    //Remote config
    private val remoteConfig = Firebase.remoteConfig
    /**
     * Non-null only between onResume and onPause, so at most one real-time listener is registered
     * at a time.
     */
    private var remoteConfigChangeListener: ConfigUpdateListenerRegistration? = null

    override fun onPause() {
        super.onPause()
        disableRemoteConfigListener()
    }

    private fun enableRemoteConfigListener(){
        // The callback is scoped to the activity. On success, while this fragment still has its
        // binding, both the update prompt and the chat bot button are refreshed from the fetched
        // values.
        remoteConfig.fetchAndActivate().addOnCompleteListener(requireActivity()) { task ->
            if (task.isSuccessful && _binding != null) {
                displayUpdateMessage()
                setChatBotUI()
            }
        }

        // Each changed key activates the config and refreshes only its own part of the UI; if both
        // keys change, activate is called twice.
        remoteConfigChangeListener = remoteConfig.addOnConfigUpdateListener(object :
            ConfigUpdateListener {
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

    /**
     * Removing the registration and nulling it lets the next onResume register a fresh listener.
     */
    private fun disableRemoteConfigListener(){
        remoteConfigChangeListener?.remove()
        remoteConfigChangeListener = null
    }

    private fun displayUpdateMessage(){
        val lastVersion = remoteConfig.getString(BuildConfig.LAST_VERSION)
        // With no remote version there is nothing to compare, so both views keep their current
        // visibility.
        if(lastVersion.isEmpty()) return
        val appVersion = BuildConfig.VERSION_NAME
        // When the comparison returns true, the update button is shown and the up-to-date label is
        // hidden; otherwise it is the reverse.
        val hayNuevaVersion = Utils.compareIsMinorVersionThan(appVersion,lastVersion)
        // The catch absorbs the NullPointerException that binding throws when this runs after
        // _binding has been cleared.
        try {
            if(hayNuevaVersion){
                binding.updatedApp.visibility = View.GONE
                binding.btnUpdateApp.visibility = View.VISIBLE
            }else{
                binding.updatedApp.visibility = View.VISIBLE
                binding.btnUpdateApp.visibility = View.GONE
            }
        }catch (e: NullPointerException){
            //fragment is not added
        }
    }

    private fun updateChatBotData(){
        val chatBotData = remoteConfig.getString(Constants.RC_WA_BOT)
        // The raw JSON string is saved before setChatBotUI, because that method reads the chat bot
        // state from storage.
        StorageUtils.setChatBotJson(chatBotData,requireActivity())
        setChatBotUI()
    }

    private fun setChatBotUI(){

        StorageUtils.setChatBotIdi(requireContext())
        // Visibility is decided by StorageUtils after setChatBotIdi has run against the same
        // storage.
        binding.btnWaBot.visibility = if(StorageUtils.showChatBotIcon(requireContext())){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    //companion
    companion object {
        const val TAG = "FRAG_HOME_IDI"
    }
}
