/*
 * Holds a feed owner's name and email; id has no SerializedName, so it binds by its own name.
 */
package io.github.fensalio.pirate.api.pirate.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Owner(
    val id: Long = 0,
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String
)
