/*
 * Reads the current time as a Date or as epoch milliseconds, through an instance.
 */
package app.util.time;

import java.util.Date;

public class Clock {

  public Date now() {
    return new Date();
  }

  public long currentMillis() {
    return System.currentTimeMillis();
  }
}
