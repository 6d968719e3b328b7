/*
 * Abstract base whose subclasses provide b(), c() and a source d(). close() closes the source d()
 * returns, and readString() reads that source's full contents into a string. The charset comes
 * from c()'s result when that result is non-null and yields one, and otherwise from x6.a_2.a.
 * After a successful read the source is closed; on any throwable the source is handed to
 * CloseHelper.closeWithCause with that throwable before it propagates.
 */
package R6;

import app.io.IoUtils;
import app.okio.OkioSource;
import executors.CloseHelper;

import java.io.Closeable;
import java.nio.charset.Charset;

public abstract class J_2 implements Closeable, AutoCloseable {
    @Override
    public final void close() {
        IoUtils.close(this.d());
    }

    public abstract long b();

    public abstract x_2 c();

    public abstract OkioSource d();

    public final String readString() {
        try {
            OkioSource okioSource = this.d();
            String string;
            try {
                x_2 mediaType = this.c();
                Charset charset = null;
                if (mediaType != null) {
                    charset = mediaType.a(x6.a_2.a);
                }
                if (charset == null) {
                    charset = x6.a_2.a;
                }
                string = okioSource.readString(IoUtils.readBytes(okioSource, charset));
            }
            catch (Throwable throwable) {
                try {
                    throw throwable;
                }
                finally {
                    CloseHelper.closeWithCause(okioSource, throwable);
                }
            }
            okioSource.close();
            return string;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
