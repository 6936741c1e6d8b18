/*
 * Single-value context handed to a value encoder. ProtoEncoder sets field and skipDefault and
 * clears valueSet before each use. The first c or d call writes through the encoder, and any
 * second call throws.
 */
package proto.encode;

import java.io.IOException;

public final class EncoderContext implements i4.g {
  public boolean valueSet = false;
  public boolean skipDefault = false;
  public i4.c_2 field;
  public final ProtoEncoder encoder;

  public EncoderContext(ProtoEncoder encoder) {
    this.encoder = encoder;
  }

  @Override
  public final i4.g c(String value) throws IOException {
    if (valueSet) {
      throw new i4.b_2("Cannot encode a second value in the ValueEncoderContext");
    }
    valueSet = true;
    encoder.encodeObject(field, value, skipDefault);
    return this;
  }

  @Override
  public final i4.g d(boolean value) throws IOException {
    if (valueSet) {
      throw new i4.b_2("Cannot encode a second value in the ValueEncoderContext");
    }
    valueSet = true;
    // The boolean is written as 0 or 1, so false with skipDefault set writes nothing.
    encoder.encodeInt(field, value ? 1 : 0, skipDefault);
    return this;
  }
}
