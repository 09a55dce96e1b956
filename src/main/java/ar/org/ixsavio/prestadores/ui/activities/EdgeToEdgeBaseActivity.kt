/*
 * Base for activities that draw behind the system bars: each subclass returns its root view
 * through RootView. On every start, a window-insets listener pads that view so content clears the
 * status bar and either the navigation bar or the keyboard.
 */
package ar.org.ixsavio.prestadores.ui.activities

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

abstract class EdgeToEdgeBaseActivity : AppCompatActivity(), RootView {
    override fun onStart() {
        super.onStart()
        setupEdgeToEdge()
    }

    private fun setupEdgeToEdge() {
        // Handle window insets (status bar, navigation bar and keyboard)
        ViewCompat.setOnApplyWindowInsetsListener(getRootView()) { view, insets ->
            try {
                val systemBarsInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                )
                val imeInsets = insets.getInsets(
                    WindowInsetsCompat.Type.ime()
                )

                // Bottom padding takes the larger of bar and keyboard insets, e.g. 48 and 300 give
                // 300; side padding keeps its current value.
                view.setPadding(
                    view.paddingLeft,
                    systemBarsInsets.top,
                    view.paddingRight,
                    systemBarsInsets.bottom.coerceAtLeast(imeInsets.bottom)
                )

            } catch (e: Exception) {
                // Ignored
            }
            insets
        }
    }
}
