/*
 * Playback contract: set a PlaybackItem and size, control playback, and query volume and state.
 */
package app.ads;

public interface Player2 {
    void setSize(int width, int height);

    void setSource(PlaybackItem item);

    void release();

    void play();

    void pause();

    void stop();

    void prepare();

    float getVolume();

    boolean isPlaying();
}
