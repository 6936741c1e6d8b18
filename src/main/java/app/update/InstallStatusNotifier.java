/*
 * Reports an install status and may first open an install confirmation intent. A null intent
 * clears the activity's pending intent. If the activity is not resumed, the intent is parked in
 * pendingInstallIntent and the event is flagged deferred. Otherwise the intent is started, and a
 * failure turns the status into "confirm_failed". The result is then sent as an "installStatus"
 * event on installChannel, or stored through ResourceCloser.saveStatus when there is no channel.
 */
package app.update;

import android.content.Context;
import android.content.Intent;

import channel.EventChannelSink;

import collections.MapUtils;

import com.elmezo.elmezo_store.MainActivity;

import tuple.Pair;

import util.ResourceCloser;

public final class InstallStatusNotifier implements Runnable {
    public final String status;
    public final String message;
    public final Intent intent;
    public final MainActivity activity;
    /**
     * Passed through unchanged to the event or the saved status.
     */
    public final int legacy;

    public InstallStatusNotifier(String status, String message, Intent intent, MainActivity activity, int legacy) {
        this.status = status;
        this.message = message;
        this.intent = intent;
        this.activity = activity;
        this.legacy = legacy;
    }

    @Override
    public final void run() {
        String status = this.status;
        String message = this.message;
        // With no intent to show, any intent parked by an earlier run is dropped so it is not
        // opened later.
        if (intent == null) {
            activity.pendingInstallIntent = null;
        }
        boolean deferred = false;
        if (intent != null) {
            if (!activity.resumed) {
                // Open the confirm screen once the activity is resumed.
                activity.pendingInstallIntent = intent;
                deferred = true;
            } else {
                try {
                    // If starting fails, the status becomes "confirm_failed", and a message
                    // supplied by the caller is kept in preference to the default text.
                    activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) {
                    status = "confirm_failed";
                    if (message == null) {
                        message = "confirm screen did not open";
                    }
                }
            }
        }
        EventChannelSink channel = activity.installChannel;
        // With no channel, only status, message and legacy are saved; deferred is lost.
        if (channel == null) {
            Context applicationContext = activity.getApplicationContext();
            ResourceCloser.saveStatus(applicationContext, status, message, legacy);
            return;
        }
        // The deferred flag tells the listener whether the confirm screen is still waiting for the
        // activity to resume.
        channel.send("installStatus", MapUtils.mapOf(new Pair("status", status), new Pair("message", message), new Pair("legacy", Integer.valueOf(legacy)), new Pair("deferred", Boolean.valueOf(deferred))), null);
    }
}
