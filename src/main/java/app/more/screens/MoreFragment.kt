/*
 * Builds the top-level settings list: a header, one row per settings section and a closing version
 * row. registerHolders lists seven holders, matching the seven section rows that onViewCreated
 * adds, so a new section row needs its holder registered there too. The list doesn't change after
 * creation, and ActionBarMoveCallback handles touch.
 */
package app.more.screens

import android.content.Context
import android.os.Bundle
import android.view.View
import app.more.screens.item.AutoArchiveItem
import app.more.screens.item.DarkThemeItem
import app.more.screens.item.FeedbackItem
import app.more.screens.item.LicensesItem
import app.more.screens.item.OpmlItem
import app.more.screens.item.PodcastListOptionItem
import app.more.screens.item.VoiceBoostItem
import app.viewer.item.HeaderItem
import app.viewer.item.VersionItem
import app.viewmodel.BaseListFragment
import app.touch.BaseItemTouchCallback
import io.github.fensalio.pirate.BuildConfig
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.more.holder.AutoArchiveHolder
import io.github.fensalio.pirate.module.more.holder.DarkThemeHolder
import io.github.fensalio.pirate.module.more.holder.FeedbackHolder
import io.github.fensalio.pirate.module.more.holder.LicensesHolder
import io.github.fensalio.pirate.module.more.holder.OpmlHolder
import io.github.fensalio.pirate.module.more.holder.PodcastListHolder
import io.github.fensalio.pirate.module.more.holder.VoiceBoostHolder
import ui.binding.BindingBuilder

class MoreFragment : BaseListFragment() {
  override fun registerHolders(builder: BindingBuilder): BindingBuilder {
    builder.register(AutoArchiveHolder::class.java, null)
    builder.register(DarkThemeHolder::class.java, null)
    builder.register(FeedbackHolder::class.java, null)
    builder.register(LicensesHolder::class.java, null)
    builder.register(PodcastListHolder::class.java, null)
    builder.register(OpmlHolder::class.java, null)
    builder.register(VoiceBoostHolder::class.java, null)
    return builder
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    toolbar.setTitle(R.string.more_toolbar_title)
    // Unlike the feedback and OPML screens, this one doesn't override isSwipeRefreshEnabled, so
    // refresh is turned off only on the view itself.
    swipeRefresh.isEnabled = false

    // The order rows are added here is their order on screen.
    items.add(HeaderItem())
    items.add(DarkThemeItem())
    items.add(VoiceBoostItem())
    items.add(AutoArchiveItem())
    items.add(PodcastListOptionItem())
    items.add(OpmlItem())
    items.add(FeedbackItem())
    items.add(LicensesItem())
    // Fills both placeholders of more_hint_version, for example versionName 1.2 and versionCode
    // 12, so the row shows both values.
    items.add(VersionItem(getString(R.string.more_hint_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)))

    // The adapter is notified once, after every row is in place.
    adapter.notifyDataSetChanged()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun createItemTouchCallback(context: Context): BaseItemTouchCallback {
    return app.about.touch.ActionBarMoveCallback(context)
  }
}
