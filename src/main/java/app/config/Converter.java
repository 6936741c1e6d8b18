/*
 * Declares one method that turns a Payload into an untyped Object.
 */
package app.config;

import model.Payload;

public interface Converter {
    public Object convert(final Payload p);
}
