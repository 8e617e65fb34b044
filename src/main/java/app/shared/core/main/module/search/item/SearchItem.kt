/*
 * A data class, so two are equal exactly when cover, title and subtitle all match.
 */
package app.shared.core.main.module.search.item

data class SearchItem(val cover: String, val title: String, val subtitle: String)
