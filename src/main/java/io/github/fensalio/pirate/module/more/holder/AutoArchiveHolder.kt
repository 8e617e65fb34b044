/*
 * Shows a fixed-text settings row whose switch mirrors the boolean preference key_auto_archive,
 * which defaults to false when unset. The init block loads the stored value into the switch before
 * attaching the listener, so building the holder writes nothing. After that, each toggle saves the
 * new state, whether it comes from the switch itself or from a tap on the row.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import androidx.core.content.edit
import app.ResourceIds
import app.more.screens.item.AutoArchiveItem
import app.platform.PreferencesHolder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

class AutoArchiveHolder(view: View) : BaseHolder<AutoArchiveItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }
    private val switcher by lazy { rootView.findViewById<SwitchMaterial>(ResourceIds.switcher) }

    init {
        title.setText(R.string.more_title_auto_archive)
        subtitle.setText(R.string.more_subtitle_auto_archive)
        switcher.isChecked = PreferencesHolder.preferences.getBoolean("key_auto_archive", false)

        switcher.setOnCheckedChangeListener { _, isChecked ->
            PreferencesHolder.preferences.edit {
                putBoolean("key_auto_archive", isChecked)
            }
        }
        // Tapping anywhere on the row flips the switch, which fires the listener above and so
        // saves the value.
        rootView.setOnClickListener {
            switcher.isChecked = !switcher.isChecked
        }
    }

    override fun bind(item: AutoArchiveItem) = Unit

}
