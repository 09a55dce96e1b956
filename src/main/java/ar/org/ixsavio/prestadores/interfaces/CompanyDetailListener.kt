/*
 * Callback raised when a visit should start for the given Company.
 */
package ar.org.ixsavio.prestadores.interfaces

import ar.org.ixsavio.prestadores.model.Company

interface CompanyDetailListener {

    fun onStartVisit(company: Company)
}
