package app.viewer.item

/**
 * The last row of the More screen: the app's version label.
 */
data class VersionItem(val text: String)
