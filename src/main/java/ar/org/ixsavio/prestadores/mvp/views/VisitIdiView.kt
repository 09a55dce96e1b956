/*
 * Receives the VisitIdi results of start and finish from VisitIdiPresenter, plus a current-visit
 * id.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.VisitIdi

interface VisitIdiView : BaseView{
    fun onVisitStarted(visitIdi: VisitIdi)
    fun onVisitFinished(visitIdi: VisitIdi)
    fun onCurrentVisit(id: Int)
}
