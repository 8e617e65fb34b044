package app.viewer.item

/**
 * The first row of a list, under the toolbar.
 */
class HeaderItem
