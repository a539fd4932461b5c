/*
 * Holds one group of autofill entries together with an optional field config and an optional
 * value-change callback, and gives the group value semantics: equality and hashing both use the
 * same three fields, and each may be null.
 */
package app.autofill;

import java.util.List;

import config.FieldConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AutofillFieldGroup {
    public static final int maxItems = 8;
    public static final Companion Companion = new Companion(null);
    private List<AutofillEntry> items;
    private FieldConfig config = null;
    private Function1<String, Unit> onValueChanged = null;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final FieldConfig getConfig() {
        return this.config;
    }

    public final List<AutofillEntry> getItems() {
        return this.items;
    }

    public final Function1<String, Unit> getOnValueChanged() {
        return this.onValueChanged;
    }

    public int hashCode() {
        // Fields combine with the usual multiplier 31 and a null field adds 0; with hashes items
        // 1, config 2 and callback 3 the result is ((1*31)+2)*31+3 = 1026.
        int hashCode = (this.items != null ? this.items.hashCode() : 0) * 31;
        FieldConfig fieldConfig = this.config;
        int result = (hashCode + (fieldConfig != null ? fieldConfig.hashCode() : 0)) * 31;
        return result + (this.onValueChanged != null ? this.onValueChanged.hashCode() : 0);
    }

    /**
     * Compares the same three fields as hashCode using null-safe Intrinsics.areEqual, so two equal
     * groups always hash alike; the callback is compared with its own equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutofillFieldGroup)) {
            return false;
        }
        AutofillFieldGroup autofillFieldGroup = (AutofillFieldGroup) obj;
        if (!Intrinsics.areEqual(this.items, autofillFieldGroup.items)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.config, autofillFieldGroup.config)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onValueChanged, autofillFieldGroup.onValueChanged)) {
            return false;
        }
        return true;
    }
}
