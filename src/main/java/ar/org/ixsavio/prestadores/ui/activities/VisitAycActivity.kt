/*
 * Runs one visit for a VisitAyC record passed in the launching intent, showing either a preview
 * with a start button or an in-progress view with the start time and a live elapsed-time counter.
 * Starting needs fine-location permission and at least one fix from the fused location client; the
 * location callback copies each fix into the visit before the presenter sends it. The presenter
 * answers through onVisitStarted and onVisitFinished, which store or clear the current visit and
 * switch the screen. Location updates run only between onResume and onPause, and a session-restart
 * event received while started logs out and opens onboarding.
 */
package ar.org.ixsavio.prestadores.ui.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.model.VisitAyC
import ar.org.ixsavio.prestadores.model.events.RestartSessionEvent
import ar.org.ixsavio.prestadores.mvp.presenters.VisitAyCPresenter
import ar.org.ixsavio.prestadores.mvp.views.VisitAyCView
import ar.org.ixsavio.prestadores.ui.fragments.BaseActivityMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.utils.StorageUtils
import ar.org.ixsavio.prestadores.utils.Utils

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

/**
 * Implements the view contract the presenter calls back into; the presenter is attached in
 * startPresenter and detached in onDestroy.
 */
class VisitAycActivity : BaseActivityMvpFragment(), VisitAyCView {

    private val presenter: VisitAyCPresenter = VisitAyCPresenter()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var visitAyc: VisitAyC
    /**
     * True only after the start button is tapped; onResume clears it, so permission checks on
     * resume register location updates without starting a visit.
     */
    private var startingVisit: Boolean = false
    /**
     * Set when the location request is denied and cleared by the onResume that follows it, which
     * then does not ask again; a later return to the screen asks once more.
     */
    private var permissionDenied = false

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one, and serves as the "no
     * fix yet" marker; startVisit compares only latitude against it.
     */
    private var latitude = Double.MIN_VALUE
    private var longitude = Double.MIN_VALUE
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest

    /**
     * Self-rescheduling elapsed-time ticker, kept in a field so onDestroy can remove it from the
     * handler.
     */
    private var runnable: Runnable? = null

    // UI
    private lateinit var dialog: DialogLoadingFragment
    private lateinit var tvAffiliateName: TextView
    private lateinit var tvStartingTime: TextView
    private lateinit var tvProgressTime: TextView
    private lateinit var tvTitle: TextView
    private lateinit var btnAction: Button
    private lateinit var openMapView: MapView
    private lateinit var ivBack: View

    /**
     * Returns the first child of the content frame, which is the layout inflated by
     * setContentView.
     */
    override fun getRootView(): View = (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit)
        Configuration.getInstance().userAgentValue = "ar.org.ixsavio.prestadores"

        initUI()
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_visit_start))

        // location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // The Elvis fallback keeps the previous coordinate when a result has no last
                // location, so latitude stays at the marker until a real fix arrives.
                latitude = locationResult.lastLocation?.latitude ?: latitude
                longitude = locationResult.lastLocation?.longitude ?: longitude
                // Writing into visitAyc means the object later passed to presenter.startVisit
                // carries the latest fix.
                visitAyc.latitud = latitude
                visitAyc.longitud = longitude
            }
        }
        createLocationRequest()
        // The typed getParcelableExtra overload exists only from API 33; older versions use the
        // untyped one.
        val visit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_VISIT, VisitAyC::class.java)
        } else {
            intent.getParcelableExtra<VisitAyC>(EXTRA_VISIT)
        }
        if (visit != null) {
            visitAyc = visit
            // An initialized visit is already in course, so the running view is shown plus a
            // notice dialog instead of the start button.
            if (visitAyc.initialized()) {
                populateOnCourseVisit()
                AlertDialogFragment()
                    .setTitle(getString(R.string.alert_visit_course_title))
                    .setMessage(getString(R.string.alert_visit_course_msg))
                    .show(supportFragmentManager, "")
            } else {
                populateNewVisit()
            }
        } else {
            // Without a visit the screen cannot work, so it shows the error toast and closes.
            Toast.makeText(this, "Error: No se pudieron cargar los datos de la visita.", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun initUI() {
        tvAffiliateName = findViewById(R.id.tvAffiliateName)
        tvStartingTime = findViewById(R.id.tvStartingTime)
        tvProgressTime = findViewById(R.id.tvProgressTime)
        tvTitle = findViewById(R.id.tvTitle)
        btnAction = findViewById(R.id.btnStop)
        openMapView = findViewById(R.id.openMapView)
        ivBack = findViewById(R.id.ivBack)

        ivBack.setOnClickListener { finish() }
        tvStartingTime.text = "-"
        tvProgressTime.text = "-"

        Configuration.getInstance().userAgentValue = "ar.org.ixsavio.prestadores"
        // This overlay draws and follows the device position with its own GPS provider,
        // independent of the fused client that feeds the visit coordinates.
        val myLocationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(this), openMapView)
        myLocationOverlay.enableMyLocation()
        myLocationOverlay.enableFollowLocation()
        openMapView.overlays.add(myLocationOverlay)
        openMapView.controller.setZoom(16.0)
        // The map starts at this fixed point with zoom 16 until follow-location moves it to the
        // device.
        openMapView.controller.animateTo(GeoPoint(-34.5, -58.8))
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    private fun populateNewVisit() {
        tvAffiliateName.text = visitAyc.afiliadoNombre
        tvTitle.text = getString(R.string.visit_preview_title)
        btnAction.setOnClickListener {
            // The flag is set before asking so that, once the granted branch of askForPermission
            // is reached, startVisit goes ahead instead of returning early.
            startingVisit = true
            askForPermission(true)
        }
    }

    private fun populateOnCourseVisit() {
        tvTitle.text = getString(R.string.visit_running_title)
        visitAyc.afiliadoNombre?.let { tvAffiliateName.text = it }
        btnAction.text = getString(R.string.button_visit_stop)
        // In the running state the same button opens the finish confirmation instead of starting.
        btnAction.setOnClickListener { finishVisit() }
        setTimeUI()
    }

    override fun onPause() {
        super.onPause()
        openMapView.onPause()
        // Updates stop on pause; onResume requests them again through askForPermission.
        stopLocationUpdates()
    }

    override fun onResume() {
        super.onResume()
        checkGpsEnabled()
        // Resetting here means coming back to the screen never starts a visit by itself; the user
        // must tap the button again.
        startingVisit = false
        openMapView.onResume()
        if (permissionDenied) permissionDenied = false else askForPermission(true)
    }

    /*
    LOCATION
     */

    private val locationPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        when {
            // On grant, askForPermission(false) re-enters and now takes the granted branch; on
            // denial the user is sent toward the app settings dialog.
            permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) -> {
                askForPermission(false)
            }
            else -> {
                permissionDenied = true
                goToManagePermissions()
            }
        }
    }

    /**
     * Three outcomes: granted starts updates and tries startVisit; not granted with a rationale
     * due and showingAlert true shows the explanation; otherwise the system request is launched.
     * Passing false skips the explanation, as after the user has already read it.
     */
    private fun askForPermission(showingAlert: Boolean) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are delivered on the main looper, so the callback can write fields and the
            // visit without synchronization.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            startVisit()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) &&
            showingAlert) {
            explainPermissionNeeded()
        } else {
            locationPermissionRequest.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    private fun explainPermissionNeeded() {
        AlertDialogFragment()
            .showCancelBtn()
            .setTitle(getString(R.string.alert_permission_title))
            .setMessage(getString(R.string.alert_permission_message))
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    askForPermission(false)
                }
            }).show(supportFragmentManager, "")
    }

    private fun goToManagePermissions() {
        AlertDialogFragment()
            .showCancelBtn()
            .setTitle(getString(R.string.alert_permission_title))
            .setMessage(getString(R.string.alert_permission_settings))
            .setFirstBtn(getString(R.string.dialog_goto_settings))
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    // Opens this app's details page in system settings, where the permission can
                    // be granted by hand after a denial.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }).show(supportFragmentManager, "")
    }

    private fun createLocationRequest() {
        locationRequest = LocationRequest.create()
        // Asks for fixes about every 10 s, never faster than every 5 s, at high accuracy.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun setTimeUI() {
        visitAyc.createdAt?.let { dateStr ->
            tvStartingTime.text = Utils.parseHour(dateStr)
            // The runnable posts itself again on each run, so the elapsed text refreshes about
            // once per second until onDestroy removes it.
            runnable = Runnable {
                tvProgressTime.text = Utils.getPassedTimeFrom(dateStr)
                handler.postDelayed(this.runnable!!, 1000)
            }
            handler.postDelayed(runnable!!, 1000)
        } ?: run {
            // With no creation time there is nothing to count from, so both time fields show
            // dashes.
            tvStartingTime.text = "-"
            tvProgressTime.text = "-"
        }
    }

    private fun startVisit() {
        if (!startingVisit) {
            return
        }
        // Example: the user taps start before the first fix arrives, latitude is still the marker,
        // so only the waiting dialog appears and nothing is sent; tapping again after a fix sends
        // the visit.
        if (latitude == Double.MIN_VALUE) {
            AlertDialogFragment()
                .setTitle(getString(R.string.location))
                .setMessage(getString(R.string.waiting_location))
                .show(supportFragmentManager, "")
        } else {
            // The subtitle is set on the loading dialog that showProgressView displays while the
            // presenter works.
            dialog.updateSubtitle(getString(R.string.loading_visit_start))
            presenter.startVisit(visitAyc)
        }
    }

    private fun finishVisit() {
        AlertDialogFragment()
            .showCancelBtn()
            .setTitle(getString(R.string.visit_alert_title))
            .setFirstBtn(getString(R.string.visit_alert_accept))
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    dialog.updateSubtitle(getString(R.string.loading_visit_finish))
                    presenter.finishVisit(visitAyc.id)
                    // Back becomes visible again after it was hidden in onVisitStarted for the
                    // running visit.
                    ivBack.visibility = View.VISIBLE
                }
            })
            .show(supportFragmentManager, "")
    }

    /*
    BASE CALLBACK
     */
    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // screen is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        runnable?.let { handler.removeCallbacks(it) }
        presenter.detachMvpView()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RestartSessionEvent) {
        // Clears the stored session, opens onboarding and closes this screen, all on the main
        // thread.
        StorageUtils.logOut(this)
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }

    override fun showProgressView() {
        // dialog is assigned in onCreate after initUI, so the check covers presenter calls that
        // come earlier; takeUnless avoids showing an already added dialog twice.
        if (this::dialog.isInitialized) {
            dialog.takeUnless { it.isAdded }?.show(supportFragmentManager, "DialogLoadingFragment_AyCCode")
        }
    }

    override fun hideProgressView() {
        if (this::dialog.isInitialized) {
            dialog.takeIf { it.isAdded }?.let {
                try {
                    // Any exception from dismiss is ignored, so hiding the progress never throws.
                    it.dismiss()
                } catch (_: Exception) {
                }
            }
        }
    }

    /*
    VISIT CALLBACK
     */
    override fun onCurrentVisit(id: Int) {
    }

    override fun onVisitStarted(visitAyc: VisitAyC) {
        ivBack.visibility = View.INVISIBLE
        // The visit returned by the presenter replaces the local one and is stored as the current
        // visit before the screen switches to the running view.
        this.visitAyc = visitAyc
        StorageUtils.setActualVisitAyc(this, visitAyc)
        populateOnCourseVisit()
    }

    override fun onVisitFinished(visitAyC: VisitAyC) {
        // The stored visit is cleared in every state; the dialog whose button closes the screen is
        // shown only when the lifecycle is at least STARTED, and below that the screen closes.
        StorageUtils.setActualVisitAyc(this, null)
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AlertDialogFragment()
                .setIcon(R.drawable.ic_done_bigger)
                .setTitle(getString(R.string.visit_alert_finished))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        finish()
                    }
                })
                .show(supportFragmentManager, "")
        } else {
            finish()
        }
    }

    private fun checkGpsEnabled() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, on every onResume; when it is off the dialog offers
        // the location settings screen.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialogFragment()
                .showCancelBtn()
                .setTitle(getString(R.string.location_title))
                .setMessage(getString(R.string.location_message))
                .setFirstBtn(getString(R.string.dialog_retry))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(intent)
                    }
                }).show(supportFragmentManager, "")
        }
    }

    companion object {
        /**
         * Key under which the launching intent must carry the VisitAyC parcelable read in
         * onCreate.
         */
        const val EXTRA_VISIT: String = "visit"
    }
}
