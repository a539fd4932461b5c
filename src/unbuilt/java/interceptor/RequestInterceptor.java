package interceptor;

import nd.Intrinsics;

import qf.c0_2;
import qf.v_2;

public final class RequestInterceptor implements v_2 {
    /**
     * The private constructor makes this the only instance.
     */
    public static final RequestInterceptor instance = new RequestInterceptor();

    @Override
    public c0_2 a(v_2.a_2 chain) {
        Intrinsics.e(chain, "chain");
        // Throws ClassCastException if the chain is of any other type.
        wf.g_2 realChain = (wf.g_2) chain;
        // Proceed with a copy of the chain built from the call's new state
        return wf.g_2.d(realChain, 0, realChain.e().p(realChain), null, 0, 0, 0, 61, null).a(realChain.i());
    }

    private RequestInterceptor() {
    }
}
