/*
 * Immutable holder for one company's cuit, sap and ugl values, all kept as strings.
 */
package ar.org.ixsavio.prestadores.model

data class CompanyData (val cuit: String, val sap: String, val ugl: String)
