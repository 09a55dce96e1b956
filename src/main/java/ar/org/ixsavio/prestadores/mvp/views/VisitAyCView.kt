/*
 * Receives the VisitAyC results of start and finish from VisitAyCPresenter, plus a current-visit
 * id.
 */
package ar.org.ixsavio.prestadores.mvp.views

import ar.org.ixsavio.prestadores.model.VisitAyC

interface VisitAyCView : BaseView{
    fun onVisitStarted(visitAyC: VisitAyC)
    fun onVisitFinished(visitAyC: VisitAyC)
    fun onCurrentVisit(id: Int)
}
