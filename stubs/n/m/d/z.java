// Stand-in for n.m.d.z, the obfuscated name of AndroidX's FragmentTransaction: it holds a real
// transaction and hands each call on to it.
package n.m.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class z {
    private final FragmentTransaction transaction;

    protected z(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** doAddOp; opcmd 1 is an add. */
    public z a(int containerViewId, Fragment fragment, String tag, int opcmd) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** attach. */
    public z c(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    /** commit. */
    public int a() {
        return transaction.commit();
    }
}
