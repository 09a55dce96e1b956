package ar.org.ixsavio.prestadores

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start command (see README): launches the app as the phone does and prints the screen it settles on. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        App.startBackend()
        var activity = App.launch()
        while (activity.isFinishing) activity = App.follow(activity)
        println(App.screen(activity))
    }
}
