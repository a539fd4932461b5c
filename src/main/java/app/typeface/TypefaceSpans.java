/*
 * Package-private singleton that builds a TypefaceSpan from a concrete Typeface, rejecting a null
 * typeface.
 */
package app.typeface;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

import kotlin.jvm.internal.Intrinsics;

final class TypefaceSpans {
    public static final TypefaceSpans instance = new TypefaceSpans();

    private TypefaceSpans() {
    }

    public final TypefaceSpan createSpan(Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        return new TypefaceSpan(typeface);
    }
}
