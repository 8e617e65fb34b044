// Stand-in for k.i.e.h, the obfuscated name of AndroidX's NotificationManagerCompat (K-build):
// a(id, notification) is notify.
package k.i.e;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class h {

    private final NotificationManagerCompat manager;

    public h(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
