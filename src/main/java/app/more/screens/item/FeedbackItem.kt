/*
 * Holds no state or members; only its type tells it apart.
 */
package app.more.screens.item

/**
 * Has no fields, so every instance carries exactly the same data.
 */
class FeedbackItem
