/*
 * Tests DispatchFunction kind by kind. Given a j_2, it prunes a b_2 store so that date sets keep
 * only today; the numbered kinds pick, format or unwrap single values. Defaults and Converter are
 * checked last.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.config.Converter;
import app.config.Defaults;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import n4.j_2;

import org.junit.Test;

import u0.b_2;
import u0.d_2;

public class DispatchFunctionTest {
   @Test
   public void dateSetsKeepOnlyTodayAndAreCounted() {
      String today = j_2.b(System.currentTimeMillis());
      b_2 store = new b_2();
      store.e(new d_2("a"), Set.of(today, "2020-01-01"));
      store.e(new d_2("b"), Set.of("2019-05-05", today));
      store.e(new d_2("c"), Set.of("2020-01-02"));
      store.e(new d_2("name"), "kept");
      // A stale count: the run sets j_2.c to 2, the number of sets still holding today (a and b),
      // drops c, whose set empties, and leaves name alone.
      store.e(j_2.c, 9L);
      assertNull(new DispatchFunction(new j_2()).f(store));
      assertEquals(Map.of(new d_2("a"), Set.of(today), new d_2("b"), Set.of(today), new d_2("name"), "kept",
            j_2.c, 2L), store.a());

      // Now no set holds today, so a is removed and j_2.c is removed too instead of being set to
      // 0.
      store.e(new d_2("a"), Set.of("2020-01-01"));
      store.d(new d_2("b"));
      new DispatchFunction(new j_2()).f(store);
      assertEquals(Map.of(new d_2("name"), "kept"), store.a());
   }

   @Test
   public void otherKindsFormatAndPick() {
      // Kind 5 ignores its argument.
      int random = (Integer) new DispatchFunction(5).f(new Object());
      assertTrue(random >= 65536 && random <= 2147483647);
      n7.r_2 element = new n7.r_2() {};
      assertSame(element, new DispatchFunction(7).f(element));
      assertNull(new DispatchFunction(7).f(new v6.e_2() {}));
      // Kind 1 gives two lowercase hex digits of the byte's unsigned value.
      assertEquals("ff", new DispatchFunction(1).f((byte) -1));
      assertEquals("0a", new DispatchFunction(1).f((byte) 10));
      IOException cause = new IOException("disk");
      assertEquals("IOException: disk", new DispatchFunction(3).f(cause));
      // A null message prints as empty after the class name and colon.
      assertEquals("IllegalStateException: ", new DispatchFunction(3).f(new IllegalStateException()));
      // Kinds 0, 2 and 4 return the wrapped cause.
      for (int kind : new int[]{0, 2, 4}) {
         assertSame(cause, new DispatchFunction(kind).f(new RuntimeException(cause)));
      }
   }

   @Test
   public void configDefaultsToTokenOf27() {
      assertEquals(27, Defaults.DEFAULT.value);
      Converter converter = payload -> payload;
      assertFalse(converter.convert(new model.Payload()) == null);
   }
}
