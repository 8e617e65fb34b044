/*
 * Exports data to an XML document or imports it from one, using the system document picker.
 * Tapping a row reaches onClickChevronRight, which launches a create or open picker tagged with a
 * request code. onActivityResult then sends the chosen document to OpmlViewModel's backup or
 * restore. Results come back through LiveData to BackupCountObserver and RestoreStateObserver,
 * which call the companion's snackbar helpers. A retry action on a snackbar re-enters
 * onClickChevronRight with the matching row title.
 */
package app.more.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.about.item.BottomDescriptionItem
import app.about.touch.ChevronRightMoveCallback
import app.viewer.FullscreenLoadingFragment
import app.viewer.item.ActionTextItem
import app.viewmodel.BaseListFragment
import app.viewmodel.initContent
import app.touch.BaseItemTouchCallback
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.more.holder.BottomDescriptionHolder
import io.reactivex.disposables.Disposable
import ui.binding.BindingBuilder

class OpmlFragment : BaseListFragment() {
  /**
   * onActivityResult uses these codes to tell which picker returned, so the two must stay
   * distinct.
   */
  private val BACKUP_REQUEST_CODE = 1
  private val RESTORE_REQUEST_CODE = 2

  /**
   * Set in onViewCreated, before any row can launch a picker, so onActivityResult can use it.
   */
  private lateinit var viewModel: OpmlViewModel

  private var disposable: Disposable? = null

  override fun isSwipeRefreshEnabled(): Boolean {
    return false
  }

  override fun registerHolders(builder: BindingBuilder): BindingBuilder {
    builder.register(BottomDescriptionHolder::class.java, null)
    return builder
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    swipeRefresh.isEnabled = false
    initContent()
    toolbar.setTitle(R.string.opml_toolbar_title)

    // Titles double as action keys: onClickChevronRight and both retry listeners compare against
    // these same resources.
    items.add(ActionTextItem(getString(R.string.opml_text_action_backup), true))
    items.add(ActionTextItem(getString(R.string.opml_text_action_restore), true))
    items.add(BottomDescriptionItem(getString(R.string.opml_text_description)))

    adapter.notifyDataSetChanged()

    viewModel = getViewModel(OpmlViewModel::class)
    // Observers follow the view's lifecycle, so a recreated view doesn't add another set.
    viewModel.backupCount.observe(viewLifecycleOwner, BackupCountObserver(this))
    viewModel.restoreResult.observe(viewLifecycleOwner, RestoreStateObserver(this))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    if (disposable != null) {
      disposable!!.dispose()
    }
  }

  override fun createItemTouchCallback(context: Context): BaseItemTouchCallback {
    return ChevronRightMoveCallback(context)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // When no URI comes back, handling stops here whatever the result code is.
    val document = data?.data ?: return

    if (resultCode != Activity.RESULT_OK) {
      return
    }

    when (requestCode) {
      BACKUP_REQUEST_CODE -> {
        viewModel.backup(document)
      }

      RESTORE_REQUEST_CODE -> {
        // The loader is shown only for restore. RestoreStateObserver hides it when either a result
        // or null arrives.
        FullscreenLoadingFragment.show(requireContext(), null)
        viewModel.restore(document)
      }
    }
  }

  override fun onClickChevronRight(title: String) {
    if (TextUtils.equals(title, getString(R.string.opml_text_action_backup))) {
      try {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        // text/xml together with CATEGORY_OPENABLE limits the picker to documents that can be
        // opened as streams.
        intent.type = "text/xml"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // A suggested file name, which the user can change in the picker.
        intent.putExtra(Intent.EXTRA_TITLE, "pirate.fm.xml")
        startActivityForResult(intent, BACKUP_REQUEST_CODE, null)
      } catch (e: Exception) {
        Logger.e("OpmlFragment#onClickChevronRight", e)
        showStartDocumentFailed()
      }
    } else if (TextUtils.equals(title, getString(R.string.opml_text_action_restore))) {
      try {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "text/xml"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, RESTORE_REQUEST_CODE, null)
      } catch (e: Exception) {
        Logger.e("OpmlFragment#onClickChevronRight", e)
        showStartDocumentFailed()
      }
    }
  }

  fun showStartDocumentFailed() {
    // view is null after onDestroyView, and then no snackbar is shown. Every companion helper
    // below follows the same rule.
    val view = view ?: return
    Snackbar.make(view, R.string.opml_snackbar_message_start_document_failed, Snackbar.LENGTH_LONG)
        .setAction(R.string.snackbar_action_ok, OpmlOkClickListener)
        .show()
  }

  public object OpmlOkClickListener : View.OnClickListener {
    override fun onClick(view: View) { }
  }

  /**
   * These helpers take the fragment as a parameter, so observers and listeners declared outside
   * the class can call them.
   */
  companion object {
    public fun showBackupFailed(fragment: OpmlFragment) {
      val view = fragment.view ?: return
      Snackbar.make(view, R.string.opml_snackbar_message_backup_failed, Snackbar.LENGTH_LONG)
          .setAction(R.string.snackbar_action_retry, BackupRetryClickListener(fragment))
          .show()
    }

    public fun showBackupSuccess(fragment: OpmlFragment, count: Int) {
      val view = fragment.view ?: return
      // Groups digits by the default locale, for example 1234 becomes "1,234" in English.
      val number = String.format("%,d", count.toLong())
      Snackbar.make(view, fragment.getString(R.string.opml_snackbar_message_backup_success, number), Snackbar.LENGTH_LONG)
          .setAction(R.string.snackbar_action_ok, BackupOkClickListener)
          .show()
    }

    /**
     * restored and skipped come from RestoreResult, and both are formatted the same way.
     */
    public fun showRestoreFinished(fragment: OpmlFragment, restored: Int, skipped: Int) {
      val view = fragment.view ?: return
      val numberRestored = String.format("%,d", restored.toLong())
      val numberSkipped = String.format("%,d", skipped.toLong())
      Snackbar.make(view, fragment.getString(R.string.opml_snackbar_message_restore_finished, numberRestored, numberSkipped), Snackbar.LENGTH_LONG)
          .setAction(R.string.snackbar_action_ok, RestoreOkClickListener)
          .show()
    }

    public fun showRestoreFailed(fragment: OpmlFragment) {
      val view = fragment.view ?: return
      // The retry action runs the restore row's action again, which reopens the open-document
      // picker.
      Snackbar.make(view, R.string.opml_snackbar_message_restore_failed, Snackbar.LENGTH_LONG)
          .setAction(R.string.snackbar_action_retry, RestoreRetryClickListener(fragment))
          .show()
    }
  }
}
