// Stand-in for f.b.n.a.a, the obfuscated name of RxAndroid's AndroidSchedulers (mainThread is a).
package f.b.n.a;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {

    private a() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
