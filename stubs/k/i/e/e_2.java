// Stand-in for k.i.e.e_2, the obfuscated name of AndroidX's NotificationCompat.Builder (K-build,
// field layout of core 1.0.x). The fields the code writes (u group key, N the notification whose
// icon and when are the small icon and time, m show-when, f content intent) are kept here and
// handed to a real builder in a(), which is build().
package k.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public final class e_2 {

    private final NotificationCompat.Builder builder;

    public String u;
    public Notification N = new Notification();
    public boolean m = true;
    public PendingIntent f;

    public e_2(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    /** setLargeIcon. */
    public e_2 a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** setContentTitle. */
    public e_2 b(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText. */
    public e_2 a(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setColorized, the boolean setter the shrinker kept as a method (as in n.i.e.f_2). */
    public e_2 a(boolean colorized) {
        builder.setColorized(colorized);
        return this;
    }

    /** setGroupSummary. */
    public e_2 b(boolean groupSummary) {
        builder.setGroupSummary(groupSummary);
        return this;
    }

    /** setGroupAlertBehavior. */
    public e_2 a(int groupAlertBehavior) {
        builder.setGroupAlertBehavior(groupAlertBehavior);
        return this;
    }

    /** setFlag(mask, value); the code sets only 16, FLAG_AUTO_CANCEL. */
    public void a(int mask, boolean value) {
        if (mask != Notification.FLAG_AUTO_CANCEL) {
            throw new IllegalArgumentException("flag " + mask);
        }
        builder.setAutoCancel(value);
    }

    /** build. */
    public Notification a() {
        builder.setGroup(u)
                .setSmallIcon(N.icon)
                .setWhen(N.when)
                .setShowWhen(m)
                .setContentIntent(f);
        return builder.build();
    }
}
