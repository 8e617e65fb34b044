/*
 * Holds no state, so every instance is alike; only its type tells it apart.
 */
package app.shared.core.main.module.search.item

class AddUrlItem
