// Stands in for rxhttp.wrapper.entity.Progress (not served here): how far a download has come.
package rxhttp.wrapper.entity;

/**
 * Holds only the percent; rxhttp's Progress also carries the current and total byte sizes.
 */
public final class Progress {
  private final int progress;

  public Progress(int progress) {
    this.progress = progress;
  }

  /** Percent done, 0 to 100. */
  public int getProgress() {
    return progress;
  }
}
