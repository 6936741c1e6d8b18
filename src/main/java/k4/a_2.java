/*
 * Writes a Map.Entry through the context encoder as two fields, the key under KEY_DESCRIPTOR and
 * then the value under VALUE_DESCRIPTOR.
 */
package k4;

import java.io.IOException;
import java.util.Map;

import proto.encode.ProtoEncoder;

/**
 * Kind 1 is the map-entry writer: an entry's key goes out under tag 1 and its value under tag 2.
 */
public final class a_2 implements i4.d_2 {
  public final int kind;

  public a_2(int kind) {
    this.kind = kind;
  }

  @Override
  public final void a(Object value, Object context) throws IOException {
    // A value that is not a Map.Entry, or a context that is not an i4.e_2, fails with
    // ClassCastException.
    Map.Entry entry = (Map.Entry) value;
    ((i4.e_2) context).e(ProtoEncoder.KEY_DESCRIPTOR, entry.getKey())
        .e(ProtoEncoder.VALUE_DESCRIPTOR, entry.getValue());
  }
}
