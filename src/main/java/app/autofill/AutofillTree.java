/*
 * Maps virtual ids to field groups, keeping insertion order, and routes a filled value to the
 * matching group's callback.
 */
package app.autofill;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AutofillTree {
    private final Map<Integer, AutofillFieldGroup> entries = new LinkedHashMap();

    public final Map<Integer, AutofillFieldGroup> getEntries() {
        return this.entries;
    }

    /**
     * Returns Unit.INSTANCE only when a callback ran; an unknown id, such as 5 with no entry, or a
     * group without a callback yields null.
     */
    public final Unit fillField(int virtualId, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        AutofillFieldGroup group = this.entries.get(Integer.valueOf(virtualId));
        if (group == null) {
            return null;
        }
        Function1<String, Unit> onValueChanged = group.getOnValueChanged();
        if (onValueChanged == null) {
            return null;
        }
        onValueChanged.invoke(value);
        return Unit.INSTANCE;
    }
}
