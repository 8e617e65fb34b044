package app.episodedetail

import androidx.fragment.app.Fragment

/** Whether the fragment is still added and has its view (for callbacks that arrive later). */
internal fun Fragment.isAddedWithView(): Boolean = isAdded && view != null
