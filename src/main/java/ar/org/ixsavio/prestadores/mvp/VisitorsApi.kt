/*
 * Declares the Retrofit HTTP endpoints as RxJava streams for three service prefixes, adi, ayc and
 * ome, plus one shared api route. Most operations appear as parallel adi/ayc pairs that differ
 * only in path prefix and sometimes in response model. Paths have no leading slash, so Retrofit
 * resolves them against the client's base URL. Request bodies and responses are converted by
 * whatever converter the Retrofit instance is built with. Token refreshes return Single, while
 * everything else returns Observable.
 */
package ar.org.ixsavio.prestadores.mvp

import ar.org.ixsavio.prestadores.model.Affiliate
import ar.org.ixsavio.prestadores.model.Service
import ar.org.ixsavio.prestadores.model.UserAyC
import ar.org.ixsavio.prestadores.model.UserIdi
import ar.org.ixsavio.prestadores.model.VisitAyC
import ar.org.ixsavio.prestadores.model.VisitIdi
import ar.org.ixsavio.prestadores.mvp.model.AffiliateBody
import ar.org.ixsavio.prestadores.mvp.model.ApiError
import ar.org.ixsavio.prestadores.mvp.model.CurrentVisitResponse
import ar.org.ixsavio.prestadores.mvp.model.LoginCredentials
import ar.org.ixsavio.prestadores.mvp.model.LoginResponseAyc
import ar.org.ixsavio.prestadores.mvp.model.LoginResponseIdi
import ar.org.ixsavio.prestadores.mvp.model.LoginResponseOme
import ar.org.ixsavio.prestadores.mvp.model.MedicOrderBE
import ar.org.ixsavio.prestadores.mvp.model.OmeValidateBody
import ar.org.ixsavio.prestadores.mvp.model.RecoverPasswordBody
import ar.org.ixsavio.prestadores.mvp.model.RefreshTokenResponse
import ar.org.ixsavio.prestadores.mvp.model.RegisterBody
import ar.org.ixsavio.prestadores.mvp.model.ValidateUserBody
import ar.org.ixsavio.prestadores.utils.UtilURL
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface VisitorsApi {

    /**
     * All three logins post the same LoginCredentials body; only the path prefix and the response
     * model differ.
     */
    @POST(UtilURL.LOGIN_IDI)
    fun loginIdi(@Body body: LoginCredentials) : Observable<LoginResponseIdi>

    @POST(UtilURL.LOGIN_AYC)
    fun loginAyc(@Body body: LoginCredentials) : Observable<LoginResponseAyc>

    @POST(UtilURL.LOGIN_OME)
    fun loginOme(@Body body: LoginCredentials) : Observable<LoginResponseOme>

    /**
     * Returns the current user profile for ayc and adi; no ome counterpart is declared.
     */
    @GET(UtilURL.USER_AYC)
    fun getUserAyc() : Observable<UserAyC>

    @GET(UtilURL.USER_IDI)
    fun getUserIdi() : Observable<UserIdi>

    /**
     * Registration, like the company, validation and recovery calls below, decodes its response
     * into ApiError rather than a domain model.
     */
    @POST(UtilURL.REGISTER_IDI)
    fun registerIdi(@Body body: RegisterBody) : Observable<ApiError>
    @POST(UtilURL.REGISTER_AYC)
    fun registerAyc(@Body body: RegisterBody) : Observable<ApiError>

    /**
     * Adding a company is a GET and removing it is a DELETE on the same path. The cuit is sent as
     * a query parameter, for example adi/prestadora?cuit=123.
     */
    @GET(UtilURL.AGREGAR_PRESTADORA_IDI)
    fun addCompanyIdi(@Query("cuit") cuit: String) : Observable<ApiError>

    @GET(UtilURL.AGREGAR_PRESTADORA_AYC)
    fun addCompanyAyc(@Query("cuit") cuit: String) : Observable<ApiError>

    @DELETE(UtilURL.REMOVE_PRESTADORA_IDI)
    fun removeCompanyIdi(@Query("cuit") cuit: String) : Observable<ApiError>

    @DELETE(UtilURL.REMOVE_PRESTADORA_AYC)
    fun removeCompanyAyc(@Query("cuit") cuit: String) : Observable<ApiError>

    /**
     * The affiliate lookup is a POST whose criteria travel in the JSON body, not in the query
     * string.
     */
    @POST(UtilURL.AFFILIATE_IDI)
    fun getAffiliateIdi(@Body affiliateBody: AffiliateBody) : Observable<Affiliate>

    @POST(UtilURL.AFFILIATE_AYC)
    fun getAffiliateAyc(@Body affiliateBody: AffiliateBody) : Observable<Affiliate>

    /**
     * Takes no parameters and returns the visit state wrapped in CurrentVisitResponse.
     */
    @GET(UtilURL.VISIT_IDI)
    fun getCurrentVisitIdi() : Observable<CurrentVisitResponse>

    @GET(UtilURL.VISIT_AYC)
    fun getCurrentVisitAyc() : Observable<CurrentVisitResponse>

    /**
     * getOmes lists medical orders with no filter; searchOmes narrows them by the numeroAfiliado
     * query parameter.
     */
    @GET(UtilURL.OME_LIST)
    fun getOmes() : Observable<List<MedicOrderBE>>

    @GET(UtilURL.SEARCH_OME_LIST)
    fun searchOmes(@Query("numeroAfiliado") affiliateNumber: String) : Observable<List<MedicOrderBE>>

    @POST(UtilURL.VALIDATE_USER_IDI)
    fun validateUserIdi(@Body body: ValidateUserBody) : Observable<ApiError>

    @POST(UtilURL.VALIDATE_USER_AYC)
    fun validateUserAyc(@Body body: ValidateUserBody) : Observable<ApiError>

    /**
     * {visita_id} is replaced by visitId, so visitId 42 hits adi/visitas/42. The adi variant
     * decodes a VisitIdi and the ayc variant a VisitAyC.
     */
    @PUT(UtilURL.FINISH_VISIT_IDI)
    fun finishVisitIdi(@Path("visita_id") visitId: Int) : Observable<VisitIdi>

    @PUT(UtilURL.FINISH_VISIT_AYC)
    fun finishVisitAyc(@Path("visita_id") visitId: Int) : Observable<VisitAyC>

    @POST(UtilURL.OME_VALIDATE)
    fun validateOme(@Body body: OmeValidateBody) : Observable<ApiError>

    /**
     * This is the only endpoint under the api prefix.
     */
    @GET(UtilURL.SERVICES_TYPES)
    fun getServices() : Observable<List<Service>>

    /**
     * Returns recently seen affiliates for the given cuit; an empty list is a valid response.
     */
    @GET(UtilURL.AFFILIATES_AYC)
    fun getRecentAffiliatesAyc(@Query("cuit") cuit: String) : Observable<List<Affiliate>>

    @GET(UtilURL.AFFILIATES_IDI)
    fun getRecentAffiliatesIdi(@Query("cuit") cuit: String) : Observable<List<Affiliate>>

    @POST(UtilURL.RECOVER_PASSWORD_AYC)
    fun recoverPasswordAyc(@Body body: RecoverPasswordBody) : Observable<ApiError>

    @POST(UtilURL.RECOVER_PASSWORD_IDI)
    fun recoverPasswordIdi(@Body body: RecoverPasswordBody) : Observable<ApiError>

    /**
     * Refresh calls send no body and return a Single, which emits exactly one response or an
     * error.
     */
    @POST(UtilURL.REFRESH_TOKEN_AYC)
    fun refreshTokenAyc() : Single<RefreshTokenResponse>

    @POST(UtilURL.REFRESH_TOKEN_IDI)
    fun refreshTokenIdi() : Single<RefreshTokenResponse>

    @POST(UtilURL.REFRESH_TOKEN_OME)
    fun refreshTokenOme() : Single<RefreshTokenResponse>

    /**
     * Posts the whole VisitIdi as the body and decodes the server's returned visit. That returned
     * id is what finishVisitIdi later places in its path.
     */
    @POST(UtilURL.VISIT_IDI)
    fun startVisitIdi(@Body visitIdi: VisitIdi) : Observable<VisitIdi>

    /**
     * The ayc counterpart, which posts and returns VisitAyC.
     */
    @POST(UtilURL.VISIT_AYC)
    fun startVisitAyC(@Body visitAyc: VisitAyC) : Observable<VisitAyC>
}
