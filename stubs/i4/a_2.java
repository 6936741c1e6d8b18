// Stand-in for Firebase's encoder API: an encoder writes value into context.
package i4;

import java.io.IOException;

public interface a_2 {
    void a(Object value, Object context) throws IOException;
}
