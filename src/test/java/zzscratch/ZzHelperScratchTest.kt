package zzscratch

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ar.org.ixsavio.prestadores.App
import ar.org.ixsavio.prestadores.R
import ar.org.ixsavio.prestadores.utils.StorageUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZzHelperScratchTest {
    fun dialogs(a: Activity): List<DialogFragment> = App.visibleFragments(a).filterIsInstance<DialogFragment>()
    fun click(a: Activity, f: Fragment?, id: Int) {
        val v = (f?.let { (it as? DialogFragment)?.dialog?.findViewById<View>(id) ?: it.view?.findViewById(id) } ?: a.findViewById<View>(id))
        v!!.performClick(); App.settle()
    }
    @Test
    fun tokenFlow() {
        System.setProperty("backend.tokenSeconds", "2")
        App.startBackend()
        var a = App.launch()
        while (a.isFinishing) a = App.follow(a)
        a.findViewById<View>(R.id.tvOme).performClick(); App.settle()
        a.findViewById<EditText>(R.id.etUser).setText("PRESTADOR1")
        a.findViewById<EditText>(R.id.etPassword).setText("ome1234")
        a.findViewById<View>(R.id.btnLogin).performClick()
        println(App.screen(a))
        repeat(60) { App.settle(50); Thread.sleep(50) }
        println(App.screen(a))
        App.until { org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() }
        val main = App.start(App.next(a))
        println(App.screen(main))
        println("token=" + StorageUtils.getAccessToken(main))
        val old = StorageUtils.getAccessToken(main)
        Thread.sleep(2500)
        val rv = App.until { main.findViewById<RecyclerView>(R.id.rvMedicOrders)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        println("orders=" + rv.adapter!!.itemCount + " token now=" + StorageUtils.getAccessToken(main) + " changed=" + (old != StorageUtils.getAccessToken(main)))
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000); App.settle()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvRoot).performClick(); App.settle()
        println(App.screen(main))
        main.findViewById<View>(R.id.btnValidate).performClick(); App.settle()
        click(main, dialogs(main).first(), R.id.secondButton)
        println(App.screen(main))
        val ids = listOf(R.id.tvCodeOne, R.id.tvCodeTwo, R.id.tvCodeThree, R.id.tvCodeFour, R.id.tvCodeFive, R.id.tvCodeSix)
        main.findViewById<View>(R.id.btnAccept).performClick(); App.settle()
        "482913".forEachIndexed { i, c -> main.findViewById<EditText>(ids[i]).setText(c.toString()) }
        println("focus=" + main.currentFocus?.id + " six=" + R.id.tvCodeSix)
        main.findViewById<View>(R.id.btnAccept).performClick()
        val d = App.until { dialogs(main).firstOrNull { it.javaClass.simpleName == "AlertDialogFragment" } }
        println(App.screen(main))
        click(main, d, R.id.firstButton)
        App.settle(500)
        println(App.screen(main))
    }
}
