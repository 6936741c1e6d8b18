/*
 * Turns a PackageInstaller status broadcast into a status word plus its message and legacy code,
 * and for a pending status the system's confirmation intent. When activityRef still yields a
 * MainActivity, these go to InstallStatusNotifier on its UI thread; otherwise
 * ResourceCloser.saveStatus stores them, without the confirmation intent.
 */
package com.elmezo.elmezo_store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.lang.ref.WeakReference;

import app.update.InstallStatusNotifier;

import util.ResourceCloser;

/**
 * Receives the installer's status broadcast and hands it to the live MainActivity, or saves it for
 * lastStatus when none is alive.
 */
public final class UpdateReceiver extends BroadcastReceiver {
   /**
    * Read once into a local so the null check and get() see the same reference; null, or a cleared
    * referent, counts as no activity.
    */
   public static WeakReference activityRef;

   @Override
   public final void onReceive(Context context, Intent intent) {
      // A missing EXTRA_STATUS reads as STATUS_FAILURE, and any code not listed below also ends as
      // "failure".
      int code = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
      String status;
      switch (code) {
         case PackageInstaller.STATUS_PENDING_USER_ACTION:
            status = "pending";
            break;
         case PackageInstaller.STATUS_SUCCESS:
            status = "success";
            break;
         case PackageInstaller.STATUS_FAILURE_BLOCKED:
            status = "refused";
            break;
         case PackageInstaller.STATUS_FAILURE_ABORTED:
            status = "aborted";
            break;
         case PackageInstaller.STATUS_FAILURE_CONFLICT:
            status = "conflict";
            break;
         case PackageInstaller.STATUS_FAILURE_STORAGE:
            status = "storage";
            break;
         default:
            status = "failure";
      }
      String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
      int legacy = intent.getIntExtra("android.content.pm.extra.LEGACY_STATUS", 0);
      // Only a pending status looks for the confirmation intent; every other status passes null.
      Intent confirm = code == PackageInstaller.STATUS_PENDING_USER_ACTION ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
      WeakReference ref = activityRef;
      MainActivity activity = ref != null ? (MainActivity) ref.get() : null;
      if (activity != null) {
         activity.runOnUiThread(new InstallStatusNotifier(status, message, confirm, activity, legacy));
      } else {
         // With no live activity, the status waits in preferences until lastStatus reads it after
         // a later launch.
         ResourceCloser.saveStatus(context.getApplicationContext(), status, message, legacy);
      }
   }
}
