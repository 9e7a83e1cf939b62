// Stands in for com.hjq.toast.Toaster (not served here): shows a short android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class Toaster {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private Toaster() {}

  // Called once by the Application; the running application is looked up when a toast is shown.
  public static void init(Application application) {}

  /**
   * Unlike Toaster, which uses the application handed to init, this stub needs no init: show finds
   * the running application by reflection each time.
   */
  public static void show(CharSequence text) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    Application app = currentApplication();
    if (app == null) {
      return;
    }
    Runnable show = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
    if (Looper.myLooper() == Looper.getMainLooper()) {
      show.run();
    } else {
      MAIN.post(show);
    }
  }

  // The callers never hand over a context, so the running application is looked up.
  private static Application currentApplication() {
    try {
      return (Application) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
