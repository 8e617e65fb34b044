package app.more

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.about.item.BottomDescriptionItem
import app.more.screens.FeedbackFragment
import app.viewer.item.ActionTextItem
import app.viewer.item.HeaderItem
import app.viewer.item.VersionItem
import app.common.item.HintItem
import app.common.item.SpaceItem
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.activity.HostActivity
import io.github.fensalio.pirate.module.common.holder.ActionBarHolder
import io.github.fensalio.pirate.module.common.holder.ChevronRightHolder
import io.github.fensalio.pirate.module.common.holder.HintHolder
import io.github.fensalio.pirate.module.common.holder.SpaceHolder
import io.github.fensalio.pirate.module.more.holder.BottomDescriptionHolder
import io.github.fensalio.pirate.module.more.holder.VersionHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.binding.AdapterRegistry
import ui.binding.ItemTypeResolver
import ui.binding.LifecycleViewHolder

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {

  /** Stands in for ContainerDelegateImpl, which is not built yet, for the holders this screen uses. */
  private object Resolver : ItemTypeResolver {
    private val table = mapOf<Class<*>, Pair<Int, Class<*>>>(
      ActionBarHolder::class.java to (R.layout.recycler_item_action_bar to HeaderItem::class.java),
      ChevronRightHolder::class.java to (R.layout.layout_title_chevron to ActionTextItem::class.java),
      HintHolder::class.java to (R.layout.recycler_item_hint to HintItem::class.java),
      SpaceHolder::class.java to (R.layout.recycler_item_space to SpaceItem::class.java),
      VersionHolder::class.java to (R.layout.recycler_item_version to VersionItem::class.java),
      BottomDescriptionHolder::class.java to (R.layout.recycler_item_bottom_description to BottomDescriptionItem::class.java)
    )
    override fun viewTypeOf(holderClass: Class<out LifecycleViewHolder<*>>) = table.getValue(holderClass).first
    override fun holderClassOf(holderClass: Class<out LifecycleViewHolder<*>>) = table.getValue(holderClass).second
  }

  @After
  fun tearDown() {
    AdapterRegistry.INSTANCE.typeResolver = null
  }

  private fun tapEmailRow(emailApp: Boolean): HostActivity {
    AdapterRegistry.INSTANCE.typeResolver = Resolver
    val intent = Intent(Intent.ACTION_MAIN).setClassName("io.github.fensalio.pirate", HostActivity::class.java.name)
      .putExtra("extra_first_fragment_class_name", FeedbackFragment::class.java.name)
    val activity = Robolectric.buildActivity(HostActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    shadowOf(activity.application).checkActivities(true)
    if (emailApp) {
      val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
      shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
      shadowOf(activity.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("mailto")
      })
    }
    findText(activity.window.decorView, activity.getString(R.string.feedback_text_by_email))!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
  }

  private fun findText(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
  }

  @Test
  fun emailRowWithoutEmailAppShowsSnackbar() {
    val activity = tapEmailRow(emailApp = false)
    assertNotNull(findText(activity.window.decorView, activity.getString(R.string.more_snackbar_message_can_not_open_email_app)))
  }

  @Test
  fun emailRowStartsSendtoIntent() {
    val activity = tapEmailRow(emailApp = true)
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_SENDTO, intent.action)
    assertEquals("mailto", intent.data!!.scheme)
  }
}
