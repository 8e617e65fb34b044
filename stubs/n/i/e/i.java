// Stand-in for n.i.e.i, the obfuscated name of AndroidX's NotificationManagerCompat (N-build):
// a(id, notification) is notify.
package n.i.e;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class i {

    private final NotificationManagerCompat manager;

    public i(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
