/*
 * Actions the Idi home screen passes to its host: logout, chat bot, company click, user
 * validation.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.Company

interface HomeIdiListener {

    fun onLogOut()

    fun goToChatBot()

    fun onCompanyClick(company: Company)

    fun validateUser()
}
