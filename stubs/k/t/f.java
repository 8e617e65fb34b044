// Stand-in for k.t.f, the obfuscated name of AndroidX Room's InvalidationTracker. Nothing in this
// app observes tables (no LiveData or Flow queries), so it tracks nothing.
package k.t;

import java.util.Map;
import java.util.Set;

public class f {

  public f(h database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables, String... tableNames) {
  }
}
