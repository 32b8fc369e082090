/*
 * Holds a target and a kind, and defers one of three calls on that target until invoke runs,
 * returning that call's result.
 */
package app.ads;

import com.mobilefuse.sdk.MobileFuseRewardedAd;
import com.mobilefuse.sdk.mraid.MraidAdRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
  public final int kind;
  public final Object target;

  public DeferredAction(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    Object obj;
    // The target's runtime type must match the kind, or the cast throws. Kind 0 returns Unit.a
    // after running the target, and any kind other than 0 or 1 takes the MraidAdRenderer path.
    switch (kind) {
      case 0:
        ((com.chartboost.sdk.impl.A_2) target).run();
        obj = Unit.a;
        break;
      case 1:
        MobileFuseRewardedAd rewardedAdObj = (MobileFuseRewardedAd) target;
        obj = MobileFuseRewardedAd.c(rewardedAdObj);
        break;
      default:
        MraidAdRenderer renderer = (MraidAdRenderer) target;
        obj = MraidAdRenderer.f(renderer);
        break;
    }
    return obj;
  }
}
