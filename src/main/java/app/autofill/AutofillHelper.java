/*
 * Stateless singleton that forwards autofill reads and writes on ViewStructure and AutofillValue
 * to the platform. Each method first checks its arguments with Intrinsics, which throws on null
 * and names the parameter, such as "structure" or "value".
 */
package app.autofill;

import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import kotlin.jvm.internal.Intrinsics;

public final class AutofillHelper {
    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final AutofillHelper instance = new AutofillHelper();

    private AutofillHelper() {
    }

    public final AutofillId getAutofillId(ViewStructure viewStructure) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        return viewStructure.getAutofillId();
    }

    public final boolean isDate(AutofillValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.isDate();
    }

    public final boolean isList(AutofillValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.isList();
    }

    public final boolean isText(AutofillValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.isText();
    }

    public final boolean isToggle(AutofillValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.isToggle();
    }

    /**
     * Replaces the hints on the structure with the given array.
     */
    public final void setAutofillHints(ViewStructure viewStructure, String[] autofillHints) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        Intrinsics.checkNotNullParameter(autofillHints, "hints");
        viewStructure.setAutofillHints(autofillHints);
    }

    /**
     * Gives the node a virtual id under the parent's AutofillId, so one view can expose several
     * fillable children.
     */
    public final void setAutofillId(ViewStructure viewStructure, AutofillId parent, int virtualId) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        Intrinsics.checkNotNullParameter(parent, "parent");
        viewStructure.setAutofillId(parent, virtualId);
    }

    /**
     * The type is one of the View.AUTOFILL_TYPE_* constants.
     */
    public final void setAutofillType(ViewStructure viewStructure, int type) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        viewStructure.setAutofillType(type);
    }

    /**
     * Call only after isText returns true, since the platform getter throws for non-text values; a
     * null result also throws here instead of returning null.
     */
    public final CharSequence getTextValue(AutofillValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        CharSequence textValue = value.getTextValue();
        Intrinsics.checkNotNullExpressionValue(textValue, "value.textValue");
        return textValue;
    }
}
