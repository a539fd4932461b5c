/*
 * Single-method contract that accepts or rejects an int, answering with a boolean.
 */
package app.res;

public interface IntFilter {
  boolean accept(int value);
}
