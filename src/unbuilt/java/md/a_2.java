package md;

public interface a_2<R> extends yc.g_2<R> {
    R c();
}
