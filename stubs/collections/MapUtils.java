// Stand-in for the Kotlin runtime's map builders, done with the JDK's LinkedHashMap.
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuple.Pair;

public final class MapUtils {
    public static Map mapOf(Pair... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        putPairs(map, pairs);
        return map;
    }

    public static int mapCapacity(int expectedSize) {
        // From 3 up, Kotlin gives (int) (n / 0.75 + 1), which is 5 for 3; this gives 4.
        return expectedSize < 3 ? expectedSize + 1 : expectedSize + expectedSize / 3;
    }

    public static void putPairs(Map map, Pair[] pairs) {
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
