/*
 * Holds the names of the active modules, defaulting to a new empty mutable list when none are
 * given.
 */
package ar.org.ixsavio.prestadores.model

import java.util.ArrayList

data class FRCConfigs(
    val active_modules: ArrayList<String> = arrayListOf()
)
