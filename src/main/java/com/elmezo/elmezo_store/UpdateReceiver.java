package com.elmezo.elmezo_store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import app.update.InstallStatusNotifier;

import util.ResourceCloser;

/**
 * Receives the installer's status broadcast and hands it to the live MainActivity, or saves it for
 * lastStatus when none is alive.
 */
public final class UpdateReceiver extends BroadcastReceiver {
   public static WeakReference activityRef;

   @Override
   public final void onReceive(Context context, Intent intent) {
      int code = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
      String status;
      switch (code) {
         case -1:
            status = "pending";
            break;
         case 0:
            status = "success";
            break;
         case 2:
            status = "refused";
            break;
         case 3:
            status = "aborted";
            break;
         case 5:
            status = "conflict";
            break;
         case 6:
            status = "storage";
            break;
         default:
            status = "failure";
      }
      String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
      int legacy = intent.getIntExtra("android.content.pm.extra.LEGACY_STATUS", 0);
      Intent confirm = code == -1 ? (Intent) intent.getParcelableExtra("android.intent.extra.INTENT") : null;
      WeakReference ref = activityRef;
      MainActivity activity = ref != null ? (MainActivity) ref.get() : null;
      if (activity != null) {
         activity.runOnUiThread(new InstallStatusNotifier(status, message, confirm, activity, legacy));
      } else {
         ResourceCloser.saveStatus(context.getApplicationContext(), status, message, legacy);
      }
   }
}
