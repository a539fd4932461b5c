/*
 * Function type whose method B takes five arguments and returns R.
 */
package md;

public interface s_2<P1, P2, P3, P4, P5, R> extends kotlin.Function<R> {
    R B(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
