/*
 * Adds one callback that signals a completed validation and carries no result value.
 */
package ar.org.ixsavio.prestadores.mvp.views

interface ValidateOmeView: BaseView {
    fun onOmeValidated()
}
