/*
 * Shows one visit for an affiliate, lets the user start it once a location fix exists, and lets
 * them stop it after confirming. onCreate reads the VisitIdi extra and sets up either the
 * new-visit screen or the in-course screen. onResume checks GPS and asks for fine-location
 * permission; once granted, fused location updates begin and startVisit runs. The location
 * callback writes coordinates into the shared latitude and longitude fields and into visitIdi.
 * Presenter callbacks save or clear the current visit through StorageUtils and switch the screen,
 * and a main-thread handler refreshes the elapsed time every second.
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
import ar.org.ixsavio.prestadores.model.VisitIdi
import ar.org.ixsavio.prestadores.model.events.RestartSessionEvent
import ar.org.ixsavio.prestadores.mvp.presenters.VisitIdiPresenter
import ar.org.ixsavio.prestadores.mvp.views.VisitIdiView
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
 * Acts as the presenter's VisitIdiView, so presenter.startVisit and presenter.finishVisit come
 * back through onVisitStarted and onVisitFinished.
 */
class VisitIdiActivity : BaseActivityMvpFragment(), VisitIdiView {
    private val presenter: VisitIdiPresenter = VisitIdiPresenter()
    private lateinit var dialog: DialogLoadingFragment

    /**
     * Becomes true only when the start button is tapped. onResume sets it back to false, so a
     * permission grant that arrives on resume starts location updates without starting a visit.
     */
    private var startingVisit = false
    /**
     * Set when the location request is denied and cleared by the onResume that follows it, which
     * then does not ask again; a later return to the screen asks once more.
     */
    private var permissionDenied = false

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    private lateinit var visitIdi: VisitIdi

    private lateinit var tvAffiliateName: TextView
    private lateinit var tvStartingTime: TextView
    private lateinit var tvProgressTime: TextView
    private lateinit var tvTitle: TextView
    private lateinit var btnAction: Button
    private lateinit var openMapView: MapView
    private lateinit var ivBack: View

    // Variables para la actualización del tiempo
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in a field so onDestroy can remove the pending self-rescheduling tick.
     */
    private var runnable: Runnable? = null

    /**
     * Double.MIN_VALUE marks that no fix has arrived yet. startVisit compares only latitude
     * against it.
     */
    private var latitude: Double = Double.MIN_VALUE
    private var longitude: Double = Double.MIN_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit)

        // osmdroid configuration
        Configuration.getInstance().userAgentValue = "ar.org.ixsavio.prestadores"

        initUI()
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_visit_start))

        // Location Init
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // If lastLocation is null, the previous values are kept, so the fields move from the
        // marker to real coordinates only once.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                latitude = locationResult.lastLocation?.latitude ?: latitude
                longitude = locationResult.lastLocation?.longitude ?: longitude

                visitIdi.latitud = latitude
                visitIdi.longitud = longitude
            }
        }

        // Must run before askForPermission, which passes locationRequest to
        // requestLocationUpdates.
        createLocationRequest()


        // On API 33 and above, the typed getParcelableExtra is used. A missing extra shows a
        // toast, finishes the activity and returns, so nothing below runs.
        visitIdi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_VISIT, VisitIdi::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_VISIT)
        } ?: run {
            Toast.makeText(this, "Error: No se pudieron cargar los datos de la visita.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // An already initialized visit opens straight into the running layout, with an alert
        // telling the user a visit is in course.
        if (visitIdi.initialized()) {
            populateOnCourseVisit()
            AlertDialogFragment()
                .setTitle(getString(R.string.alert_visit_course_title))
                .setMessage(getString(R.string.alert_visit_course_msg))
                .show(supportFragmentManager, "")
        } else {
            populateNewVisit()
        }
    }

    /**
     * Returns the root of the activity_visit layout, the first child of the content frame.
     */
    override fun getRootView(): View = (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)

    override fun startPresenter() {
        presenter.attachMvpView(this)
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

        // Placeholders until setTimeUI fills in real times.
        tvStartingTime.text = "-"
        tvProgressTime.text = "-"

        Configuration.getInstance().userAgentValue = "ar.org.ixsavio.prestadores"
        val locationProvider = GpsMyLocationProvider(this)

        // Overlay de la posición del usuario
        val myLocationOverlay = MyLocationNewOverlay(locationProvider, openMapView)
        // The overlay uses osmdroid's own GPS provider, separate from the fused client. It follows
        // the device on the map but never feeds latitude or longitude.
        myLocationOverlay.enableMyLocation()
        myLocationOverlay.enableFollowLocation()
        openMapView.overlays.add(myLocationOverlay)


        openMapView.controller.setZoom(16.0)

        // Initial centre, shown until the overlay gets a position to follow.
        val defaultGeoPoint = GeoPoint(-34.500000, -58.800000)
        openMapView.controller.animateTo(defaultGeoPoint)
    }

    private fun populateNewVisit() {
        tvAffiliateName.text = visitIdi.afiliadoNombre
        tvTitle.text = getString(R.string.visit_preview_title)
        // Tapping sets the flag first, so the granted branch of askForPermission goes on into
        // startVisit.
        btnAction.setOnClickListener {
            startingVisit = true
            askForPermission(showAlert = true)
        }
    }

    private fun populateOnCourseVisit() {
        tvTitle.text = getString(R.string.visit_running_title)
        visitIdi.afiliadoNombre?.let { tvAffiliateName.text = it }
        btnAction.text = getString(R.string.button_visit_stop)
        btnAction.setOnClickListener {
            finishVisit()
        }
        // Starts the start-time and elapsed-time display for the running visit.
        setTimeUI()
    }

    override fun onPause() {
        super.onPause()
        openMapView.onPause()
        stopLocationUpdates()
    }

    /**
     * Location updates removed in onPause are registered again here through askForPermission.
     */
    override fun onResume() {
        super.onResume()
        checkGpsEnabled()
        startingVisit = false
        openMapView.onResume()
        if (permissionDenied) permissionDenied = false else askForPermission(showAlert = true)
    }

    override fun onStart() {
        super.onStart()
        // The subscription is active only between onStart and onStop, so session-restart events
        // are handled only while the activity is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Stops the once-per-second tick so it does not keep posting after the activity is gone.
        runnable?.let { handler.removeCallbacks(it) }
        presenter.detachMvpView()
        super.onDestroy()
    }

    override fun showProgressView() {
        // Guards against a call that comes before onCreate has assigned the dialog, and against
        // showing it twice.
        if (this::dialog.isInitialized) {
            if (!dialog.isAdded) {
                dialog.show(supportFragmentManager, "DialogLoadingFragment_IdiCode")
            }
        }
    }

    override fun hideProgressView() {
        if (this::dialog.isInitialized) {
            if (dialog.isAdded) {
                // Any exception from dismiss is swallowed so that hiding the progress dialog never
                // crashes the activity.
                try {
                    dialog.dismiss()
                } catch (_: Exception) {
                    // ignore
                }
            }
        }
    }

    // Location
    private fun askForPermission(showAlert: Boolean) {
        // When permission is granted, updates start and startVisit runs, which does nothing unless
        // startingVisit is set. The rationale dialog appears only when showAlert is true.
        // Otherwise the system request is launched.
        when {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED -> {
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                startVisit()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && showAlert -> {
                // Additional rationale should be displayed
                explainPermissionNeeded()
            }
            else -> {
                // No explanation needed, request the permission.
                locationPermissionRequest.launch(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                )
            }
        }
    }

    private fun explainPermissionNeeded() {
        AlertDialogFragment()
            .showCancelBtn()
            .setTitle(getString(R.string.alert_permission_title))
            .setMessage(getString(R.string.alert_permission_message))
            .setFirstBtnListener(object : AlertDialogFragment.Callback{
                override fun onClickListener() {
                    // Retries with showAlert false so the rationale branch is skipped and the
                    // system request is launched.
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
            .setFirstBtnListener(object : AlertDialogFragment.Callback{
                override fun onClickListener() {
                    // Opens this app's details screen in system settings, where the permission can
                    // be granted by hand.
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", packageName, null)
                        startActivity(this)
                    }
                }
            }).show(supportFragmentManager, "")
    }

    // Register the permissions callback, which handles the user's response to the
    // system permissions dialog. Save the return value, an instance of
    // ActivityResultLauncher, as an instance variable.
    private val locationPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions() ) { permissions ->
            if(permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION,false)) {
                // On grant, the call is repeated; it now takes the granted branch and starts
                // updates and, if requested, the visit.
                askForPermission(false)
            } else {
                // On denial, the user is sent toward the app settings screen.
                permissionDenied = true
                goToManagePermissions()
            }
        }


    private fun createLocationRequest() {
        // Asks for high-accuracy fixes about every 10 seconds, accepting them as often as every 5
        // seconds.
        locationRequest = LocationRequest.create().apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun setTimeUI() {
        // With a createdAt, the start hour is shown and a runnable is posted that rewrites the
        // elapsed time and reposts itself every 1000 ms. The first update lands one second after
        // this call. With no createdAt, both fields show a dash.
        visitIdi.createdAt?.let {
            tvStartingTime.text = Utils.parseHour(it)
            runnable = object : Runnable {
                override fun run() {
                    tvProgressTime.text = Utils.getPassedTimeFrom(it)
                    handler.postDelayed(this, 1000)
                }
            }
            handler.postDelayed(runnable!!, 1000)
        } ?: run {
            tvStartingTime.text = "-"
            tvProgressTime.text = "-"
        }
    }

    private fun startVisit() {
        // Without a tap on the start button, a permission grant does not start a visit.
        if (!startingVisit) return

        // With no fix yet, a waiting alert is shown and the method returns. The user must tap
        // start again after a location arrives.
        if (latitude == Double.MIN_VALUE) {
            AlertDialogFragment()
                .setTitle(getString(R.string.location))
                .setMessage(getString(R.string.waiting_location))
                .show(supportFragmentManager, "")
            return
        }

        // Updates the shared loading dialog's subtitle before the presenter request is made.
        dialog.updateSubtitle(getString(R.string.loading_visit_start))
        presenter.startVisit(visitIdi)
    }

    private fun finishVisit() {
        AlertDialogFragment()
            .showCancelBtn()
            .setTitle(getString(R.string.visit_alert_title))
            .setFirstBtn(getString(R.string.visit_alert_accept))
            .setFirstBtnListener(object : AlertDialogFragment.Callback {
                override fun onClickListener() {
                    dialog.updateSubtitle(getString(R.string.loading_visit_finish))
                    // Runs only after the user confirms in the alert.
                    presenter.finishVisit(visitIdi.id)
                    // The back button is shown again once finishing is requested.
                    ivBack.visibility = View.VISIBLE
                }
            })
            .show(supportFragmentManager, "")
    }

    override fun onCurrentVisit(id: Int) {
        // Not implemented
    }

    override fun onVisitStarted(visitIdi: VisitIdi) {
        // The back button stays hidden while the visit runs.
        ivBack.visibility = View.INVISIBLE
        this.visitIdi = visitIdi
        // Saves the running visit through StorageUtils before the screen switches to the in-course
        // layout.
        StorageUtils.setActualVisitIdi(this, visitIdi)
        populateOnCourseVisit()
    }

    override fun onVisitFinished(visitIdi: VisitIdi) {
        // The stored current visit is cleared whatever the lifecycle state.
        StorageUtils.setActualVisitIdi(this, null)

        // The finished alert, whose button closes the activity, is shown only when the activity is
        // at least STARTED. Otherwise no alert appears and the activity closes.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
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
        // If the GPS provider is off, a dialog offers the location settings screen. onResume runs
        // this check again on return.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialogFragment()
                .showCancelBtn()
                .setTitle(getString(R.string.location_title))
                .setMessage(getString(R.string.location_message))
                .setFirstBtn(getString(R.string.dialog_retry))
                .setFirstBtnListener(object  : AlertDialogFragment.Callback{
                    override fun onClickListener() {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(intent)
                    }
                }).show(supportFragmentManager, "")
        }
    }

    /**
     * Delivered on the main thread. It logs out through StorageUtils, opens OnboardingActivity and
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RestartSessionEvent) {
        StorageUtils.logOut(this)
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Key under which the caller must put the VisitIdi parcelable.
         */
        const val EXTRA_VISIT = "visit"
    }
}
