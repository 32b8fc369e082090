/*
 * Builds two lookup tables, indexed by the ordinals of CBError.b_2 and CBError.a_2, that give the
 * case number a switch uses for each constant. Each table is sized to its enum's value count and
 * is filled once in the static block. Ordinals that are not assigned keep the default 0.
 */
package app.ads;

import com.chartboost.sdk.internal.Model.CBError;

/** Switch-map tables from {@link CBError} enum ordinals to case numbers. */
public abstract class ChartboostErrorSwitchMap {
    /**
     * Holds cases 1 to 16 for sixteen ordinals. For example, ordinal 6 holds 2 and ordinal 31
     * holds 16, while ordinals such as 0 or 2 stay 0.
     */
    public static final int[] $SwitchMap$com$chartboost$sdk$internal$Model$CBError$b_2;
    public static final int[] $SwitchMap$com$chartboost$sdk$internal$Model$CBError$a_2;

    static {
        // Each entry has its own try block, so a caught NoSuchFieldError skips only that entry and
        // the rest are still filled.
        int[] errorCases = new int[CBError.b_2.values().length];
        try {
            errorCases[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[6] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[7] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[8] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[9] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[10] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[12] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[13] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[14] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[17] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[18] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[20] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[26] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[29] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[30] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            errorCases[31] = 16;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$chartboost$sdk$internal$Model$CBError$b_2 = errorCases;
        // Only ordinals 0 and 1 get cases here, 1 and 2 in that order.
        int[] typeCases = new int[CBError.a_2.values().length];
        try {
            typeCases[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$chartboost$sdk$internal$Model$CBError$a_2 = typeCases;
    }
}
