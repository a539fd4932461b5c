/*
 * Holds the view-tag key under which the highlight span is stored.
 */
package app.text;

public final class HighlightIds {
    public static final int highlightTagKey;

    static {
        highlightTagKey = 2131296488;
    }
}
