package app.cue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

import o9.h0_2;

import q3.s0_2;

import t3.z;

/**
 * The type chooses what apply does. apply casts its argument to the class that type expects, so a
 * mismatched input throws ClassCastException.
 */
public final class CueBundleConverter implements n9.e_2 {
    public final int type;

   public CueBundleConverter(int i) {
       this.type = i;
   }

   /**
    * The owner argument is not kept; this always makes a type 8 converter.
    */
   public CueBundleConverter(p5.i_2 owner) {
       this.type = 8;
   }

    @Override
    public final Object apply(Object t) {
        int type = this.type;
        switch (type) {
            case 0:
                return h0_2.q(((o4.h) t).a);
            case 1: {
                d4.r source = (d4.r) t;
                source.c();
                // A type 5 converter maps each element to its c field.
                return h0_2.m(o9.q_2.y(source.k0.b, new CueBundleConverter(5)));
            }
            case 2:
                return h0_2.q(((o4.h) t).a);
            case 3:
                return ((v4.p_2) t).getClass().getSimpleName();
            case 4:
                return h0_2.m(o9.q_2.y(((n4.h0_2) t).s().b, new CueBundleConverter(5)));
            case 5:
                return ((s0_2) t).c;
            case 6: {
                s5.a_2 entry = (s5.a_2) t;
                return entry.b;
            }
            case 7: {
                s5.a_2 entry = (s5.a_2) t;
                return entry.c;
            }
            case 8: {
                p5.r result = (p5.r) t;
                return result;
            }
            case 9: {
                p5.r result = (p5.r) t;
                return result;
            }
            case 10: {
                q3.q_2 headerMetadata = (q3.q_2) t;
                return headerMetadata.a + ": " + headerMetadata.b;
            }
            case 11: {
                s3.b cue = (s3.b) t;
                return cue.r;
            }
            // Rebuilds a cue from a bundle written by type 13. Span types 1 to 4 match the ones
            // type 13 writes, and an unknown or missing type (default -1) is skipped.
            case 12: {
                Bundle bundle = (Bundle) t;
                CharSequence cueText = bundle.getCharSequence(s3.b.s);
                if (cueText != null) {
                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(s3.b.t);
                    if (spanBundles != null) {
                        SpannableString spannedText = SpannableString.valueOf(cueText);
                        cueText = spannedText;
                        for (Bundle spanBundle : spanBundles) {
                            int start = spanBundle.getInt(s3.d.a);
                            int end = spanBundle.getInt(s3.d.b);
                            int flags = spanBundle.getInt(s3.d.c);
                            int spanType = spanBundle.getInt(s3.d.d, -1);
                            Bundle bundle1 = spanBundle.getBundle(s3.d.e);
                            if (spanType != 1) {
                                if (spanType != 2) {
                                    if (spanType == 3) {
                                        spannedText.setSpan(new s3.e_2(), start, end, flags);
                                    } else if (spanType == 4) {
                                        // requireNonNull throws if the span payload lacks its
                                        // string.
                                        spannedText.setSpan(new s3.h(Objects.requireNonNull(bundle1.getString(s3.h.b))), start, end, flags);
                                    }
                                } else {
                                    spannedText.setSpan(new s3.g_2(bundle1.getInt(s3.g_2.d), bundle1.getInt(s3.g_2.e), bundle1.getInt(s3.g_2.f)), start, end, flags);
                                }
                            } else {
                                spannedText.setSpan(new s3.f_2(Objects.requireNonNull(bundle1.getString(s3.f_2.c)), bundle1.getInt(s3.f_2.d)), start, end, flags);
                            }
                        }
                    }
                }
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(s3.b.u);
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(s3.b.v);
                // A parcelable bitmap takes priority over the byte form. Once a bitmap entry is
                // found the text is dropped, even when decoding the bytes returns null.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(s3.b.w);
                if (bitmap == null) {
                    byte[] bitmapBytes = bundle.getByteArray(s3.b.x);
                    if (bitmapBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                        cueText = null;
                    }
                } else {
                    cueText = null;
                }
                return new s3.b(cueText, textAlignment, multiRowAlignment, bitmap, bundle.containsKey(s3.b.y) && bundle.containsKey(s3.b.z) ? bundle.getFloat(s3.b.y) : -3.4028235E38f, bundle.containsKey(s3.b.y) && bundle.containsKey(s3.b.z) ? bundle.getInt(s3.b.z) : Integer.MIN_VALUE, bundle.containsKey(s3.b.A) ? bundle.getInt(s3.b.A) : Integer.MIN_VALUE, bundle.containsKey(s3.b.B) ? bundle.getFloat(s3.b.B) : -3.4028235E38f, bundle.containsKey(s3.b.C) ? bundle.getInt(s3.b.C) : Integer.MIN_VALUE, bundle.containsKey(s3.b.E) && bundle.containsKey(s3.b.D) ? bundle.getInt(s3.b.D) : Integer.MIN_VALUE, bundle.containsKey(s3.b.E) && bundle.containsKey(s3.b.D) ? bundle.getFloat(s3.b.E) : -3.4028235E38f, bundle.containsKey(s3.b.F) ? bundle.getFloat(s3.b.F) : -3.4028235E38f, bundle.containsKey(s3.b.G) ? bundle.getFloat(s3.b.G) : -3.4028235E38f, bundle.getBoolean(s3.b.I, false) && bundle.containsKey(s3.b.H), bundle.containsKey(s3.b.H) ? bundle.getInt(s3.b.H) : -16777216, bundle.containsKey(s3.b.J) ? bundle.getInt(s3.b.J) : Integer.MIN_VALUE, bundle.containsKey(s3.b.K) ? bundle.getFloat(s3.b.K) : 0.0f, bundle.containsKey(s3.b.L) ? bundle.getInt(s3.b.L) : 0);
            }
            // Writes a cue into a bundle that type 12 reads back. Spans are grouped by class in
            // type order 1, 2, 3, 4, and the span list is stored only when it is non-empty.
            case 13: {
                s3.b cue1 = (s3.b) t;
                Bitmap cueBitmap = cue1.d;
                Bundle bundle1 = new Bundle();
                CharSequence cueText1 = cue1.a;
                if (cueText1 != null) {
                    bundle1.putCharSequence(s3.b.s, cueText1);
                    if (cueText1 instanceof Spanned) {
                        Spanned cueSpanned = (Spanned) cueText1;
                        String spanStartKey = s3.d.a;
                        ArrayList<Bundle> spanBundles = new ArrayList<>();
                        for (s3.f_2 sizeSpan : cueSpanned.getSpans(0, cueSpanned.length(), s3.f_2.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(s3.f_2.c, sizeSpan.a);
                            spanBundle.putInt(s3.f_2.d, sizeSpan.b);
                            spanBundles.add(s3.d.a(cueSpanned, sizeSpan, 1, spanBundle));
                        }
                        for (s3.g_2 scaleSpan : cueSpanned.getSpans(0, cueSpanned.length(), s3.g_2.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putInt(s3.g_2.d, scaleSpan.a);
                            spanBundle.putInt(s3.g_2.e, scaleSpan.b);
                            spanBundle.putInt(s3.g_2.f, scaleSpan.c);
                            spanBundles.add(s3.d.a(cueSpanned, scaleSpan, 2, spanBundle));
                        }
                        for (s3.e_2 boldSpan : cueSpanned.getSpans(0, cueSpanned.length(), s3.e_2.class)) {
                            spanBundles.add(s3.d.a(cueSpanned, boldSpan, 3, null));
                        }
                        for (s3.h linkSpan : cueSpanned.getSpans(0, cueSpanned.length(), s3.h.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(s3.h.b, linkSpan.a);
                            spanBundles.add(s3.d.a(cueSpanned, linkSpan, 4, spanBundle));
                        }
                        if (!spanBundles.isEmpty()) {
                            bundle1.putParcelableArrayList(s3.b.t, spanBundles);
                        }
                    }
                }
                // Every scalar field is always written, so type 12 never uses its defaults for a
                // bundle made here.
                bundle1.putSerializable(s3.b.u, cue1.b);
                bundle1.putSerializable(s3.b.v, cue1.c);
                bundle1.putFloat(s3.b.y, cue1.e);
                bundle1.putInt(s3.b.z, cue1.f);
                bundle1.putInt(s3.b.A, cue1.g);
                bundle1.putFloat(s3.b.B, cue1.h);
                bundle1.putInt(s3.b.C, cue1.i);
                bundle1.putInt(s3.b.D, cue1.n);
                bundle1.putFloat(s3.b.E, cue1.o);
                bundle1.putFloat(s3.b.F, cue1.j);
                bundle1.putFloat(s3.b.G, cue1.k);
                bundle1.putBoolean(s3.b.I, cue1.l);
                bundle1.putInt(s3.b.H, cue1.m);
                bundle1.putInt(s3.b.J, cue1.p);
                bundle1.putFloat(s3.b.K, cue1.q);
                bundle1.putInt(s3.b.L, cue1.r);
                if (cueBitmap != null) {
                    ByteArrayOutputStream bitmapOutputStream = new ByteArrayOutputStream();
                    // The bitmap is always stored as PNG bytes, so type 12 reads it only through
                    // the byte path. PNG ignores the quality argument of 0.
                    gf.a_2.z(cueBitmap.compress(Bitmap.CompressFormat.PNG, 0, bitmapOutputStream));
                    bundle1.putByteArray(s3.b.x, bitmapOutputStream.toByteArray());
                }
                return bundle1;
            }
            case 14: {
                s5.a_2 entry = (s5.a_2) t;
                long value = entry.b;
                // the unset time marker maps to 0
                if (value == -9223372036854775807L) {
                    value = 0L;
                }
                return Long.valueOf(value);
            }
            default:
                // Any type outside 0 to 14 wraps its argument as a y3.e_2.
                z timeData = (z) t;
                return new y3.e_2(timeData);
        }
    }
}
