/*
 * Function type with no parameters, whose method c returns R.
 */
package md;

public interface a_2<R> extends kotlin.Function<R> {
    R c();
}
