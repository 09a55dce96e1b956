/*
 * Receives the id of the current visit as an Int.
 */
package ar.org.ixsavio.prestadores.mvp.views

interface MainVisitView : BaseView{
    fun onCurrentVisit(id: Int)
}
