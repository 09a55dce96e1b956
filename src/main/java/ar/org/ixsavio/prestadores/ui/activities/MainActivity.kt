/*
 * Runs the main screen after login and routes between fragment flows based on the stored system
 * value: "idi", "ayc", or anything else, which falls to the Ome home. Fragments call back through
 * the listener interfaces, and each callback swaps the container fragment through replaceFragment.
 * Tagged back-stack entries let later callbacks pop back to a named step. The chosen company and
 * affiliate are held in fields across those steps and combined in startNewVisit to launch the
 * matching visit activity. Lifecycle methods attach the presenter and the EventBus subscription
 * while the screen is visible, and a Firebase Remote Config value can raise a blocking update
 * dialog.
 */
package ar.org.ixsavio.prestadores.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.BuildConfig
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.ActivityMainBinding
import ar.org.ixsavio.prestadores.interfaces.AffiliatesAycListener
import ar.org.ixsavio.prestadores.interfaces.AffiliatesIdiListener
import ar.org.ixsavio.prestadores.interfaces.CompanyDetailListener
import ar.org.ixsavio.prestadores.interfaces.DetailOrderListener
import ar.org.ixsavio.prestadores.interfaces.HomeAycListener
import ar.org.ixsavio.prestadores.interfaces.HomeIdiListener
import ar.org.ixsavio.prestadores.interfaces.HomeOmeListener
import ar.org.ixsavio.prestadores.interfaces.IdentityValidationListener
import ar.org.ixsavio.prestadores.interfaces.OrderValidationListener
import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.Company
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.model.QrData
import ar.org.ixsavio.prestadores.model.ScannedDocument
import ar.org.ixsavio.prestadores.model.VisitAyC
import ar.org.ixsavio.prestadores.model.VisitIdi
import ar.org.ixsavio.prestadores.model.events.RestartSessionEvent
import ar.org.ixsavio.prestadores.model.events.ValidatedOrderEvent
import ar.org.ixsavio.prestadores.mvp.presenters.MainVisitPresenter
import ar.org.ixsavio.prestadores.mvp.views.MainVisitView
import ar.org.ixsavio.prestadores.ui.fragments.BaseActivityMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.aycFragments.AddAffiliateAycFragment
import ar.org.ixsavio.prestadores.ui.fragments.aycFragments.AffiliateCodeAycFragment
import ar.org.ixsavio.prestadores.ui.fragments.aycFragments.AffiliatesAycListFragment
import ar.org.ixsavio.prestadores.ui.fragments.aycFragments.HomeAyCFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.idiFragments.AddAffiliateIdiFragment
import ar.org.ixsavio.prestadores.ui.fragments.idiFragments.AffiliateCodeIdiFragment
import ar.org.ixsavio.prestadores.ui.fragments.idiFragments.AffiliatesIdiListFragment
import ar.org.ixsavio.prestadores.ui.fragments.idiFragments.CompanyDetailFragment
import ar.org.ixsavio.prestadores.ui.fragments.idiFragments.HomeIdiFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.HomeOmeFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.OrderDetailFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.ValidateCodeFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.ValidateTokenFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.IdentityValidationDataFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.IdentityValidationFragment
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils
import ar.org.ixsavio.prestadores.utils.Utils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity: BaseActivityMvpFragment(), HomeIdiListener, CompanyDetailListener, AffiliatesIdiListener, AffiliatesAycListener, MainVisitView, IdentityValidationListener, HomeOmeListener, DetailOrderListener, OrderValidationListener, HomeAycListener {
    private lateinit var binding: ActivityMainBinding
    private val presenter = MainVisitPresenter()
    /**
     * Set in onCompanyClick, kept across recreation by onSaveInstanceState, and read with !! in
     * startNewVisit, so a company detail must have been opened before an affiliate starts a visit;
     * otherwise startNewVisit throws a NullPointerException.
     */
    private var company: Company? = null
    /**
     * Set by onVisitStartIdi and onVisitStartAyc immediately before startNewVisit reads it.
     */
    private var affiliate: Affiliate? = null

    private val remoteConfig = Firebase.remoteConfig
    /**
     * Kept so disableRemoteConfigListener can remove the realtime listener in onStop; onStart adds
     * it again through initRemoteConfig.
     */
    private var remoteConfigChangeListener: ConfigUpdateListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A null or unrecognised system value lands on the Ome home. The home fragment is added
        // with a null tag, so it never enters the back stack and Back from home leaves the
        // activity.
        val system = StorageUtils.getSystem(this)
        company = savedInstanceState?.getParcelable("company")

        if (savedInstanceState != null) {
            // Recreated: the fragment manager has restored the screens and their back stack.
        } else if (system == Constants.IDI) {
            replaceFragment(HomeIdiFragment(), null)
        } else if (system == Constants.AYC) {
            replaceFragment(HomeAyCFragment(), null)
        } else {
            replaceFragment(HomeOmeFragment(), null)
        }

        // Launch extras are handled after the home fragment is placed, so anything they open sits
        // on top of the home screen; a missing "value" is passed on as null. A recreated activity
        // has handled them already.
        if (savedInstanceState == null && intent.getStringExtra(Constants.FCM_TYPE) != null) {
            checkNavigationType(intent.getStringExtra(Constants.FCM_TYPE)!!, intent.getStringExtra(Constants.FCM_VALUE))
        }

        askNotificationPermission()
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("company", company)
    }

    /**
     * Each tagged call adds a back-stack entry named after the tag, which is what
     * popBackStack(tag, 0) elsewhere returns to. With a null tag the replacement cannot be undone
     * with Back. The four animations cover enter and exit in both the forward and the pop
     * direction.
     */
    private fun replaceFragment(fragment: Fragment, tag: String?){
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        fragmentTransaction.replace(R.id.flContainer, fragment)
        if (tag != null){
            fragmentTransaction.addToBackStack(tag)
        }
        fragmentTransaction.commit()
    }

    /**
     * Opens the system details page for this package so the user can grant a denied permission by
     * hand.
     */
    fun goToManagePermissions() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    // If the notification permission is denied, offer to open the app settings
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (!isGranted) {
            // The launcher is registered as a property initializer, so registration happens while
            // the activity is being constructed, before it starts, as registerForActivityResult
            // requires. Only the dialog's first button leads to settings; cancelling simply closes
            // it.
            val alert = AlertDialogFragment()
                .showCancelBtn()
                .setTitle(getString(R.string.notifications_permission_title))
                .setMessage(getString(R.string.notifications_manual_permission))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        goToManagePermissions()
                    }
                })
            alert.show(this.supportFragmentManager, "")
        }
    }

    // Before you perform the actual permission request, check whether your app
    // already has the permissions, and whether your app needs to show a permission
    // rationale dialog.
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below API 33 notifications need no runtime grant, so nothing is requested there.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When the system reports that a rationale should be shown, this method neither
                // asks nor shows a rationale; it just returns.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    /**
     * onResume attaches the view again because onStop detaches it, so the presenter has a view
     * only while the activity is visible.
     */
    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means RestartSessionEvent is only delivered
        // while the activity is visible.
        EventBus.getDefault().register(this)
        initRemoteConfig()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        presenter.detachMvpView()
        super.onStop()
        // The remote config listener is removed after the superclass stop, and re-added on the
        // next onStart.
        disableRemoteConfigListener()
    }

    override fun onResume() {
        super.onResume()
        presenter.attachMvpView(this)
        // Re-reads the activated remote config value on every return to the screen, covering
        // updates that arrived while the listener was removed.
        displayDisruptedMessage()

        // Only the idi and ayc systems ask for a current visit; onCurrentVisit is the
        // MainVisitView callback that takes the resulting id.
        if (StorageUtils.getSystem(this) == Constants.IDI) {
            presenter.getCurrentVisitIdi()
        } else if (StorageUtils.getSystem(this) == Constants.AYC) {
            presenter.getCurrentVisitAyc()
        }
    }

    override fun onVisitStartIdi(affiliate: Affiliate) {
        // Flag 0 pops everything above the "FRAG_AFFILIATES_LIST" entry but keeps that entry. For
        // a stack of list, add and code, only add and code are removed, so returning from the
        // visit activity shows the affiliate list.
        supportFragmentManager.popBackStack(AffiliatesIdiListFragment.TAG, 0)
        this.affiliate = affiliate
        startNewVisit()
    }

    override fun onAddNewAffiliateIdi(qrData: QrData?, credential: String?, affiliateNumber: String?) {
        // The idi and ayc variants share these tags, so the same popBackStack names work for both
        // flows.
        replaceFragment(AddAffiliateIdiFragment.newInstance(qrData, credential, affiliateNumber), AddAffiliateIdiFragment.TAG)
    }

    override fun inputSecurityCodeIdi(credential: String, phone: String?) {
        replaceFragment(AffiliateCodeIdiFragment.newInstance(phone, credential), AffiliateCodeIdiFragment.TAG)
    }

    override fun onVisitStartAyc(affiliate: Affiliate) {
        supportFragmentManager.popBackStack(AffiliatesAycListFragment.TAG, 0)
        this.affiliate = affiliate
        startNewVisit()
    }

    override fun onAddNewAffiliateAyc(qrData: QrData?, credential: String?, affiliateNumber: String?) {
        replaceFragment(AddAffiliateAycFragment.newInstance(qrData, credential, affiliateNumber), AddAffiliateAycFragment.TAG)
    }

    override fun inputSecurityCodeAyc(credential: String, phone: String?) {
        replaceFragment(AffiliateCodeAycFragment.newInstance(phone, credential), AffiliateCodeAycFragment.TAG)
    }

    override fun onLogOut() {
        StorageUtils.logOut(this)
        startActivity(Intent(this, OnboardingActivity::class.java))
        // finish removes this activity so Back from onboarding cannot return to a logged-out main
        // screen.
        finish()
    }

    override fun onCompanyClick(company: Company) {
        // Stored here for startNewVisit, which builds the visit from the company's cuit,
        // selectedSAP and selectedUGL.
        this.company = company
        replaceFragment(CompanyDetailFragment.newInstance(company), CompanyDetailFragment.TAG)
    }

    override fun validateUser() {
        replaceFragment(IdentityValidationFragment(), IdentityValidationFragment.TAG)
    }

    override fun onStartVisit(company: Company) {
        // Any system other than "idi" gets the ayc list; both share the "FRAG_AFFILIATES_LIST" tag
        // that onVisitStartIdi and onVisitStartAyc pop back to.
        if (StorageUtils.getSystem(this) == Constants.IDI) {
            replaceFragment(AffiliatesIdiListFragment.newInstance(company), AffiliatesIdiListFragment.TAG)
        } else {
            replaceFragment(AffiliatesAycListFragment.newInstance(company), AffiliatesAycListFragment.TAG)
        }
    }

    override fun onOrderSelected(order: MedicOrder) {
        replaceFragment(OrderDetailFragment.newInstance(order), OrderDetailFragment.TAG)
    }

    override fun onValidateWithCode(order: MedicOrder, credential: String) {
        replaceFragment(ValidateCodeFragment.newInstance(order, credential), ValidateCodeFragment.TAG)
    }

    override fun onValidateWithToken(order: MedicOrder) {
        replaceFragment(ValidateTokenFragment.newInstance(order), "FRAG_VALIDATE_TOKEN")
    }

    override fun onOrderValidated(orderId: Int) {
        // The event is posted before navigating, so screens subscribed to ValidatedOrderEvent see
        // the order id first. The pop keeps the "FRAG_ORDER_DETAIL" entry and drops the validation
        // screens above it, and onBackPressed then goes back past the detail itself.
        EventBus.getDefault().post(ValidatedOrderEvent(orderId))
        supportFragmentManager.popBackStack(OrderDetailFragment.TAG, 0)
        onBackPressed()
    }

    override fun onDataScanned(data: ScannedDocument) {
        replaceFragment(IdentityValidationDataFragment.newInstance(data), IdentityValidationDataFragment.TAG)
    }

    override fun onManualDataEnter() {
        replaceFragment(IdentityValidationDataFragment.newInstance(null), IdentityValidationDataFragment.TAG)
    }

    override fun onValidationFinish() {
        // Each onBackPressed undoes one back-stack entry. From the data screen, the first drops
        // "FRAG_IDENTITY_VALIDATION_DATA" and the second drops "FRAG_IDENTITY_VALIDATION", leaving
        // the screen that called validateUser.
        onBackPressed() // Return two steps back.
        onBackPressed()
    }

    override fun onCurrentVisit(id: Int) {
        var visit: Parcelable?
        val activityClass: Class<*>

        if (StorageUtils.getSystem(this@MainActivity) == Constants.IDI) {
            visit = StorageUtils.getActualVisitIdi(this@MainActivity)
            activityClass = VisitIdiActivity::class.java

            // A stored visit is reused only when its id matches the reported one; otherwise a
            // placeholder is built. Example: a stored id of 12 with a reported id of 15 sends a
            // placeholder carrying 15, and either way the reported id is written into the visit.
            if (visit == null || visit.id != id) {
                visit = VisitIdi(VisitIdi.UNINITIALIZED_VISIT, null, null, null, 0, null, null, Double.MIN_VALUE, null, Double.MIN_VALUE, null, false)
            }
            visit.id = id
        } else {
            visit = StorageUtils.getActualVisitAyc(this@MainActivity)
            // Any system other than "idi" opens the ayc visit activity, including Ome.
            activityClass = VisitAycActivity::class.java

            if (visit == null || visit.id != id) {
                visit = VisitAyC(VisitAyC.UNINITIALIZED_VISIT, null, null, null, 0, null, null, Double.MIN_VALUE, null, Double.MIN_VALUE, null, false)
            }
            visit.id = id
        }

        val intent = Intent(this@MainActivity, activityClass)
        intent.putExtra("visit", visit)
        startActivity(intent)
    }

    /**
     * Requires both company and affiliate to be set by the earlier callbacks; each !! throws if
     * either step was skipped.
     */
    private fun startNewVisit() {
        var intent: Intent? = null
        var visit: Parcelable? = null

        if (StorageUtils.getSystem(this@MainActivity) == Constants.IDI) {
            intent = Intent(this@MainActivity, VisitIdiActivity::class.java)
            visit = VisitIdi(
                VisitIdi.UNINITIALIZED_VISIT,
                this.company!!.cuit,
                this.company!!.selectedSAP,
                this.company!!.selectedUGL,
                this.affiliate!!.id,
                this.affiliate!!.nombre,
                this.affiliate!!.numeroAfiliacion,
                Double.MIN_VALUE,
                null,
                Double.MIN_VALUE,
                this.affiliate!!.celular,
                false)
        } else {
            intent = Intent(this@MainActivity, VisitAycActivity::class.java)
            visit = VisitAyC(
                VisitAyC.UNINITIALIZED_VISIT,
                this.company!!.cuit,
                this.company!!.selectedSAP,
                this.company!!.selectedUGL,
                this.affiliate!!.id,
                this.affiliate!!.nombre,
                this.affiliate!!.numeroAfiliacion,
                Double.MIN_VALUE,
                null,
                Double.MIN_VALUE,
                this.affiliate!!.celular,
                false)
        }

        // The visit travels as a Parcelable under the "visit" key, the same key onCurrentVisit
        // uses, so both visit activities receive new and resumed visits the same way.
        intent.putExtra("visit", visit)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread and handled like onLogOut: the session is cleared, onboarding
     * opens, and this activity finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RestartSessionEvent) {
        StorageUtils.logOut(this)
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }

    private fun initRemoteConfig() {
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // With a one-hour minimum interval, fetchAndActivate reuses cached values younger than
            // 3600 seconds instead of going to the network.
            minimumFetchIntervalInSeconds = 3600
        })

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val updated = task.result
                    // onResume may have read the values before this fetch activated new ones.
                    if (updated) displayDisruptedMessage()
                }
            }

        remoteConfigChangeListener = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate : ConfigUpdate) {
                // Only a change to "disrupted_version_and" matters here. activate must finish
                // before displayDisruptedMessage runs, because getString returns activated values,
                // not merely fetched ones.
                if (configUpdate.updatedKeys.contains(BuildConfig.DISRUPTED_VERSION)) {
                    remoteConfig.activate().addOnCompleteListener {
                        displayDisruptedMessage()
                    }
                }
            }

            override fun onError(error : FirebaseRemoteConfigException) {
            }
        })
    }

    public fun displayDisruptedMessage() {
        // An empty value means no restriction, and the method returns without showing anything.
        var disruptedVersion = remoteConfig.getString(BuildConfig.DISRUPTED_VERSION)
        if (disruptedVersion.isEmpty())
            return
        // The dialog appears only when Utils.compareIsMinorVersionThan returns true for the app's
        // BuildConfig.VERSION_NAME against the remote value, and only while it is not already up.
        val compare = Utils.compareIsMinorVersionThan(BuildConfig.VERSION_NAME, disruptedVersion)
        if (!compare || supportFragmentManager.findFragmentByTag("AlertDialogFragment") != null)
            return
        try {
            // The dialog cannot be dismissed, and its only button goes to the store. Any exception
            // while building or showing it is swallowed, so a config update that arrives when the
            // dialog cannot be shown skips it until the next onResume check.
            val alert = AlertDialogFragment()
                .setIsCancelable(false)
                .setTitle(getString(R.string.update_app_mandatory_title))
                .setMessage(getString(R.string.update_app_mandatory_msg))
                .setFirstBtn(getString(R.string.update_app_mandatory_btn))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        Utils.goToStore(this@MainActivity)
                    }
                })
            alert.showNow(supportFragmentManager, "AlertDialogFragment")
        } catch (ex: Exception) {

        }
    }

    private fun disableRemoteConfigListener() {
        // The safe call covers a stop before initRemoteConfig has registered anything.
        remoteConfigChangeListener?.remove()
    }

    override fun checkNavigationType(type: String, value: String?) {
        // A "url" type with a null value does nothing, and types other than "url" and "update_app"
        // are ignored.
        if (type == Constants.OPEN_URL) {
            value?.let {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
                startActivity(intent)
            }
        } else if (type == Constants.UPDATE_APP) {
            startActivity(Utils.getIntentForUpdateApp())
        }
    }

    override fun showProgressView() {

    }

    override fun hideProgressView() {

    }

    override fun goToSearch() {
        // Opens the Ome search screen with no extras, so it depends on nothing this activity
        // holds.
        val intent = Intent(this, SearchOmeActivity::class.java)
        startActivity(intent)
    }

    override fun goToChatBot() {
        // The chat bot launch is handled by Utils with this activity as the context.
        Utils.goToChatBot(this)
    }
}
