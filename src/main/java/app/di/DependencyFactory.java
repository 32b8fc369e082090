/*
 * Groups stateless static helpers with a javax.inject.Provider whose get() builds a new
 * AuthorizationInterceptor on every call. throwNotNullError maps a numeric code to a null-check
 * message and throws. distance measures between two points. packBits uses isEqual, isGreaterThan,
 * isLessThan and select to map a 6-bit value to a URL-safe Base64 character with masks instead of
 * branches.
 */
package app.di;

import app.remote.AuthorizationInterceptor;

public final class DependencyFactory implements javax.inject.Provider {
    public static void throwNotNullError(int i) {
        String format;
        // Only 7 and 10 get a two-slot array, matching their two-placeholder message, and the
        // third switch leaves args[2] untouched for them.
        Object[] args = new Object[(i == 7 || i == 10) ? 2 : 3];
        switch (i) {
            case 1:
            case 3:
            case 18:
            case 20:
                args[0] = "supertype";
                break;
            case 4:
                args[0] = "typeCheckingProcedureCallbacks";
                break;
            case 5:
            case 8:
            case 23:
                args[0] = "parameter";
                break;
            case 6:
            case 9:
                args[0] = "argument";
                break;
            case 7:
            case 10:
                args[0] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure";
                break;
            case 11:
                args[0] = "type1";
                break;
            case 12:
                args[0] = "type2";
                break;
            case 13:
                args[0] = "typeParameter";
                break;
            case 14:
                args[0] = "typeArgument";
                break;
            case 15:
                args[0] = "typeParameterVariance";
                break;
            case 16:
                args[0] = "typeArgumentVariance";
                break;
            case 21:
                args[0] = "subtypeArgumentProjection";
                break;
            case 22:
                args[0] = "supertypeArgumentProjection";
                break;
            default:
                args[0] = "subtype";
                break;
        }
        if (i == 7) {
            args[1] = "getOutType";
        } else if (i != 10) {
            args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure";
        } else {
            args[1] = "getInType";
        }
        switch (i) {
            case 5:
            case 6:
                args[2] = "getOutType";
                break;
            case 7:
            case 10:
                break;
            case 8:
            case 9:
                args[2] = "getInType";
                break;
            case 11:
            case 12:
                args[2] = "equalTypes";
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                args[2] = "getEffectiveProjectionKind";
                break;
            case 17:
            case 18:
                args[2] = "isSubtypeOf";
                break;
            case 19:
            case 20:
                args[2] = "checkSubtypeForTheSameConstructor";
                break;
            case 21:
            case 22:
            case 23:
                args[2] = "capture";
                break;
            default:
                args[2] = "findCorrespondingSupertype";
                break;
        }
        switch (i) {
            default:
                format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
                break;
            case 7:
            case 10:
                format = String.format("@NotNull method %s.%s must not return null", args);
                break;
        }
        if (i == 7 || i == 10) {
            throw new IllegalStateException(format);
        }
        throw new IllegalArgumentException(format);
    }

    public static float distance(float f, float f2, float f3, float f4) {
        // Math.hypot avoids overflow in the squared terms; for example, (0, 0) to (3, 4) gives 5.
        return (float) Math.hypot(f3 - f, f4 - f2);
    }

    // Maps a 6-bit value to its URL-safe Base64 character without data-dependent branches.
    public static byte packBits(int i) {
        // Input must lie in 0–63. A negative value still sets upper and yields i + 65, and 64 or
        // more matches no mask and yields 0. For example, 26 → 26 + 71 = 97 'a', and 52 → 52 − 4 =
        // 48 '0'.
        int upper = isLessThan(i, 26);
        int lower = isGreaterThan(i, 25) & isLessThan(i, 52);
        int digit = isGreaterThan(i, 51) & isLessThan(i, 62);
        int minus = isEqual(i, 62);
        int underscore = isEqual(i, 63);
        int letters = select(upper, i + 65, 0) | select(lower, i + 71, 0);
        return (byte) (select(digit, i - 4, 0) | letters | select(minus, 45, 0) | select(underscore, 95, 0));
    }

    public static int isEqual(int a, int b) {
        int diff = a ^ b;
        // An int shift count is taken modulo 32, so >>> 63 shifts by 31 and keeps only the sign
        // bit. That bit is set only when diff is 0, because ~0 & -1 is -1; for any other diff one
        // operand has its sign bit clear.
        return (~diff & (diff - 1)) >>> 63;
    }

    public static int isGreaterThan(int a, int b) {
        // Subtracting in long cannot wrap, so the sign bit is 1 exactly when b < a; for example,
        // (26, 25) gives 1 and (25, 25) gives 0.
        return (int) ((((long) b) - ((long) a)) >>> 63);
    }

    public static int isLessThan(int a, int b) {
        return (int) ((((long) a) - ((long) b)) >>> 63);
    }

    // Returns ifTrue when condition is 1 and ifFalse when it is 0.
    public static int select(int condition, int ifTrue, int ifFalse) {
        // condition must be exactly 0 or 1. A 1 makes the mask 0, leaving ifTrue; a 0 makes it -1,
        // turning ifTrue into ifFalse.
        return ((ifTrue ^ ifFalse) & (condition - 1)) ^ ifTrue;
    }

    @Override
    public Object get() {
        return new AuthorizationInterceptor();
    }
}
