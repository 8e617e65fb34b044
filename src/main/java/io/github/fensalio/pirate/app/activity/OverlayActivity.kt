/*
 * Hosts one fragment, named by class in its intent, in a plain FrameLayout container. createIntent
 * writes the class name and the arguments under the same keys that HostActivity uses. onCreate
 * builds the fragment through the fragment factory only on first creation. Back is ignored while
 * that fragment reports isFullscreen.
 */
package io.github.fensalio.pirate.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.viewmodel.BaseFragment
import io.github.fensalio.pirate.R
import kotlin.reflect.KClass
import pirate.app.main.core.base.activity.BaseActivity

/**
 * Shows one fragment over the current screen, with the same extras as HostActivity.
 */
class OverlayActivity : BaseActivity() {

  override fun getContainer(): View = findViewById(R.id.container)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The id lets both the fragment transaction and getContainer find this layout.
    setContentView(FrameLayout(this).apply { id = R.id.container })
    // On recreation the fragment manager restores the fragment itself, so adding it here again
    // would stack a second copy.
    if (savedInstanceState == null) {
      // The class name extra must be present; without it the !! throws.
      val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(EXTRA_CLASS_NAME)!!)
      fragment.arguments = intent.getBundleExtra(EXTRA_BUNDLE)
      supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
    }
  }

  /**
   * A fullscreen fragment (a loading overlay) keeps the screen until it dismisses itself.
   */
  override fun onBackPressed() {
    val fragment = supportFragmentManager.findFragmentById(R.id.container) as? BaseFragment
    // A missing fragment, or one that isn't a BaseFragment, counts as not fullscreen, so back
    // works as usual.
    if (fragment?.isFullscreen != true) {
      super.onBackPressed()
    }
  }

  companion object {
    private const val EXTRA_CLASS_NAME = "extra_first_fragment_class_name"
    private const val EXTRA_BUNDLE = "extra_first_fragment_bundle"

    fun createIntent(context: Context, fragment: KClass<out Fragment>, args: Bundle): Intent {
      return Intent(context, OverlayActivity::class.java)
        .putExtra(EXTRA_CLASS_NAME, fragment.java.name)
        .putExtra(EXTRA_BUNDLE, args)
    }
  }
}
