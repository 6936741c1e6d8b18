/*
 * Holds one immutable int; tests expect Defaults.DEFAULT to carry 27.
 */
package core;

public final class Token {
    public final int value;

    public Token(int value) {
        this.value = value;
    }
}
