/*
 * Callback a screen uses to hand a newly built CompanyToRegister to its host.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.CompanyToRegister

interface AddCompanyListener {
    fun onCompanyCreated(company: CompanyToRegister)
}
