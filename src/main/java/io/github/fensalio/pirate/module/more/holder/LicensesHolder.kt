/*
 * Shows a fixed-text row that navigates to LicenseFragment through navigateTo when tapped. As in
 * the feedback row, all setup happens once in init and bind does nothing, so the row looks the
 * same for every item.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import app.ResourceIds
import app.more.screens.LicenseFragment
import app.more.screens.item.LicensesItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

class LicensesHolder(view: View) : BaseHolder<LicensesItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }

    init {
        title.setText(R.string.more_title_licenses)
        subtitle.setText(R.string.more_subtitle_licenses)

        rootView.setOnClickListener {
            navigateTo(LicenseFragment::class)
        }
    }

    override fun bind(item: LicensesItem) = Unit

}
