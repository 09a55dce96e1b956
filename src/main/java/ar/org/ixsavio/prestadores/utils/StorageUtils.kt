/*
 * Persists login state, per-module users, remembered accounts, services, in-progress visits,
 * pending company removals, company data and chat bot settings through SharedPreferencesEditor
 * under one of three prefixes. Objects are stored as Gson JSON strings and parsed back on read. A
 * new editor and Gson are created on every call, so the object keeps no state of its own. An empty
 * string stands for absence: logOut blanks users and token, and the visit getters return null for
 * empty. For chat bot data, setChatBotJson must come before the module setters, which feed
 * getChatBotData and showChatBotIcon.
 */
package ar.org.ixsavio.prestadores.utils

import android.content.Context
import ar.org.ixsavio.prestadores.model.ChatBotItem
import ar.org.ixsavio.prestadores.model.ChatBotItem.ChatData
import ar.org.ixsavio.prestadores.model.CompanyData
import ar.org.ixsavio.prestadores.model.Service
import ar.org.ixsavio.prestadores.model.UserAyC
import ar.org.ixsavio.prestadores.model.UserIdi
import ar.org.ixsavio.prestadores.model.UserOme
import ar.org.ixsavio.prestadores.model.VisitAyC
import ar.org.ixsavio.prestadores.model.VisitIdi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object StorageUtils {
    fun getAccessToken(context: Context): String {
        return SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_ACCESS_TOKEN)
    }

    fun setAccessToken(token: String, context: Context) {
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_ACCESS_TOKEN, token)
    }

    /**
     * The user counts as logged in when at least one of the three module users is non-empty. After
     * logOut blanks all three, this returns false.
     */
    fun isLogged(context: Context): Boolean {
        val omeUser =
            SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_USER_OME, "")
        val idiUser =
            SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_USER_IDI, "")
        val aycUser =
            SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_USER_AYC, "")
        return (omeUser != "" || idiUser != "" || aycUser != "")
    }

    /**
     * Parses the JSON that setUser(UserOme) wrote under KEY_USER_OME.
     */
    fun getOmeUser(context: Context): UserOme {
        val userJSON = SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_USER_OME)
        return Gson().fromJson(userJSON, UserOme::class.java)
    }

    /**
     * The setUser overloads pick the key from the parameter type, so each module's user lives
     * under its own key.
     */
    fun setUser(user: UserOme, context: Context) {
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(
            Constants.KEY_USER_OME, Gson().toJson(user))
    }

    fun getIdiUser(context: Context): UserIdi {
        val userJSON = SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_USER_IDI)
        return Gson().fromJson(userJSON, UserIdi::class.java)
    }

    fun setUser(user: UserIdi, context: Context) {
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(
            Constants.KEY_USER_IDI, Gson().toJson(user))
    }

    fun getAycUser(context: Context): UserAyC {
        val userJSON = SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_USER_AYC)
        return Gson().fromJson(userJSON, UserAyC::class.java)
    }

    fun setUser(user: UserAyC, context: Context) {
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(
            Constants.KEY_USER_AYC, Gson().toJson(user))
    }

    /**
     * Clears the IDI visit, the three users and the token. The AyC visit, remembered accounts,
     * services and system value stay stored.
     */
    fun logOut(context: Context) {
        setActualVisitIdi(context, null)
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_USER_IDI, "")
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_USER_OME, "")
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_USER_AYC, "")
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_ACCESS_TOKEN, "")
    }

    fun setSystem(sys: String, context: Context) {
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_SYSTEM, sys)
    }

    fun getSystem(context: Context): String {
        return SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_SYSTEM)
    }

    /**
     * The elvis operator turns a null from valueForKey into an empty string, so callers get an
     * empty string when nothing was remembered.
     */
    fun getOmeRememberAccount(context: Context): String {
        return SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_REMEMBER_OME) ?: ""
    }

    fun setOmeRememberAccount(context: Context, cup: String){
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_REMEMBER_OME, cup)
    }

    fun getIdiRememberAccount(context: Context): String {
        return SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_REMEMBER_IDI) ?: ""
    }

    fun setIdiRememberAccount(context: Context, account: String){
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_REMEMBER_IDI, account)
    }

    fun getAycRememberAccount(context: Context): String {
        return SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_REMEMBER_AYC) ?: ""
    }

    fun setAycRememberAccount(context: Context, account: String){
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_REMEMBER_AYC, account)
    }

    fun setServices(context: Context, services: List<Service>) {
        SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).setValueForKey(Constants.KEY_SERVICES, Gson().toJson(services))
    }

    /**
     * The TypeToken keeps the ArrayList<Service> element type at runtime, so Gson builds Service
     * objects from the JSON that setServices wrote.
     */
    fun getServices(context: Context): List<Service> {
        val listType: Type = object : TypeToken<ArrayList<Service>>() {}.type
        return Gson().fromJson(SharedPreferencesEditor(context, Constants.PREFIX_LOGIN).valueForKey(Constants.KEY_SERVICES), listType)
    }

    /**
     * With an empty-string default, a missing or cleared visit returns null without reaching Gson.
     */
    fun getActualVisitIdi(context: Context): VisitIdi? {
        val result = SharedPreferencesEditor(context, Constants.PREFIX_IDI).valueForKey(Constants.KEY_ACTUAL_VISIT, "")
        return if (result!!.isNotEmpty()) Gson().fromJson(result, VisitIdi::class.java) else null
    }

    /**
     * A null visit is stored as an empty string rather than removing the key, which matches the
     * emptiness check in getActualVisitIdi.
     */
    fun setActualVisitIdi(context: Context, visitIdi: VisitIdi?) {
        val json = visitIdi?.let{Gson().toJson(it)}
        SharedPreferencesEditor(context, Constants.PREFIX_IDI).setValueForKey(Constants.KEY_ACTUAL_VISIT, json ?: "")
    }

    /**
     * Reads the same key name as the IDI visit, but under PREFIX_AYC, so the two visits never
     * overwrite each other.
     */
    fun getActualVisitAyc(context: Context): VisitAyC? {
        val result = SharedPreferencesEditor(context, Constants.PREFIX_AYC).valueForKey(
            Constants.KEY_ACTUAL_VISIT, "")
        return if (result!!.isNotEmpty()) Gson().fromJson(result, VisitAyC::class.java) else null
    }

    fun setActualVisitAyc(context: Context, visitAyc: VisitAyC?) {
        val json = visitAyc?.let{Gson().toJson(it)}
        SharedPreferencesEditor(context, Constants.PREFIX_AYC).setValueForKey(Constants.KEY_ACTUAL_VISIT, json ?: "")
    }

    /**
     * Returns an empty string when nothing is pending. setCompToRemoveIdi(null) writes that same
     * empty value.
     */
    fun getCompToRemoveIdi(context: Context): String {
        return SharedPreferencesEditor(context, Constants.PREFIX_IDI).valueForKey(
            Constants.KEY_REMOVE_COMP_IDI, "")
    }

    /**
     * The IDI and AyC removal values both live under PREFIX_IDI with different keys. The setters
     * use the same prefix, so reads and writes match.
     */
    fun getCompToRemoveAyc(context: Context): String {
        return SharedPreferencesEditor(context, Constants.PREFIX_IDI).valueForKey(
            Constants.KEY_REMOVE_COMP_AYC, "")
    }

    fun setCompToRemoveIdi(context: Context, cuit: String?) {
        SharedPreferencesEditor(context, Constants.PREFIX_IDI).setValueForKey(Constants.KEY_REMOVE_COMP_IDI, cuit ?: "")
    }

    fun setCompToRemoveAyc(context: Context, cuit: String?) {
        SharedPreferencesEditor(context, Constants.PREFIX_IDI).setValueForKey(Constants.KEY_REMOVE_COMP_AYC, cuit ?: "")
    }

    fun setCompanyData(context: Context, company: CompanyData){
        SharedPreferencesEditor(context, Constants.PREFIX_IDI).setValueForKey(Constants.KEY_COMPANY_DATA,
            Gson().toJson(company, CompanyData::class.java)
        )
    }

    /**
     * Parses the JSON that setCompanyData wrote, using the same CompanyData type.
     */
    fun getCompanyData(context: Context): CompanyData {
        return Gson().fromJson(SharedPreferencesEditor(context, Constants.PREFIX_IDI).valueForKey(Constants.KEY_COMPANY_DATA), CompanyData::class.java)
    }

    /**
     * Stores the raw JSON list unchanged. setChatBotByModule parses it later, so this must be
     * called before any setChatBot method.
     */
    fun setChatBotJson(json: String, context: Context){
        SharedPreferencesEditor(context, Constants.PREFIX_IDI).setValueForKey(Constants.KEY_CHAT_BOT_JSON,
          json
        )
    }

    /**
     * The TypeToken gives Gson the ArrayList<ChatBotItem> element type, so each entry parses into
     * a ChatBotItem.
     */
    private fun getChatBotItems(context: Context): List<ChatBotItem>? {
        val listType: Type = object : TypeToken<ArrayList<ChatBotItem>>() {}.type
        return Gson().fromJson(SharedPreferencesEditor(context, Constants.PREFIX_IDI).valueForKey(Constants.KEY_CHAT_BOT_JSON), listType)
    }

    fun setChatBotOme(context: Context){
        setChatBotByModule(context, Constants.OME)
    }
    fun setChatBotIdi(context: Context){
        setChatBotByModule(context, Constants.IDI)
    }
    fun setChatBotAyC(context: Context){
        setChatBotByModule(context, Constants.AYC)
    }

    /**
     * Takes the first item whose module matches, for example IDI for setChatBotIdi. If there is no
     * list or no match, item is null and Gson writes the JSON literal null, which getChatBotData
     * reads back as null.
     */
    private fun setChatBotByModule(context: Context, module: String){
        val dataList: List<ChatBotItem>? = getChatBotItems(context)
        val item: ChatBotItem? = dataList?.firstOrNull { it.module == module }
        SharedPreferencesEditor(context, Constants.PREFIX_IDI).setValueForKey(Constants.KEY_CHAT_BOT_DATA,
            Gson().toJson(item?.values, ChatData::class.java)
        )
    }

    /**
     * Returns true only when chat data exists and has a non-null phone. A null at either step
     * yields false.
     */
    fun showChatBotIcon(context: Context): Boolean{
        return getChatBotData(context)?.phone != null
    }

    fun getChatBotData(context: Context): ChatData? {
        return Gson().fromJson(
            SharedPreferencesEditor(context, Constants.PREFIX_IDI).valueForKey(
                Constants.KEY_CHAT_BOT_DATA), ChatData::class.java)
    }
}
