/*
 * Contract for running a Function0 soon or after a delay in milliseconds.
 */
package app.ads;

import kotlin.jvm.functions.Function0;

public interface Scheduler {
    void post(Function0 action);
    void runAfterDelay(long delayMs, Function0 callback);
}
