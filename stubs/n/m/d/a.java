// Stand-in for n.m.d.a, the obfuscated name of AndroidX's BackStackRecord: a transaction begun on
// the given FragmentManager.
package n.m.d;

import androidx.fragment.app.FragmentManager;

public final class a extends z {
    public a(FragmentManager manager) {
        super(manager.beginTransaction());
    }
}
