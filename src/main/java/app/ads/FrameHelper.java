package app.ads;

import android.media.MediaCodec;
import android.view.FrameMetrics;

import callfuture.CallFutureFactory;
import com.my.target.g9_2;

import retrofit2.HttpException;

public final class FrameHelper {

  /** No-op. */
  public static void doNothing() {}

  /** Returns metric 3 of the given frame metrics. */
  public static long readFrameDuration(FrameMetrics frameMetrics) {
    // The metric index is passed as a raw number. getMetric requires API 24.
    return frameMetrics.getMetric(3);
  }

  /**
   * Creates a new CryptoInfo Pattern for encrypting the {@code blocksToEncrypt}
   * once every {@code blocksToSkip}.
   */
  public static MediaCodec.CryptoInfo.Pattern createCryptoPattern(
      int blocksToEncrypt, int blocksToSkip) {
    // Arguments are passed straight through in order, encrypt count first. This requires API 24.
    return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
  }

  /** Sets the progress of {@link g9_2} with animation. */
  public static void setProgressSmoothly(g9_2 target, int progress) {
    target.setProgress(progress, true);
  }

  /** Completes the given future with the given error. */
  public static void completeWithError(
      CallFutureFactory.CallFuture future, HttpException error) {
    future.completeExceptionally(error);
  }
}
