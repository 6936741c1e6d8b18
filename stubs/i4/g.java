// Stand-in for Firebase's ValueEncoderContext.
package i4;

import java.io.IOException;

public interface g {
    g c(String value) throws IOException;

    g d(boolean value) throws IOException;
}
