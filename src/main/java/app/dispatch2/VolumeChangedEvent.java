/*
 * Carries one volume level and hands it to each Player.Listener in a listener set through
 * onVolumeChanged.
 */
package app.dispatch2;

import androidx.media3.common.Player;

import androidx.media3.common.util.ListenerSet;

public final class VolumeChangedEvent implements ListenerSet.Event {
    public final float volume;
    public VolumeChangedEvent(float volume) {this.volume = volume;}
    @Override
    public void invoke(Object o) {
        ((Player.Listener) o).onVolumeChanged(this.volume);
    }
}
