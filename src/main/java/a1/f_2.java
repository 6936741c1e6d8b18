/*
 * Hands its stored value to result.b when run, so the reply reaches the caller on whichever thread
 * or looper executes this Runnable.
 */
package a1;

import a6.q_2;

/**
 * Posts a reply on the thread that runs it; kind 23 carries inspect's map.
 */
public final class f_2 implements Runnable {
   public final q_2 result;
   public final int kind;
   public final Object value;

   public f_2(q_2 result, int kind, Object value) {
      this.result = result;
      this.kind = kind;
      this.value = value;
   }

   @Override
   public final void run() {
      result.b(value);
   }
}
