package app.autofill;

/**
 * Stand-in for the autofill host type that AutofillViewWrapper implements (Compose's Autofill).
 * The wrapper implements no member of it.
 */
public interface AutofillHost {
}
