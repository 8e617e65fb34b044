package app.player.listener

/**
 * Declares no members.
 */
interface PlayerListener
