/*
 * Static single-call wrappers around newer Android framework APIs for insets animation bounds,
 * MediaParser flags, system bar appearance and SDK extension level.
 */
package app.ads;

import android.graphics.Insets;
import android.media.MediaParser;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;

public final class PlatformCompat {

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static void disableCuesSeeking(MediaParser parser) {
        // MediaParser takes options as string-keyed parameters; this one sets the Matroska
        // cue-seeking flag to true.
        parser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", true);
    }

    public static void setInBandCaptionOverride(MediaParser parser, Boolean override) {
        // The Boolean is forwarded as given, so a null override reaches the parser unchanged.
        parser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", override);
    }

    public static void setLightSystemBars(WindowInsetsController wic) {
        // An appearance of 0 with only the light-navigation-bars mask clears that one bit and
        // leaves every other appearance bit unchanged.
        wic.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static int getSdk30ExtensionVersion() {
        return SdkExtensions.getExtensionVersion(/* R */ 30);
    }
}
