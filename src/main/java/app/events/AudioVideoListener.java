/*
 * Declares one sink for audio, video, media-source, bandwidth and DRM callbacks, along with hooks
 * to attach a player and register listeners. A Player and its Looper come in through attachPlayer,
 * and listeners join through addListener. Decoder setup and teardown, format changes, codec and
 * sink errors, underruns and frame statistics all arrive as separate calls. updateMediaPeriods
 * hands over the queued periods plus one extra nullable period, and release ends the sink's use.
 */
package app.events;

import app.dispatch2.DecoderCounters;
import app.dispatch2.DecoderReuseEvaluation;
import app.dispatch2.Player;

import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.audio.AudioSink;

import dispatch.MediaSource;
import dispatch.MediaSourceEventListener;

import meter.BandwidthMeter;

import java.util.List;

public interface AudioVideoListener extends androidx.media3.common.n_2.c_2, MediaSourceEventListener, BandwidthMeter.EventListener, androidx.media3.exoplayer.drm.a_2 {
    void onAudioEnabled(DecoderCounters decoderCounters);

    void onAudioDisabled(DecoderCounters decoderCounters);

    void attachPlayer(Player player, Looper looper);

    void addListener(CollectorListener listener);

    void onAudioTrackInitialized(AudioSink.a_2 audioTrackConfig);

    void onAudioTrackReleased(AudioSink.a_2 audioTrackConfig);

    void notifySeekStarted();

    void onAudioCodecError(Exception audioCodecError);

    void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void onAudioDecoderReleased(String decoderName);

    /**
     * The reuse evaluation may be null, so implementations must handle a format change that
     * carries no evaluation.
     */
    void onAudioInputFormatChanged(androidx.media3.common.h_2 format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation);

    void onAudioSinkError(Exception audioSinkError);

    /**
     * The buffer size is given twice, as a raw int and in milliseconds, plus the milliseconds
     * since the sink was last fed.
     */
    void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void onDroppedFrames(int count, long elapsedMs);

    void onRenderedFirstFrame(Object output, long renderTimeMs);

    void onVideoEnabled(DecoderCounters decoderCounters);

    void onVideoCodecError(Exception videoCodecError);

    void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void onVideoDecoderReleased(String decoderName);

    void onVideoDisabled(DecoderCounters decoderCounters);

    void onVideoInputFormatChanged(androidx.media3.common.h_2 format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation);

    void onAudioPositionAdvancing(long playoutStartSystemTimeMs);

    /**
     * The offset is a total in microseconds over frameCount frames. For example, 5000 over 10
     * frames averages 500 microseconds per frame.
     */
    void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount);

    void release();

    /**
     * The list holds the queued periods. The second argument is a separate single period and may
     * be null.
     */
    void updateMediaPeriods(List<MediaSource.MediaPeriodId> list, @Nullable MediaSource.MediaPeriodId mediaPeriodId);
}
