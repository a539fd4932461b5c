package app.autofill;

/**
 * Stand-in for the kind of one autofill entry (Compose's AutofillType). Its users only keep it in
 * lists.
 */
public enum AutofillEntry {
}
