/*
 * Function type whose method z takes two arguments and returns R.
 */
package md;

public interface p_2<P1, P2, R> extends kotlin.Function<R> {
    R z(P1 p1, P2 p2);
}
