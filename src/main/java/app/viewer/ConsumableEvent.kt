package app.viewer

class ConsumableEvent {
    /**
     * Set true by the first observer that acts on the event.
     */
    var handled = false
    val lock = Any()
}
