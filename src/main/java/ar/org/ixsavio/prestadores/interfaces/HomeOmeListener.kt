/*
 * Ome home actions, adding logout, chat bot, typed navigation and search to order selection.
 */
package ar.org.ixsavio.prestadores.interfaces

interface HomeOmeListener : MedicOrderListListener {

    fun onLogOut()

    fun goToChatBot()

    fun checkNavigationType(type: String, value: String?)

    fun goToSearch()
}
