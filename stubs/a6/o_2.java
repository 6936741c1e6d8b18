// Stand-in for Flutter's reply to a Dart call: keeps what it was told, so the caller can read it.
package a6;

/**
 * Repeated replies overwrite here; Flutter's reply throws IllegalStateException once already
 * submitted.
 */
public final class o_2 implements q_2 {
    public volatile boolean replied;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    @Override
    public void b(Object value) {
        this.value = value;
        replied = true;
    }

    @Override
    public void d(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        replied = true;
    }

    @Override
    public void c() {
        notImplemented = true;
        replied = true;
    }
}
