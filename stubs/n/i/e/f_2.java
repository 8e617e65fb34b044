// Stand-in for n.i.e.f_2, the obfuscated name of AndroidX's NotificationCompat.Builder (N-build).
// The fields the code writes (u group key, v group summary, M group alert behaviour, O the
// notification whose icon is the small icon, m show-when, f content intent) are kept here and
// handed to a real builder in a(), which is build().
package n.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class f_2 {

    private final NotificationCompat.Builder builder;

    public String u;
    public boolean v;
    public int M;
    public Notification O = new Notification();
    public boolean m = true;
    public PendingIntent f;

    public f_2(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    /** setContentTitle. */
    public f_2 b(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText. */
    public f_2 a(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setColorized, the one boolean setter the shrinker kept as a method. */
    public f_2 a(boolean colorized) {
        builder.setColorized(colorized);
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
                .setGroupSummary(v)
                .setGroupAlertBehavior(M)
                .setSmallIcon(O.icon)
                .setShowWhen(m)
                .setContentIntent(f);
        return builder.build();
    }
}
