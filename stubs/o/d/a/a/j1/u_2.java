// Stand-in for o.d.a.a.j1.u_2, the obfuscated name of ExoPlayer's WritableDownloadIndex (a type
// only; the code casts it to f_2, the index it reads).
package o.d.a.a.j1;

public interface u_2 {
}
