package ar.org.ixsavio.prestadores.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {

    // *************************************** GENERALES ***************************************
    /**
     * Método que lleva al usuario a la tienda de la aplicación para actualizarla.
     *
     */
    fun goToStore(activity: Activity) {

        // A device with no store app has nothing to open.
        try {
            activity.startActivity(getIntentForUpdateApp())
        } catch (anf: ActivityNotFoundException) {
        }
    }

    /**
     * Método que obtiene la fecha actual con el formato proporcionado.
     *
     * @return String fecha formateada
     */
    fun getDateWithDay(): String {
        // No locale is passed, so the day name follows the device's default language and is
        // followed by the date as dd/MM/yyyy.
        val dateFormat = SimpleDateFormat("EEEE dd/MM/yyyy")
        return dateFormat.format(Date())
    }

    fun parseDateHour(time: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val outputFormat = SimpleDateFormat("dd/MM/yyyy HH:mm'hs'", Locale.US)
        // Input must contain the literal T between date and time, or parse throws ParseException;
        // the output time has "hs" directly after the minutes.
        val date = inputFormat.parse(time)

        return outputFormat.format(date)
    }
    fun parseHour(time: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val outputFormat = SimpleDateFormat("HH:mm 'hs'", Locale.US)
        val date = inputFormat.parse(time)

        return outputFormat.format(date)
    }

    /**
     * Tiempo transcurrido desde la fecha dada, con el formato "HH:mm:ss hs".
     */
    fun getPassedTimeFrom(time: String): String {
        // Parsed in the device's default time zone, since none is set on the format.
        val initTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).time

        var diff = Date().time - initTime

        // A start time in the future is clamped, so the result reads "00:00:00 hs" instead of
        // going negative.
        if (diff < 0) diff = 0

        var seconds = diff / 1000
        var minutes = seconds / 60
        // Hours are not reduced modulo 24, so long spans give values such as 26. For example,
        // 3,725,000 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min after the modulo, so the
        // result is "01:02:05 hs".
        val hours = minutes / 60

        seconds %= 60
        minutes %= 60

        var sh = hours.toString()
        var sm = minutes.toString()
        var ss = seconds.toString()

        if (sh.length==1) sh = "0$sh"
        if (sm.length==1) sm = "0$sm"
        if (ss.length==1) ss = "0$ss"

        return String.format("%s:%s:%s hs", sh, sm, ss)
    }

    /**
     * Método para comparar las versiones de la aplicación.
     * La intención es la de comparar la versión actual de la aplicación con una nueva.
     * Si la nueva versión es mayor a la de la aplicación la comparación retorna true.
     *
     * @param appVersion String versión de la aplicación.
     * @param comparableVersion String versión con la que se quiere comparar la de la aplicación.
     *
     * @return Boolean true si la nueva versión es mayor a la de la aplicación.
     */
    fun compareIsMinorVersionThan(appVersion: String, comparableVersion: String): Boolean {
        val numbersOfAppVersion = getSplitVersion(appVersion)
        val numbersOfComparableVersion = getSplitVersion(comparableVersion)

        var i = 0
        // Walks comparableVersion's components in order and compares each numerically with
        // appVersion's component at the same index, so only as many components as
        // comparableVersion has are compared; a component appVersion lacks counts as 0.
        val comparison = numbersOfComparableVersion.map { num ->
            num.toInt().compareTo(numbersOfAppVersion.getOrElse(i++) { "0" }.toInt())
        }
        // The first nonzero comparison decides. For example, app "8.2.19" against "8.10.0" gives
        // [0, 1, ...], so the result is true because 10 beats 2 numerically; equal versions give 0
        // and false.
        return (comparison.firstOrNull { it != 0 } ?: 0) > 0
    }

    /**
     * Separa la versión en números que la componen.
     * Ejemplo: 8.2.19 se transforma en [8, 2, 19]
     *
     * @param version String versión de la app
     * @return Array<String>
     */
    private fun getSplitVersion(version: String) =
        version.split("\\.".toRegex()).toTypedArray()

    /**
     * Método que arma el intent para actualizar la app.
     *
     * @return Intent
     */
    fun getIntentForUpdateApp() = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("market://details?id=ar.org.ixsavio.prestadores")
    )

    fun getIntentForWhatsAppMarket() = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("market://details?id=com.whatsapp")
    )

    private fun getWhatsAppIntent(context: Context) = Intent(Intent.ACTION_VIEW).apply {

        // Chat bot data must already be stored, or !! throws NullPointerException.
        val chatBotData = StorageUtils.getChatBotData(context)!!

        data = Uri.parse("whatsapp://send?phone=${chatBotData.phone}&text=${Uri.encode(chatBotData.message)}")
    }

    fun goToChatBot(activity: Activity) {

        // If no installed app handles the whatsapp scheme, startActivity throws
        // ActivityNotFoundException and the WhatsApp store listing opens instead.
        try {
            activity.startActivity(getWhatsAppIntent(activity))

        } catch (anf: ActivityNotFoundException) {

            activity.startActivity(getIntentForWhatsAppMarket())
        }
    }
}
