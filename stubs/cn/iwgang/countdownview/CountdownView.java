// Stands in for cn.iwgang.countdownview.CountdownView (not served here): a text view that counts down
// to zero, showing the configured fields (e.g. 01:59:58:9), and reports the end to a listener.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Unlike the library's CountdownView, which is a View that draws its time fields on its own
 * canvas, this stub extends AppCompatTextView and shows the remaining time through setText.
 */
public class CountdownView extends AppCompatTextView {
  private DynamicConfig config = new DynamicConfig.Builder().build();
  private OnCountdownEndListener endListener;
  private long endAt;
  private boolean running;
  private final Runnable tick = this::tick;

  public CountdownView(Context context) {
    super(context);
  }

  public CountdownView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void dynamicShow(DynamicConfig config) {
    this.config = config;
    if (running) {
      show(endAt - SystemClock.elapsedRealtime());
    }
  }

  /** Starts counting down from millis. */
  public void start(long millis) {
    removeCallbacks(tick);
    if (millis <= 0) {
      running = false;
      show(0);
      return;
    }
    endAt = SystemClock.elapsedRealtime() + millis;
    running = true;
    tick();
  }

  public void stop() {
    running = false;
    removeCallbacks(tick);
  }

  public void setOnCountdownEndListener(OnCountdownEndListener listener) {
    this.endListener = listener;
  }

  private void tick() {
    if (!running) {
      return;
    }
    long left = endAt - SystemClock.elapsedRealtime();
    if (left <= 0) {
      running = false;
      show(0);
      if (endListener != null) {
        endListener.onEnd(this);
      }
      return;
    }
    show(left);
    postDelayed(tick, config.showMillisecond ? 100 : Math.min(1000, left % 1000 + 1));
  }

  private void show(long millis) {
    long left = Math.max(0, millis);
    long days = left / 86_400_000;
    long hours = left / 3_600_000;
    long minutes = left / 60_000;
    long seconds = left / 1000;
    StringBuilder text = new StringBuilder();
    if (config.showDay) {
      text.append(days).append("天");
      hours %= 24;
    }
    if (config.showHour) {
      text.append(String.format(Locale.US, "%02d", hours));
      minutes %= 60;
    }
    if (config.showMinute) {
      appendPart(text, minutes);
      seconds %= 60;
    }
    if (config.showSecond) {
      appendPart(text, seconds);
    }
    if (config.showMillisecond) {
      text.append(':').append(left % 1000 / 100);
    }
    setText(text);
  }

  private static void appendPart(StringBuilder text, long value) {
    if (text.length() > 0 && text.charAt(text.length() - 1) != '天') {
      text.append(':');
    }
    text.append(String.format(Locale.US, "%02d", value));
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(tick);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (running) {
      tick();
    }
  }

  public interface OnCountdownEndListener {
    void onEnd(CountdownView cv);
  }
}
