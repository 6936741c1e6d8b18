/*
 * Tests show SIGNED zigzags (-2 gives 3) and FIXED writes 4 or 8 little-endian bytes.
 */
package proto.encode;

/**
 * A field's protobuf settings: its tag and how an integer is written.
 */
public interface e_2 {
  int tag();

  IntEncoding intEncoding();

  enum IntEncoding {
    DEFAULT,
    SIGNED,
    FIXED
  }
}
