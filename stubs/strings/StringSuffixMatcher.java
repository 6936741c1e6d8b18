// Stand-in for the Kotlin runtime's endsWith(ignoreCase), done with the JDK.
package strings;

public final class StringSuffixMatcher {
    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
