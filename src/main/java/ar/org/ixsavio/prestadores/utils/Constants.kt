/*
 * Holds the string constants shared across the app. They cover status strings, module names,
 * storage prefixes and keys used by StorageUtils, message field names, and remote-config keys.
 */
package ar.org.ixsavio.prestadores.utils

object Constants {
    const val ACTIVE_CODE_AVAILABLE = "codigo_activo"
    const val ERROR_ENVIO_EMAIL = "error_envío_email"
    const val USED_CODE = "codigo_usado"
    const val EXPIRED_CODE = "codigo_expirado"
    const val NO_USER = "no_existe_user"
    const val EMAIL_PAMI_NULL = "envio_mail_pami_null"
    /**
     * AYC, OME and IDI are the module names that setChatBotByModule compares with
     * ChatBotItem.getModule().
     */
    const val AYC = "ayc"
    const val OME = "ome"
    const val IDI = "idi"
    /**
     * Prefixes are passed to SharedPreferencesEditor to choose a storage area. PREFIX_IDI and
     * PREFIX_AYC hold the same strings as IDI and AYC but are separate names.
     */
    const val PREFIX_LOGIN = "login"
    const val PREFIX_IDI = "idi"
    const val PREFIX_AYC = "ayc"
    /**
     * These values are the stored key names. Changing one leaves data saved under the old name
     * unreachable after an update.
     */
    const val KEY_ACCESS_TOKEN = "access_token"
    const val KEY_USER_OME = "user_ome"
    const val KEY_USER_AYC = "user_ayc"
    const val KEY_USER_IDI = "user_odi"
    const val KEY_SYSTEM = "system"
    const val KEY_REMEMBER_OME = "ome_remember"
    const val KEY_REMEMBER_IDI = "idi_remember"
    const val KEY_REMEMBER_AYC = "ayc_remember"
    const val KEY_SERVICES = "services"
    const val KEY_ACTUAL_VISIT = "actual_visit"
    const val KEY_REMOVE_COMP_IDI = "remove_comp_idi"
    const val KEY_REMOVE_COMP_AYC = "remove_comp_ayc"
    const val KEY_COMPANY_DATA = "company_data"
    const val KEY_CHAT_BOT_JSON = "chat_bot_json"
    const val KEY_CHAT_BOT_DATA = "chat_bot_data"
    const val FCM_TYPE = "type"
    const val FCM_TITLE = "title"
    const val FCM_BODY = "body"
    const val FCM_VALUE = "value"
    const val ORDER_VALIDATION_ERROR = "aceptada_otro_prestador"
    const val OPEN_URL = "url"
    const val UPDATE_APP = "update_app"
    const val NO_ACTION = "no_action"

    //RemoteConfigs
    const val RC_ID_KEY = "id"
    /**
     * RC_OME_KEY and RC_AYC_KEY share their values with OME and AYC.
     */
    const val RC_OME_KEY = "ome"
    const val RC_AYC_KEY = "ayc"
    const val FRC_BANNERS = "banners"
    const val FRC_CONFIGURATION = "configuration"
    const val RC_WA_BOT = "whatsapp_bot"

    const val ANTIGENOS_1 = "888270"
    const val ANTIGENOS_2 = "888271"
}
