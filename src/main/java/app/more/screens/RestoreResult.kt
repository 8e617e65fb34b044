package app.more.screens

/**
 * What an OPML restore did: feeds newly subscribed, and feeds skipped as already subscribed.
 */
data class RestoreResult(val restored: Int, val skipped: Int)
