package md;

public interface l_2<P1, R> extends yc.g_2<R> {
    R n(P1 p1);
}
