/*
 * Drives the order validation flows of the OME home under Robolectric, against the test backend
 * that is started before each test. Each test signs in, opens an order row and presses Validate.
 * `scan` feeds a scanner result back through the activity-result path. `type` fills the code and
 * token screens with one character per field. `acceptValidated` closes the success dialog and
 * reads the first name in the reloaded list. `toastOf` captures the toast a step raises, so format
 * refusals can be told apart from dialog refusals.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.ValidateCodeFragment
import ar.org.ixsavio.prestadores.ui.fragments.omeFragments.ValidateTokenFragment
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J22-J24: validating an order by QR, credential + security code or token; a refusal by the server. */
@RunWith(RobolectricTestRunner::class)
class OmeValidationTest {
    @Before
    fun backend() = App.startBackend()

    /** Validate → "scan QR" → the scanner returns [payload] as CaptureActivity does. */
    private fun scan(activity: Activity, payload: String) {
        activity.findViewById<View>(R.id.btnValidate).performClick()
        App.settle()
        Ome.tap(activity, activity.getString(R.string.validate_option_qr))
        // The QR option has to start an activity for result. Its request is answered with
        // RESULT_OK and the payload under the `Intents.Scan.RESULT` extra, which is where the
        // detail screen reads a scan from.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, payload))
        // Settles again so the effects of the scan are in place before the caller asserts or taps.
        App.settle()
    }

    private fun toastOf(step: () -> Unit): String? {
        // Compares the shown-toast count before and after `step`, so a toast left over from an
        // earlier step is never returned. With no new toast the result is null, even though
        // `getTextOfLatestToast` would still give the old text.
        val before = ShadowToast.shownToastCount()
        step()
        return if (ShadowToast.shownToastCount() > before) ShadowToast.getTextOfLatestToast() else null
    }

    /** Accepts the validated dialog; the app goes back to today's list, which reloads [left] orders. */
    private fun acceptValidated(home: Activity, left: Int): String {
        // Waits for the validated dialog first, so the Accept tap cannot land on an earlier
        // dialog.
        Ome.showing(home, home.getString(R.string.order_validated))
        Ome.tap(home, home.getString(R.string.dialog_accept))
        // Reads row 0 only once the list shows `left` rows. For example, five orders before
        // validating leaves four.
        return Ome.name(Ome.rows(home, left), 0)
    }

    /**
     * `reified` lets `filterIsInstance<T>` run on the visible fragments. `requireView` throws if
     * the fragment found has no view yet.
     */
    private inline fun <reified T : Fragment> screen(activity: Activity) =
        App.until { App.visibleFragments(activity).filterIsInstance<T>().firstOrNull() }.requireView()

    /**
     * `zip` stops at the shorter list. Typing "48291" into six fields fills five of them and
     * leaves the sixth as it was.
     */
    private fun type(screen: View, ids: List<Int>, text: String) =
        ids.zip(text.toList()).forEach { (id, c) -> screen.findViewById<EditText>(id).setText(c.toString()) }

    @Test
    fun scannedTokenQrValidatesTheOrder() {
        val home = Ome.signIn().get()
        Ome.open(Ome.rows(home, 5), 0)
        // A JSON payload with an affiliate number and a token validates directly, with no further
        // screen.
        scan(home, """{"numeroAfiliado":"15012345678900","token":"482913"}""")
        assertEquals("María López", acceptValidated(home, 4))
    }

    @Test
    fun credentialQrAsksTheSecurityCode() {
        val home = Ome.signIn().get()
        Ome.open(Ome.rows(home, 5), 0)
        // A credential URL payload leads to the security code screen instead of validating at
        // once.
        scan(home, "http://c.pami.test/c/K7P2Q9X4")
        val code = screen<ValidateCodeFragment>(home)
        type(code, listOf(R.id.tvCodeOne, R.id.tvCodeTwo, R.id.tvCodeThree), "417")
        code.findViewById<View>(R.id.btnAccept).performClick()
        assertEquals("María López", acceptValidated(home, 4))
    }

    @Test
    fun aValidationAnsweredAfterTheCodeScreenWasLeftShowsNothing() {
        val home = Ome.signIn().get() as MainActivity
        Ome.open(Ome.rows(home, 5), 0)
        scan(home, "http://c.pami.test/c/K7P2Q9X4")
        type(screen<ValidateCodeFragment>(home), listOf(R.id.tvCodeOne, R.id.tvCodeTwo, R.id.tvCodeThree), "417")
        // Accept is clicked, and the answer to `validateUser` comes only after the screen is left.
        // No AlertDialogFragment may be visible afterwards.
        home.answerAfterLeaving(R.id.btnAccept) { home.validateUser() }
        assertTrue(App.visibleFragments(home).none { it is AlertDialogFragment })
    }

    @Test
    fun tokenNeedsSixCharacters() {
        val home = Ome.signIn().get()
        Ome.open(Ome.rows(home, 5), 0)
        home.findViewById<View>(R.id.btnValidate).performClick()
        App.settle()
        Ome.tap(home, home.getString(R.string.validate_option_token))
        val token = screen<ValidateTokenFragment>(home)
        val fields = listOf(R.id.tvCodeOne, R.id.tvCodeTwo, R.id.tvCodeThree, R.id.tvCodeFour, R.id.tvCodeFive, R.id.tvCodeSix)
        // Five characters into six fields leaves the token incomplete, so Accept must raise the
        // incomplete-code toast.
        type(token, fields, "48291")
        assertEquals(home.getString(R.string.error_code_incomplete), toastOf { token.findViewById<View>(R.id.btnAccept).performClick() })
        // Retyping all six characters overwrites every field, and the same Accept now validates.
        type(token, fields, "482913")
        token.findViewById<View>(R.id.btnAccept).performClick()
        assertEquals("María López", acceptValidated(home, 4))
    }

    @Test
    fun orderTakenByAnotherProviderShowsItsTitle() {
        val home = Ome.signIn().get()
        home.findViewById<View>(R.id.btnSearch).performClick()
        // The search screen is the activity that follows home, and the scan runs there.
        val search = App.follow(home)
        Ome.search(search, "15011122233300")
        // Searching by affiliate number gives exactly one row in `rvOrders`.
        Ome.open(Ome.rows(search, 1, R.id.rvOrders), 0)
        scan(search, """{"numeroAfiliado":"15011122233300","token":"650148"}""")
        // That order is taken elsewhere, so the scan shows the order error title rather than the
        // validated dialog.
        Ome.showing(search, search.getString(R.string.medic_order_error_title))
    }

    /** Rules: the QR payloads the detail screen reads, in the order it tries them. */
    @Test
    fun qrPayloadBranches() {
        val home = Ome.signIn().get()
        Ome.open(Ome.rows(home, 5), 0) // order 101, Juan Pérez 15012345678900
        // Payloads that are neither JSON nor a credential each bring up the invalid-QR dialog,
        // which is accepted before the next scan.
        for (unreadable in listOf("hola", "{token")) {
            scan(home, unreadable)
            Ome.showing(home, home.getString(R.string.invalid_qr_code))
            Ome.tap(home, home.getString(R.string.dialog_accept))
        }
        // Credentials of another affiliate (4 parts, 5 parts, 15 characters); 14 characters without a dash.
        mapOf("150987-65432100-02-B41D0E" to "Credencial incorrecta", "150987-65432100-02-W-B41D0E" to "Credencial incorrecta",
            "1509876543-2100" to "Credencial incorrecta", "15012345678900" to "Credencial inválida")
            .forEach { (payload, toast) -> assertEquals(payload, toast, toastOf { scan(home, payload) }) }
        // Each good payload validates the first of today's orders: 101 Juan (4 parts), 102 María (15 characters),
        // 103 Carlos 04123456789001 (14 characters, the leading zero dropped), 104 Juan (5 parts).
        listOf("150123-45678900-01-9F3A7C", "1509876543-2100", "412345678-9001", "150123-45678900-01-W-9F3A7C")
            .forEachIndexed { i, payload ->
                if (i > 0) Ome.open(Ome.rows(home, 5 - i), 0)
                // Every scan after the first opens row 0 of the shrinking list. The list goes from
                // 5 to 2 rows as orders validate, and `acceptValidated` expects `4 - i` rows, so i
                // = 3 opens row 0 of 2 and leaves 1.
                scan(home, payload)
                acceptValidated(home, 4 - i)
            }
    }
}
