/*
 * Asks OmesPresenter for medical orders on every resume and lists them through MedicOrdersAdapter,
 * showing an empty view when none come back. The presenter reports through OmeListView, toggling a
 * loading dialog and passing the list to onOmesReceived. While the fragment is started, it also
 * listens on the default EventBus for ValidatedOrderEvent and removes that order from the adapter.
 */
package ar.org.ixsavio.prestadores.ui.fragments.omeFragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentOrdersTodayBinding
import ar.org.ixsavio.prestadores.interfaces.MedicOrderListListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.model.events.ValidatedOrderEvent
import ar.org.ixsavio.prestadores.mvp.presenters.OmesPresenter
import ar.org.ixsavio.prestadores.mvp.views.OmeListView
import ar.org.ixsavio.prestadores.ui.adapters.MedicOrdersAdapter
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodayOrdersFragment : BaseMvpFragment(), OmeListView {

    private var _binding: FragmentOrdersTodayBinding? = null
    private val binding get() = _binding!!
    /**
     * Rebuilt in onViewCreated, so each new view starts empty until the load in onResume fills it.
     */
    private lateinit var adapter: MedicOrdersAdapter
    /**
     * Replaced on onResume before the fetch unless the last one is still up; the progress methods
     * skip while it is null.
     */
    private var dialog: DialogLoadingFragment? = null
    private val presenter = OmesPresenter()
    private lateinit var listener: MedicOrderListListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrdersTodayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // MedicOrderListListener.
        listener = activity as MedicOrderListListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Relies on listener, which onAttach has already set by this point in the lifecycle.
        adapter = MedicOrdersAdapter(context, mutableListOf(), listener)
        binding.rvMedicOrders.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvMedicOrders.adapter = adapter
    }

    override fun showProgressView() {
        if (dialog == null) return
        // The dialog is shown only if it is not already added, and only while this fragment is
        // attached, since it goes on childFragmentManager.
        if (!dialog!!.isAdded && isAdded) {
            dialog!!.show(
                childFragmentManager,
                "DialogLoadingFragment_OmeCode"
            )
        }
    }

    override fun hideProgressView() {
        if (dialog == null) return
        if (dialog!!.isAdded) {
            try {
                // Exceptions from dismiss are swallowed, so hiding the loader cannot crash the
                // screen.
                dialog!!.dismiss()
            } catch (ignored: Exception) {

            }
        }
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Creating the dialog before getOmes gives showProgressView something to show for this
        // load; one still up from an earlier load is kept, so that its hide still reaches it.
        if (dialog?.isAdded != true) dialog = DialogLoadingFragment.newInstance(null, getString(R.string.loading_omes))
        // Runs on every resume, so coming back to this screen refreshes the list.
        presenter.getOmes()
    }

    override fun onOmesReceived(omes: List<MedicOrder>) {
        adapter.setOrders(omes)
        // Zero orders shows the empty view, and any other count hides it.
        binding.rlEmptyView.visibility = if (omes.isEmpty()) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValidatedOrderEvent) {
        adapter.removeOrder(event.orderId)
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop, so orders validated while the fragment
        // is stopped are caught by the next reload in onResume.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
