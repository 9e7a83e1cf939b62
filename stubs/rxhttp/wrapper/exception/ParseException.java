// Stands in for rxhttp.wrapper.exception.ParseException (not served here): a response whose business
// code says it failed.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
  private final String errorCode;

  /**
   * The response is ignored here; rxhttp's ParseException keeps the request method, URL and
   * response headers from it.
   */
  public ParseException(String errorCode, String message, Response response) {
    super(message);
    this.errorCode = errorCode;
  }

  public String getErrorCode() {
    return errorCode;
  }
}
