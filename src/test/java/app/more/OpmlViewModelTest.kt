/*
 * Exercises OPML backup and restore through OpmlViewModel, using a document URI that Robolectric's
 * content resolver serves from memory. The first test stores two subscribed podcasts on a worker
 * thread and backs them up. It restores into the same database, expecting RestoreResult(0, 2),
 * then deletes the database file and restores into a new one, expecting RestoreResult(2, 0) and
 * both feeds back in subscribe order. The second test feeds an outline that is never closed and
 * expects no result and no subscriptions. The `after` helper turns each asynchronous LiveData post
 * into one returned value.
 */
package app.more

import android.content.ContextWrapper
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import app.more.screens.OpmlViewModel
import app.more.screens.RestoreResult
import io.github.fensalio.pirate.api.pirate.model.Podcast
import io.github.fensalio.pirate.app.MainApplication
import io.github.fensalio.pirate.database.DB
import io.github.fensalio.pirate.database.entity.PodcastExtra
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpmlViewModelTest {

  private val app = RuntimeEnvironment.getApplication()
  private val feeds = listOf("https://a.example/feed.xml" to "A & Co", "https://b.example/feed.xml" to "B")

  /** A picked document, held in memory: writing replaces its text. */
  private fun document(text: String = ""): Uri {
    // A random path keeps each document's registered streams apart from those of any other
    // document made in the same run.
    val uri = Uri.parse("content://documents/" + UUID.randomUUID())
    val bytes = ByteArrayOutputStream().apply { write(text.toByteArray()) }
    // The output supplier resets the shared buffer each time it is opened, so a write replaces the
    // text instead of appending to it.
    shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { bytes.apply { reset() } }
    // The input supplier copies the buffer when opened, so a read sees whatever was written last.
    shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes.toByteArray()) }
    return uri
  }

  /** The value the view model posts from its io thread after action. */
  private fun <T> LiveData<T>.after(action: () -> Unit): T? {
    val values = mutableListOf<T?>()
    // observeForever delivers an already-set value at once; clearing right after keeps only what
    // action causes to be posted.
    observeForever { values.add(it) }
    values.clear()
    action()
    // Polls up to 500 times at 10 ms, about 5 s, idling the main looper so a postValue from the io
    // thread reaches the observer. single() fails if no value arrived or if more than one did.
    repeat(500) { if (values.isEmpty()) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() } }
    return values.single()
  }

  /**
   * The query runs on its own thread, which is joined before the list is returned.
   */
  private fun subscribed() = run { var list = listOf<Podcast>(); thread { list = DB.instance.podcastDao.getSubscribedPodcasts() }.join(); list }

  @Test
  fun backupIsReadBackAndRestoresIntoFreshDatabase() {
    thread {
      feeds.forEachIndexed { i, (url, title) ->
        DB.instance.podcastDao.insertPodcast(Podcast(feedUrl = url, title = title))
        // subscribeTime 1 and 2 give the feeds a fixed order, which the final comparison with
        // feeds relies on.
        DB.instance.podcastDao.saveExtra(PodcastExtra(url, subscribeTime = i + 1L))
      }
    }.join()
    val document = document()
    val viewModel = OpmlViewModel(app)

    assertEquals(2, viewModel.backupCount.after { viewModel.backup(document) })
    assertEquals(RestoreResult(0, 2), viewModel.restoreResult.after { viewModel.restore(document) })

    // A fresh install: the database file is gone and DB opens a new one.
    app.deleteDatabase(DB.NAME)
    MainApplication.INSTANCE = ContextWrapper(app)
    val fresh = OpmlViewModel(app)
    assertEquals(RestoreResult(2, 0), fresh.restoreResult.after { fresh.restore(document) })
    assertEquals(feeds, subscribed().map { it.feedUrl to it.title })
  }

  @Test
  fun malformedDocumentFails() {
    // The outline element is never closed, so the document is not well-formed XML.
    val document = document("<opml><body><outline xmlUrl=\"x\"></body>")
    val viewModel = OpmlViewModel(app)

    assertNull(viewModel.restoreResult.after { viewModel.restore(document) })
    assertEquals(emptyList<Podcast>(), subscribed())
  }
}
