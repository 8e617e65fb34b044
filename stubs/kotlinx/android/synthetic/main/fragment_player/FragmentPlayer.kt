// Stand-in for kotlinx.android.synthetic.main.fragment_player (the retired Kotlin Android
// Extensions plugin): the views of layout fragment_player, found by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_player

import androidx.fragment.app.Fragment
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.module.common.widget.ShownotesWebView

val Fragment.playerShownotes: ShownotesWebView
  get() = requireView().findViewById(R.id.playerShownotes)

val Fragment.trimSilence: MaterialTextView
  get() = requireView().findViewById(R.id.trimSilence)
