/*
 * Receives the list of Service items and is told when registration succeeds.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.Service

interface RegisterView : BaseView{
    fun onServicesReceived(services: List<Service>)
    fun onUserRegistered()
}
