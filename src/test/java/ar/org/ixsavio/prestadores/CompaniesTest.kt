package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ar.org.ixsavio.prestadores.ui.activities.MainActivity
import ar.org.ixsavio.prestadores.ui.activities.VisitAycActivity
import ar.org.ixsavio.prestadores.ui.activities.VisitIdiActivity
import ar.org.ixsavio.prestadores.utils.StorageUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** J25-J28 in IDI and AyC: the home, adding and removing a company, the company detail. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class CompaniesTest(private val module: Module) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun modules() = Module.values().map { arrayOf<Any>(it) }
    }

    @Before
    fun backend() = App.startBackend()

    @Test
    fun homeShowsDniNameAndCompanies() {
        module.home().get().await(module.dni, module.userName, *module.companies.toTypedArray())
    }

    @Test
    fun addsACompanyByCuitOfElevenCharacters() {
        val main = module.home().get()
        App.until { StorageUtils.getServices(main).takeIf { it.isNotEmpty() } }
        main.view<View>(R.id.llAddCompany).performClick()
        App.settle()
        if (module == Module.IDI) main.view<Spinner>(R.id.spTypes).setSelection(1)
        else main.view<CheckBox>(R.id.cbSelectService).isChecked = true
        App.settle()
        main.view<EditText>(R.id.etCuit).setText("3074444444")
        main.view<View>(R.id.btnAdd).performClick()
        assertEquals(string(R.string.error_cuit_length), main.view<EditText>(R.id.etCuit).error)
        main.view<EditText>(R.id.etCuit).setText("30744444444")
        main.view<View>(R.id.btnAdd).performClick()
        val list = main.view<RecyclerView>(R.id.rvCompanies)
        App.until { list.adapter!!.itemCount.takeIf { it == 3 } }
        list.scrollToPosition(2)
        main.await("Salud en Casa S.R.L.")
    }

    @Test
    fun removesACompanyFromTheTrashAndFromTheDetail() {
        val main = module.home().get()
        val (first, second) = module.companies
        main.card(first).findViewById<View>(R.id.ivRemove).performClick()
        App.settle()
        main.await(string(R.string.remove_company_title).replace("[X]", first))
        main.tap(string(R.string.dialog_remove))
        main.awaitGone(first)
        main.tap(second)
        main.view<View>(R.id.btnRemoveCompany).performClick()
        App.settle()
        main.tap(string(R.string.dialog_remove))
        main.awaitGone(second)
        main.await(module.userName)
    }

    @Test
    fun severalSapUglOpenTheChoiceThenTheAffiliates() {
        val main = module.home().get()
        main.tap("Cuidados Integrales del Sur S.R.L.")
        main.await("30-71111111-1", "1101\n1102")
        main.view<View>(R.id.btnStartVisit).performClick()
        App.settle()
        main.view<Spinner>(R.id.spSap).setSelection(1)
        App.settle()
        main.view<View>(R.id.btnStartVisit).performClick()
        App.settle()
        assertEquals("1102" to "12", StorageUtils.getCompanyData(main).let { it.sap to it.ugl })
        main.await("Juan Pérez", "María López")
    }
}

/** The twin modules: how each is chosen and what its seeded verified account holds. */
enum class Module(val button: Int, val email: String, val password: String, val dni: String, val userName: String,
                  val companies: List<String>, val visitActivity: Class<*>, val storedVisit: (Context) -> Any?) {
    IDI(R.id.tvIdi, "marta.idi@example.com", "idi1234", "23456789", "Marta Fernández",
        listOf("Cuidados Integrales del Sur S.R.L.", "Enfermería Domiciliaria Norte S.A."),
        VisitIdiActivity::class.java, StorageUtils::getActualVisitIdi),
    AYC(R.id.tvAyc, "rosa.ayc@example.com", "ayc1234", "30111222", "Rosa Medina",
        listOf("Asistencia Hogar S.A.", "Cuidados Integrales del Sur S.R.L."),
        VisitAycActivity::class.java, StorageUtils::getActualVisitAyc);

    /** From the launcher: picks this system, signs in through the screens and opens the main screen it leads to. */
    fun home(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, OnboardingSteps.signIn(button, email, password)).setup().also { App.settle() }
}

/** From the home: the company both accounts hold, its first SAP/UGL, and its recent affiliates list. */
internal fun MainActivity.affiliates(): MainActivity {
    tap("Cuidados Integrales del Sur S.R.L.")
    view<View>(R.id.btnStartVisit).performClick()
    App.settle()
    view<View>(R.id.btnStartVisit).performClick()
    App.settle()
    return this
}

/** Waits until no shown text is this one. */
internal fun Activity.awaitGone(text: String) = App.until { text.takeIf { App.texts(this).none { it == text } } }

internal val context: Context get() = RuntimeEnvironment.getApplication()

internal fun string(id: Int): String = context.getString(id)

/** The activity's window and the window of each dialog over it, the top one first. */
internal fun Activity.windows(): List<View> = (listOf(window.decorView) + App.visibleFragments(this)
    .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }).reversed()

private fun tree(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { tree(view.getChildAt(it)) } else emptyList()

/** The shown view with this id, in the top window that has one. */
internal fun <T : View> Activity.view(id: Int): T =
    App.until { windows().firstNotNullOfOrNull { w -> tree(w).firstOrNull { it.id == id && it.isShown } } } as T

/** Waits until every text is shown (in the activity or a dialog), contained in some text view. */
internal fun Activity.await(vararg texts: String) = try {
    App.until { App.texts(this).takeIf { shown -> texts.all { t -> shown.any { it.contains(t) } } } }
} catch (e: AssertionError) {
    throw AssertionError("${texts.toList()} not shown\n${App.screen(this)}")
}

/** The list card that shows this title. */
internal fun Activity.card(title: String): View {
    var view: View = App.until { windows().flatMap { tree(it) }.firstOrNull { it is TextView && it.isShown && it.text.toString() == title } }
    while (view.id != R.id.cvRoot) view = view.parent as View
    return view
}

/** Clicks the shown view with this text, or the nearest clickable view around it, top window first. */
internal fun Activity.tap(text: String) {
    var view: View? = try {
        App.until { windows().flatMap { tree(it) }.firstOrNull { it is TextView && it.isShown && it.text.toString() == text } }
    } catch (e: AssertionError) {
        throw AssertionError("\"$text\" not shown\n${App.screen(this)}")
    }
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
    App.settle()
}
