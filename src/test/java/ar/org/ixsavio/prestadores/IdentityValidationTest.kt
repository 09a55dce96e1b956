/*
 * Drives the identity validation an unverified account meets after signing in, once by a scanned
 * document barcode in IDI and once by the manual form in AyC, and checks a malformed scan and a
 * late answer. validationScreen signs in and waits for the validation fragment, so each test
 * starts on that screen. Both successful flows end in backHomeValidated, which dismisses the
 * success alert and checks that the module's home replaced the validation. The stored user is then
 * read back to confirm that its verified flag was saved.
 */
package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import ar.org.ixsavio.prestadores.OnboardingSteps.click
import ar.org.ixsavio.prestadores.OnboardingSteps.clickInDialog
import ar.org.ixsavio.prestadores.OnboardingSteps.error
import ar.org.ixsavio.prestadores.OnboardingSteps.type
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.fragments.aycFragments.HomeAyCFragment
import ar.org.ixsavio.prestadores.ui.fragments.dialogs.AlertDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.idiFragments.HomeIdiFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.DocumentTooltipDialogFragment
import ar.org.ixsavio.prestadores.ui.fragments.onboardingFragments.IdentityValidationFragment
import ar.org.ixsavio.prestadores.utils.StorageUtils
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J11: an unverified account validates its identity before working, then home asks no more. */
@RunWith(RobolectricTestRunner::class)
class IdentityValidationTest {
    @Before
    fun backend() = App.startBackend()

    /**
     * Returns the main activity only once the validation fragment is visible, so the clicks that
     * follow find its views.
     */
    private fun validationScreen(system: Int, email: String, password: String): Activity {
        val main = App.start(OnboardingSteps.signIn(system, email, password))
        App.until { App.visibleFragments(main).firstOrNull { it is IdentityValidationFragment } }
        return main
    }

    /** Accepts the validated alert; home, asking the server again, no longer opens the validation. */
    private fun backHomeValidated(main: Activity, home: Class<*>) {
        // Waits for the success text instead of a fixed delay, since the validation answer comes
        // back from the backend asynchronously.
        App.until { App.texts(main).takeIf { main.getString(R.string.id_validation_success) in it } }
        clickInDialog(main, R.id.firstButton)
        // The home asks the server again after the alert closes; the pause lets that answer arrive
        // before the looper is settled and the fragments are checked.
        Thread.sleep(1000)
        App.settle()
        assertTrue(App.visibleFragments(main).any { home.isInstance(it) })
        assertFalse(App.visibleFragments(main).any { it is IdentityValidationFragment })
    }

    @Test
    fun idiValidatesByTheScannedDocument() {
        val main = validationScreen(R.id.tvIdi, "pablo.idi@example.com", "idi1234")
        click(main, R.id.btnScanner)
        // The scanner button starts an activity for a result; the test answers that request itself
        // with a scan result instead of running any scanner.
        val scan = shadowOf(main).nextStartedActivityForResult
        val result = Intent().putExtra(Intents.Scan.RESULT, "00512345678@RIOS@PABLO@M@28765432@A@02/03/1980@15/03/2016")
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result)
        App.settle()
        // The expected values show how the barcode is split on @: the first part lands in
        // etTrNumber, the fifth in etDni, and the M part selects rbMale.
        assertEquals("28765432", main.findViewById<EditText>(R.id.etDni).text.toString())
        assertEquals("00512345678", main.findViewById<EditText>(R.id.etTrNumber).text.toString())
        assertTrue(main.findViewById<RadioButton>(R.id.rbMale).isChecked)
        // Opens the document tooltip and closes it by its back icon, which must leave no tooltip
        // dialog behind.
        click(main, R.id.tvTooltip)
        clickInDialog(main, R.id.ivBack)
        assertFalse(App.visibleFragments(main).any { it is DocumentTooltipDialogFragment })
        click(main, R.id.btnFinish)
        backHomeValidated(main, HomeIdiFragment::class.java)
        assertTrue(StorageUtils.getIdiUser(main).verificado)
    }

    @Test
    fun aycValidatesByTheManualFormAfterItsChecks() {
        val main = validationScreen(R.id.tvAyc, "jorge.ayc@example.com", "ayc1234")
        click(main, R.id.btnManual)
        val mandatory = main.getString(R.string.error_mandatory_field)
        // Each press of finish reports only the first missing input, in order: etTrNumber, then
        // etDni, then the gender.
        click(main, R.id.btnFinish)
        assertEquals(mandatory, error(main, R.id.etTrNumber))
        type(main, R.id.etTrNumber to "00498765432")
        click(main, R.id.btnFinish)
        assertEquals(mandatory, error(main, R.id.etDni))
        type(main, R.id.etDni to "31222333")
        click(main, R.id.btnFinish)
        // The missing gender is told by a toast, not by a field error like the two fields above.
        assertEquals(main.getString(R.string.error_gender_mandatory), ShadowToast.getTextOfLatestToast())
        main.findViewById<RadioButton>(R.id.rbFemale).isChecked = true
        click(main, R.id.btnFinish)
        backHomeValidated(main, HomeAyCFragment::class.java)
        assertTrue(StorageUtils.getAycUser(main).verificado)
    }

    @Test
    fun aShortBarcodeIsAnErrorAndAnAnswerAfterTheFormWasLeftShowsNothing() {
        val main = validationScreen(R.id.tvAyc, "jorge.ayc@example.com", "ayc1234") as MainActivity
        click(main, R.id.btnScanner)
        val scan = shadowOf(main).nextStartedActivityForResult
        // A three-part barcode is too short to read, and the app answers it with its generic error
        // dialog.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "00498765432@DIAZ@JORGE"))
        App.until { App.texts(main).takeIf { main.getString(R.string.generic_error_message) in it } }
        clickInDialog(main, R.id.firstButton)
        click(main, R.id.btnManual)
        type(main, R.id.etTrNumber to "00498765432", R.id.etDni to "31222333")
        main.findViewById<RadioButton>(R.id.rbMale).isChecked = true
        main.answerAfterLeaving(R.id.btnFinish) { main.onManualDataEnter() }
        // No alert dialog may be visible: an answer that arrives after the form was left must show
        // nothing.
        assertTrue(App.visibleFragments(main).none { it is AlertDialogFragment })
    }
}
