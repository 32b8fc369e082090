package app.dispatch2;

import android.os.SystemClock;

import androidx.media3.common.PlaybackParameters;

import mediautil.MediaUtil;
import mediautil.TimeSource;

/** A {@link PlaybackClock} whose position advances in real time based on {@link SystemClock#elapsedRealtime}. */
public final class StandaloneMediaClock implements PlaybackClock {

  public final TimeSource clock;
  public boolean started;
  /**
   * Position at the moment baseElapsedMs was taken. While stopped, this is the reported position.
   */
  public long baseUs;
  public long baseElapsedMs;
  public PlaybackParameters playbackParameters;

  /**
   * Creates a new standalone media clock.
   *
   * @param clock A {@link TimeSource}.
   */
  public StandaloneMediaClock(TimeSource clock) {
    this.clock = clock;
    playbackParameters = PlaybackParameters.DEFAULT;
  }

  /**
   * Sets the clock's position.
   *
   * @param positionUs The position to set in microseconds.
   */
  public void resetPosition(long positionUs) {
    baseUs = positionUs;
    // While stopped only baseUs changes. Once started, elapsed time is counted from this call.
    if (started) {
      baseElapsedMs = clock.elapsedRealtime();
    }
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    if (started) {
      // Store the current position as the new base, in case the playback speed changes.
      resetPosition(getPositionUs());
    }
    // This must come after the rebase, so that time before the change is scaled at the old speed.
    this.playbackParameters = playbackParameters;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  @Override
  public long getPositionUs() {
    long positionUs = baseUs;
    if (!started) {
      return positionUs;
    }

    long elapsedSinceBaseMs = clock.elapsedRealtime() - baseElapsedMs;
    // Speed 1.0 uses the plain conversion, so 20 ms elapsed adds 20,000 µs. Any other speed
    // converts elapsed ms through the playback parameters.
    if (playbackParameters.speed == 1.0f) {
      return positionUs + MediaUtil.msToUs(elapsedSinceBaseMs);
    } else {
      return positionUs + playbackParameters.getMediaTimeUsForPlayoutTimeMs(elapsedSinceBaseMs);
    }
  }
}
