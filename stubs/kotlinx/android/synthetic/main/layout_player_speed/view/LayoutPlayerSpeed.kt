// Stand-in for kotlinx.android.synthetic.main.layout_player_speed.view (the retired Kotlin Android
// Extensions plugin): the views of layout layout_player_speed, found by id under a view.
package kotlinx.android.synthetic.main.layout_player_speed.view

import android.view.View
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R

val View.speed_0_8x: MaterialTextView get() = findViewById(R.id.speed_0_8x)
val View.speed_1x: MaterialTextView get() = findViewById(R.id.speed_1x)
val View.speed_1_1x: MaterialTextView get() = findViewById(R.id.speed_1_1x)
val View.speed_1_2x: MaterialTextView get() = findViewById(R.id.speed_1_2x)
val View.speed_1_3x: MaterialTextView get() = findViewById(R.id.speed_1_3x)
val View.speed_1_5x: MaterialTextView get() = findViewById(R.id.speed_1_5x)
val View.speed_1_7x: MaterialTextView get() = findViewById(R.id.speed_1_7x)
val View.speed_2x: MaterialTextView get() = findViewById(R.id.speed_2x)
