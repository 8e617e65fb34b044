package app.core.ui.common.feature.more.item

/**
 * The size in bytes of the app's cache, shown by CleanCacheHolder.
 */
class CacheSizeItem(@JvmField val size: Long)
