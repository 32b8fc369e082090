/*
 * Combines small static hashing, string and map helpers with an instance whose type, fixed in the
 * constructor, picks which object fromBundle rebuilds from an Android Bundle. a() and f() only
 * forward their arguments to ApplyInsetUseCase.a and TransportRegistrar.b. fromBundle reads keys
 * held in static fields of each target class. Optional values are copied only when present, so
 * builder or constructor defaults stand, while case 9 requires both of its keys. Types 3, 5, 7, 8
 * and 9 have their own branches, and every other type uses the default branch.
 */
package org.zaldetra.sdk.ads.banner.render;

import U.r_2;

import a5.d_2;
import a5.o_2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.i_2;
import androidx.media3.common.k_2;
import androidx.media3.common.s_2;
import androidx.media3.common.t_2;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;
import com.google.firebase.datatransport.TransportRegistrar;

import java.util.ArrayList;
import java.util.HashMap;

public final class b_2 implements r_2, d_2, androidx.media3.common.d_2.a_2 {
    /**
     * Read only by fromBundle; nothing checks it, so an unknown value silently takes the default
     * branch.
     */
    public final int type;

    public b_2(int i) {
        this.type = i;
    }

    /**
     * Int arithmetic wraps on overflow without error. For example, text "a" (hashCode 97) with
     * offset 0 and multiplier 31 gives 3007. Null text throws NullPointerException.
     */
    public static int isLong(int offset, int multiplier, String text) {
        return (text.hashCode() + offset) * multiplier;
    }

    /**
     * Same formula as isLong, applied to the list's hashCode, which depends on element order.
     */
    public static int listHash(ImmutableList list, int offset, int multiplier) {
        return (list.hashCode() + offset) * multiplier;
    }

    /**
     * The value is appended after the prefix even though it comes first in the argument list; for
     * example, (42, "id=") gives "id=42".
     */
    public static String appendLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    @Override
    public WindowInsetsCompat a(View view, WindowInsetsCompat windowInsetsCompat) {
        return ApplyInsetUseCase.a(view, windowInsetsCompat);
    }

    /**
     * Returns the builder rather than a String, so the caller can keep appending.
     */
    public static StringBuilder appendLongBuilder(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    @Override
    public Object f(o_2 container) {
        return TransportRegistrar.b(container);
    }

    /**
     * The ints are boxed to Integer. If both keys are equal, the second put wins and secondValue
     * remains.
     */
    public static void putPair(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * Color.rgb packs the 0–255 components into an opaque ARGB int; for example, (255, 0, 0)
     * stores 0xFFFF0000 under key.
     */
    public static void putColor(int red, int green, int blue, HashMap hashMap, String key) {
        hashMap.put(key, Color.rgb(red, green, blue));
    }

    @Override
    public androidx.media3.common.d_2 fromBundle(Bundle bundle) {
        Bundle ratingBundle;
        switch (this.type) {
            case 3:
                long firstLong = bundle.getLong(androidx.media3.common.a_2.a_3.k);
                int firstInt = bundle.getInt(androidx.media3.common.a_2.a_3.l);
                int secondInt = bundle.getInt(androidx.media3.common.a_2.a_3.r);
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(androidx.media3.common.a_2.a_3.m);
                int[] intArray = bundle.getIntArray(androidx.media3.common.a_2.a_3.n);
                long[] longArray = bundle.getLongArray(androidx.media3.common.a_2.a_3.o);
                long secondLong = bundle.getLong(androidx.media3.common.a_2.a_3.p);
                boolean flag = bundle.getBoolean(androidx.media3.common.a_2.a_3.q);
                // Missing arrays become empty ones, so the constructor never gets null for them,
                // while missing scalars fall back to the Bundle defaults of 0 and false. Each list
                // element must be a Uri, or toArray throws ArrayStoreException.
                if (intArray == null) {
                    intArray = new int[0];
                }
                return new androidx.media3.common.a_2.a_3(firstLong, firstInt, secondInt, intArray, parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]), longArray == null ? new long[0] : longArray, secondLong, flag);
            case 5:
                // The argument is true only when the int under o_2.b is 0; an absent key reads as
                // -1, not 0.
                x0.a_2.b(bundle.getInt(androidx.media3.common.o_2.b, -1) == 0);
                // When the i_2.g flag is absent or false, the no-argument constructor is used and
                // i_2.h is never read.
                return bundle.getBoolean(i_2.g, false) ? new i_2(bundle.getBoolean(i_2.h, false)) : new i_2();
            case 7:
                k_2.a_2 builder = new k_2.a_2();
                builder.a = bundle.getCharSequence(k_2.L);
                builder.b = bundle.getCharSequence(k_2.M);
                builder.c = bundle.getCharSequence(k_2.N);
                builder.d = bundle.getCharSequence(k_2.O);
                builder.e = bundle.getCharSequence(k_2.P);
                builder.f = bundle.getCharSequence(k_2.Q);
                builder.g = bundle.getCharSequence(k_2.R);
                byte[] bytes = bundle.getByteArray(k_2.U);
                String integerKey = k_2.n0;
                // A boxed Integer keeps an absent key distinct from a stored 0, which getInt alone
                // would merge.
                Integer optionalInt = bundle.containsKey(integerKey) ? Integer.valueOf(bundle.getInt(integerKey)) : null;
                // Cloning keeps later changes to the Bundle's array from reaching the builder.
                builder.j = bytes != null ? (byte[]) bytes.clone() : null;
                builder.k = optionalInt;
                builder.l = (Uri) bundle.getParcelable(k_2.V);
                builder.x = bundle.getCharSequence(k_2.g0);
                builder.y = bundle.getCharSequence(k_2.h0);
                builder.z = bundle.getCharSequence(k_2.i0);
                builder.C = bundle.getCharSequence(k_2.l0);
                builder.D = bundle.getCharSequence(k_2.m0);
                builder.E = bundle.getCharSequence(k_2.o0);
                builder.G = bundle.getBundle(k_2.r0);
                String ratingKey = k_2.S;
                // Each nested bundle is decoded only when its key exists and holds a non-null
                // Bundle; otherwise h and i keep their builder defaults.
                if (bundle.containsKey(ratingKey) && (ratingBundle = bundle.getBundle(ratingKey)) != null) {
                    builder.h = (androidx.media3.common.o_2) androidx.media3.common.o_2.c.fromBundle(ratingBundle);
                }
                String secondRatingKey = k_2.T;
                if (bundle.containsKey(secondRatingKey) && (ratingBundle = bundle.getBundle(secondRatingKey)) != null) {
                    builder.i = (androidx.media3.common.o_2) androidx.media3.common.o_2.c.fromBundle(ratingBundle);
                }
                String firstIntKey = k_2.W;
                // Each int and boolean below is copied only when its key exists, because getInt
                // and getBoolean would otherwise overwrite the builder default with 0 or false.
                if (bundle.containsKey(firstIntKey)) {
                    builder.m = bundle.getInt(firstIntKey);
                }
                String secondIntKey = k_2.X;
                if (bundle.containsKey(secondIntKey)) {
                    builder.n = bundle.getInt(secondIntKey);
                }
                String thirdIntKey = k_2.Y;
                if (bundle.containsKey(thirdIntKey)) {
                    builder.o = bundle.getInt(thirdIntKey);
                }
                String firstFlagKey = k_2.q0;
                if (bundle.containsKey(firstFlagKey)) {
                    builder.p = bundle.getBoolean(firstFlagKey);
                }
                String secondFlagKey = k_2.Z;
                if (bundle.containsKey(secondFlagKey)) {
                    builder.q = bundle.getBoolean(secondFlagKey);
                }
                String fourthIntKey = k_2.a0;
                if (bundle.containsKey(fourthIntKey)) {
                    builder.r = bundle.getInt(fourthIntKey);
                }
                String fifthIntKey = k_2.b0;
                if (bundle.containsKey(fifthIntKey)) {
                    builder.s = bundle.getInt(fifthIntKey);
                }
                String sixthIntKey = k_2.c0;
                if (bundle.containsKey(sixthIntKey)) {
                    builder.t = bundle.getInt(sixthIntKey);
                }
                String seventhIntKey = k_2.d0;
                if (bundle.containsKey(seventhIntKey)) {
                    builder.u = bundle.getInt(seventhIntKey);
                }
                String eighthIntKey = k_2.e0;
                if (bundle.containsKey(eighthIntKey)) {
                    builder.v = bundle.getInt(eighthIntKey);
                }
                String ninthIntKey = k_2.f0;
                if (bundle.containsKey(ninthIntKey)) {
                    builder.w = bundle.getInt(ninthIntKey);
                }
                String tenthIntKey = k_2.j0;
                if (bundle.containsKey(tenthIntKey)) {
                    builder.A = bundle.getInt(tenthIntKey);
                }
                String eleventhIntKey = k_2.k0;
                if (bundle.containsKey(eleventhIntKey)) {
                    builder.B = bundle.getInt(eleventhIntKey);
                }
                String twelfthIntKey = k_2.p0;
                if (bundle.containsKey(twelfthIntKey)) {
                    builder.F = bundle.getInt(twelfthIntKey);
                }
                return new k_2(builder);
            case 8:
                int intValue = bundle.getInt(androidx.media3.common.r_2.b_2.j, 0);
                // Absent keys yield 0, -9223372036854775807L, 0 and false respectively, rather
                // than an exception.
                long longValue = bundle.getLong(androidx.media3.common.r_2.b_2.k, -9223372036854775807L);
                long otherLongValue = bundle.getLong(androidx.media3.common.r_2.b_2.l, 0L);
                boolean flagValue = bundle.getBoolean(androidx.media3.common.r_2.b_2.m, false);
                Bundle nestedBundle = bundle.getBundle(androidx.media3.common.r_2.b_2.n);
                androidx.media3.common.a_2 restored = androidx.media3.common.a_2.h;
                // Without a nested bundle, the shared static a_2.h is used instead of a decoded
                // copy.
                if (nestedBundle != null) {
                    restored = (androidx.media3.common.a_2) androidx.media3.common.a_2.n.fromBundle(nestedBundle);
                }
                androidx.media3.common.r_2.b_2 result = new androidx.media3.common.r_2.b_2();
                result.i(null, null, intValue, longValue, otherLongValue, restored, flagValue);
                return result;
            case 9:
                Bundle groupBundle = bundle.getBundle(t_2.d);
                // getClass() on a null reference throws NullPointerException, so a Bundle lacking
                // either the t_2.d bundle or the t_2.f array fails here instead of producing a
                // partial object.
                groupBundle.getClass();
                s_2 nested = (s_2) s_2.j.fromBundle(groupBundle);
                int[] indices = bundle.getIntArray(t_2.f);
                indices.getClass();
                return new t_2(nested, Ints.f(indices));
            default:
                w0.a_2.a_3 textBuilder = new w0.a_2.a_3();
                CharSequence charSequence = bundle.getCharSequence(w0.a_2.t);
                // Each field is set only when found, leaving the builder's own default otherwise.
                if (charSequence != null) {
                    textBuilder.a = charSequence;
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(w0.a_2.u);
                if (alignment != null) {
                    textBuilder.c = alignment;
                }
                Layout.Alignment secondAlignment = (Layout.Alignment) bundle.getSerializable(w0.a_2.v);
                if (secondAlignment != null) {
                    textBuilder.d = secondAlignment;
                }
                Bitmap bitmap = (Bitmap) bundle.getParcelable(w0.a_2.w);
                if (bitmap != null) {
                    textBuilder.b = bitmap;
                }
                String pairedFloatKey = w0.a_2.x;
                // The float under x and the int under y are taken as a pair: if either key is
                // missing, neither e nor f changes.
                if (bundle.containsKey(pairedFloatKey)) {
                    String pairedIntKey = w0.a_2.y;
                    if (bundle.containsKey(pairedIntKey)) {
                        float f = bundle.getFloat(pairedFloatKey);
                        int pairedIntValue = bundle.getInt(pairedIntKey);
                        textBuilder.e = f;
                        textBuilder.f = pairedIntValue;
                    }
                }
                String plainIntKey = w0.a_2.z;
                if (bundle.containsKey(plainIntKey)) {
                    textBuilder.g = bundle.getInt(plainIntKey);
                }
                String plainFloatKey = w0.a_2.A;
                if (bundle.containsKey(plainFloatKey)) {
                    textBuilder.h = bundle.getFloat(plainFloatKey);
                }
                String extraIntKey = w0.a_2.B;
                if (bundle.containsKey(extraIntKey)) {
                    textBuilder.i = bundle.getInt(extraIntKey);
                }
                String secondPairedFloatKey = w0.a_2.D;
                // This second pair stores the float in k and the int in j, and again both keys
                // must be present.
                if (bundle.containsKey(secondPairedFloatKey)) {
                    String secondPairedIntKey = w0.a_2.C;
                    if (bundle.containsKey(secondPairedIntKey)) {
                        float secondFloat = bundle.getFloat(secondPairedFloatKey);
                        int secondPairedIntValue = bundle.getInt(secondPairedIntKey);
                        textBuilder.k = secondFloat;
                        textBuilder.j = secondPairedIntValue;
                    }
                }
                String extraFloatKey = w0.a_2.E;
                if (bundle.containsKey(extraFloatKey)) {
                    textBuilder.l = bundle.getFloat(extraFloatKey);
                }
                String otherFloatKey = w0.a_2.F;
                if (bundle.containsKey(otherFloatKey)) {
                    textBuilder.m = bundle.getFloat(otherFloatKey);
                }
                String flaggedIntKey = w0.a_2.G;
                // Presence of G sets both o and the n flag.
                if (bundle.containsKey(flaggedIntKey)) {
                    textBuilder.o = bundle.getInt(flaggedIntKey);
                    textBuilder.n = true;
                }
                // Order matters. This check runs after the G block, so n ends true only when G is
                // present and H is true; for example, G present with H absent stores o but leaves
                // n false.
                if (!bundle.getBoolean(w0.a_2.H, false)) {
                    textBuilder.n = false;
                }
                String otherIntKey = w0.a_2.I;
                if (bundle.containsKey(otherIntKey)) {
                    textBuilder.p = bundle.getInt(otherIntKey);
                }
                String finalFloatKey = w0.a_2.J;
                if (bundle.containsKey(finalFloatKey)) {
                    textBuilder.q = bundle.getFloat(finalFloatKey);
                }
                // Builds the result from all the fields gathered above.
                return textBuilder.a();
        }
    }
}
