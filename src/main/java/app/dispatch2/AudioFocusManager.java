/*
 * Tracks the player's audio focus state and turns focus events into volume and playback changes
 * for PlayerImpl. The platform calls FocusListener, which posts a FocusChangeTask to the given
 * handler. That task then calls setFocusState, notifyPlaybackChange and abandonFocus on this
 * manager. setFocusState derives volumeMultiplier from focusState and pushes the scaled volume to
 * the player's renderers, while notifyPlaybackChange asks the player to re-apply playWhenReady.
 * Whenever listener is non-null it must be a PlayerImpl.Callbacks, because both notify paths cast
 * it.
 */
package app.dispatch2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class AudioFocusManager {

    @Nullable
    public FocusCallback listener;
    public final AudioManager audioManager;
    /**
     * Factor applied to PlayerImpl.volume: 0.2 while ducked (state 3), otherwise 1.0.
     */
    public float volumeMultiplier = 1.0f;
    /**
     * 0 means no focus is held; FocusChangeTask sets 1 on gain, 2 on transient loss and 3 on a
     * can-duck loss.
     */
    public int focusState;
    public final FocusListener focusListener;

    public AudioFocusManager(Context context, Handler handler, FocusCallback listener) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        Objects.requireNonNull(this.audioManager);
        this.listener = listener;
        this.focusListener = new FocusListener(handler);
        this.focusState = 0;
    }

    /**
     * state is ignored: the method always drops any held focus and maps playWhenReady to 1 or -1.
     */
    public final int resolvePlayerCommand(boolean playWhenReady, int state) {
        abandonFocus();
        return playWhenReady ? 1 : -1;
    }

    public final void setFocusState(int state) {
        if (this.focusState == state) {
            return;
        }
        this.focusState = state;
        // Example: player.volume 0.5 with state 3 gives 0.5 * 0.2 = 0.1 sent to the renderers; a
        // move from 2 to 1 keeps the multiplier at 1.0, so no message is sent.
        float vol = (state == 3) ? 0.2f : 1.0f;
        if (this.volumeMultiplier != vol) {
            this.volumeMultiplier = vol;
            FocusCallback listener = this.listener;
            if (listener != null) {
                PlayerImpl player = ((PlayerImpl.Callbacks) listener).outer;
                player.sendRendererMessage(1, 2, Float.valueOf(player.volume * player.audioFocusManager.volumeMultiplier));
            }
        }
    }

    public final void abandonFocus() {
        if (this.focusState == 0) {
            return;
        }
        // The listener is unregistered here only below API 26; on newer levels this method just
        // resets the state.
        if (util.SystemInfo.apiLevel < 26) {
            audioManager.abandonAudioFocus(this.focusListener);
        }
        setFocusState(0);
    }

    public final void notifyPlaybackChange(int state) {
        FocusCallback cb = this.listener;
        if (cb != null) {
            PlayerImpl player = ((PlayerImpl.Callbacks) cb).outer;
            boolean playWhenReady = player.getPlayWhenReady();
            // The third argument is 2 when play is wanted but state is not 1, and 1 otherwise.
            player.updatePlayWhenReady(playWhenReady, state, playWhenReady && state != 1 ? 2 : 1);
        }
    }

    public interface FocusCallback {
    }

    public final class FocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final Handler handler;
        // Enclosing manager, read by FocusChangeTask.
        final AudioFocusManager outer = AudioFocusManager.this;

        public FocusListener(Handler handler) {
            this.handler = handler;
        }

        @Override // android.media.AudioManager.OnAudioFocusChangeListener
        public final void onAudioFocusChange(int change) {
            handler.post(new FocusChangeTask(this, change, 0));
        }
    }
}
