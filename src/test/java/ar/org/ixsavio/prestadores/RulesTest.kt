/*
 * Checks two shared rules without the UI: how CustomDisposableObserver sorts an error passed to
 * `onError`, and which StorageUtils values survive `logOut`. The first test records, in order,
 * which overridden callback hears each error. The second test fills the session values, logs out
 * and reads them back.
 */
package ar.org.ixsavio.prestadores

import ar.org.ixsavio.prestadores.model.UserAyC
import ar.org.ixsavio.prestadores.model.VisitAyC
import ar.org.ixsavio.prestadores.model.VisitIdi
import ar.org.ixsavio.prestadores.mvp.CustomDisposableObserver
import ar.org.ixsavio.prestadores.utils.StorageUtils
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException

/** The rules the jobs rest on: how a failed call is sorted, and what the stored session keeps. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun failedCallsAreSortedByKind() {
        val heard = mutableListOf<String>()
        // Each override appends to `heard`, so the final list shows both which callback ran and in
        // what order.
        val observer = object : CustomDisposableObserver<Unit>() {
            override fun onErrorCode(code: Int, message: String) { heard += "$code $message" }
            override fun onNoInternetConnection() { heard += "offline" }
            override fun onObserverError(e: Throwable) { heard += e.javaClass.simpleName }
            override fun onNext(t: Unit) {}
        }
        val body = """{"title":"Sesión finalizada","message":"Ingresá nuevamente.","reason":"sesion_invalida"}"""
        // An HTTP error reaches `onErrorCode` with its status and the whole error body text as
        // message, not its parsed title.
        observer.onError(HttpException(Response.error<Unit>(403, ResponseBody.create(null, body))))
        // A refused connection counts as no internet, and any other throwable goes to
        // `onObserverError`.
        observer.onError(ConnectException("refused"))
        observer.onError(IllegalStateException())
        assertEquals(listOf("403 $body", "offline", "IllegalStateException"), heard)
    }

    @Test
    fun logOutEndsTheSessionButKeepsWhatTheNextSignInUses() {
        val context = RuntimeEnvironment.getApplication()
        // A fresh Robolectric application has nothing stored, so visits read as null and the user
        // is not logged.
        assertFalse(StorageUtils.isLogged(context))
        assertNull(StorageUtils.getActualVisitIdi(context))
        assertNull(StorageUtils.getActualVisitAyc(context))
        StorageUtils.setSystem("ayc", context)
        StorageUtils.setAccessToken("token", context)
        StorageUtils.setUser(UserAyC(11, "Rosa", "rosa@example.com", 4, "", "30111222", true, "", emptyList()), context)
        StorageUtils.setAycRememberAccount(context, "rosa@example.com")
        StorageUtils.setActualVisitIdi(context, VisitIdi(7, null, null, null, 0, null, null, 0.0, null, 0.0, null, false))
        StorageUtils.setActualVisitAyc(context, VisitAyC(8, null, null, null, 0, null, null, 0.0, null, 0.0, null, false))
        assertTrue(StorageUtils.isLogged(context))

        // After `logOut`, the token reads as empty and the IDI visit as null. The AyC visit with
        // id 8, the AyC remembered account and the chosen system are kept. The IDI remembered
        // account, never set, reads as empty.
        StorageUtils.logOut(context)
        assertFalse(StorageUtils.isLogged(context))
        assertEquals("", StorageUtils.getAccessToken(context))
        assertNull(StorageUtils.getActualVisitIdi(context))
        assertEquals(8, StorageUtils.getActualVisitAyc(context)!!.id)
        assertEquals("rosa@example.com", StorageUtils.getAycRememberAccount(context))
        assertEquals("", StorageUtils.getIdiRememberAccount(context))
        assertEquals("ayc", StorageUtils.getSystem(context))
    }
}
