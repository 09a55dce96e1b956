/*
 * Module name paired with optional chat data holding a phone number and a message.
 */
package ar.org.ixsavio.prestadores.model

data class ChatBotItem(val module: String, val values: ChatData?) {
    inner class ChatData(val phone: String, val message: String)
}
