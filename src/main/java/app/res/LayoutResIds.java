/*
 * Two public int constants with fixed values, read statically without any instance.
 */
package app.res;

// Layout resource IDs.
public final class LayoutResIds {

  public static final int firstResId = 2131493057;
  public static final int secondResId = 2131493083;
}
