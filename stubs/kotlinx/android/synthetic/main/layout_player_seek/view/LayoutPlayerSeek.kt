// Stand-in for kotlinx.android.synthetic.main.layout_player_seek.view (the retired Kotlin Android
// Extensions plugin): the views of layout layout_player_seek, found by id under a view.
package kotlinx.android.synthetic.main.layout_player_seek.view

import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R

val View.seekBar: AppCompatSeekBar get() = findViewById(R.id.seekBar)
val View.playPosition: MaterialTextView get() = findViewById(R.id.playPosition)
val View.duration: MaterialTextView get() = findViewById(R.id.duration)
