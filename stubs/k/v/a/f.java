// Stand-in for k.v.a.f, the obfuscated name of AndroidX SQLite's SupportSQLiteStatement (a
// compiled statement; k.v.a.g.f runs it on Android's SQLiteStatement).
package k.v.a;

public interface f extends d {
}
