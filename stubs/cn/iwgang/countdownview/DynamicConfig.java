// Stands in for cn.iwgang.countdownview.DynamicConfig (not served here): which time fields a
// CountdownView shows.
package cn.iwgang.countdownview;

public final class DynamicConfig {
  final boolean showDay;
  final boolean showHour;
  final boolean showMinute;
  final boolean showSecond;
  final boolean showMillisecond;

  private DynamicConfig(Builder b) {
    showDay = b.showDay;
    showHour = b.showHour;
    showMinute = b.showMinute;
    showSecond = b.showSecond;
    showMillisecond = b.showMillisecond;
  }

  /**
   * The library's builder also sets text sizes, colours, suffixes and backgrounds; this stub's
   * builder keeps only the switches for which time fields show.
   */
  public static final class Builder {
    private boolean showDay;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillisecond;

    public Builder setShowDay(boolean show) {
      showDay = show;
      return this;
    }

    public Builder setShowHour(boolean show) {
      showHour = show;
      return this;
    }

    public Builder setShowMinute(boolean show) {
      showMinute = show;
      return this;
    }

    public Builder setShowSecond(boolean show) {
      showSecond = show;
      return this;
    }

    public Builder setShowMillisecond(boolean show) {
      showMillisecond = show;
      return this;
    }

    public DynamicConfig build() {
      return new DynamicConfig(this);
    }
  }
}
