// Stand-in for kotlinx.android.synthetic.main.layout_player_collapse.view (the retired Kotlin
// Android Extensions plugin): the views of layout layout_player_collapse, found by id under a view.
package kotlinx.android.synthetic.main.layout_player_collapse.view

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.widget.CoverImageView

val View.cover: CoverImageView get() = findViewById(R.id.cover)
val View.title: MaterialTextView get() = findViewById(R.id.title)
val View.info: MaterialTextView get() = findViewById(R.id.info)
val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val View.action: AppCompatImageView get() = findViewById(R.id.action)
val View.collapse: AppCompatImageView get() = findViewById(R.id.collapse)
