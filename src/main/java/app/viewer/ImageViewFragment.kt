/*
 * Displays one image from a URL full screen over a dimmed background and closes it when the user
 * drags it away. show launches OverlayActivity with the URL only when both context and URL are
 * non-null, and onCreate requires that argument. onContentViewCreated loads the bitmap through
 * Glide on the io scheduler, hands it to the image view on the main thread, and sets the
 * drag-dismiss callback that animates the image out and then dismisses. The load subscription is
 * disposed before a new load and in onDestroyView.
 */
package app.viewer

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.ColorUtils
import app.viewmodel.BaseContentFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.orhanobut.logger.Logger
import com.davemorrissey.labs.subscaleview.ImageSource
import io.github.fensalio.pirate.R
import io.github.fensalio.pirate.app.activity.OverlayActivity
import io.github.fensalio.pirate.module.common.widget.ElasticDragDismissImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ImageViewFragment : BaseContentFragment() {
    private lateinit var imageUrl: String

    /**
     * The running image load, replaced each time the content view is created.
     */
    private var loadDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the URL argument is absent; show only starts this fragment with a non-null
        // URL.
        imageUrl = arguments!!.getString(EXTRA_IMAGE_URL)!!
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_image_view, container, false)
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        view.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 82))

        // Removing the icon and background leaves only the dimmed backdrop and the image visible.
        toolbar.navigationIcon = null
        toolbar.background = null

        // Cancels a load left from an earlier view before starting a new one.
        loadDisposable?.dispose()

        // fromFuture blocks until Glide finishes, so it subscribes on io; SIZE_ORIGINAL keeps the
        // full resolution, and DiskCacheStrategy.ALL caches both source and decoded data.
        loadDisposable = Observable.fromFuture(Glide.with(this).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).map { ImageSource.bitmap(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                requireView().findViewById<ElasticDragDismissImageView>(R.id.image).setImage(it)
            }, {
                // Failures are only logged, and the image view stays empty.
                Logger.e(it, "ImageViewFragment#onContentViewCreated")
            })

        // The Boolean argument picks the direction: true slides the image up by half its height,
        // false slides it down, while it fades out.
        requireView().findViewById<ElasticDragDismissImageView>(R.id.image).dragDismissCallback = {
            val imageView = requireView().findViewById<ElasticDragDismissImageView>(R.id.image)
            val dragDismissDistance = imageView.height / 2f
            val translationDistance = if (it) -dragDismissDistance else dragDismissDistance

            imageView.animate().cancel()
            imageView.animate().alpha(0f).translationY(translationDistance).setDuration(200).setInterpolator(DecelerateInterpolator()).setUpdateListener { anim ->
                // Fade the dimmed background out along with the image
                val alpha = 82 - ((anim.animatedValue as Float) * 82f).toInt()
                // For example, at an animated fraction of 0.5 the alpha is 82 - 41 = 41, reaching
                // 0 when the animation ends.
                view.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, alpha))
            }.withEndAction {
                // Dismissal waits until the fade and slide finish.
                dismissFragment()
            }.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops a pending load from delivering into a destroyed view.
        loadDisposable?.dispose()
    }

    companion object {
        private const val EXTRA_IMAGE_URL = "extra_image_url"

        fun show(context: Context?, imageUrl: String?) {
            // A null context or URL makes this call do nothing.
            if (context != null && imageUrl != null) {
                context.startActivity(OverlayActivity.createIntent(context, ImageViewFragment::class, Bundle().apply {
                    putString(EXTRA_IMAGE_URL, imageUrl)
                }))
            }
        }
    }
}
