// Stand-in for m.a.a.a, the obfuscated name of de.cketti.mailto.EmailIntentBuilder
// (email-intent-builder): b is its recipient set, e its subject, a() its start().
package m.a.a;

import android.content.Context;

import de.cketti.mailto.EmailIntentBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

public final class a {
    private final Context context;
    public final Set<String> b = new LinkedHashSet<>();
    public String e;

    /** EmailIntentBuilder.from(context). */
    public a(Context context) {
        this.context = context;
    }

    /** checkNotNull(value). */
    public static <T> T a(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * start(): starts the SENDTO mailto intent that EmailIntentBuilder builds; it throws
     * ActivityNotFoundException when no email app takes it.
     */
    public void a() {
        context.startActivity(EmailIntentBuilder.from(context).to(b).subject(e).build());
    }
}
