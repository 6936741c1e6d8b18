// Stand-in for Firebase's map helpers behind FieldDescriptor properties.
package a3;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class n_2 {
    public static Map l(Class type, Object value) {
        return Collections.singletonMap(type, value);
    }

    public static Map m(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }
}
