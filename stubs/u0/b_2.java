// Stand-in for AndroidX DataStore's MutablePreferences, kept in memory.
package u0;

import java.util.LinkedHashMap;
import java.util.Map;

public final class b_2 {
    public final Map<d_2, Object> entries = new LinkedHashMap<>();

    /** A snapshot of all entries, safe to walk while this store changes. */
    public Map<d_2, Object> a() {
        return new LinkedHashMap<>(entries);
    }

    public void d(d_2 key) {
        entries.remove(key);
    }

    public void e(d_2 key, Object value) {
        // A null value is stored here; DataStore removes the key instead.
        entries.put(key, value);
    }
}
