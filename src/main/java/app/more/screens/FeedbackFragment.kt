/*
 * Shows a fixed list with two feedback actions, one by email and one by chat link, and a
 * description row below them. onViewCreated fills the list once. onClickChevronRight receives a
 * row title and compares it with the same string resources used to build the rows, which decides
 * the action. A failure while building or starting the email intent is logged and reported in a
 * snackbar instead of being thrown.
 */
package app.more.screens

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import app.about.item.BottomDescriptionItem
import app.about.touch.ChevronRightDropCallback
import app.platform.BrowserLauncher
import app.viewer.item.ActionTextItem
import app.viewmodel.BaseListFragment
import app.viewmodel.initContent
import app.touch.BaseItemTouchCallback
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger
import de.cketti.mailto.EmailIntentBuilder
import io.github.fensalio.pirate.BuildConfig
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.more.holder.BottomDescriptionHolder
import ui.binding.BindingBuilder

class FeedbackFragment : BaseListFragment() {
  override fun isSwipeRefreshEnabled(): Boolean {
    return false
  }

  /**
   * Registers only the description row's holder; no holder is registered here for the two action
   * rows.
   */
  override fun registerHolders(builder: BindingBuilder): BindingBuilder {
    builder.register(BottomDescriptionHolder::class.java, null)
    return builder
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Turned off on the view itself as well as through isSwipeRefreshEnabled.
    swipeRefresh.isEnabled = false
    initContent()
    toolbar.setTitle(R.string.feedback_toolbar_title)

    // onClickChevronRight matches rows by their text, so these titles and the strings it compares
    // must come from the same resources.
    items.add(ActionTextItem(getString(R.string.feedback_text_by_email), true))
    items.add(ActionTextItem(getString(R.string.feedback_text_by_telegram), true))
    items.add(BottomDescriptionItem(getString(R.string.feedback_text_description)))
    adapter.notifyDataSetChanged()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onClickChevronRight(title: String) {
    if (TextUtils.equals(title, getString(R.string.feedback_text_by_email))) {
      try {
        // The recipient must be a valid address and the subject a single line
        val email = "feedback@mail.example"
        val builder = EmailIntentBuilder.from(requireContext())
        // The address is checked before it reaches the builder, so a malformed one throws into the
        // catch block and ends in the snackbar.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
          throw IllegalArgumentException("Argument is not a valid email address (according to Patterns.EMAIL_ADDRESS)")
        }
        builder.to(email)
        val subject = getString(R.string.app_email_subject, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
        // A CR or LF in the formatted subject, for example one coming from the version name, is
        // rejected the same way.
        if (subject.indexOf('\r') != -1 || subject.indexOf('\n') != -1) {
          throw IllegalArgumentException("Argument must not contain line breaks")
        }
        builder.subject(subject)
        // startActivity throws when no app can handle the intent, and that also lands in the catch
        // below.
        requireContext().startActivity(builder.build())
      } catch (e: Exception) {
        Logger.e(e, "FeedbackFragment#onClickChevronRight")
        // view is null once the view is destroyed, and then no snackbar is shown.
        view?.let {
          Snackbar.make(it, R.string.more_snackbar_message_can_not_open_email_app, Snackbar.LENGTH_LONG)
            .setAction(R.string.snackbar_action_ok, FeedbackOkClickListener)
            .show()
        }
      }
    } else if (TextUtils.equals(title, getString(R.string.feedback_text_by_telegram))) {
        BrowserLauncher.openUrl(requireContext(), "https://t.me/example_feedback")
    }
  }

  override fun createItemTouchCallback(context: Context): BaseItemTouchCallback {
    return ChevronRightDropCallback(context)
  }

  /**
   * Empty action handler, so tapping OK only dismisses the snackbar.
   */
  object FeedbackOkClickListener : View.OnClickListener {
    override fun onClick(view: View) { }
  }
}
