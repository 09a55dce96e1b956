/*
 * Success callback. Title and message default to empty, and forceRenew must always be passed.
 */
package ar.org.ixsavio.prestadores.mvp.views

interface RecoverPassView : BaseView{
    fun onSuccessAction(title: String? = "", message: String? = "", forceRenew: Boolean)
}
