package app.platform;

import android.adservices.topics.GetTopicsRequest;

/** Helpers for building a {@link GetTopicsRequest}. */
public final class TopicsRequestHelper {

  /** Creates a new {@link GetTopicsRequest.Builder}. */
  public static GetTopicsRequest.Builder createTopicsRequestBuilder() {
    return new GetTopicsRequest.Builder();
  }

  /** Sets the ads SDK name on the given builder. */
  public static void setAdsSdkName(GetTopicsRequest.Builder builder) {
    // The SDK name is fixed here. Callers cannot supply a different one.
    builder.setAdsSdkName("com.fyber.inneractive.sdk");
  }
}
