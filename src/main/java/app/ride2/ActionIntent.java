/*
 * Builds an Intent for a given action and uses setPackage to limit it to one fixed package, so
 * only that package's components are considered as receivers; the Companion holds no members.
 */
package app.ride2;

import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ActionIntent extends Intent  {

    public ActionIntent(String action) {
        super(action);
        setPackage(PACKAGE_NAME);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion  {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker  defaultConstructorMarker) {
            this();
        }
    }

    private static final String PACKAGE_NAME = "net.pelbetor.eucworld";
}
