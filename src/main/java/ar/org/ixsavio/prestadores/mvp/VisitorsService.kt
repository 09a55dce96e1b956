/*
 * The app's single Retrofit client of VisitorsApi. Every call carries the stored access token as a
 * Bearer header; a 401 renews it once through the stored system's auth/refresh route and repeats
 * the call with the new token. Calls that exist for both IDI and AyC pick the adi or ayc route by
 * the stored system. The base URL is the system property prestadores.baseUrl when set, otherwise
 * BuildConfig.BASE_URL. Presenters choose the schedulers.
 */
package ar.org.ixsavio.prestadores.mvp

import android.content.Context
import ar.org.ixsavio.prestadores.BuildConfig
import ar.org.ixsavio.prestadores.model.MedicOrder
import ar.org.ixsavio.prestadores.model.VisitAyC
import ar.org.ixsavio.prestadores.model.VisitIdi
import ar.org.ixsavio.prestadores.mvp.model.AffiliateBody
import ar.org.ixsavio.prestadores.mvp.model.LoginCredentials
import ar.org.ixsavio.prestadores.mvp.model.MedicOrderBE
import ar.org.ixsavio.prestadores.mvp.model.OmeValidateBody
import ar.org.ixsavio.prestadores.mvp.model.RecoverPasswordBody
import ar.org.ixsavio.prestadores.mvp.model.RegisterBody
import ar.org.ixsavio.prestadores.mvp.model.ValidateUserBody
import ar.org.ixsavio.prestadores.utils.Constants
import ar.org.ixsavio.prestadores.utils.StorageUtils
import com.google.firebase.FirebaseApp
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object VisitorsService {

    /**
     * The stored token and system live in the app's preferences; the default FirebaseApp, which
     * the app starts before any screen, holds the application context.
     */
    private val context: Context get() = FirebaseApp.getInstance().applicationContext

    private val api: VisitorsApi = Retrofit.Builder()
        .baseUrl((System.getProperty("prestadores.baseUrl") ?: BuildConfig.BASE_URL).removeSuffix("/") + "/")
        .client(OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = StorageUtils.getAccessToken(context)
                val request = chain.request().newBuilder()
                if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .authenticator { _, response -> refreshToken(response) }
            .build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(VisitorsApi::class.java)

    /**
     * Answers a 401 with the request to repeat under a renewed token, or null (the 401 stands) when
     * the call was already repeated, was itself a refresh, or the refresh failed.
     */
    private fun refreshToken(response: Response): Request? {
        if (response.priorResponse() != null || response.request().url().encodedPath().endsWith("auth/refresh")) return null
        val token = try {
            when (StorageUtils.getSystem(context)) {
                Constants.IDI -> api.refreshTokenIdi()
                Constants.AYC -> api.refreshTokenAyc()
                else -> api.refreshTokenOme()
            }.blockingGet().access_token
        } catch (e: Exception) {
            return null
        }
        StorageUtils.setAccessToken(token, context)
        return response.request().newBuilder().header("Authorization", "Bearer $token").build()
    }

    fun loginOme(body: LoginCredentials) = api.loginOme(body)

    fun loginIdi(body: LoginCredentials) = api.loginIdi(body)

    fun loginAyc(body: LoginCredentials) = api.loginAyc(body)

    fun getUserIdi() = api.getUserIdi()

    fun getUserAyc() = api.getUserAyc()

    fun getServices() = api.getServices()

    fun addCompanyIdi(cuit: String) = api.addCompanyIdi(cuit)

    fun addCompanyAyc(cuit: String) = api.addCompanyAyc(cuit)

    fun removeCompanyIdi(cuit: String) = api.removeCompanyIdi(cuit)

    fun removeCompanyAyc(cuit: String) = api.removeCompanyAyc(cuit)

    fun getRecentAffiliatesIdi(cuit: String) = api.getRecentAffiliatesIdi(cuit)

    fun getRecentAffiliatesAyc(cuit: String) = api.getRecentAffiliatesAyc(cuit)

    fun getAffiliateIdi(body: AffiliateBody) = api.getAffiliateIdi(body)

    fun getAffiliateAyc(body: AffiliateBody) = api.getAffiliateAyc(body)

    fun getCurrentVisitIdi() = api.getCurrentVisitIdi()

    fun getCurrentVisitAyc() = api.getCurrentVisitAyc()

    fun startVisitIdi(visitIdi: VisitIdi) = api.startVisitIdi(visitIdi)

    fun startVisitAyC(visitAyc: VisitAyC) = api.startVisitAyC(visitAyc)

    fun finishVisitIdi(visitId: Int) = api.finishVisitIdi(visitId)

    fun finishVisitAyc(visitId: Int) = api.finishVisitAyc(visitId)

    fun getOmes() = api.getOmes()

    fun searchOmes(affiliateNumber: String) = api.searchOmes(affiliateNumber)

    fun register(body: RegisterBody, system: String) =
        if (system == Constants.IDI) api.registerIdi(body) else api.registerAyc(body)

    fun validateUser(body: ValidateUserBody, system: String) =
        if (system == Constants.IDI) api.validateUserIdi(body) else api.validateUserAyc(body)

    /**
     * The password is sent as its own confirmation.
     */
    fun recoverPass(email: String, code: String?, password: String?, context: Context, forceRenew: Boolean) =
        RecoverPasswordBody(email, code, password, password, forceRenew).let {
            if (StorageUtils.getSystem(context) == Constants.IDI) api.recoverPasswordIdi(it) else api.recoverPasswordAyc(it)
        }

    /**
     * The order travels back in the backend's form, which has no practice code to give.
     */
    fun validateOme(order: MedicOrder, token: String?, credential: String?, code: String?, hash: String?, version: String?, mdc: String?) =
        api.validateOme(OmeValidateBody(order.affiliateNumber, token, code, credential, hash, version, mdc,
            MedicOrderBE(order.id, order.practica, order.affiliateNumber, order.date, order.orderNumber, order.affiliateName, "")))
}
