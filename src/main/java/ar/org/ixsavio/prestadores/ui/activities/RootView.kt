/*
 * Supplies the view an activity applies window-inset padding to.
 */
package ar.org.ixsavio.prestadores.ui.activities

import android.view.View

interface RootView {
    fun getRootView(): View
}
