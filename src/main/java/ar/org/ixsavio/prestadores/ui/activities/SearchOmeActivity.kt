/*
 * Hosts the order search flow in one container: the search list first, then an order's detail,
 * then validation by code or by token. Each screen is swapped in by a listener callback and pushed
 * on the back stack. When validation succeeds, the activity broadcasts the order id and unwinds to
 * the list.
 */
package ar.org.ixsavio.prestadores.ui.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.databinding.ActivitySearchOmeBinding
import ar.org.ixsavio.prestadores.interfaces.DetailOrderListener
import ar.org.ixsavio.prestadores.interfaces.MedicOrderListListener
import ar.org.ixsavio.prestadores.interfaces.OrderValidationListener
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.model.events.ValidatedOrderEvent
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.OrderDetailFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.SearchOrdersFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.ValidateCodeFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.ValidateTokenFragment
import org.greenrobot.eventbus.EventBus

class SearchOmeActivity : EdgeToEdgeBaseActivity(),
    MedicOrderListListener,
    DetailOrderListener,
    OrderValidationListener {

    private lateinit var binding: ActivitySearchOmeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySearchOmeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Untagged, so the search list is the bottom screen and pressing back from it leaves the
        // activity. A recreated activity keeps the screens its fragment manager restored.
        if (savedInstanceState == null) replaceFragment(SearchOrdersFragment(), null)
    }

    override fun getRootView(): View {
        return binding.root
    }

    /**
     * Tagged fragments go on the back stack under that name, which onOrderValidated relies on to
     * unwind.
     */
    private fun replaceFragment(fragment: Fragment, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        transaction.replace(R.id.flContainer, fragment)
        tag?.let { transaction.addToBackStack(it) }
        transaction.commit()
    }

    override fun onOrderSelected(order: MedicOrder) {
        replaceFragment(OrderDetailFragment.newInstance(order), OrderDetailFragment.TAG)
    }

    override fun onValidateWithCode(order: MedicOrder, credential: String) {
        // The credential is passed through unchanged to the code validation screen together with
        // the order.
        replaceFragment(ValidateCodeFragment.newInstance(order, credential), ValidateCodeFragment.TAG)
    }

    override fun onValidateWithToken(order: MedicOrder) {
        replaceFragment(ValidateTokenFragment.newInstance(order), "FRAG_VALIDATE_TOKEN")
    }

    override fun onOrderValidated(orderId: Int) {
        // Posted on the default EventBus so any registered subscriber learns which order id was
        // validated.
        EventBus.getDefault().post(ValidatedOrderEvent(orderId))
        // Flag 0 pops the validation screen but keeps the detail entry; the back press that
        // follows then leaves the detail too, ending on the search list.
        supportFragmentManager.popBackStack(OrderDetailFragment.TAG, 0)
        onBackPressed()
    }
}
