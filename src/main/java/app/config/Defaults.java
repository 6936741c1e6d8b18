/*
 * Holds one shared Token constant; interface fields are implicitly static and final.
 */
package app.config;

import core.Token;

public interface Defaults {
    public Token DEFAULT = new Token(27);
}
