package ar.org.ixsavio.prestadores

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.google.firebase.FirebaseApp
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.time.Duration
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Drives the app the way the phone does: the launcher intent, the main looper, the activities it starts. */
object App {
    private var port = 0
    lateinit var backend: BackendServer

    /** A fresh backend state on the same loopback port, since the app keeps the base URL it first read. */
    fun startBackend() {
        if (port != 0) backend.stop()
        controllers.clear()
        backend = BackendServer.start(port)
        port = URI(backend.url()).port
        System.setProperty("prestadores.baseUrl", backend.url())
    }

    /**
     * The app's io work runs on this pool, so that settle() can wait for the calls in flight. They are
     * counted from their hand-over, since a task handed to a worker that has not yet started is not active.
     */
    private val inFlight = AtomicInteger()
    private val io = object : ThreadPoolExecutor(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue()) {
        override fun execute(command: Runnable) { inFlight.incrementAndGet(); super.execute(command) }
        override fun afterExecute(r: Runnable?, t: Throwable?) { inFlight.decrementAndGet() }
    }

    /** What the app threw from a call's answer: on a phone, the app crashes there. */
    private var crash: Throwable? = null

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        RxJavaPlugins.setErrorHandler { crash = it }
    }

    /** Holds the calls the app starts from now on, as a slow network does; the function returned lets them go. */
    fun holdCalls(): () -> Unit {
        val held = mutableListOf<Runnable>()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held += it } }
        return {
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
            held.forEach(io::execute)
            settle()
        }
    }

    /** Runs the main looper [millis] ahead, then until no call is in flight and nothing is due on it. */
    fun settle(millis: Long = 300) {
        val main = shadowOf(Looper.getMainLooper())
        main.idleFor(Duration.ofMillis(millis))
        val end = System.currentTimeMillis() + 10_000
        while ((inFlight.get() > 0 || !main.isIdle) && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            main.idle()
        }
        crash?.let { crash = null; throw AssertionError("the app crashed", it) }
    }

    /** Runs the main looper until [condition] gives a value: network calls answer on other threads. */
    fun <T : Any> until(condition: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            settle(50)
            condition()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    /** As the phone does when the process starts, the content providers the manifest declares (Firebase's init). */
    @Suppress("UNCHECKED_CAST")
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.clearInstancesForTest()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    fun launch(vararg extras: Pair<String, String>): Activity {
        installProviders()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        extras.forEach { intent.putExtra(it.first, it.second) }
        return start(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        settle()
        return controller.get()
    }

    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    /** Recreates the screen as a rotation does: its state saved, a new instance restored from it. */
    fun recreate(activity: Activity): Activity {
        val controller = controllers.remove(activity)!!.recreate()
        controllers[controller.get()] = controller
        settle()
        return controller.get()
    }

    /** Leaves the screen as the user does with Home then swipe-away: its presenters detach and pending calls end. */
    fun close(activity: Activity) {
        controllers.remove(activity)?.pause()?.stop()?.destroy()
        settle()
    }

    /** The intent the activity started last, or the activity it opens when it is one of the app's. */
    fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    fun follow(from: Activity): Activity = start(next(from))

    fun visibleFragments(activity: Activity): List<Fragment> {
        fun walk(fragments: List<Fragment>): List<Fragment> =
            fragments.filter { it.isVisible }.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk((activity as FragmentActivity).supportFragmentManager.fragments)
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts shown: the activity's, then those of each dialog open over it. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView) +
        visibleFragments(activity).filterIsInstance<DialogFragment>().flatMap { f -> f.dialog?.window?.let { texts(it.decorView) } ?: emptyList() }

    fun screen(activity: Activity): String = "activity: ${activity.javaClass.simpleName}\n" +
        "fragments: ${visibleFragments(activity).joinToString { it.javaClass.simpleName }}\n" +
        "texts: ${texts(activity).joinToString(" | ")}"
}
