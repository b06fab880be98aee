/*
 * Every method throws a NullPointerException instead of returning a value.
 */
package app.model;

public class StubApi {
  public void release() {
    throw null;
  }

  public boolean isReady() {
    throw null;
  }

  public boolean isClosed() {
    throw null;
  }

}
