package app.res;

// String resource IDs.
public final class StringResIds {

  /**
   * This is a fixed literal, so it must match the built resource table.
   */
  public static final int stringResId = 2131886370;
}
