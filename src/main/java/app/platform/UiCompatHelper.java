package app.platform;

import android.app.Activity;

import com.google.android.material.search.SearchBar;

public final class UiCompatHelper {

  /** No-op. */
  public static void doNothing() {}

  /** Overrides the close transition of the activity with no animation. */
  public static void overrideActivityTransitionNone(Activity activity) {
    // Zero enter and exit animation ids remove the close animation. overrideActivityTransition
    // requires API 34.
    activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0);
  }

  /** Sets the handwriting bounds offsets for the SearchBar. */
  public static void setHandwritingOffsets(SearchBar searchBar, float left, float right) {
    // Only the left and right offsets are set. Top and bottom are zero.
    searchBar.setHandwritingBoundsOffsets(left, 0, right, 0);
  }
}
