/*
 * Keeps the switch in step with the boolean preference key_podcast_list_mode. The stored value is
 * read once, when the holder is created, and each change of the switch writes it. A tap anywhere
 * on the row flips the switch, which then writes through the same listener. bind does nothing, so
 * a rebound row keeps the state it already had.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import androidx.core.content.edit
import app.ResourceIds
import app.more.screens.item.PodcastListOptionItem
import app.platform.PreferencesHolder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * Row for how the home list shows podcasts: switched on, as a list; off (the default), as albums.
 */
class PodcastListHolder(view: View) : BaseHolder<PodcastListOptionItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }
    private val switcher by lazy { rootView.findViewById<SwitchMaterial>(ResourceIds.switcher) }

    init {
        title.setText(R.string.more_title_podcast_list)
        subtitle.setText(R.string.more_subtitle_podcast_list)
        // Set before the listener is attached, so loading the stored value writes nothing back.
        switcher.isChecked = PreferencesHolder.preferences.getBoolean("key_podcast_list_mode", false)

        switcher.setOnCheckedChangeListener { _, isChecked ->
            PreferencesHolder.preferences.edit {
                putBoolean("key_podcast_list_mode", isChecked)
            }
        }
        rootView.setOnClickListener {
            switcher.isChecked = !switcher.isChecked
        }
    }

    override fun bind(item: PodcastListOptionItem) = Unit

}
