/*
 * Holds relative endpoint paths, without a leading slash, for the OME, IDI and AyC modules, plus
 * one shared services-type path. The IDI and AyC groups mirror each other route for route.
 */
package ar.org.ixsavio.prestadores.utils

object UtilURL {
    const val LOGIN_OME = "ome/auth/login"
    const val REFRESH_TOKEN_OME = "ome/auth/refresh"
    const val OME_LIST = "ome/ordenes-medicas"
    const val SEARCH_OME_LIST = "ome/ordenes-medicas/afiliado"
    const val OME_VALIDATE = "ome/validar"
    /**
     * The IDI constants point at paths under adi/, not idi/.
     */
    const val REGISTER_IDI = "adi/auth/register"
    const val LOGIN_IDI = "adi/auth/login"
    const val USER_IDI = "adi/auth/me"
    const val RECOVER_PASSWORD_IDI = "adi/auth/recover"
    const val VALIDATE_USER_IDI = "adi/dni"
    const val VISIT_IDI = "adi/visitas"
    /**
     * The braces mark a placeholder that must be replaced with the visit id before the request is
     * sent.
     */
    const val FINISH_VISIT_IDI = "adi/visitas/{visita_id}"
    const val AFFILIATES_IDI = "adi/afiliados"
    const val AFFILIATE_IDI = "adi/afiliado"
    const val REFRESH_TOKEN_IDI = "adi/auth/refresh"
    /**
     * The add and remove constants share one path, so only the way the request is sent tells the
     * two operations apart.
     */
    const val AGREGAR_PRESTADORA_IDI = "adi/prestadora"
    const val REMOVE_PRESTADORA_IDI = "adi/prestadora"
    const val SERVICES_TYPES = "api/tipos-servicio"
    const val REGISTER_AYC = "ayc/auth/register"
    const val LOGIN_AYC = "ayc/auth/login"
    const val USER_AYC = "ayc/auth/me"
    const val RECOVER_PASSWORD_AYC = "ayc/auth/recover"
    const val VALIDATE_USER_AYC = "ayc/dni"
    const val VISIT_AYC = "ayc/visitas"
    const val FINISH_VISIT_AYC = "ayc/visitas/{visita_id}"
    const val AFFILIATES_AYC = "ayc/afiliados"
    const val AFFILIATE_AYC = "ayc/afiliado"
    const val REFRESH_TOKEN_AYC = "ayc/auth/refresh"
    const val AGREGAR_PRESTADORA_AYC = "ayc/prestadora"
    const val REMOVE_PRESTADORA_AYC = "ayc/prestadora"

}
