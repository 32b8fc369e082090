/*
 * Each get supplies one of three player components. Kind 0 returns one bandwidth meter shared
 * across the process, kind 1 passes the source to ExoPlayer.Builder.m, and any other kind passes
 * it to n. The source's type must match the kind.
 */
package app.dispatch2;

import android.content.Context;

import bandwidth.BandwidthMeter;
import functional.Supplier;

import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.exoplayer.LoadControl;

/** Supplies a player component chosen by {@code kind}. */
public final class PlayerProvider implements Supplier {
    public final int kind;
    public final Object source;
    public PlayerProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }
    @Override
    public Object get() {
        Object result;
        switch (kind) {
            case 0:
                Context context = (Context) source;
                BandwidthMeter meter;
                // Lazily creates the shared bandwidth meter.
                synchronized (BandwidthMeter.class) {
                    if (BandwidthMeter.singletonInstance == null) {
                        BandwidthMeter.Builder builder = new BandwidthMeter.Builder(context);
                        BandwidthMeter.singletonInstance = new BandwidthMeter(builder.context, builder.estimates,
                                builder.windowSize, builder.timeSource, builder.resetOnNetworkChange);
                    }
                    meter = BandwidthMeter.singletonInstance;
                }
                result = meter;
                break;
            case 1:
                result = ExoPlayer.Builder.m((Context) source);
                break;
            default:
                result = ExoPlayer.Builder.n((LoadControl) source);
                break;
        }
        return result;
    }
}
