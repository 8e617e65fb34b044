/*
 * Click listener that does nothing, used where a listener is required.
 */
package app.podcast.detail

import android.view.View

object EmptyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
    }

}
