/*
 * Lets the user pick one of three systems, stores the choice with StorageUtils and tells the host
 * through SelectedSystemListener; LoginFragment later reads that stored value. Which system
 * buttons appear depends on the Firebase Remote Config "configuration" JSON, which Gson parses
 * into FRCConfigs. A "disrupted_version_and" value can raise an update dialog that cannot be
 * dismissed. Each onResume fetches and activates the config, registers a real-time update
 * listener, and checks the disrupted version against the values that are active at that moment.
 */
package ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.BuildConfig
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentSelectSystemBinding
import ar.org.ixsavio.prestadores.model.FRCConfigs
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
import com.google.gson.Gson

class SelectSystemFragment : Fragment() {

    /**
     * Implemented by the host activity and called only after the choice has been stored.
     */
    interface SelectedSystemListener {
        fun onSystemSelected()
    }

    private var _binding: FragmentSelectSystemBinding? = null
    private val binding get() = _binding!!

    private lateinit var listener: SelectedSystemListener
    /**
     * Firebase.remoteConfig returns the shared instance for the default Firebase app.
     */
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * Added on each onResume and removed on onPause, so one listener at most is registered.
     */
    private var remoteConfigChangeListener: ConfigUpdateListenerRegistration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSelectSystemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvIdi.setOnClickListener {
            // This stored key is what LoginFragment reads through getSystem to choose its branch.
            StorageUtils.setSystem(Constants.IDI, requireContext())
            listener.onSystemSelected()
        }
        binding.tvOme.setOnClickListener {
            StorageUtils.setSystem(Constants.OME, requireContext())
            listener.onSystemSelected()
        }
        binding.tvAyc.setOnClickListener {
            StorageUtils.setSystem(Constants.AYC, requireContext())
            listener.onSystemSelected()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement SelectedSystemListener; otherwise listener is never set, and
        // reading it in a click handler throws.
        if (context is SelectedSystemListener) {
            listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The disrupted check runs right away with the currently active values, while the fetched
        // ones arrive later through the callbacks.
        enableRemoteConfigListener()
        displayDisruptedMessage()
    }

    override fun onPause() {
        super.onPause()
        remoteConfigChangeListener?.remove()
    }

    private fun enableRemoteConfigListener() {
        // The activity-scoped overload drops this completion callback when the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(requireActivity()) { task ->
            if (task.isSuccessful) {
                displayModules()
            }
        }
        remoteConfigChangeListener = remoteConfig.addOnConfigUpdateListener(object: ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Real-time updates are only fetched, not applied, so activate() has to finish
                // before getString returns the new values; each branch therefore redraws from its
                // completion callback.
                if (configUpdate.updatedKeys.contains(Constants.FRC_CONFIGURATION)) {
                    remoteConfig.activate().addOnCompleteListener {
                        displayModules()
                    }
                }
                if (configUpdate.updatedKeys.contains(BuildConfig.DISRUPTED_VERSION)) {
                    remoteConfig.activate().addOnCompleteListener {
                        displayDisruptedMessage()
                    }
                }
            }
            override fun onError(error: FirebaseRemoteConfigException) {
            }
        })
    }

    private fun displayDisruptedMessage() {
        val disruptedVersion = remoteConfig.getString(BuildConfig.DISRUPTED_VERSION)
        // An empty value means no forced update is configured.
        if (disruptedVersion.isEmpty()) return

        // When Utils.compareIsMinorVersionThan returns true for the built-in version against the
        // remote one, the dialog is shown without a cancel option, and its only button opens the
        // store. One that is already up is not shown again.
        if (Utils.compareIsMinorVersionThan(BuildConfig.VERSION_NAME, disruptedVersion) &&
            childFragmentManager.findFragmentByTag("AlertDialogFragment") == null) {
            try {
                AlertDialogFragment()
                    .setIsCancelable(false)
                    .setTitle(getString(R.string.update_app_mandatory_title))
                    .setMessage(getString(R.string.update_app_mandatory_msg))
                    .setFirstBtn(getString(R.string.update_app_mandatory_btn))
                    .setFirstBtnListener(object : AlertDialogFragment.Callback {
                        override fun onClickListener() {
                            Utils.goToStore(requireActivity())
                        }
                    })
                    .showNow(childFragmentManager, "AlertDialogFragment")
            } catch (e: Exception) {}
        }
    }

    private fun displayModules() {
        val jsonStr = remoteConfig.getString(Constants.FRC_CONFIGURATION)
        // Gson maps the JSON string onto FRCConfigs, whose active_modules is checked below.
        val modules = Gson().fromJson(jsonStr, FRCConfigs::class.java)

        // This only makes buttons visible and never hides one, so each button keeps its layout
        // visibility until its id appears.
        try {
            if (modules.active_modules.contains(Constants.RC_AYC_KEY)) {
                binding.tvAyc.visibility = View.VISIBLE
            }
            // Example: an active_modules holding "ayc" and "id" shows tvAyc and tvIdi and leaves
            // tvOme as the layout set it.
            if (modules.active_modules.contains(Constants.RC_ID_KEY)) {
                binding.tvIdi.visibility = View.VISIBLE
            }
            if (modules.active_modules.contains(Constants.RC_OME_KEY)) {
                binding.tvOme.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }
}
