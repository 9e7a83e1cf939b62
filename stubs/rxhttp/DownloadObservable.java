// Part of the rxhttp stand-in (not served here): a download to a file that emits the file path on the
// main thread, and can report percent progress on the main thread.
package rxhttp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.Progress;

public final class DownloadObservable extends Observable<String> {
  private final RxHttp<?> http;
  private final String destPath;

  DownloadObservable(RxHttp<?> http, String destPath) {
    this.http = http;
    this.destPath = destPath;
  }

  public Observable<String> onMainProgress(Consumer<Progress> onProgress) {
    return download(onProgress);
  }

  @Override
  protected void subscribeActual(Observer<? super String> observer) {
    download(null).subscribe(observer);
  }

  private Observable<String> download(Consumer<Progress> onProgress) {
    return Observable.<String>create(emitter -> {
      Call call = http.newCall();
      emitter.setCancellable(call::cancel);
      try (Response response = call.execute()) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
          throw new IOException("HTTP " + response.code() + " for " + response.request().url());
        }
        long total = body.contentLength();
        File file = new File(destPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
          dir.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
          byte[] buffer = new byte[8192];
          long done = 0;
          int last = -1;
          int n;
          while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            int percent = total > 0 ? (int) (done * 100 / total) : -1;
            if (onProgress != null && percent != last && percent >= 0) {
              last = percent;
              // Progress here is built from the percent alone, while rxhttp's Progress also
              // carries the bytes done and the total size.
              Progress progress = new Progress(percent);
              AndroidSchedulers.mainThread().scheduleDirect(() -> {
                try {
                  onProgress.accept(progress);
                } catch (Throwable ignored) {
                  // A failing progress listener does not stop the download.
                }
              });
            }
          }
        }
        emitter.onNext(destPath);
        emitter.onComplete();
      } catch (Throwable e) {
        emitter.tryOnError(e);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
