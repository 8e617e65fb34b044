/*
 * Holds one desc string; data class equality and hashing follow that string.
 */
package app.about.item

data class BottomDescriptionItem(val desc: String)
