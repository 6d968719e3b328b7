package app.http;

import R6.J_2;
import R6.x_2;
import app.okio.OkioBuffer;
import app.okio.OkioSource;

/**
 * The length is reported as given and never checked against the buffer. Since c() returns null,
 * readString falls back to its default charset.
 */
public final class FixedResponseBody extends J_2 {
    public final long length;
    public final OkioBuffer source;

    @Override
    public final long b() {
        return this.length;
    }

    @Override
    public final x_2 c() {
        return null;
    }

    @Override
    public final OkioSource d() {
        return this.source;
    }

    public FixedResponseBody(long l, OkioBuffer okioBuffer) {
        this.length = l;
        this.source = okioBuffer;
    }
}
