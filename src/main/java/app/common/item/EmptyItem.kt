package app.common.item

/**
 * An empty state: what is missing, what to do, and the label of the button that does it.
 */
data class EmptyItem(val title: String, val subtitle: String, val action: String)
