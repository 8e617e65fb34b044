/*
 * A row that holds no data of its own: tapping it navigates to the add-URL destination, and bind
 * does nothing.
 */
package io.github.fensalio.pirate.module.search.holder

import android.view.View
import app.shared.core.main.module.search.AddUrlDestination
import app.shared.core.main.module.search.item.AddUrlItem
import io.github.fensalio.pirate.module.base.BaseHolder

class AddUrlHolder(view: View) : BaseHolder<AddUrlItem>(view) {

    init {
        rootView.setOnClickListener {
            navigateTo(AddUrlDestination::class)
        }
    }

    override fun bind(data: AddUrlItem) {
        // No-op here
    }

}
