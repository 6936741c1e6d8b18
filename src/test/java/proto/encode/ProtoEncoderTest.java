/*
 * Checks ProtoEncoder's output as spaced hex: each case writes fields onto a byte stream and
 * compares the bytes. Descriptors are c_2 values whose properties hold an e_2 under e_2.class.
 * objectEncoders and valueEncoders are shared static maps that are never cleared, so an encoder
 * put by one test stays for the tests after it.
 */
package proto.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;

import i4.c_2;

import org.junit.Test;

public class ProtoEncoderTest {
   interface Body {
      void write(ProtoEncoder encoder) throws Exception;
   }

   enum Color { NONE, RED }

   record Item(String name) {
   }

   static final HashMap objectEncoders = new HashMap();
   static final HashMap valueEncoders = new HashMap();

   static c_2 field(int tag) {
      return new c_2("f" + tag, a3.n_2.l(e_2.class, new a_2(tag)));
   }

   static c_2 field(int tag, e_2.IntEncoding encoding) {
      return new c_2("f" + tag, a3.n_2.l(e_2.class, new e_2() {
         public int tag() {
            return tag;
         }

         public IntEncoding intEncoding() {
            return encoding;
         }
      }));
   }

   static String hex(Body body) throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      body.write(new ProtoEncoder(out, objectEncoders, valueEncoders, null));
      return HexFormat.ofDelimiter(" ").formatHex(out.toByteArray());
   }

   @Test
   public void encodesAnIntField() throws Exception {
      // Key 08 is tag 1 shifted left by 3 with wire type 0; 150 needs two base-128 bytes, 96 01.
      assertEquals("08 96 01", hex(e -> e.a(field(1), 150)));
   }

   @Test
   public void encodesScalarsByType() throws Exception {
      assertEquals("10 ac 02", hex(e -> e.b(field(2), 300L)));
      // Zero numbers and empty strings are left out entirely.
      assertEquals("", hex(e -> e.a(field(1), 0).b(field(2), 0L).e(field(3), "")));
      assertEquals("08 03", hex(e -> e.a(field(1, e_2.IntEncoding.SIGNED), -2)));
      assertEquals("08 03", hex(e -> e.b(field(1, e_2.IntEncoding.SIGNED), -2L)));
      // FIXED uses wire type 5 (key 0d) with four little-endian bytes for an int, and wire type 1
      // (key 09) with eight bytes for a long.
      assertEquals("0d 01 00 00 00", hex(e -> e.a(field(1, e_2.IntEncoding.FIXED), 1)));
      assertEquals("09 01 00 00 00 00 00 00 00", hex(e -> e.b(field(1, e_2.IntEncoding.FIXED), 1L)));
      assertEquals("0a 02 68 69 12 02 01 02", hex(e -> e.e(field(1), "hi").e(field(2), new byte[]{1, 2})));
      assertEquals("09 00 00 00 00 00 00 f0 3f 15 00 00 80 3f", hex(e -> e.e(field(1), 1.0).e(field(2), 1.0f)));
      // false, like any default value, writes nothing.
      assertEquals("08 01", hex(e -> e.e(field(1), true).e(field(2), false)));
      // Lists are unpacked, one field per element, and the element 0 is still written.
      assertEquals("08 01 08 00 08 02", hex(e -> e.e(field(1), List.of(1, 0, 2))));
      assertEquals("08 01", hex(e -> e.e(field(1), Color.RED).e(field(2), Color.NONE)));
      assertEquals("08 05", hex(e -> e.e(field(1), (proto.encode.c_2) () -> 5).e(field(2), (proto.encode.c_2) () -> 0)));
   }

   @Test
   public void encodesMapsAndMessagesNested() throws Exception {
      LinkedHashMap map = new LinkedHashMap();
      map.put(1, "a");
      map.put(2, 3);
      // Each entry becomes its own length-delimited field 1, holding the key under tag 1 and the
      // value under tag 2.
      assertEquals("0a 05 08 01 12 01 61 0a 04 08 02 10 03", hex(e -> e.e(field(1), map)));
      objectEncoders.put(Item.class, (i4.d_2) (value, context) ->
            ((i4.e_2) context).e(field(1), ((Item) value).name()));
      assertEquals("12 03 0a 01 78", hex(e -> e.e(field(2), new Item("x"))));
      // A nested message whose fields are all default is omitted rather than written with zero
      // length.
      assertEquals("", hex(e -> e.e(field(2), new Item(""))));
   }

   @Test
   public void valueEncodersWriteOneValue() throws Exception {
      valueEncoders.put(Thread.State.class, (i4.f_2) (value, context) -> ((i4.g) context).c(value.toString()));
      assertEquals("0a 03 4e 45 57", hex(e -> e.e(field(1), Thread.State.NEW)));
      // A value encoder must write exactly one value; writing two throws i4.b_2, and so does a
      // descriptor without an e_2.
      valueEncoders.put(Character.class, (i4.f_2) (value, context) -> ((i4.g) context).d(true).d(false));
      assertThrows(i4.b_2.class, () -> hex(e -> e.e(field(1), 'c')));
      assertThrows(i4.b_2.class, () -> hex(e -> e.e(new c_2("bare", a3.n_2.m(new HashMap())), "x")));
   }
}
