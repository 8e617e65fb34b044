/*
 * Holds feature flags for the app; the donate dialog flag is mutable and defaults to false.
 */
package io.github.fensalio.pirate.api.pirate.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Features(
    @SerializedName("is_donate_dialog_visible")
    var isDonateDialogVisible: Boolean = false
)
