/*
 * Covers the OME home and search screens: today's order list and its reload on resume, the banner
 * pager, searching by affiliate number, and an order's detail. Ome holds the shared steps: signing
 * in as a provider, which returns a controller so tests can pause and resume the home, and helpers
 * that wait for a list to reach a given count before its rows are read. post calls the stub
 * backend directly over HTTP to change server state behind the app's back, as a second session of
 * the same provider would.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.fragments.DialogLoadingFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.OrderDetailFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.viewpagerindicator.CirclePageIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Steps the OME tests share: signing in through the screens, the order lists, dialog buttons. */
internal object Ome {
    /**
     * Returns the controller rather than the activity so lifecycle calls stay available; setup
     * drives the activity up to resumed and visible.
     */
    fun signIn(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java,
        OnboardingSteps.signIn(R.id.tvOme, "PRESTADOR1", "ome1234")).setup().also { App.settle() }

    /** The order list once it holds [count] orders. */
    fun rows(activity: Activity, count: Int, listId: Int = R.id.rvMedicOrders): RecyclerView =
        App.until { activity.findViewById<RecyclerView>(listId)?.takeIf { it.adapter?.itemCount == count } }.also { App.settle() }

    /**
     * Throws when the row has no view holder, that is, when it is not laid out.
     */
    fun name(list: RecyclerView, row: Int) =
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.tvAffiliateName).text.toString()

    fun open(list: RecyclerView, row: Int) {
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.cvRoot).performClick()
        App.settle()
    }

    fun search(activity: Activity, number: String) {
        val field = activity.findViewById<EditText>(R.id.etSearch)
        field.setText(number)
        // Setting the text alone does not search; the search runs on the IME search action.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        App.settle()
    }

    fun showing(activity: Activity, text: String) = App.until { App.texts(activity).contains(text).takeIf { it } }

    /** Clicks the shown view with this text, looking in the open dialogs first. */
    fun tap(activity: Activity, text: String) {
        // Depth-first search for a shown TextView whose text equals the wanted one exactly.
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val dialogs = App.visibleFragments(activity).filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        (dialogs.reversed() + activity.window.decorView).firstNotNullOf { find(it) }.performClick()
        App.settle()
    }
}

/** J18-J21: today's orders, banners, search and an order's detail. */
@RunWith(RobolectricTestRunner::class)
class OmeOrdersTest {
    @Before
    fun backend() = App.startBackend()

    /**
     * Sends a JSON POST to the stub backend, adding a bearer header when a token is given, and
     * parses the JSON reply; an error status throws when the reply stream is read.
     */
    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val http = URL(App.backend.url() + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        token?.let { http.setRequestProperty("Authorization", "Bearer $it") }
        http.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(http.inputStream.reader().readText()).asJsonObject
    }

    private fun openSearch(): Activity {
        val home = Ome.signIn().get()
        home.findViewById<View>(R.id.btnSearch).performClick()
        return App.follow(home)
    }

    @Test
    fun todayOrdersLeavePracticesOutAndReloadOnResume() {
        // Today: order 101 and the two practices the app leaves out (105, 106); 108 is tomorrow's.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        // Removes every other order from the parsed seed, leaving only the four orders named
        // above.
        seed.getAsJsonArray("orders").asList().removeIf { it.asJsonObject["id"].asInt !in setOf(101, 105, 106, 108) }
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        // The property is set only around this restart and cleared right after, so later backend
        // starts see no override.
        System.setProperty("backend.seed", file.path)
        App.startBackend()
        System.clearProperty("backend.seed")
        val home = Ome.signIn()
        // One row only: the two practices and tomorrow's order are left out, leaving order 101
        // alone.
        assertEquals("Juan Pérez", Ome.name(Ome.rows(home.get(), 1), 0))
        assertFalse(home.get().findViewById<View>(R.id.rlEmptyView).isShown)

        // Meanwhile another session of the same provider validates order 101.
        val token = post("ome/auth/login", """{"usuario":"PRESTADOR1","password":"ome1234"}""")["access_token"].asString
        // With 101 validated on the server, today has no order left for the home to show once it
        // reloads.
        post("ome/validar", """{"orden":{"id":101},"token":"482913"}""", token)
        // Pausing and resuming makes the home reload; the reload is asynchronous, hence the wait
        // for the empty view.
        home.pause().resume()
        App.until { home.get().findViewById<View>(R.id.rlEmptyView).isShown.takeIf { it } }

        // Resumed again while a slow load still shows its loading dialog: none stays once both are answered.
        val release = App.holdCalls()
        // The second resume comes while the first load is still unanswered, so two loads overlap
        // when the held calls are released.
        home.pause().resume()
        App.settle()
        home.pause().resume()
        release()
        assertTrue(App.visibleFragments(home.get()).none { it is DialogLoadingFragment })
    }

    @Test
    fun bannersAdvanceAndOpenTheirTargets() {
        val home = Ome.signIn().get()
        val pager = home.findViewById<ViewPager>(R.id.vpTutorial)
        // The template holds three banner pages.
        assertEquals(3, pager.adapter!!.count)
        val indicator = home.findViewById<CirclePageIndicator>(R.id.vpIndicator)
        // measure(0, 0) passes unspecified specs, so the width is the indicator's own wanted size;
        // zero would mean it draws nothing.
        indicator.measure(0, 0)
        assertNotEquals(0, indicator.measuredWidth)
        // Drains the intents started so far, so the checks below see only what the banner clicks
        // start.
        while (shadowOf(home).nextStartedActivity != null) Unit
        // The template's pages: url, update_app, no_action.
        listOf("https://www.example.org/", "market://details?id=ar.org.ixsavio.prestadores", null).forEachIndexed { page, target ->
            assertEquals(page, pager.currentItem)
            (pager.adapter as FragmentStatePagerAdapter).getItem(page).requireView().findViewById<View>(R.id.cvNews).performClick()
            // The third page starts nothing, so the expected data is null.
            assertEquals(target, shadowOf(home).nextStartedActivity?.data?.toString())
            // Settling for 4000 ms must move the pager to the next page by itself, and from the
            // last page back to the first.
            App.settle(4_000)
        }
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun searchListsAnAffiliatesOrdersOrSaysNone() {
        val search = openSearch()
        Ome.search(search, "15012345678900")
        // Three orders belong to this affiliate; the first row's name is read.
        assertEquals("Juan Pérez", Ome.name(Ome.rows(search, 3, R.id.rvOrders), 0))
        Ome.search(search, "15099999999999")
        // An unknown number shows the empty view.
        App.until { search.findViewById<View>(R.id.tvEmpty).isShown.takeIf { it } }
    }

    @Test
    fun aRecreatedSearchKeepsTheOpenOrder() {
        val search = openSearch()
        Ome.search(search, "15012345678900")
        Ome.open(Ome.rows(search, 3, R.id.rvOrders), 0)
        // The recreated search activity must restore the open order detail fragment.
        assertTrue(App.visibleFragments(App.recreate(search)).any { it is OrderDetailFragment })
    }

    @Test
    fun tappedOrderShowsItsDetail() {
        val home = Ome.signIn().get()
        // Today's default list holds five orders; the first one is opened.
        Ome.open(Ome.rows(home, 5), 0)
        val detail = App.until { App.visibleFragments(home).filterIsInstance<OrderDetailFragment>().firstOrNull() }.requireView()
        // The expected date is today's, in the same day/month/year pattern the detail shows.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        // The order number is shown zero-padded to seven digits, so order 101 reads 0000101.
        assertEquals(listOf("Juan Pérez", "15012345678900", "$today 09:30hs", "Consulta médica en domicilio", "0000101"),
            listOf(R.id.tvAffiliateName, R.id.tvAffiliateNumber, R.id.tvDate, R.id.tvPractice, R.id.tvOrderNumber)
                .map { detail.findViewById<TextView>(it).text.toString() })
    }

    /** Rules: a search needs more than 11 characters; search results leave practices 888270/888271 out. */
    @Test
    fun searchRulesLengthAndPractices() {
        val search = openSearch()
        // Eleven characters are not enough, so no search runs and the empty view never shows.
        Ome.search(search, "99999999999")
        // The short sleep gives an answer, if a request had gone out, time to come back before the
        // check.
        Thread.sleep(300)
        App.settle()
        assertFalse(search.findViewById<View>(R.id.tvEmpty).isShown)
        // María López has orders 102 and 106 (888271).
        Ome.search(search, "150987654321")
        // Only order 102 remains, since 106 carries practice 888271, so the list holds one row.
        assertEquals("María López", Ome.name(Ome.rows(search, 1, R.id.rvOrders), 0))
    }
}
