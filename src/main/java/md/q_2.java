/*
 * Function type whose method j takes three arguments and returns R.
 */
package md;

public interface q_2<P1, P2, P3, R> extends kotlin.Function<R> {
    R j(P1 p1, P2 p2, P3 p3);
}
