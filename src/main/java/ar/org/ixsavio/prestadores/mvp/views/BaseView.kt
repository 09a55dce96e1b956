/*
 * Shared view contract: show and hide progress, no-connection, generic and coded errors with a
 * message, plus a Context getter.
 */
package ar.org.ixsavio.prestadores.mvp.views

import android.content.Context

interface BaseView {
    fun showProgressView()
    fun hideProgressView()
    fun onNoInternetConnection()
    fun onGenericError()
    fun onErrorCode(code: Int, message: String)
    fun getMvpContext(): Context?
}
