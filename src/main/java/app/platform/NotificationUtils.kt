package app.platform

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap

import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import io.github.fensalio.pirate.R

import io.github.fensalio.pirate.app.MainApplication

import ext.android.ui.context.util.dpToPx

import timber.log.Timber

object NotificationUtils {

  // Notification ids, numbered consecutively from 1
  private var idCounter = 0
  /**
   * Values depend on declaration order: idBase is 1 and idFifth is 5, so reordering or inserting
   * shifts every later id.
   */
  public val idBase = ++idCounter
  public val idSecond = ++idCounter
  public val idThird = ++idCounter
  public val idFourth = ++idCounter
  public val idFifth = ++idCounter

  // Ids handed out at run time follow the fixed ones above.
  @Synchronized
  fun newNotificationId(): Int = ++idCounter

  // The download service runs without a foreground notification (0 means none); its finished
  // notice takes the first id.
  const val FOREGROUND_NOTIFICATION_ID = 0
  val FINISHED_NOTIFICATION_ID = idBase

  fun isBelowOreo(): Boolean {
    return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O
  }

  fun loadLargeIcon(context: Context, imageUrl: String, fallbackUrl: String?): Bitmap? {
    try {
      // Width and height of the requested bitmap, passed to submit below.
      val size = context.dpToPx(256f)
      val request = Glide.with(context).asBitmap()
        .load(imageUrl)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
      // Use the fallback url when the image url fails to load
      fallbackUrl?.let {
        request.error(
          Glide.with(context).asBitmap()
            .load(fallbackUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
      }

      // Blocks the current thread until the bitmap is loaded
      return request.submit(size, size).get()
    } catch (e: Exception) {
      // Any load failure, including interruption of the blocking get, is logged and yields null.
      Timber.e(e, "NotificationUtils#getNotificationLargeIcon, imageUrl: $imageUrl, fallbackUrl: $fallbackUrl")
    }
    return null
  }

  fun getNotificationManager(context: Context): NotificationManagerCompat {
    return NotificationManagerCompat.from(context)
  }

  // The download service creates its channel once; before API 26 there are no channels.
  fun isDownloadChannelCreated(): Boolean {
    return isBelowOreo() || getNotificationManager(MainApplication.INSTANCE)
      .getNotificationChannel("com.example.pirate.download") != null
  }

  /**
   * Channels exist only from API 26, so older versions return early.
   */
  @TargetApi(26)
  fun createChannel(context: Context) {
    if (isBelowOreo()) {
      return
    }

    // If a channel with this id already exists, recreating it updates the name and description but
    // leaves the importance unchanged.
    val channel = android.app.NotificationChannel(
      "com.example.podcasts.heads_up",
      context.getString(R.string.notification_channel_heads_up_name),
      android.app.NotificationManager.IMPORTANCE_HIGH
    )
    channel.apply {
      description = context.getString(R.string.notification_channel_heads_up_description)
      lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
      enableLights(true)
      enableVibration(true)
      setShowBadge(true)
    }
    getNotificationManager(context).createNotificationChannel(channel)
  }
}
