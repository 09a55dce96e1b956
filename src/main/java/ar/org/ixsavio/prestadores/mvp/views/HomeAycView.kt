/*
 * Receives a UserAyC through two separate callbacks and is told when companies are edited.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.UserAyC

interface HomeAycView : BaseView{
    fun onUserDataReceived(user: UserAyC)
    fun onUserReceived(user: UserAyC)
    fun onCompaniesEdited()
}
