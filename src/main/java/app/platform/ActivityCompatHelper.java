package app.platform;

import android.app.Activity;
import android.app.ActivityOptions;

public final class ActivityCompatHelper {

  /** No-op. */
  public static void doNothing() {}

  /** Overrides the open transition of the activity with no animation. */
  public static void overrideActivityTransitionNone(Activity activity) {
    // This is the open-transition counterpart of UiCompatHelper. Zero animation ids mean no
    // animation.
    activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0);
  }

  /** Disables identity sharing on the given options. */
  public static void disableShareIdentity(ActivityOptions options) {
    // With false, the launched activity is not given this app's identity.
    options.setShareIdentityEnabled(false);
  }
}
