package mock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.text.StringsKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * A response handler which returns queued responses for matching requests.
 */
public final class MockResponder {
    
    /**
     * Maps a request's hex key to its queue. Keys are built from byte content, so two different
     * arrays with equal bytes share one queue.
     */
    private final HashMap<String, ResponseQueue> responses;

    /**
     * A response queue. Its responses are returned in turn, starting again
     * from the first one after the last.
     */
    @SuppressWarnings("serial")
    public final class ResponseQueue extends ArrayList<byte[]> {
        /**
         * Index of the next response to return. It can pass the end and is only wrapped back to 0
         * on the next read.
         */
        private int cursorIndex;

        @Override
        public final int size() {
            return rawSize();
        }

        /**
         * Arrays do not override equals, so contains, indexOf, lastIndexOf and remove match only
         * the same array instance, never an equal copy.
         */
        @Override
        public final boolean contains(Object o) {
            // Anything that is not a byte array can never be an element, so it is reported as
            // absent.
            if (!(o instanceof byte[])) {
                return false;
            }

            return containsBytes((byte[]) o);
        }

        @Override
        public final int indexOf(Object o) {
            if (!(o instanceof byte[])) {
                return -1;
            }

            return indexOfBytes((byte[]) o);
        }

        @Override
        public final int lastIndexOf(Object o) {
            if (!(o instanceof byte[])) {
                return -1;
            }

            return lastIndexOfBytes((byte[]) o);
        }

        @Override
        public final boolean remove(Object o) {
            if (!(o instanceof byte[])) {
                return false;
            }

            return removeBytes((byte[]) o);
        }

        public int rawSize() {
            return super.size();
        }

        public boolean containsBytes(byte[] bytes) {
            return super.contains(bytes);
        }

        public int indexOfBytes(byte[] bytes) {
            return super.indexOf(bytes);
        }

        public int lastIndexOfBytes(byte[] bytes) {
            return super.lastIndexOf(bytes);
        }

        public boolean removeBytes(byte[] bytes) {
            return super.remove(bytes);
        }

        /**
         * Returns the response at the cursor and moves the cursor on. When it
         * reaches the end, the cursor will return to the first response and
         * repeat.
         * 
         * @param defaultValue The value to return if no response has been added
         * @return The next response
         */
        public final byte[] nextResponse(byte[] defaultValue) {
            if (size() == 0) {
                return defaultValue;
            }

            // Checked on every read rather than after the increment, so removing responses cannot
            // leave the cursor out of range. If two responses have been read and a third is then
            // added, the next read returns the third rather than wrapping.
            if (cursorIndex >= size()) {
                cursorIndex = 0;
            }

            // With three responses this returns indices 0, 1, 2, then 0 again.
            return get(cursorIndex++);
        }
    }

    // Parses a hex string: '.' counts as '0', '|' and spaces are ignored
    private final byte[] hexToBytes(String hex) {
        Iterable chunks = StringsKt.chunked(StringsKt.replace(StringsKt.replace(StringsKt.replace(hex, ".", "0", false), "|", "", false), " ", "",
                false), 2);
        Collection<Byte> bytes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chunks, 10));
        for (String chunk : (Iterable<String>) chunks) {
            // The byte cast keeps only the low 8 bits, so a parsed 255 is stored as -1.
            bytes.add((byte) Integer.parseInt(chunk, kotlin.text.CharsKt.checkRadix(16)));
        }
        return CollectionsKt.toByteArray(bytes);
    }

    private final String bytesToHex(byte[] bytes) {
        String hex;
        // A null request gets the same key as the null-safe fallback, so it shares a queue with
        // any request whose hex is empty.
        return bytes != null ? (hex = ArraysKt.joinToString(bytes, (CharSequence)"", (CharSequence)"", (CharSequence)"", -1, (CharSequence)"...", HexFormatter.instance)) != null ? hex : "" : "";
    }

    /**
     * Adds a new response. When a request matching <code>request</code>
     * parameter is found, the <code>response</code> parameter will be returned.
     * 
     * @param request The hex string request
     * @param response The hex string response
     * @return This object instance
     */
    public final MockResponder addResponse(String request, String response) {
        addRawResponse(hexToBytes(request), hexToBytes(response));
        return this;
    }

    /**
     * Adds a new response. When a request matching <code>request</code>
     * parameter is found, the <code>response</code> parameter will be returned.
     * 
     * @param request The request buffer
     * @param response The byte array response
     * @return This object instance
     */
    public final MockResponder addRawResponse(byte[] request, byte[] response) {
        // A repeated request appends to its existing queue, so the responses come back in the
        // order they were added.
        if (responses.containsKey(bytesToHex(request))) {
            ResponseQueue responseQueue;
            if ((responseQueue = responses.get(bytesToHex(request))) != null) {
                responseQueue.add(response);
            }
        }
        else {
            HashMap<String, ResponseQueue> hashMap = responses;
            String bytesToHex = bytesToHex(request);
            ResponseQueue responseQueue = new ResponseQueue();
            responseQueue.add(response);
            hashMap.put(bytesToHex, responseQueue);
        }
        return this;
    }

    /**
     * Adds a list of default responses. These should have an empty request string
     * and they will be added to a response queue to be returned in a "round-robin"
     * scheme.
     * 
     * @param responses The array of responses
     * @return This object instance
     */
    public final MockResponder addDefaultResponses(String ...responses) {
        for (String response : responses) {
            // All defaults go into the single queue kept under the key of an empty request.
            addRawResponse(new byte[0], hexToBytes(response));
        }
        return this;
    }

    /**
     * Retrieves the next response for the request as a byte array. Returns
     * <code>def</code> if there is no response queued for the request, or else
     * the next value in its response queue. When the cursor reaches the end
     * of the queue, it will return to the front of the queue and continue again.
     * 
     * @param request The hex string version of the request
     * @param def The default response
     * @return The parameter representing the requested response
     */
    public final byte[] nextResponse(String request, byte[] def) {
        ResponseQueue responseQueue;
        // The string is used as the key as is. Keys come from HexFormatter's uppercase digits, so
        // a lowercase request string will not match.
        if ((responseQueue = responses.get((Object)request)) != null) {
            byte[] array;
            // A null entry stored in the queue also falls back to def.
            if ((array = responseQueue.nextResponse(def)) != null) {
                return array;
            }
        }
        return def;
    }
    
    public MockResponder() {
        responses = new HashMap<>();
    }
}
