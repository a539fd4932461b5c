/*
 * Single-method contract that takes an int value and returns a boolean result.
 */
package app.res;

public interface IntPersister {
  boolean persistInt(int value);
}
