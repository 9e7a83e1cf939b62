// Stands in for rxhttp.RxHttpNoBodyParam (not served here): a GET request, which can also be saved to a file.
package rxhttp;

import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
  RxHttpNoBodyParam(String url) {
    super(url);
  }

  @Override
  protected Request buildRequest() {
    return new Request.Builder().url(url).get().build();
  }

  /** Downloads the body to destPath; the observable emits destPath when done. */
  public DownloadObservable toDownloadObservable(String destPath) {
    return new DownloadObservable(this, destPath);
  }
}
