// Stand-in for Flutter's MethodCall: the method name and its arguments.
package a6;

import java.util.Map;

public final class n_2 {
    public final String a;
    public final Object b;

    public n_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    /** The argument under key, when the arguments are a Map. */
    public Object a(String key) {
        // Non-Map arguments give null; Flutter reads a JSONObject, else throws.
        return b instanceof Map ? ((Map) b).get(key) : null;
    }
}
