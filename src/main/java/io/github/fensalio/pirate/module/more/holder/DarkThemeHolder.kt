/*
 * Shows a settings row that chooses between always-dark mode and following the system theme,
 * stored as the boolean key_dark_theme_always. Construction loads the stored flag, defaulting to
 * false, into the switch and subtitle before the listener is attached. So building the holder
 * neither writes the preference nor changes the night mode. Each later toggle saves the flag,
 * updates the subtitle and applies the matching AppCompatDelegate night mode.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import app.ResourceIds
import app.more.screens.item.DarkThemeItem
import app.platform.PreferencesHolder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

class DarkThemeHolder(view: View) : BaseHolder<DarkThemeItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }
    private val switcher by lazy { rootView.findViewById<SwitchMaterial>(ResourceIds.switcher) }

    init {
        title.setText(R.string.more_title_dark_theme)

        val isDarkAlways = PreferencesHolder.preferences.getBoolean("key_dark_theme_always", false)
        if (isDarkAlways) {
            subtitle.setText(R.string.more_subtitle_dark_theme_always)
            switcher.isChecked = true
        } else {
            subtitle.setText(R.string.more_subtitle_dark_theme_follow)
            switcher.isChecked = false
        }

        // commit = true writes synchronously, so the flag is stored before setDefaultNightMode
        // runs below. The subtitle chosen here must match the init block's choice for the same
        // flag.
        switcher.setOnCheckedChangeListener { _, isChecked ->
            PreferencesHolder.preferences.edit(commit = true) {
                putBoolean("key_dark_theme_always", isChecked)
            }

            if (isChecked) {
                subtitle.setText(R.string.more_subtitle_dark_theme_always)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                subtitle.setText(R.string.more_subtitle_dark_theme_follow)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }

        rootView.setOnClickListener {
            switcher.isChecked = !switcher.isChecked
        }
    }

    override fun bind(item: DarkThemeItem) = Unit

}
