// Stand-in for Firebase's FieldDescriptor: a name and its properties by type.
package i4;

import java.util.Map;

public final class c_2 {
    public final String a;
    public final Map b;

    public c_2(String name, Map properties) {
        this.a = name;
        this.b = properties;
    }
}
