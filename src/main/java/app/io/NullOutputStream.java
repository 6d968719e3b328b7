/*
 * OutputStream that discards every byte written to it while still checking its arguments.
 */
package app.io;

import com.google.common.base.Preconditions;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] buffer) {
        // getClass forces a NullPointerException for a null buffer.
        buffer.getClass();
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) {
        buffer.getClass();
        // Throws IndexOutOfBoundsException when offset is negative, length is negative or offset
        // plus length runs past the buffer.
        Preconditions.checkPositionIndexes(offset, length + offset, buffer.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
