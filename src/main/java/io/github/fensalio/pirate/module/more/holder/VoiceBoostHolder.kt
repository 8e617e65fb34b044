/*
 * Keeps the switch in step with the boolean preference key_voice_boost. The stored value is read
 * once, when the holder is created, and a change of the switch writes it. A tap on the row flips
 * the switch, so the same listener writes the new value. bind ignores its item, so the row never
 * rereads the preference.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import androidx.core.content.edit
import app.ResourceIds
import app.more.screens.item.VoiceBoostItem
import app.platform.PreferencesHolder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

/**
 * Row for the voice boost switch; the player reads the preference.
 */
class VoiceBoostHolder(view: View) : BaseHolder<VoiceBoostItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }
    private val switcher by lazy { rootView.findViewById<SwitchMaterial>(ResourceIds.switcher) }

    init {
        title.setText(R.string.more_title_voice_boost)
        subtitle.setText(R.string.more_subtitle_voice_boost)
        // Read before the listener is attached, so showing the stored value doesn't write it
        // again.
        switcher.isChecked = PreferencesHolder.preferences.getBoolean("key_voice_boost", false)

        switcher.setOnCheckedChangeListener { _, isChecked ->
            PreferencesHolder.preferences.edit {
                putBoolean("key_voice_boost", isChecked)
            }
        }
        rootView.setOnClickListener {
            switcher.isChecked = !switcher.isChecked
        }
    }

    override fun bind(item: VoiceBoostItem) = Unit

}
