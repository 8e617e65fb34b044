/*
 * Builds a fixed, non-refreshing list of library credits: a header followed by one LicenseItem per
 * library. Each LicenseItem pairs a name resource with a link resource, and some also take a third
 * resource naming the license. The list is filled once in onViewCreated, the adapter is notified
 * after every row is added, and nothing changes the list afterwards. Touch handling comes from
 * ActionBarDropCallback.
 */
package app.more.screens

import android.content.Context
import android.os.Bundle
import android.view.View
import app.about.item.LicenseItem
import app.viewer.item.HeaderItem
import app.viewmodel.BaseListFragment
import app.viewmodel.initContent
import app.touch.BaseItemTouchCallback
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.more.holder.LicenseHolder
import ui.binding.BindingBuilder

class LicenseFragment : BaseListFragment() {
  /**
   * Registers the holder that renders each LicenseItem.
   */
  override fun registerHolders(builder: BindingBuilder): BindingBuilder {
    builder.register(LicenseHolder::class.java, null)
    return builder
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The list never reloads, so pull-to-refresh stays off.
    swipeRefresh.isEnabled = false
    toolbar.setTitle(R.string.license_toolbar_title)
    initContent()

    // The header comes first. The entries after it are sorted by their resource names, so a new
    // library goes where its name sorts.
    items.add(HeaderItem())

    items.add(LicenseItem(R.string.license_name_android_observable_scroll_view, R.string.license_url_android_observable_scroll_view))
    items.add(LicenseItem(R.string.license_name_android_sliding_up_panel, R.string.license_url_android_sliding_up_panel))
    items.add(LicenseItem(R.string.license_name_apache_commons_io, R.string.license_url_apache_commons_io))
    items.add(LicenseItem(R.string.license_name_email_intent_builder, R.string.license_url_email_intent_builder))
    items.add(LicenseItem(R.string.license_name_exo_player, R.string.license_url_exo_player))
    // The optional third resource names a license. Entries without it use whatever LicenseItem's
    // two-argument form shows.
    items.add(LicenseItem(R.string.license_name_flipper, R.string.license_url_flipper, R.string.license_mit))
    items.add(LicenseItem(R.string.license_name_glide, R.string.license_url_glide))
    items.add(LicenseItem(R.string.license_name_gson, R.string.license_url_gson))
    items.add(LicenseItem(R.string.license_name_logger, R.string.license_url_logger))
    items.add(LicenseItem(R.string.license_name_okhttp, R.string.license_url_okhttp))
    items.add(LicenseItem(R.string.license_name_retrofit, R.string.license_url_retrofit))
    items.add(LicenseItem(R.string.license_name_rome, R.string.license_url_rome))
    items.add(LicenseItem(R.string.license_name_rx_android, R.string.license_url_rx_android))
    items.add(LicenseItem(R.string.license_name_rx_kotlin, R.string.license_url_rx_kotlin))
    items.add(LicenseItem(R.string.license_name_sentry, R.string.license_url_sentry, R.string.license_bsd))
    items.add(LicenseItem(R.string.license_name_slf4j, R.string.license_url_slf4j, R.string.license_mit))
    items.add(LicenseItem(R.string.license_name_so_loader, R.string.license_url_so_loader))
    items.add(LicenseItem(R.string.license_name_subsampling_scale_image_view, R.string.license_url_subsampling_scale_image_view))
    items.add(LicenseItem(R.string.license_name_sugar_adapter, R.string.license_url_sugar_adapter))
    items.add(LicenseItem(R.string.license_name_typo_css, R.string.license_url_typo_css, R.string.license_mit))

    // A single full refresh after every row is added, instead of one notification per insert.
    adapter.notifyDataSetChanged()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun createItemTouchCallback(context: Context): BaseItemTouchCallback {
    return app.about.touch.ActionBarDropCallback(context)
  }
}
