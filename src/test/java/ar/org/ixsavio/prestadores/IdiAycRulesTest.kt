/*
 * Checks the rules of the IDI and AyC screens, once per module through the parameterized runner,
 * and the rules both modules share in a second, plain Robolectric class. The parameterized tests
 * go from the module's home to the affiliates list of the company both accounts hold, then scan QR
 * codes or fill the manual affiliate form. The shared tests open a given company of one account
 * and check which SAP and UGL get stored, and how the elapsed time of a visit is formatted.
 */
package ar.org.ixsavio.prestadores

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.SelectSapUglDialogFragment
import ar.org.ixsavio.prestadores.utils.StorageUtils
import ar.org.ixsavio.prestadores.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** The rules of the twin IDI and AyC screens: the scanned QR branches of the affiliate lists, the phone length, one found dialog. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class IdiAycRulesTest(private val module: Module) {
    /**
     * Yields each Module as one run, named by its enum value, so every test in this class runs for
     * IDI and for AyC.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun modules() = Module.values().map { arrayOf<Any>(it) }
    }

    @Before
    fun backend() = App.startBackend()

    @Test
    fun qrWithoutTheLeadingZeroOrInFourPartsGivesTheNumberAndOthersAreReadErrors() {
        val main = module.home().get().affiliates()
        // Both codes must give the same 14-digit affiliate number: one lacks the leading zero, the
        // other has four dash-separated parts; back returns to the list before the next scan.
        for (qr in listOf("41234567890-01", "041234567890-01-2-3")) {
            main.scan(qr)
            // The code itself is the assertion message, so a failure names the QR that gave the
            // wrong number.
            assertEquals(qr, "04123456789001", main.view<EditText>(R.id.etAffiliateNumber).text.toString())
            main.view<View>(R.id.ivBack).performClick()
            App.settle()
        }
        // Each of these is rejected with the invalid QR dialog, which must be accepted before the
        // next scan; the last one is the full number with no dash at all.
        for (qr in listOf("04123456789", "{numeroAfiliado", "1-2-3", "04123456789001")) {
            main.scan(qr)
            main.await(string(R.string.invalid_qr_code))
            main.tap(string(R.string.dialog_accept))
        }
    }

    @Test
    fun phoneNeedsBothPartsAndTenDigitsWithTheNumberCappedByTheAreaCode() {
        val main = module.home().get().affiliates()
        main.view<View>(R.id.btnAddAffiliate).performClick()
        App.settle()
        main.tap(string(R.string.affiliate_popup_option_manual))
        main.view<EditText>(R.id.etAffiliateNumber).setText("15012345678900")
        main.view<EditText>(R.id.etDocNumber).setText("12345678")
        main.view<EditText>(R.id.etAreaCode).setText("11")
        // Start stays disabled while the phone number part is still empty, since both parts are
        // needed.
        assertFalse(main.view<View>(R.id.btnStartVisit).isEnabled)
        // 2 area-code digits plus 7 number digits make 9, one short of ten, so starting gives the
        // phone number toast.
        main.phone("11", "4567890")
        main.view<View>(R.id.btnStartVisit).performClick()
        assertEquals(string(R.string.error_phone_number), ShadowToast.getTextOfLatestToast())
        // A 3-digit area code leaves room for 7 digits, so the 8-digit number is cut to 4445566,
        // and 3 + 7 = 10 is accepted.
        main.phone("351", "44455667")
        assertEquals("4445566", main.view<EditText>(R.id.etPhoneNumber).text.toString())
        main.view<View>(R.id.btnStartVisit).performClick()
        main.await(string(R.string.affiliates_added_title), "Juan Pérez")
        // Starting again must not stack a second found dialog over the first.
        main.askAgainShowsOneDialog(R.id.btnStartVisit)
    }
}

/** The rules both modules share: which SAP/UGL needs a choice, the elapsed time of a running visit. */
@RunWith(RobolectricTestRunner::class)
class IdiAycSharedRulesTest {
    @Before
    fun backend() = App.startBackend()

    @Test
    fun oneSapWithOneUglGoesStraightToTheAffiliates() {
        // One SAP with one UGL: starting skips the choice dialog and stores that pair at once.
        val main = Module.IDI.home().get()
        main.tap("Enfermería Domiciliaria Norte S.A.")
        main.view<View>(R.id.btnStartVisit).performClick()
        App.settle()
        assertTrue(App.visibleFragments(main).none { it is SelectSapUglDialogFragment })
        assertEquals("2201" to "10", StorageUtils.getCompanyData(main).let { it.sap to it.ugl })
        // view waits through App.until, so this line fails the test when the affiliates screen
        // never shows its add button.
        main.view<View>(R.id.btnAddAffiliate)
    }

    @Test
    fun oneSapWithSeveralUglsAsksForTheUgl() {
        val main = Module.AYC.home().get()
        main.tap("Asistencia Hogar S.A.")
        // The detail lists the company's UGLs one per line.
        main.await("3301", "03\n04")
        main.view<View>(R.id.btnStartVisit).performClick()
        App.settle()
        // Index 1 selects the second UGL, which is the one expected in storage.
        main.view<Spinner>(R.id.spUgl).setSelection(1)
        App.settle()
        main.view<View>(R.id.btnStartVisit).performClick()
        App.settle()
        assertEquals("3301" to "04", StorageUtils.getCompanyData(main).let { it.sap to it.ugl })
        main.await("Carlos Díaz")
    }

    @Test
    fun elapsedTimeIsHoursMinutesSecondsUnwrappedAndNeverNegative() {
        // Builds a start time the given number of seconds before now, in the local-time pattern
        // the method parses.
        fun ago(seconds: Long) = Utils.getPassedTimeFrom(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - seconds * 1000)))
        // 3725 s is 1 h 2 min 5 s; a second may tick between formatting and computing, so 06 is
        // accepted as well.
        assertTrue(ago(3725) in setOf("01:02:05 hs", "01:02:06 hs"))
        // Hours are not wrapped at 24: a day and two hours shows as 26 hours.
        assertTrue(ago(26 * 3600).startsWith("26:00:0"))
        // A start ten minutes in the future gives zero instead of a negative time.
        assertEquals("00:00:00 hs", ago(-600))
    }
}
