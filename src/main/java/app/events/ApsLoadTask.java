/*
 * Holds one value for two uses. As a registry event it notifies no listener. As an async runnable
 * it passes the value to ApsAsyncUtil.e and returns that result.
 */
package app.events;

import com.amazon.aps.shared.util.ApsAsyncUtil;

import listeners.ListenerRegistry;

public final class ApsLoadTask implements ListenerRegistry.Event, ApsAsyncUtil.ApsReturnRunnable {
    public final Object value;

    public ApsLoadTask(PlayerEventListener.EventTime eventTime, Object value, long lastRebufferRealtimeMs) {
        this.value = value;
    }

    public ApsLoadTask(Object value) {
        this.value = value;
    }

    @Override
    public void invoke(Object listener) {
        // 监听器对此事件没有回调
    }

    @Override
    public Object run() {
        return ApsAsyncUtil.e(value);
    }
}
