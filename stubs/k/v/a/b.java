// Stand-in for k.v.a.b, the obfuscated name of AndroidX SQLite's SupportSQLiteDatabase. The code
// only passes it around and casts it to k.v.a.g.a, whose field holds Android's SQLiteDatabase.
package k.v.a;

public interface b {
}
