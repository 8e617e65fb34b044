/*
 * Shows a fixed-text row that navigates to FeedbackFragment through the base holder's navigateTo
 * when tapped. The text and click handler are set once in init, so bind has nothing to update.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import app.ResourceIds
import app.more.screens.FeedbackFragment
import app.more.screens.item.FeedbackItem
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder

class FeedbackHolder(view: View) : BaseHolder<FeedbackItem>(view) {

    private val title by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.title) }
    private val subtitle by lazy { rootView.findViewById<MaterialTextView>(ResourceIds.subtitle) }

    init {
        title.setText(R.string.more_title_feedback)
        subtitle.setText(R.string.more_subtitle_feedback)

        // The same handler serves every item later bound to this holder.
        rootView.setOnClickListener {
            navigateTo(FeedbackFragment::class)
        }
    }

    override fun bind(item: FeedbackItem) = Unit

}
