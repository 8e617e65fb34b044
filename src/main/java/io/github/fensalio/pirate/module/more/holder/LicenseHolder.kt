/*
 * Shows one license entry, filling its name and license text from each bound item. A tap opens the
 * item's url, passed through resolveUrl, with BrowserLauncher.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import app.ResourceIds
import app.about.item.LicenseItem
import app.platform.BrowserLauncher
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.module.base.BaseHolder

class LicenseHolder(view: View) : BaseHolder<LicenseItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }

    override fun bind(item: LicenseItem) {
        title.setText(item.name)
        subtitle.setText(item.license)

        // This is set in bind rather than init because the url differs per item. Each bind
        // replaces the previous listener.
        rootView.setOnClickListener {
            BrowserLauncher
                    .openUrl(context, resolveUrl(item.url))
        }
    }

}
