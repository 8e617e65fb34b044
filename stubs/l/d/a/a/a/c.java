// Stand-in for l.d.a.a.a.c, the obfuscated name of ObservableScrollView's ScrollState.
package l.d.a.a.a;

public enum c {
  STOP, UP, DOWN
}
