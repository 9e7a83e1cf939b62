// Stands in for rxhttp.RxHttp (not served here; in the original build it is generated from the
// project's @Domain/@Parser). Builds a request, runs it on the served OkHttp client on an RxJava io
// thread and hands back the body.
package rxhttp;

import com.dalvilia.cktree.http.RxHttpUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.parse.Parser;

public abstract class RxHttp<R extends RxHttp<R>> {
  private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();

  protected String url;
  private OkHttpClient okClient;
  private boolean assemblyEnabled = true;

  protected RxHttp(String url) {
    this.url = url;
  }

  /** A POST whose added params are sent as one JSON object. */
  public static RxHttpJsonParam postJson(String url) {
    return new RxHttpJsonParam(url);
  }

  public static RxHttpNoBodyParam get(String url) {
    return new RxHttpNoBodyParam(url);
  }

  /** Puts RxHttpUtils.baseUrl in front of a relative URL; a full URL stays as it is. */
  public R setDomainToBaseUrlIfAbsent() {
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      String domain = RxHttpUtils.baseUrl;
      if (domain.endsWith("/") && url.startsWith("/")) {
        url = domain + url.substring(1);
      } else if (!domain.endsWith("/") && !url.startsWith("/")) {
        url = domain + "/" + url;
      } else {
        url = domain + url;
      }
    }
    return self();
  }

  /** Whether global common params would be added; no such params are set up here. */
  public R setAssemblyEnabled(boolean enabled) {
    this.assemblyEnabled = enabled;
    return self();
  }

  public R setOkClient(OkHttpClient client) {
    this.okClient = client;
    return self();
  }

  protected abstract Request buildRequest();

  Call newCall() {
    return (okClient != null ? okClient : DEFAULT_CLIENT).newCall(buildRequest());
  }

  public Observable<String> toObservableString() {
    return toObservable(response -> response.body() != null ? response.body().string() : "");
  }

  /** Runs the request once per subscription; disposing cancels the call. */
  public <T> Observable<T> toObservable(Parser<T> parser) {
    return Observable.<T>create(emitter -> {
      Call call = newCall();
      emitter.setCancellable(call::cancel);
      try (Response response = call.execute()) {
        if (!response.isSuccessful()) {
          throw new IOException("HTTP " + response.code() + " for " + response.request().url());
        }
        emitter.onNext(parser.onParse(response));
        emitter.onComplete();
      } catch (Throwable e) {
        emitter.tryOnError(e);
      }
    }).subscribeOn(Schedulers.io());
  }

  @SuppressWarnings("unchecked")
  private R self() {
    return (R) this;
  }
}
