// Stand-in for Flutter's MethodChannel over the stand-in Messenger.
package channel;

import a6.p_2;
import a6.q_2;

public final class EventChannelSink {
    public final Messenger messenger;
    public final String name;

    public EventChannelSink(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(p_2 handler) {
        messenger.handlers.put(name, handler);
    }

    /** The Dart side is not here: the call is kept on the messenger and nothing answers it. */
    public void send(String method, Object arguments, q_2 result) {
        messenger.sent.add(new Object[]{name, method, arguments});
    }
}
