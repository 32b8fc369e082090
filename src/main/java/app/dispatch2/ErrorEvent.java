/*
 * Either builds a tracking value on demand through EventTrackerImpl.b from code and error, or
 * delivers a Player.Listener callback chosen by kind.
 */
package app.dispatch2;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import io.bidmachine.tracking.EventTrackerImpl;
import io.bidmachine.utils.BMError;
import io.bidmachine.utils.lazy.LazyValue;

import mediautil.Listeners;

/** A listener event or a lazily built tracking value; the kind is chosen by {@code kind}. */
public final class ErrorEvent implements Listeners.Event, LazyValue {
    public final int kind;
    public final Object error;
    public final int code;

    /**
     * The BMError form fixes kind at 2, so invoke on such an instance takes the default branch.
     */
    public ErrorEvent(int code, BMError error) {
        this.kind = 2;
        this.code = code;
        this.error = error;
    }

    /**
     * The parameter named kind is stored in code, and the one named code in kind. For example,
     * (item, 3, 0) gives kind 0 and code 3, and invoke then calls onMediaItemTransition(item, 3).
     */
    public ErrorEvent(Object payload, int kind, int code) {
        this.kind = code;
        this.error = payload;
        this.code = kind;
    }

    @Override
    public Object get() {
        return EventTrackerImpl.b(this.code, (BMError) this.error);
    }

    @Override
    public void invoke(Object o) {
        Player.Listener listener = (Player.Listener) o;
        switch (this.kind) {
            case 0:
                listener.onMediaItemTransition((MediaItem) this.error, code);
                break;
            default:
                listener.onPlayWhenReadyChanged(((PlaybackState) this.error).playWhenReady, code);
                break;
        }
    }
}
