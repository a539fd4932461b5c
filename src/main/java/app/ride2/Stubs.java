/*
 * doNothing has an empty body, so calling it has no effect.
 */
package app.ride2;

public final class Stubs {
    public static void doNothing() {
    }
};
