/*
 * Lets the user type a search term and, on the keyboard's search action, asks SearchOmesPresenter
 * for matching medical orders, then lists them through MedicOrdersAdapter or shows an empty label.
 * The presenter reports back through SearchOmeListView, showing or hiding a loading dialog and
 * delivering results to onOmesReceived. While the fragment is started, it also listens on the
 * default EventBus for ValidatedOrderEvent and drops that order from the list.
 */
package ar.org.ixsavio.prestadores.ui.fragments.omeFragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.FragmentSearchOrdersBinding
import ar.org.ixsavio.prestadores.interfaces.MedicOrderListListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.model.events.ValidatedOrderEvent
import ar.org.ixsavio.prestadores.mvp.presenters.SearchOmesPresenter
import ar.org.ixsavio.prestadores.mvp.views.SearchOmeListView
import ar.org.ixsavio.prestadores.ui.adapters.MedicOrdersAdapter
import ar.org.ixsavio.prestadores.ui.fragments.BaseMvpFragment
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchOrdersFragment : BaseMvpFragment(), SearchOmeListView {

    private var _binding: FragmentSearchOrdersBinding? = null
    /**
     * Non-null access to the binding, valid only between onCreateView and onDestroy; using it
     * outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated; both progress methods do nothing while it is still null.
     */
    private var dialog: DialogLoadingFragment? = null
    private val presenter = SearchOmesPresenter()
    private var adapter: MedicOrdersAdapter? = null
    /**
     * Assigned in onAttach and handed to every adapter built here, so it must be set before
     * onViewCreated runs.
     */
    private lateinit var listener : MedicOrderListListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun startPresenter() {
        presenter.attachMvpView(this)
    }

    override fun onDestroy() {
        presenter.detachMvpView()
        super.onDestroy()
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // MedicOrderListListener.
        listener = activity as MedicOrderListListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = DialogLoadingFragment.newInstance(null, getString(R.string.search_laoding))

        binding.ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.ivReset.setOnClickListener {
            binding.etSearch.setText("")
        }

        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val query = v.text.toString()
                    // Input of 11 characters or fewer is ignored, and input of 12 characters
                    // triggers a search; the action returns true either way, so default search
                    // handling does not run.
                    if (query.length > 11) presenter.searchOmes(query)
                    true
                }
                else -> false
            }
        }

        // Reuses the adapter from an earlier view of this same fragment instance, so loaded orders
        // reappear when the view is rebuilt; only the first view gets a new, empty adapter.
        adapter = adapter ?: MedicOrdersAdapter(requireContext(), mutableListOf(), listener)
        binding.rvOrders.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvOrders.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    override fun showProgressView() {
        if (dialog == null) return
        // Checking isAdded on the dialog keeps the same dialog from being added twice, and the
        // fragment must itself be added to use childFragmentManager.
        if (!dialog!!.isAdded && isAdded) {
            dialog!!.show(
                childFragmentManager,
                "DialogLoadingFragment"
            )
        }
    }

    override fun hideProgressView() {
        if (dialog == null) return
        if (dialog!!.isAdded) {
            // Dismissed even after the state was saved, as when the results arrive in the
            // background; any other exception is ignored.
            try {
                dialog!!.dismissAllowingStateLoss()
            } catch (ignored: Exception) {

            }
        }
    }

    override fun onOmesReceived(omes: List<MedicOrder>) {
        binding.tvEmpty.visibility = if (omes.isEmpty()) View.VISIBLE else View.GONE
        adapter!!.setOrders(omes)
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValidatedOrderEvent) {
        adapter!!.removeOrder(event.orderId)
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped never reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
