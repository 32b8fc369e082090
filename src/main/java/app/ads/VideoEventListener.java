/*
 * Callbacks for playback lifecycle events, with positions given in milliseconds.
 */
package app.ads;

public interface VideoEventListener {
  void onStart();

  void onPause();

  void onResume();

  void onComplete();

  void onError(String errorType);

  void onProgress(long currentTimeMs);

  void onSeek(long currentTimeMs);
}
