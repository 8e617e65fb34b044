/*
 * Holds three string resource ids for name, url and license; license defaults to
 * R.string.license_apache.
 */
package app.about.item

import androidx.annotation.StringRes
import io.github.fensalio.pirate.R

data class LicenseItem(

    @StringRes
    val name: Int,

    @StringRes
    val url: Int,

    @StringRes
    val license: Int = R.string.license_apache
)
