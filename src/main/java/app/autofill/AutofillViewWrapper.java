/*
 * Binds a View to an AutofillTree and to the AutofillManager taken from the view's context.
 * Construction throws IllegalStateException when no manager is available; otherwise it marks the
 * view important for autofill.
 */
package app.autofill;

import android.view.View;
import android.view.autofill.AutofillManager;

import kotlin.jvm.internal.Intrinsics;

public final class AutofillViewWrapper implements AutofillHost {
    private final AutofillManager autofillManager;
    private final AutofillTree autofillTree;
    private final View view;

    public AutofillViewWrapper(View view, AutofillTree autofillTree) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(autofillTree, "autofillTree");
        this.view = view;
        this.autofillTree = autofillTree;
        // The class-based lookup returns null when the service is not present on the device.
        AutofillManager systemService = view.getContext().getSystemService(AutofillManager.class);
        if (systemService != null) {
            this.autofillManager = systemService;
            // Set only once the manager was found.
            this.view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
            return;
        }
        throw new IllegalStateException("Autofill service could not be located.");
    }

    public final AutofillManager getAutofillManager() {
        return this.autofillManager;
    }

    public final AutofillTree getAutofillTree() {
        return this.autofillTree;
    }

    public final View getView() {
        return this.view;
    }
}
