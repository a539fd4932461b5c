/*
 * Subclass of n_2 typed to byte arrays: the superclass gets 0, the URL and the error listener, a0
 * passes response.b and e_2.e(response) to p_2.c, and j hands bytes to the stored listener.
 */
package bluetooth.le;

import i3.k_2;
import i3.n_2;
import i3.p_2;

import j3.e_2;

class ByteArrayRequest extends n_2<byte[]> {

        private final p_2.b_2<byte[]> listener;

        ByteArrayRequest(String url, p_2.b_2<byte[]> listener, i3.p_2.a_2 errorListener) {
            super(0, url, errorListener);
            this.listener = listener;
        }

        @Override
        protected p_2<byte[]> a0(k_2 response) {
            return p_2.c(
            response.b,
            e_2.e(response));
        }

        @Override
        protected void j(byte[] bytes) {
            listener.a(bytes);
        }
    }
