/*
 * Reads an InputStream fully into one byte array. toByteArray fills a queue of chunks that grow in
 * size, stopping at end of stream or at the size cap. concatBuffers then joins the chunks,
 * truncated to the number of bytes actually read.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

import com.google.common.primitives.Ints;

public abstract class ByteStreamReader {
    static {
        new NullOutputStream();
    }

    /**
     * Expects the queue to hold chunks in read order with at least totalLength bytes in all; it
     * removes chunks from the queue as it copies them.
     */
    public static byte[] concatBuffers(ArrayDeque buffers, int totalLength) {
        if (buffers.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) buffers.remove();
        // When the first chunk is exactly full, it is returned as is, with no copy.
        if (first.length == totalLength) {
            return first;
        }
        // If the first chunk is longer than totalLength, remaining goes negative and copyOf simply
        // truncates; for example, a 128-byte chunk holding 50 bytes gives a 50-byte result and the
        // loop is skipped.
        int remaining = totalLength - first.length;
        byte[] result = Arrays.copyOf(first, totalLength);
        while (remaining > 0) {
            byte[] next = (byte[]) buffers.remove();
            int min = Math.min(remaining, next.length);
            // min keeps the last chunk, which may be only partly filled, from copying past
            // totalLength.
            System.arraycopy(next, 0, result, totalLength - remaining, min);
            remaining -= min;
        }
        return result;
    }

    // Reads the stream in growing chunks, up to the largest array size allowed.
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ArrayDeque buffers = new ArrayDeque(20);
        // highestOneBit(0) is 0, so the first chunk is 128 bytes.
        int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalRead = 0;
        while (totalRead < 2147483639) {
            // The last chunk is trimmed so the total never passes the cap.
            int size = Math.min(chunkSize, 2147483639 - totalRead);
            byte[] buffer = new byte[size];
            buffers.add(buffer);
            int offset = 0;
            while (offset < size) {
                int read = inputStream.read(buffer, offset, size - offset);
                if (read == -1) {
                    return concatBuffers(buffers, totalRead);
                }
                totalRead += read;
                offset += read;
            }
            // Chunks grow fourfold below 4096 and double after, so the sizes run 128, 512, 2048,
            // 8192, 16384 and so on; saturatedCast keeps a size above int range at
            // Integer.MAX_VALUE.
            chunkSize = Ints.saturatedCast(chunkSize * (chunkSize < 4096 ? 4L : 2L));
        }
        // Reached only after the cap has been filled; one more byte means the data cannot fit, and
        // an exact fit is returned whole.
        if (inputStream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return concatBuffers(buffers, 2147483639);
    }
}
