/*
 * Implements e_2 with the tag fixed at construction and DEFAULT integer encoding, the plain-varint
 * settings the tests build fields from.
 */
package proto.encode;

/** The settings of a field with the given tag and plain varints. */
public final class a_2 implements e_2 {
  public final int tag;

  public a_2(int tag) {
    this.tag = tag;
  }

  @Override
  public final int tag() {
    return tag;
  }

  @Override
  public final IntEncoding intEncoding() {
    return IntEncoding.DEFAULT;
  }
}
