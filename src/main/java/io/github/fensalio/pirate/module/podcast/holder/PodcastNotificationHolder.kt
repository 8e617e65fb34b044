/*
 * Binds a notification toggle row. bind copies the item's enabled and checked flags onto the row,
 * the switch and the title colour. Any later toggle of the switch, whether the user taps the
 * switch or the row, is passed to onCheckedChange. The listener is removed while the checked state
 * is set, so that step does not fire the callback.
 */
package io.github.fensalio.pirate.module.podcast.holder

import android.view.View
import app.util.setTextColorRes
import app.podcast.list.item.PodcastNotificationItem
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

class PodcastNotificationHolder(view: View) : BaseHolder<PodcastNotificationItem>(view) {

    companion object {
        val payload: Any = Any()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val title: MaterialTextView by lazy { rootView.findViewById<MaterialTextView>(R.id.title) }
    private val switcher: SwitchMaterial by lazy { rootView.findViewById<SwitchMaterial>(R.id.switcher) }

    init {
        rootView.setOnClickListener {
            // Tapping anywhere on the row flips the switch, which then reports through the
            // listener that bind attaches.
            switcher.isChecked = !switcher.isChecked
        }
    }

    var onCheckedChange: ((isChecked: Boolean) -> Unit)? = null

    override fun bind(item: PodcastNotificationItem) {
        rootView.isEnabled = item.enable
        switcher.isEnabled = item.enable

        when (item.enable) {
            // A disabled row shows its title in the hint colour instead of the primary text
            // colour.
            true -> title.setTextColorRes(R.color.text_color_primary)
            else -> title.setTextColorRes(R.color.text_color_hint)
        }

        // Detach the listener so restoring the checked state doesn't fire a callback
        switcher.setOnCheckedChangeListener(null)
        switcher.isChecked = item.checked
        // The listener is attached only after the bound state is restored, so only later changes
        // reach onCheckedChange.
        switcher.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChange?.invoke(isChecked)
        }
    }

}
