package io.github.fensalio.pirate.app.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.podcast.list.PodcastListFragment

/**
 * The app's start: opens the home list in HostActivity.
 */
class LauncherActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    startActivity(Intent(this, HostActivity::class.java)
      .putExtra("extra_first_fragment_class_name", PodcastListFragment::class.java.name))
    finish()
  }
}
