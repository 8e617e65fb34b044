/*
 * Holds a hint's text with the text size to show it in.
 */
package app.common.item

data class HintItem(val text: String, val textSize: Float)
