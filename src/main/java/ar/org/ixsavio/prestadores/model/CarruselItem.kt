/*
 * Plain data for one carousel entry: title, subtitle, image, and a type with redirect and tag.
 */
package ar.org.ixsavio.prestadores.model

data class CarruselItem (
    val title: String,
    val subtitle: String,
    val image: String,
    val type: String,
    val redirect: String,
    val tag: String
)
