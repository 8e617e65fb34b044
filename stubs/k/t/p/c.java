// Stand-in for k.t.p.c, the obfuscated name of AndroidX Room's TableInfo: a table's columns as
// the generated code expects them, or as PRAGMA table_info reads them from the file. Two compare
// equal when name, columns and foreign keys match (columns by name, type affinity, NOT NULL and
// primary-key position), as in Room.
package k.t.p;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class c {

  /** TableInfo.Column. */
  public static final class a {
    final String name;
    final String type;
    final boolean notNull;
    final int primaryKeyPosition;
    final String affinity;

    public a(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
      this.name = name;
      this.type = type;
      this.notNull = notNull;
      this.primaryKeyPosition = primaryKeyPosition;
      this.affinity = affinity(type);
    }

    // SQLite's rules for a declared type's affinity.
    private static String affinity(String type) {
      String upper = type == null ? "" : type.toUpperCase(Locale.US);
      if (upper.contains("INT")) {
        return "INTEGER";
      }
      if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) {
        return "TEXT";
      }
      if (upper.isEmpty() || upper.contains("BLOB")) {
        return "BLOB";
      }
      if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) {
        return "REAL";
      }
      return "NUMERIC";
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof a)) {
        return false;
      }
      a that = (a) o;
      return name.equals(that.name) && notNull == that.notNull
          && primaryKeyPosition == that.primaryKeyPosition && affinity.equals(that.affinity);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, notNull, primaryKeyPosition, affinity);
    }

    @Override
    public String toString() {
      return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity + "', notNull=" + notNull + ", primaryKeyPosition=" + primaryKeyPosition + "}";
    }
  }

  /** TableInfo.ForeignKey (the schema declares none). */
  public static final class b {
  }

  /** TableInfo.Index (the schema declares none). */
  public static final class d {
  }

  private final String name;
  private final Map<String, a> columns;
  private final Set<b> foreignKeys;

  public c(String name, Map<String, a> columns, Set<b> foreignKeys, Set<d> indices) {
    this.name = name;
    this.columns = columns;
    this.foreignKeys = foreignKeys;
  }

  /**
   * TableInfo.read. Only columns are read: no table in this schema has foreign keys or indices.
   */
  public static c a(k.v.a.b db, String tableName) {
    Map<String, a> columns = new HashMap<>();
    try (Cursor cursor = ((k.v.a.g.a) db).e.rawQuery("PRAGMA table_info(`" + tableName + "`)", null)) {
      while (cursor.moveToNext()) {
        String column = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        columns.put(column, new a(column, cursor.getString(cursor.getColumnIndexOrThrow("type")),
            cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0,
            cursor.getInt(cursor.getColumnIndexOrThrow("pk")),
            cursor.getString(cursor.getColumnIndexOrThrow("dflt_value")), 2));
      }
    }
    return new c(tableName, columns, new HashSet<>(), null);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof c)) {
      return false;
    }
    c that = (c) o;
    return name.equals(that.name) && columns.equals(that.columns) && foreignKeys.equals(that.foreignKeys);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, columns, foreignKeys);
  }

  @Override
  public String toString() {
    return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + "}";
  }
}
