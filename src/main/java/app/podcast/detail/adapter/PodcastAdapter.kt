package app.podcast.detail.adapter

import android.content.Context
import app.touch.BaseItemTouchCallback

/**
 * The podcast page's rows: none of them is dragged.
 */
class PodcastAdapter(context: Context) : BaseItemTouchCallback(context)
