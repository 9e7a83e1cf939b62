// Stands in for com.just.agentweb.DefaultWebClient (not served here): only its choice of how links to
// other apps are opened.
package com.just.agentweb;

public final class DefaultWebClient {
  private DefaultWebClient() {}

  public enum OpenOtherPageWays {
    /** Open the other app at once. */
    DERECT,
    /** Ask the user first. */
    ASK,
    /** Never leave the page. */
    DISALLOW
  }
}
