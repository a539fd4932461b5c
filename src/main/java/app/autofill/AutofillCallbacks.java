package app.autofill;

import android.view.autofill.AutofillManager.AutofillCallback;

public final class AutofillCallbacks {
    // Casts an untyped reference to the platform autofill callback type.
    public static AutofillCallback toCallback(Object object) {
        // Throws ClassCastException for any other object type; null passes through.
        return (AutofillCallback) object;
    }
}
