// Stand-in for k.t.a, the obfuscated name of AndroidX Room's DatabaseConfiguration: the context
// and file name a database is opened with, and the factory of its open helper.
package k.t;

import android.content.Context;

public class a {
  /** sqliteOpenHelperFactory. */
  public final k.v.a.c.Factory a;
  /** context. */
  public final Context b;
  /** name (the database file). */
  public final String c;

  public a(Context context, String name) {
    this.a = k.v.a.c::new;
    this.b = context;
    this.c = name;
  }
}
