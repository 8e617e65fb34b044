/*
 * Declares AppInfoItem, an empty class with no properties or methods.
 */
package app.about.item

class AppInfoItem
