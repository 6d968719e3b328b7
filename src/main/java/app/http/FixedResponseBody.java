package app.http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * The length is reported as given and never checked against the buffer. Since contentType()
 * returns null, string() falls back to its default charset.
 */
public final class FixedResponseBody extends ResponseBody {
    public final long length;
    public final Buffer source;

    @Override
    public final long contentLength() {
        return this.length;
    }

    @Override
    public final MediaType contentType() {
        return null;
    }

    @Override
    public final BufferedSource source() {
        return this.source;
    }

    public FixedResponseBody(long l, Buffer okioBuffer) {
        this.length = l;
        this.source = okioBuffer;
    }
}
