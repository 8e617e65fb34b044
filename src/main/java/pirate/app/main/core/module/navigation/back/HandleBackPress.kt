package pirate.app.main.core.module.navigation.back

/**
 * Implemented by what can consume the back key; true means it was consumed.
 */
interface HandleBackPress {
  fun handleBackPress(): Boolean
}
