/*
 * Builds a home screen whose banner carousel, update prompt and chat bot button are driven by
 * Firebase Remote Config, and whose buttons are forwarded to the hosting activity. onViewCreated
 * fills the carousel from the "banners" value and wires the buttons. onResume fetches config,
 * listens for live key changes and starts auto-scrolling. onPause undoes both. The pages list is
 * shared: initCarrusel fills it and the auto-scroll runnable uses its size to wrap around.
 */
package ar.org.ixsavio.prestadores.ui.fragments.omeFragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.BuildConfig
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentHomeOmeBinding
import ar.org.ixsavio.prestadores.interfaces.HomeOmeListener
import ar.org.ixsavio.prestadores.model.CarruselListItem
import ar.org.ixsavio.prestadores.ui.adapters.FragmentPagerAdapter
import ar.org.ixsavio.prestadores.ui.fragments.GenericCarruselFragment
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HomeOmeFragment : Fragment() {

    private var _binding: FragmentHomeOmeBinding? = null
    /**
     * Throws if read before onCreateView sets _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!
    lateinit var listener: HomeOmeListener
    private var remoteConfigChangeListener: ConfigUpdateListenerRegistration? = null

    /**
     * Held so onPause can cancel the self-reposting scroll loop.
     */
    private var runnable: Runnable? = null
    private val remoteConfig = Firebase.remoteConfig
    private val pages = ArrayList<GenericCarruselFragment>()
    /**
     * Bound to the main looper so the runnable can change the ViewPager on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeOmeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement HomeOmeListener, or this cast throws ClassCastException
        // when the fragment attaches.
        listener = activity as HomeOmeListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation; initCarrusel clears pages first, so recreation does not
        // duplicate banners.
        initCarrusel()

        binding.btnLogout.setOnClickListener {
            AlertDialogFragment().setTitle(getString(R.string.logout_popup_title)).showCancelBtn()
                .setFirstBtn(getString(R.string.dialog_accept))
                .setFirstBtnListener(object : AlertDialogFragment.Callback {
                    override fun onClickListener() {
                        listener.onLogOut()
                    }
                }).show(childFragmentManager, "")
        }

        binding.btnUpdateApp.setOnClickListener{
            Utils.goToStore(requireActivity())
        }

        binding.btnSearch.setOnClickListener {
            listener.goToSearch()
        }

        binding.btnWaBot.setOnClickListener {
            listener.goToChatBot()
        }
    }

    override fun onResume() {
        super.onResume()

        // Paired with onPause, which removes both the config listener and the scroll callback.
        enableRemoteConfigListener()
        autoScrollBanner()
    }

    // Advances the banner every 4 seconds, wrapping back to the first page
    private fun autoScrollBanner(){
        val vpTutorial = binding.vpTutorial
        runnable = Runnable {
            // Wraps to the first page, e.g. with 3 pages, item 2 + 1 = 3 equals the size and
            // becomes 0.
            vpTutorial.currentItem = (vpTutorial.currentItem + 1)
                .let { if (it == pages.size) 0 else it }
            // Reposting itself keeps the loop going until onPause removes the callback.
            handler.postDelayed(runnable!!, 4_000)
        }
        handler.postDelayed(runnable!!, 4_000)
    }

    override fun onPause() {
        super.onPause()

        runnable?.let { handler.removeCallbacks(it) }
        disableRemoteConfigListener()
    }

    private fun enableRemoteConfigListener() {
        // The completion listener is tied to the activity, and the UI is refreshed only when the
        // fetch succeeds and this fragment still has its view.
        remoteConfig
            .fetchAndActivate()
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful && _binding != null) {
                    displayUpdateMessage()
                    setChatBotUI()
                }
            }

        // Kept so disableRemoteConfigListener can unregister it in onPause.
        remoteConfigChangeListener = remoteConfig
            .addOnConfigUpdateListener(object : ConfigUpdateListener {
                override fun onUpdate(configUpdate : ConfigUpdate) {

                    // Only these two keys trigger a refresh; each one activates the config on its
                    // own before updating its part of the UI.
                    if (configUpdate.updatedKeys.contains(BuildConfig.LAST_VERSION)){
                        remoteConfig
                            .activate()
                            .addOnCompleteListener {
                                displayUpdateMessage()
                            }
                    }

                    if (configUpdate.updatedKeys.contains(Constants.RC_WA_BOT)){
                        remoteConfig
                            .activate()
                            .addOnCompleteListener {
                                updateChatBotData()
                            }
                    }
                }

                // Real-time update errors are ignored, and the UI keeps its current state.
                override fun onError(error: FirebaseRemoteConfigException) {}
            })
    }

    private fun disableRemoteConfigListener() {
        remoteConfigChangeListener?.remove()
    }

    private fun displayUpdateMessage() {
        val lastVersionAnd = remoteConfig.getString(BuildConfig.LAST_VERSION)
        // An empty value leaves both views' visibility unchanged.
        if (lastVersionAnd.isEmpty()) return

        // Compares the app's version name with the remote one; true shows the update
        // button, false shows the up-to-date view.
        val updatedApp = Utils.compareIsMinorVersionThan(BuildConfig.VERSION_NAME, lastVersionAnd)

        try {
            if (updatedApp) {
                binding.updatedApp.visibility = View.GONE
                binding.btnUpdateApp.visibility = View.VISIBLE
            } else {
                binding.updatedApp.visibility = View.VISIBLE
                binding.btnUpdateApp.visibility = View.GONE
            }
        } catch (e: NullPointerException) {}
    }

    private fun updateChatBotData() {
        val newWhatsappBot = remoteConfig.getString(Constants.RC_WA_BOT)

        // The new JSON is stored before setChatBotUI, because the button's visibility is read back
        // from storage.
        StorageUtils.setChatBotJson(newWhatsappBot, requireActivity())

        setChatBotUI()
    }

    private fun setChatBotUI() {
        val context = requireContext()

        StorageUtils.setChatBotOme(context)
        // Visibility comes only from what StorageUtils reports for the stored chat bot data.
        binding.btnWaBot.isVisible = StorageUtils.showChatBotIcon(context)
    }

    private fun initCarrusel() {
        pages.clear()

        // Reads the currently activated values, not a fresh fetch. When this is empty, no adapter
        // or indicator is set.
        val bannersJson = remoteConfig.getString(Constants.FRC_BANNERS)

        if(bannersJson.isEmpty()) return

        val listType = object : TypeToken<ArrayList<CarruselListItem>>() {}.type
        // Gson parses the whole banners array; the TypeToken keeps the element type for the
        // generic list.
        val carruselItems = Gson().fromJson<ArrayList<CarruselListItem>>(bannersJson, listType)

        // Only the first entry whose module is "ome" is used. If none matches, the adapter is
        // still attached, but with no pages.
        val omeCarrusels = carruselItems.find { it.module == Constants.OME }
        omeCarrusels?.values?.forEach { carruselItem ->
            pages.add(
                GenericCarruselFragment.getInstance(carruselItem)
            )
        }

        val adapter = FragmentPagerAdapter(childFragmentManager)

        binding.vpTutorial.adapter = adapter

        pages.forEach {
            adapter.addPage(it)
        }

        // The indicator is bound after the pages are added to the adapter.
        binding.vpIndicator.setViewPager(binding.vpTutorial)
    }

}
