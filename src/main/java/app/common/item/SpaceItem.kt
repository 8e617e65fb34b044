/*
 * Holds no state, and as a plain class two instances are never equal.
 */
package app.common.item

class SpaceItem
