/*
 * Tests show a() of 5 written as varint 05, and 0 omitted.
 */
package proto.encode;

/** A value written as its protobuf number. */
public interface c_2 {
  int a();
}
