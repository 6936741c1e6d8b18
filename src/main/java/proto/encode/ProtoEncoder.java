/*
 * Writes objects in protobuf wire format to output. Each field starts with a varint key of tag <<
 * 3 | wire type, where the tag comes from the e_2 annotation on the i4.c_2 descriptor.
 * encodeObject dispatches by runtime type, and nested objects go through encodeMessage.
 * encodeMessage runs the object's encoder twice: first with output swapped for a CountingStream to
 * learn the length, then for real. Encoders must therefore write through this instance, and must
 * write the same bytes on both passes.
 */
package proto.encode;

import a3.n_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoder implements i4.e_2 {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /**
   * Serves as the object encoder for each map entry in encodeObject.
   */
  public static final k4.a_2 NO_OP_WRITER = new k4.a_2(1);

  public static final i4.c_2 KEY_DESCRIPTOR =
      new i4.c_2("key", n_2.m(n_2.l(e_2.class, new a_2(1))));

  public static final i4.c_2 VALUE_DESCRIPTOR =
      new i4.c_2("value", n_2.m(n_2.l(e_2.class, new a_2(2))));

  public OutputStream output;
  public final HashMap objectEncoders;
  public final HashMap valueEncoders;
  public final i4.d_2 fallbackEncoder;
  /**
   * One shared context, reset before each value-encoder call.
   */
  public final EncoderContext valueContext = new EncoderContext(this);

  public ProtoEncoder(
      ByteArrayOutputStream output,
      HashMap objectEncoders,
      HashMap valueEncoders,
      i4.d_2 fallbackEncoder) {
    this.output = output;
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * Throws i4.b_2 when the descriptor has no e_2 annotation.
   */
  public static int getTag(i4.c_2 field) {
    e_2 protoAnnotation = (e_2) field.b.get(e_2.class);
    if (protoAnnotation == null) {
      throw new i4.b_2("Field has no @Protobuf config");
    }
    return protoAnnotation.tag();
  }

  @Override
  public final i4.e_2 a(i4.c_2 field, int value) throws IOException {
    encodeInt(field, value, true);
    return this;
  }

  @Override
  public final i4.e_2 b(i4.c_2 field, long value) throws IOException {
    encodeLong(field, value, true);
    return this;
  }

  /** Encode an integer value. Will omit the field if skipDefault is set and the value is zero. */
  public final void encodeInt(i4.c_2 field, int value, boolean skipDefault) throws IOException {
    if (skipDefault && value == 0) {
      return;
    }

    e_2 protoAnnotation = (e_2) field.b.get(e_2.class);
    if (protoAnnotation == null) {
      throw new i4.b_2("Field has no @Protobuf config");
    }

    switch (protoAnnotation.intEncoding().ordinal()) {
      case 0:
        // Wire type 0. Negative ints go through the 32-bit varint, so -1 takes five bytes: ff ff
        // ff ff 0f.
        writeVarint32(protoAnnotation.tag() << 3);
        writeVarint32(value);
        break;
      case 1:
        writeVarint32(protoAnnotation.tag() << 3);
        writeVarint32(
            // ZigZag encoding.
            (value << 1) ^ (value >> 31));
        break;
      case 2:
        // Wire type 5, four little-endian bytes; for tag 3 the key byte is 0x1d.
        writeVarint32((protoAnnotation.tag() << 3) | 5);
        output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        break;
      // An unrecognized encoding writes nothing, not even the key.
      default:
        break;
    }
  }

  /** Encode a long value. Will omit the field if skipDefault is set and the value is zero. */
  public final void encodeLong(i4.c_2 field, long value, boolean skipDefault) throws IOException {
    if (skipDefault && value == 0) {
      return;
    }

    e_2 protoAnnotation = (e_2) field.b.get(e_2.class);
    if (protoAnnotation == null) {
      throw new i4.b_2("Field has no @Protobuf config");
    }

    switch (protoAnnotation.intEncoding().ordinal()) {
      case 0:
        // The key stays a 32-bit varint; only the value uses the 64-bit form.
        writeVarint32(protoAnnotation.tag() << 3);
        writeVarint64(value);
        break;
      case 1:
        writeVarint32(protoAnnotation.tag() << 3);
        writeVarint64(
            // ZigZag encoding.
            (value << 1) ^ (value >> 63));
        break;
      case 2:
        // Wire type 1, eight little-endian bytes.
        writeVarint32((protoAnnotation.tag() << 3) | 1);
        output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
        break;
      default:
        break;
    }
  }

  @Override
  public final i4.e_2 e(i4.c_2 field, Object value) throws IOException {
    encodeObject(field, value, true);
    return this;
  }

  /**
   * Encode an object value. Null is ignored; with skipDefault, empty strings, empty byte arrays
   * and zero numbers are omitted. Objects without a registered encoder use the fallback encoder.
   */
  public final void encodeObject(i4.c_2 field, Object obj, boolean skipDefault) throws IOException {
    if (obj == null) {
      return;
    }
    // The length written is the UTF-8 byte count, not the char count: "é" is one char but two
    // bytes.
    if (obj instanceof CharSequence cs) {
      if (skipDefault && cs.length() == 0) {
        return;
      }
      writeVarint32((getTag(field) << 3) | 2);
      byte[] bytes = cs.toString().getBytes(UTF_8);
      writeVarint32(bytes.length);
      output.write(bytes);
    } else if (obj instanceof Collection<?> c) {
      // Each element is written as its own field with the same tag, and skipDefault is false so
      // zeros and empty strings are kept.
      for (Object o : c) {
        encodeObject(field, o, false);
      }
    } else if (obj instanceof Map<?, ?> m) {
      for (Map.Entry<?, ?> entry : m.entrySet()) {
        // Each entry becomes a nested message with skipDefault false, so even an empty entry is
        // written.
        encodeMessage(NO_OP_WRITER, field, entry, false);
      }
    } else if (obj instanceof Double d) {
      // -0.0 == 0 is true, so negative zero is also omitted.
      if (skipDefault && d == 0) {
        return;
      }
      writeVarint32((getTag(field) << 3) | 1);
      output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
    } else if (obj instanceof Float f) {
      if (skipDefault && f == 0) {
        return;
      }
      writeVarint32((getTag(field) << 3) | 5);
      output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array());
    } else if (obj instanceof Number n) {
      // Every other Number, including Integer, goes through encodeLong, so a fixed encoding writes
      // eight bytes for it.
      encodeLong(field, n.longValue(), skipDefault);
    } else if (obj instanceof Boolean b) {
      encodeInt(field, b ? 1 : 0, skipDefault);
    } else if (obj instanceof byte[] b) {
      if (skipDefault && b.length == 0) {
        return;
      }
      writeVarint32(
          // Wire type 2 for length-delimited fields.
          (getTag(field) << 3) | 2);
      writeVarint32(b.length);
      output.write(b);
    } else {
      // Lookup is by exact class, so a subclass of a registered type does not match.
      i4.d_2 objectEncoder = (i4.d_2) objectEncoders.get(obj.getClass());
      if (objectEncoder != null) {
        encodeMessage(objectEncoder, field, obj, skipDefault);
      } else {
        i4.a_2 valueEncoder = (i4.f_2) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
          // Resetting valueSet lets the context accept exactly one value for this field.
          valueContext.valueSet = false;
          valueContext.field = field;
          valueContext.skipDefault = skipDefault;
          valueEncoder.a(obj, valueContext);
        } else if (obj instanceof c_2 qv) {
          // Always uses skipDefault true, so a value of 0 is omitted whatever the caller asked.
          encodeInt(field, qv.a(), true);
        } else if (obj instanceof Enum<?> e) {
          // An enum whose ordinal is 0 is omitted, since skipDefault is forced true.
          encodeInt(field, e.ordinal(), true);
        } else {
          encodeMessage(fallbackEncoder, field, obj, skipDefault);
        }
      }
    }
  }

  /** Encode a nested object. Will omit the field if skipDefault is set and the message is 0 bytes. */
  public final void encodeMessage(
      i4.d_2 objectEncoder,
      i4.c_2 field,
      Object obj,
      boolean skipDefault)
      throws IOException {
    try (final CountingStream countingOutputStream = new CountingStream()) {
      // Determine size of message.
      countingOutputStream.count = 0;
      OutputStream actualOutput = output;
      // output is swapped for the sizing pass, and finally restores it even if the encoder throws.
      output = countingOutputStream;
      try {
        objectEncoder.a(obj, this);
      } finally {
        output = actualOutput;
      }
      long size = countingOutputStream.count;
      // A message that writes no bytes is dropped only when skipDefault is set.
      if (skipDefault && size == 0) {
        return;
      }

      writeVarint32((getTag(field) << 3) | 2);
      writeVarint64(size);
      // The second pass must write exactly size bytes, or the length prefix will not match.
      objectEncoder.a(obj, this);
    }
  }

  /** Write a 32-bit Varint to the output stream. */
  public final void writeVarint32(int val) throws IOException {
    while (true) {
      // Seven bits are written per byte, low bits first, with 0x80 marking that more bytes follow:
      // 300 becomes ac 02.
      if ((val & ~0x7F) == 0) {
        output.write(val);
        return;
      } else {
        output.write((val & 0x7F) | 0x80);
        // The unsigned shift makes negative values end after five bytes instead of looping
        // forever.
        val >>>= 7;
      }
    }
  }

  /** Write a 64-bit Varint to the output stream. */
  public final void writeVarint64(long val) throws IOException {
    while (true) {
      if ((val & ~0x7FL) == 0) {
        // write(int) keeps only the low eight bits, and here the value is already below 0x80.
        output.write((int) val);
        return;
      } else {
        output.write((((int) val) & 0x7F) | 0x80);
        // The unsigned shift lets a negative long end after ten bytes.
        val >>>= 7;
      }
    }
  }
}
