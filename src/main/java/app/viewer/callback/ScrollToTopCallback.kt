package app.viewer.callback

/**
 * A screen that scrolls its content back to the top when asked (e.g. on a tap of its toolbar).
 */
interface ScrollToTopCallback {
    fun onScrollToTop()
}
