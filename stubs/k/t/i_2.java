// Stand-in for k.t.i_2, the obfuscated name of AndroidX Room's RoomOpenHelper: creates the tables
// through the generated delegate when the file is new, and on every open checks the identity hash
// the tables were written with and validates the schema.
package k.t;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class i_2 extends k.v.a.c.Callback {

  /** RoomOpenHelper.Delegate, which the generated database implements. */
  public abstract static class a {
    public final int version;

    public a(int version) {
      this.version = version;
    }

    /** createAllTables. */
    public abstract void a(k.v.a.b db);

    /** dropAllTables. */
    public abstract void b(k.v.a.b db);

    /** onCreate. */
    public abstract void c(k.v.a.b db);

    /** onOpen. */
    public abstract void d(k.v.a.b db);

    /** onPreMigrate. */
    public abstract void e(k.v.a.b db);

    /** onPostMigrate. */
    public abstract void f(k.v.a.b db);

    /** onValidateSchema. */
    public abstract b g(k.v.a.b db);
  }

  /** RoomOpenHelper.ValidationResult. */
  public static class b {
    final boolean isValid;
    final String expectedFoundMsg;

    public b(boolean isValid, String expectedFoundMsg) {
      this.isValid = isValid;
      this.expectedFoundMsg = expectedFoundMsg;
    }
  }

  private final a delegate;
  private final String identityHash;
  private final String legacyHash;

  public i_2(k.t.a configuration, a delegate, String identityHash, String legacyHash) {
    super(delegate.version);
    this.delegate = delegate;
    this.identityHash = identityHash;
    this.legacyHash = legacyHash;
  }

  /** createAllTables also writes the identity hash into room_master_table. */
  @Override
  public void onCreate(k.v.a.b db) {
    delegate.a(db);
    delegate.c(db);
  }

  @Override
  public void onOpen(k.v.a.b db) {
    checkIdentity(db);
    delegate.d(db);
  }

  // Room validates only after migrations; here every open validates, so a file whose tables no
  // longer match DB_Impl fails at once instead of at its first query.
  private void checkIdentity(k.v.a.b db) {
    SQLiteDatabase database = ((k.v.a.g.a) db).e;
    String found = null;
    try (Cursor cursor = database.rawQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", null)) {
      if (cursor.moveToFirst()) {
        found = cursor.getString(0);
      }
    }
    if (!identityHash.equals(found) && !legacyHash.equals(found)) {
      throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number.");
    }
    b result = delegate.g(db);
    if (!result.isValid) {
      throw new IllegalStateException("The database schema does not match: " + result.expectedFoundMsg);
    }
  }
}
