/*
 * Shows a dimmed fullscreen overlay with a title while work runs, and closes it when a
 * ConsumableEvent arrives on LiveBus. show starts OverlayActivity hosting this fragment with the
 * title in its arguments, and onCreate reads it back. hide posts a fresh event; the observer
 * registered in onViewCreated marks it handled and dismisses, so the first observer to see an
 * event consumes it. isFullscreen reports true only from view creation until that dismissal.
 */
package app.viewer

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import app.platform.LiveBus
import app.viewmodel.BaseFragment
import com.google.android.material.textview.MaterialTextView
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.activity.OverlayActivity

class FullscreenLoadingFragment : BaseFragment() {
    private lateinit var titleText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or null title falls back to the default wait text.
        titleText = arguments?.getString(EXTRA_TITLE, null) ?: getString(R.string.fullscreen_loading_text_wait)
    }

    private var isLoading = false
    override val isFullscreen get() = isLoading

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        // An alpha of 82 out of 255 gives black at about 32% opacity.
        view.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 82))

        view.findViewById<MaterialTextView>(R.id.title).text = titleText

        isLoading = true

        // Dismiss only once, on the first event that has not been handled yet
        LiveBus.observe(this, ConsumableEvent::class) { event ->
            if (!event.handled) {
                // Marking it first means any other observer receiving the same event skips it
                // instead of dismissing too.
                event.handled = true

                isLoading = false
                dismissFragment()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_TITLE = "extra_title"

        fun show(context: Context, title: String?) {
            // The title may be null; onCreate then uses the default text.
            context.startActivity(OverlayActivity.createIntent(context, FullscreenLoadingFragment::class, Bundle().apply {
                putString(EXTRA_TITLE, title)
            }))
        }

        fun hide() {
            // Each call posts a new unhandled event, which the first observer to receive it
            // consumes.
            LiveBus.post(ConsumableEvent())
        }
    }
}
