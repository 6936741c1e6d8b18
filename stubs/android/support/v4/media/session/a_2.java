// Stand-in for the Kotlin runtime's InputStream.copyTo: copies all bytes.
package android.support.v4.media.session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class a_2 {
    public static long d(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long copied = 0;
        for (int read; (read = input.read(buffer)) >= 0; copied += read) {
            output.write(buffer, 0, read);
        }
        return copied;
    }
}
