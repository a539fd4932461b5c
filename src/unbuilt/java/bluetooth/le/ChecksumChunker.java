package bluetooth.le;

import java.util.ArrayList;
import java.util.List;

import util.Pair;

final class ChecksumChunker {

    private byte[] data;

    // Copies the data and appends one XOR checksum byte over all of it
    ChecksumChunker(byte[] data) {
        this.data = new byte[data.length + 1];
        System.arraycopy(data, 0, this.data, 0, data.length);
        this.data[data.length] = 0;
        for (int i = 0; i < data.length; i++) {
            this.data[data.length] ^= this.data[i];
        }
    }

    /**
     * Returns the internal array, including the trailing checksum byte.
     */
    byte[] getData() {
        return data;
    }

    // Splits the data into blocks, each paired with its size and split further into chunks of at most chunkSize bytes
    List<Pair< Integer, List<byte[]> >> chunk(int blockSize, int chunkSize) {
        // A block is never smaller than a chunk nor larger than the data. For 10 bytes, blockSize
        // 4 and chunkSize 3, blocks are 4, 4 and 2 bytes, chunked as 3+1, 3+1 and 2. chunkSize
        // must be positive or the loops never advance.
        int realBlockSize = Math.min(data.length, Math.max(blockSize, chunkSize));
        int realChunkSize = Math.min(realBlockSize, chunkSize);
        List<Pair< Integer, List<byte[]> >> blocks = new ArrayList<>();
        for (int b = 0; b < data.length; b += realBlockSize) {
            final int currentBlockSize = Math.min(realBlockSize, data.length - b);
            List<byte[]> chunks = new ArrayList<>();
            for (int c = 0; c < currentBlockSize; c += realChunkSize) {
                final int currentChunkSize = Math.min(realChunkSize, currentBlockSize - c);
                byte[] chunk = new byte[currentChunkSize];
                System.arraycopy(data, b + c, chunk, 0, currentChunkSize);
                chunks.add(chunk);
            }
            blocks.add(new Pair<>(currentBlockSize, chunks));
        }
        return blocks;
    }
}
