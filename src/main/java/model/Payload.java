/*
 * Empty type; tests only pass an instance through a Converter.
 */
package model;

public class Payload {
}
