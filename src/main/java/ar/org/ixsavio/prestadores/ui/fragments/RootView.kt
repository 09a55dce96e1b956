/*
 * Supplies the view that the base activity pads for system insets.
 */
package ar.org.ixsavio.prestadores.ui.fragments

import android.view.View

interface RootView {
    fun getRootView(): View
}
