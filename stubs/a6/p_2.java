// Stand-in for Flutter's MethodCallHandler.
package a6;

import java.io.IOException;

public interface p_2 {
    void onMethodCall(n_2 call, q_2 result) throws IOException;
}
