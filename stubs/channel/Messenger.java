// Stand-in for Flutter's binary messenger: holds each channel's handler by name, lets a caller play
// the Dart side with call(), and keeps what the app sent ({channel, method, arguments}).
package channel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import a6.n_2;
import a6.o_2;
import a6.p_2;

public final class Messenger {
    public final Map<String, p_2> handlers = new HashMap<>();
    public final List<Object[]> sent = new ArrayList<>();

    public o_2 call(String channel, String method, Object arguments) throws IOException {
        o_2 reply = new o_2();
        p_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.c();
        } else {
            handler.onMethodCall(new n_2(method, arguments), reply);
        }
        return reply;
    }
}
