/*
 * Shows fixed import title and subtitle text set once at construction, and forwards clicks on the
 * whole row to onClick.
 */
package io.github.fensalio.pirate.module.more.holder

import android.view.View
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.base.BaseHolder
import io.github.fensalio.pirate.module.more.item.ImportItem

class ImportHolder(
  view: View
) : BaseHolder<ImportItem>(view) {
  private val title: MaterialTextView by lazy { rootView.findViewById<MaterialTextView>(R.id.title) }
  private val subtitle: MaterialTextView by lazy { rootView.findViewById<MaterialTextView>(R.id.subtitle) }

  /**
   * Read at click time, so it can be set after construction; while null, clicks do nothing.
   */
  var onClick: (() -> Unit)? = null

  init {
    title.setText(R.string.more_title_import)
    subtitle.setText(R.string.more_subtitle_import)

    rootView.setOnClickListener { onClick?.invoke() }
  }

  /**
   * Nothing to bind, since both texts are fixed in init.
   */
  override fun bind(item: ImportItem) {
    // Empty.
  }
}
