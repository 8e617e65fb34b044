package app.podcast.client.core.episode.converter

import com.google.gson.Gson
import io.github.fensalio.pirate.api.pirate.model.Enclosure

/**
 * Stores an episode's enclosure in the text column episode.enclosure as JSON.
 */
class EpisodeTypeConverter {
    private val gson = Gson()

    fun typeToString(enclosure: Enclosure?): String? = enclosure?.let { gson.toJson(it) }

    fun stringToType(text: String?): Enclosure? = text?.let { gson.fromJson(it, Enclosure::class.java) }
}
