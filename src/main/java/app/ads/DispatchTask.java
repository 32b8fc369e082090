/*
 * Packs a call and its three operands into a Runnable so it can be posted to a handler and run
 * later. The kind picks the call and fixes how owner, target and argument are cast. OmidBridge
 * posts kind 0 so that a script is evaluated on the WebView's own looper.
 */
package app.ads;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertController;

import vast.VastAd;
import vast.VastShowListener;
import vasterror.VastError;

/**
 * A {@link Runnable} that runs one of several deferred actions, chosen by {@code kind}.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object argument;
    public DispatchTask(int pid, Object owner, Object target, Object argument) {
        this.kind = pid;
        this.owner = owner;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void run() {
        // The fields must hold the types the chosen kind casts to. Kind 1 does nothing when the
        // listener is null, and any kind other than 0 or 1 takes the AlertController path.
        switch (this.kind) {
            case 0:
                ((OmidBridge) this.owner).evaluateJavascriptSafely((WebView) this.target, (String) this.argument);
                break;
            case 1:
                final VastShowListener listener = (VastShowListener) this.target;
                if (listener != null) {
                    listener.onVastShowFailed((VastAd) this.owner, (VastError) this.argument);
                    break;
                }
                break;
            default:
                final AlertController controller = (AlertController) this.owner;
                View view = controller.s;
                AlertController.b(view, (View) this.target, (View) this.argument);
                break;
        }

    }


}
