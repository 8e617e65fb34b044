/*
 * A title and an enabled flag; two are equal when both match.
 */
package app.viewer.item

data class ActionTextItem(val title: String, val enabled: Boolean)
