/*
 * Function type whose method n takes one argument and returns R.
 */
package md;

public interface l_2<P1, R> extends kotlin.Function<R> {
    R n(P1 p1);
}
