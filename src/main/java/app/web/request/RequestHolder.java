package app.web.request;

import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import q.d.c;

public class RequestHolder implements ServletRequestListener {

  /**
   * Each thread has its own slot, and get() returns null on a thread that never stored a request.
   */
  public static final ThreadLocal<HttpServletRequest> currentRequest;

  static {
    // Looks up the logger for this class; the result is not kept.
    c.a(RequestHolder.class);
    currentRequest = new ThreadLocal<>();
  }

  public static HttpServletRequest getCurrentRequest() {
    return currentRequest.get();
  }
}
