/*
 * Mirrors HomeAycView, typed with UserIdi: two user callbacks and a companies-edited notice.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.UserIdi

interface HomeIdiView : BaseView{
    fun onUserDataReceived(user: UserIdi)
    fun onUserReceived(user: UserIdi)
    fun onCompaniesEdited()
}
