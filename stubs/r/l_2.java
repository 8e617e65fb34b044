// Stand-in for r.l_2, the obfuscated name of Retrofit's retrofit2.HttpException: a non-2xx HTTP
// answer. e is its Response, whose a is the raw OkHttp response with the code h_2 and the
// message g (fields here, as the code reads them).
package r;

public class l_2 extends RuntimeException {
  public final Response e;

  public l_2(okhttp3.Response raw) {
    super("HTTP " + raw.code() + " " + raw.message());
    e = new Response(new RawResponse(raw.code(), raw.message()));
  }

  /** retrofit2.Response; a is rawResponse. */
  public static final class Response {
    public final RawResponse a;

    Response(RawResponse a) {
      this.a = a;
    }
  }

  /** okhttp3.Response; h_2 is code, g is message. */
  public static final class RawResponse {
    public final int h_2;
    public final String g;

    RawResponse(int h_2, String g) {
      this.h_2 = h_2;
      this.g = g;
    }
  }
}
