/*
 * Reads the extras of the intent that started it and opens HostActivity with the class name of a
 * first fragment and, where needed, its arguments. It then finishes itself, so it doesn't stay in
 * the task.
 */
package io.github.fensalio.pirate.app.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.episodedetail.EpisodeDetailFragment
import app.podcast.detail.PodcastDetailFragment
import app.podcast.list.PodcastListFragment

/**
 * The app's start: opens HostActivity on the home list, or on the episode or the feed that a
 * new-episode notification names.
 */
class LauncherActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val guid = intent.getStringExtra("extra_guid")
    val feedUrl = intent.getStringExtra("extra_feed_url")
    val host = Intent(this, HostActivity::class.java)
    // A guid wins over a feed URL when both are present; with neither, the home list opens without
    // a bundle.
    when {
      guid != null -> host.putExtra("extra_first_fragment_class_name", EpisodeDetailFragment::class.java.name)
        .putExtra("extra_first_fragment_bundle", EpisodeDetailFragment.createArguments(guid))
      feedUrl != null -> host.putExtra("extra_first_fragment_class_name", PodcastDetailFragment::class.java.name)
        .putExtra("extra_first_fragment_bundle", PodcastDetailFragment.newArguments(feedUrl))
      else -> host.putExtra("extra_first_fragment_class_name", PodcastListFragment::class.java.name)
    }
    startActivity(host)
    // Finished right after starting the host, so back from the host doesn't return here.
    finish()
  }
}
