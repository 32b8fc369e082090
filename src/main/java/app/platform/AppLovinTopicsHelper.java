package app.platform;

import android.adservices.topics.GetTopicsRequest;

public final class AppLovinTopicsHelper {

  /** Returns the given {@link GetTopicsRequest.Builder} with the ads SDK name set to "AppLovin". */
  public static GetTopicsRequest.Builder setAppLovinSdkName(GetTopicsRequest.Builder builder) {
    // Returns the same builder for chaining. The name string is fixed.
    return builder.setAdsSdkName("AppLovin");
  }
}
