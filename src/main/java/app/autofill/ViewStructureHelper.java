/*
 * Stateless singleton that forwards the ViewStructure calls for building virtual children, their
 * layout and their ids, after a non-null check on the structure.
 */
package app.autofill;

import android.view.ViewStructure;

import kotlin.jvm.internal.Intrinsics;

public final class ViewStructureHelper {
    public static final ViewStructureHelper instance = new ViewStructureHelper();

    private ViewStructureHelper() {
    }

    /**
     * Adds to the existing count and returns the index of the first new child; for example, 2
     * existing children plus 3 returns 2, and the new slots are 2 to 4.
     */
    public final int addChildCount(ViewStructure viewStructure, int childrenCount) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        return viewStructure.addChildCount(childrenCount);
    }

    /**
     * The index must lie within a slot reserved by a previous child-count call.
     */
    public final ViewStructure newChild(ViewStructure viewStructure, int index) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        return viewStructure.newChild(index);
    }

    public final void setDimens(ViewStructure viewStructure, int left, int top, int scrollX, int scrollY, int width, int height) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        viewStructure.setDimens(left, top, scrollX, scrollY, width, height);
    }

    /**
     * Sets the virtual id together with resource package, type and entry names.
     */
    public final void setId(ViewStructure viewStructure, int virtualId, String idPackage, String idType, String idEntry) {
        Intrinsics.checkNotNullParameter(viewStructure, "structure");
        viewStructure.setId(virtualId, idPackage, idType, idEntry);
    }
}
