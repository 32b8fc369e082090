/*
 * Runs a deferred callback that carries one int, picked by kind. Kind 0 applies an audio focus
 * change posted by AudioFocusManager.FocusListener. Kind 1 passes the int to a SideSheetBehavior
 * for its view, and other kinds hand it to a static helper on the target's class.
 */
package app.dispatch2;

import android.view.View;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class FocusChangeTask implements java.lang.Runnable {

    public final int kind;
    public final java.lang.Object target;
    public final int focusChange;

    public FocusChangeTask(final java.lang.Object target, final int focusChange, final int kind) {
        this.kind = kind;
        this.target = target;
        this.focusChange = focusChange;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final AudioFocusManager manager = ((AudioFocusManager.FocusListener) this.target).outer;
                manager.getClass();
                switch (focusChange) {
                    case android.media.AudioManager.AUDIOFOCUS_GAIN:
                        // Setting the state first restores a ducked multiplier to 1.0 before the
                        // player is told that focus is back.
                        manager.setFocusState(1);
                        manager.notifyPlaybackChange(1);
                        return;
                    case android.media.AudioManager.AUDIOFOCUS_LOSS:
                        // The player is told first; abandonFocus then resets the state to 0, which
                        // also undoes any ducking.
                        manager.notifyPlaybackChange(-1);
                        manager.abandonFocus();
                        return;
                    case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        manager.notifyPlaybackChange(0);
                        manager.setFocusState(2);
                        return;
                    case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Ducking only lowers the volume to 0.2 of the player's level; playback is
                        // not notified.
                        manager.setFocusState(3);
                        return;
                    default:
                        logging.LogHelper.warnWithValue(focusChange, "Unknown focus change type: ", "AudioFocusManager");
                        return;
                }
            case 1:
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                View view = (View) behavior.p.get();
                if (view != null) {
                    // Skipped when the view reference from behavior.p yields null.
                    behavior.u(view, focusChange, false);
                }
                return;
            default:
                MaxAdPlacer.a((MaxAdPlacer) this.target, this.focusChange);
                return;
        }
    }
}
