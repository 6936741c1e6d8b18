// Stand-in for the Kotlin runtime's string helpers, done with the JDK.
package strings;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    /** Splits at each delimiter; empty parts are kept, so "lib/" gives [lib, ""]. */
    public static List split(String text, char[] delimiters) {
        ArrayList parts = new ArrayList();
        String delimiterSet = new String(delimiters);
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (delimiterSet.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        for (int i = 0; i + part.length() <= text.length(); i++) {
            if (text.regionMatches(ignoreCase, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }
}
