/*
 * Robolectric tests of adding an affiliate, run once for each Module value against a fresh
 * backend, starting from the MainActivity that module.home().get().affiliates() gives. Each test
 * feeds a QR scan or the manual form. It then checks either the confirmation dialog and the visit
 * intent it starts, or that an answer arriving late shows nothing. The extension functions at the
 * end are shared steps: scan answers the scanner activity, answerAfterLeaving holds network calls
 * while the test moves on, askAgainShowsOneDialog repeats a request and counts dialogs, and phone
 * fills both phone fields.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J29-J30 in IDI and AyC: the recent affiliates, finding an affiliate by QR or by hand. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class AffiliatesTest(private val module: Module) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun modules() = Module.values().map { arrayOf<Any>(it) }
    }

    /**
     * Runs before each test, so no backend state carries over between tests.
     */
    @Before
    fun backend() = App.startBackend()

    @Test
    fun recentAffiliatesAndTheLocalFilter() {
        val main = module.home().get().affiliates()
        main.await("Juan Pérez", "María López")
        // The lowercase search text still matches the capitalised name, so the filter ignores
        // case; the name that does not match disappears.
        main.view<EditText>(R.id.etSearch).setText("lópez")
        main.awaitGone("Juan Pérez")
        main.await("María López")
        // Resetting the search brings back the full list.
        main.view<View>(R.id.ivReset).performClick()
        main.await("Juan Pérez", "María López")
    }

    @Test
    fun credentialQrAsksTheCodeAndCarriesThePhone() {
        val main = module.home().get().affiliates()
        main.scan("http://c.pami.test/c/K7P2Q9X4")
        // A credential QR hides the affiliate-number field, since the number comes from the code.
        assertFalse(main.findViewById<View>(R.id.etAffiliateNumber).isShown)
        main.phone("11", "45678901")
        main.view<View>(R.id.btnStartVisit).performClick()
        App.settle()
        // zip pairs the three code field ids with the three characters of "417", one character per
        // field.
        listOf(R.id.tvCodeOne, R.id.tvCodeTwo, R.id.tvCodeThree).zip("417".toList()) { id, c -> main.view<TextView>(id).text = "$c" }
        main.view<View>(R.id.btnAccept).performClick()
        main.await(string(R.string.affiliates_added_title))
        main.askAgainShowsOneDialog(R.id.btnAccept)
        // The phone is the area code followed by the number: "11" + "45678901" gives "1145678901".
        assertVisit(main, "Juan Pérez", "1145678901")
    }

    @Test
    fun jsonQrWithNoPhone() {
        val main = module.home().get().affiliates()
        main.scan("""{"numeroAfiliado":"15098765432100","token":"305871"}""")
        // Choosing no phone opens a dialog that must be accepted before the visit can start; the
        // visit then carries no phone.
        main.view<View>(R.id.rbNotUsesPhone).performClick()
        App.settle()
        main.tap(string(R.string.dialog_accept))
        main.view<View>(R.id.btnStartVisit).performClick()
        assertVisit(main, "María López", null)
    }

    @Test
    fun numberQrFillsTheAffiliateNumber() {
        val main = module.home().get().affiliates()
        main.scan("150123456789-00")
        // The scanned "150123456789-00" fills the field with the dash dropped: "15012345678900".
        assertEquals("15012345678900", main.view<EditText>(R.id.etAffiliateNumber).text.toString())
        main.view<EditText>(R.id.etDocNumber).setText("12345678")
        main.phone("351", "4445566")
        main.view<View>(R.id.btnStartVisit).performClick()
        assertVisit(main, "Juan Pérez", "3514445566")
    }

    @Test
    fun manualFormShowsTheServerDialogForAnUnknownAffiliate() {
        val main = module.home().get().affiliates()
        main.view<View>(R.id.btnAddAffiliate).performClick()
        App.settle()
        main.tap(string(R.string.affiliate_popup_option_manual))
        main.view<EditText>(R.id.etAffiliateNumber).setText("15000000000000")
        main.view<EditText>(R.id.etDocNumber).setText("20304050")
        main.phone("11", "45678901")
        main.view<View>(R.id.btnStartVisit).performClick()
        // An unknown number shows the server's dialog; after accepting it, only the number is
        // changed, and the document and phone typed before are kept.
        main.await("Afiliado inexistente", "No encontramos al afiliado.")
        main.tap(string(R.string.dialog_accept))
        main.view<EditText>(R.id.etAffiliateNumber).setText("15011122233300")
        main.view<View>(R.id.btnStartVisit).performClick()
        assertVisit(main, "Ana Torres", "1145678901")
    }

    @Test
    fun anAffiliateFoundAfterTheFormOrTheCodeScreenWasLeftShowsNothing() {
        val main = module.home().get().affiliates()
        main.scan("150123456789-00")
        main.view<EditText>(R.id.etDocNumber).setText("12345678")
        main.phone("351", "4445566")
        // The find answers only after main.validateUser() has run, and no AlertDialogFragment may
        // then be visible.
        main.answerAfterLeaving(R.id.btnStartVisit) { main.validateUser() }
        assertTrue(App.visibleFragments(main).none { it is AlertDialogFragment })
        main.onBackPressed()
        main.onBackPressed()
        App.settle()
        main.scan("http://c.pami.test/c/K7P2Q9X4")
        main.phone("11", "45678901")
        main.view<View>(R.id.btnStartVisit).performClick()
        App.settle()
        listOf(R.id.tvCodeOne, R.id.tvCodeTwo, R.id.tvCodeThree).zip("417".toList()) { id, c -> main.view<TextView>(id).text = "$c" }
        // The same late-answer check, now for the code screen's accept button.
        main.answerAfterLeaving(R.id.btnAccept) { main.validateUser() }
        assertTrue(App.visibleFragments(main).none { it is AlertDialogFragment })
    }

    /** The affiliate found, confirmed, and the visit screen of this module opened for it with its phone. */
    private fun assertVisit(main: MainActivity, name: String, phone: String?) {
        main.await(string(R.string.affiliates_added_title), name)
        main.tap(string(R.string.dialog_accept))
        val intent = App.next(main)
        // The started intent must open this module's visit activity.
        assertEquals(module.visitActivity.name, intent.component!!.className)
        val visit = intent.extras!!.get("visit").toString()
        // The trailing commas stop a prefix from matching, e.g. "celular=11," does not match
        // inside "celular=1145678901,"; a null phone must appear as "celular=null,".
        assertTrue(visit, visit.contains("afiliadoNombre=$name,") && visit.contains("celular=$phone,"))
    }
}

/** The add-affiliate choice (title and question), its QR option, and the scanner answering with these contents. */
internal fun MainActivity.scan(contents: String) {
    view<View>(R.id.btnAddAffiliate).performClick()
    App.settle()
    // The add choice must show its title and question before the QR option is tapped.
    assertEquals(string(R.string.affiliate_popup_add_title), view<TextView>(R.id.tvTitle).text.toString())
    assertEquals(string(R.string.affiliate_popup_add_subtitle), view<TextView>(R.id.tvMessage).text.toString())
    tap(string(R.string.affiliate_popup_option_qr))
    // Answers the last activity started, the scanner, with RESULT_OK and the contents under
    // Intents.Scan.RESULT.
    shadowOf(this).receiveResult(App.next(this), Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, contents))
    App.settle()
}

/** Taps [button] and, before the call it starts is answered, moves on to another screen ([next]); then the answer comes. */
internal fun Activity.answerAfterLeaving(button: Int, next: () -> Unit) {
    // From here on, calls wait in a list until release runs them and settles the looper.
    val release = App.holdCalls()
    view<View>(button).performClick()
    next()
    App.settle(1000) // past the screens' 300 ms animations
    release()
}

/** Asks again while the found dialog is up: the second answer adds no second dialog. */
internal fun Activity.askAgainShowsOneDialog(button: Int) {
    view<View>(button).performClick()
    // Twenty rounds of 50 ms of looper time plus 25 ms of real sleep give the second answer time
    // to arrive before the dialogs are counted.
    repeat(20) { App.settle(50); Thread.sleep(25) }
    assertEquals(1, App.visibleFragments(this).filterIsInstance<AlertDialogFragment>().size)
}

internal fun Activity.phone(areaCode: String, number: String) {
    view<EditText>(R.id.etAreaCode).setText(areaCode)
    view<EditText>(R.id.etPhoneNumber).setText(number)
}
