/*
 * Maps one input object to one output according to the type code fixed at construction, with one
 * switch branch per code. Most branches read a field, format a string or wrap a value. Codes 12
 * and 13 are inverse conversions between an s3.b cue and a Bundle: they write and read text, typed
 * spans, alignments, a bitmap and numeric fields under the s3.b and s3.d keys. Codes 1 and 4 pass
 * a code-5 converter, which reads field c of an s0_2, to o9.q_2.y. Any other code falls to the
 * default branch, which wraps a z in y3.e_2.
 */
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

public final class CueBundleConverter implements n9.e_2 {
    /**
     * Selects the branch apply takes; it is final, so one instance always converts the same way.
     */
    public final int type;

   /**
    * Any int is accepted; a code outside 0 to 14 makes apply take the default branch and cast its
    * input to z.
    */
   public CueBundleConverter(int type) {
       this.type = type;
   }

   /**
    * The owner argument is not stored; instances built this way always take branch 8, which
    * returns the input cast to p5.r.
    */
   public CueBundleConverter(p5.i_2 owner) {
       this.type = 8;
   }

    @Override
    public final Object apply(Object input) {
        switch (this.type) {
            case 0:
                return h0_2.q(((o4.h) input).a);
            case 1: {
                d4.r source = (d4.r) input;
                // c() is invoked before k0.b is read, so any state it updates is already in place
                // when the list is mapped.
                source.c();
                return h0_2.m(o9.q_2.y(source.k0.b, new CueBundleConverter(5)));
            }
            case 2:
                return h0_2.q(((o4.h) input).a);
            case 3:
                // Returns only the runtime class's simple name, not any data from the object.
                return ((v4.p_2) input).getClass().getSimpleName();
            case 4:
                return h0_2.m(o9.q_2.y(((n4.h0_2) input).s().b, new CueBundleConverter(5)));
            case 5:
                return ((s0_2) input).c;
            case 6: {
                s5.a_2 entry = (s5.a_2) input;
                return entry.b;
            }
            case 7: {
                s5.a_2 entry = (s5.a_2) input;
                return entry.c;
            }
            case 8: {
                p5.r result = (p5.r) input;
                return result;
            }
            case 9: {
                p5.r result = (p5.r) input;
                return result;
            }
            case 10: {
                q3.q_2 headerMetadata = (q3.q_2) input;
                // Example: a = "Title" and b = "Main" gives "Title: Main".
                return headerMetadata.a + ": " + headerMetadata.b;
            }
            case 11: {
                s3.b cue = (s3.b) input;
                return cue.r;
            }
            case 12: {
                Bundle bundle = (Bundle) input;
                // Without text, span entries are not read at all, and the cue gets null text
                // unless a bitmap is found below.
                CharSequence cueText = bundle.getCharSequence(s3.b.s);
                if (cueText != null) {
                    // Each span Bundle carries start, end, flags, a type code under s3.d.d and an
                    // optional payload Bundle under s3.d.e.
                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(s3.b.t);
                    if (spanBundles != null) {
                        // Spans are attached to a SpannableString built from the text, and cueText
                        // is replaced by it even if no entry matches a known type.
                        SpannableString spannedText = SpannableString.valueOf(cueText);
                        cueText = spannedText;
                        for (Bundle spanBundle : spanBundles) {
                            int start = spanBundle.getInt(s3.d.a);
                            int end = spanBundle.getInt(s3.d.b);
                            int flags = spanBundle.getInt(s3.d.c);
                            // A missing type code reads as -1, which matches no branch, so that
                            // entry is skipped; codes other than 1 to 4 are skipped the same way.
                            int spanType = spanBundle.getInt(s3.d.d, -1);
                            Bundle spanPayload = spanBundle.getBundle(s3.d.e);
                            if (spanType != 1) {
                                if (spanType != 2) {
                                    // Type 3 reads no payload, so a null payload Bundle is fine
                                    // here; types 1, 2 and 4 read the payload and throw if it is
                                    // null.
                                    if (spanType == 3) {
                                        spannedText.setSpan(new s3.e_2(), start, end, flags);
                                    } else if (spanType == 4) {
                                        // requireNonNull throws if the payload lacks the s3.h.b
                                        // string, rather than building a span around null.
                                        spannedText.setSpan(new s3.h(Objects.requireNonNull(spanPayload.getString(s3.h.b))), start, end, flags);
                                    }
                                } else {
                                    spannedText.setSpan(new s3.g_2(spanPayload.getInt(s3.g_2.d), spanPayload.getInt(s3.g_2.e), spanPayload.getInt(s3.g_2.f)), start, end, flags);
                                }
                            } else {
                                // As with type 4, a payload without the s3.f_2.c string throws
                                // instead of yielding a span.
                                spannedText.setSpan(new s3.f_2(Objects.requireNonNull(spanPayload.getString(s3.f_2.c)), spanPayload.getInt(s3.f_2.d)), start, end, flags);
                            }
                        }
                    }
                }
                // Alignments are read as Serializable; absent keys give null.
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(s3.b.u);
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(s3.b.v);
                // A parceled Bitmap takes precedence over encoded bytes; the bytes are decoded
                // only when no Bitmap was stored.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(s3.b.w);
                if (bitmap == null) {
                    byte[] bitmapBytes = bundle.getByteArray(s3.b.x);
                    if (bitmapBytes != null) {
                        // decodeByteArray returns null for bytes it cannot decode, and the text is
                        // still dropped in that case.
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                        cueText = null;
                    }
                } else {
                    // A cue with a bitmap never keeps its text, so a cue that had both loses its
                    // text on a round trip through code 13 and back.
                    cueText = null;
                }
                return new s3.b(cueText, textAlignment, multiRowAlignment, bitmap, bundle.containsKey(s3.b.y) && bundle.containsKey(s3.b.z) ? bundle.getFloat(s3.b.y) : -3.4028235E38f, bundle.containsKey(s3.b.y) && bundle.containsKey(s3.b.z) ? bundle.getInt(s3.b.z) : Integer.MIN_VALUE, bundle.containsKey(s3.b.A) ? bundle.getInt(s3.b.A) : Integer.MIN_VALUE, bundle.containsKey(s3.b.B) ? bundle.getFloat(s3.b.B) : -3.4028235E38f, bundle.containsKey(s3.b.C) ? bundle.getInt(s3.b.C) : Integer.MIN_VALUE, bundle.containsKey(s3.b.E) && bundle.containsKey(s3.b.D) ? bundle.getInt(s3.b.D) : Integer.MIN_VALUE, bundle.containsKey(s3.b.E) && bundle.containsKey(s3.b.D) ? bundle.getFloat(s3.b.E) : -3.4028235E38f, bundle.containsKey(s3.b.F) ? bundle.getFloat(s3.b.F) : -3.4028235E38f, bundle.containsKey(s3.b.G) ? bundle.getFloat(s3.b.G) : -3.4028235E38f, bundle.getBoolean(s3.b.I, false) && bundle.containsKey(s3.b.H), bundle.containsKey(s3.b.H) ? bundle.getInt(s3.b.H) : -16777216, bundle.containsKey(s3.b.J) ? bundle.getInt(s3.b.J) : Integer.MIN_VALUE, bundle.containsKey(s3.b.K) ? bundle.getFloat(s3.b.K) : 0.0f, bundle.containsKey(s3.b.L) ? bundle.getInt(s3.b.L) : 0);
            }
            case 13: {
                s3.b cue = (s3.b) input;
                Bitmap cueBitmap = cue.d;
                Bundle bundle = new Bundle();
                CharSequence cueText = cue.a;
                if (cueText != null) {
                    bundle.putCharSequence(s3.b.s, cueText);
                    // Only Spanned text carries spans; a plain String is stored as text alone.
                    if (cueText instanceof Spanned) {
                        Spanned cueSpanned = (Spanned) cueText;
                        String spanStartKey = s3.d.a;
                        ArrayList<Bundle> spanBundles = new ArrayList<>();
                        // Span classes are collected in a fixed order with type codes 1, 2, 3 and
                        // 4, the same codes case 12 switches on; spans of any other class are not
                        // written and are lost on a round trip.
                        for (s3.f_2 sizeSpan : cueSpanned.getSpans(0, cueSpanned.length(), s3.f_2.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(s3.f_2.c, sizeSpan.a);
                            spanBundle.putInt(s3.f_2.d, sizeSpan.b);
                            // s3.d.a builds each entry from cueSpanned, the span, its type code
                            // and the payload Bundle.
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
                            // Type 3 carries no payload, so null is passed.
                            spanBundles.add(s3.d.a(cueSpanned, boldSpan, 3, null));
                        }
                        for (s3.h linkSpan : cueSpanned.getSpans(0, cueSpanned.length(), s3.h.class)) {
                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(s3.h.b, linkSpan.a);
                            spanBundles.add(s3.d.a(cueSpanned, linkSpan, 4, spanBundle));
                        }
                        // The list key is written only when at least one span was found; otherwise
                        // case 12 keeps the plain text without converting it.
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(s3.b.t, spanBundles);
                        }
                    }
                }
                // Every alignment and numeric field is written unconditionally, so each
                // containsKey check in case 12 passes on the way back and the stored values are
                // used, not the defaults.
                bundle.putSerializable(s3.b.u, cue.b);
                bundle.putSerializable(s3.b.v, cue.c);
                bundle.putFloat(s3.b.y, cue.e);
                bundle.putInt(s3.b.z, cue.f);
                bundle.putInt(s3.b.A, cue.g);
                bundle.putFloat(s3.b.B, cue.h);
                bundle.putInt(s3.b.C, cue.i);
                bundle.putInt(s3.b.D, cue.n);
                bundle.putFloat(s3.b.E, cue.o);
                bundle.putFloat(s3.b.F, cue.j);
                bundle.putFloat(s3.b.G, cue.k);
                bundle.putBoolean(s3.b.I, cue.l);
                bundle.putInt(s3.b.H, cue.m);
                bundle.putInt(s3.b.J, cue.p);
                bundle.putFloat(s3.b.K, cue.q);
                bundle.putInt(s3.b.L, cue.r);
                if (cueBitmap != null) {
                    ByteArrayOutputStream bitmapOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 does not lower image quality; the
                    // boolean result of compress is handed to gf.a_2.z.
                    gf.a_2.z(cueBitmap.compress(Bitmap.CompressFormat.PNG, 0, bitmapOutputStream));
                    bundle.putByteArray(s3.b.x, bitmapOutputStream.toByteArray());
                }
                return bundle;
            }
            case 14: {
                s5.a_2 entry = (s5.a_2) input;
                // The comparison is exact: only Long.MIN_VALUE + 1 is replaced, and every other
                // value, including Long.MIN_VALUE, passes through unchanged.
                long value = entry.b;
                // the unset time marker maps to 0
                if (value == -9223372036854775807L) {
                    value = 0L;
                }
                return Long.valueOf(value);
            }
            default:
                z timeData = (z) input;
                return new y3.e_2(timeData);
        }
    }
}
