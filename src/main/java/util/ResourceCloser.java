/*
 * Static helpers over the private "nvx_update" preferences; every edit uses commit(), so it is
 * written before the method returns.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update state kept in the "nvx_update" preferences.
 */
public final class ResourceCloser {
   /** Saves an install result for lastStatus, with the build of the session it belongs to. */
   public static void saveStatus(Context context, String status, String message, int legacy) {
      SharedPreferences preferences = context.getSharedPreferences("nvx_update", Context.MODE_PRIVATE);
      // last_build copies session_build as it stands now, or 0 when none is marked; after
      // markClassic with build 12, a saved status reports build 12.
      preferences.edit().putString("last_status", status).putString("last_message", message)
            .putInt("last_legacy", legacy).putInt("last_build", preferences.getInt("session_build", 0))
            .putLong("last_at", System.currentTimeMillis()).commit();
   }

   public static void clearSession(Context context) {
      context.getSharedPreferences("nvx_update", Context.MODE_PRIVATE).edit()
            .remove("session_id").remove("session_build").remove("committed_at").commit();
   }

   /**
    * Same effect as clearSession.
    */
   public static void clearMark(Context context) {
      clearSession(context);
   }
}
