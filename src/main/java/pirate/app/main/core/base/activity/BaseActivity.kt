package pirate.app.main.core.base.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import pirate.app.main.core.base.ParentFragment

/**
 * An activity with a container view, which may host one parent fragment.
 */
abstract class BaseActivity : AppCompatActivity() {

  abstract fun getContainer(): View

  open fun getParentFragment(): ParentFragment? = null
}
