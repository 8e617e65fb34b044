/*
 * An empty marker class with no state or behaviour.
 */
package io.github.fensalio.pirate.module.more.item

class ImportItem
