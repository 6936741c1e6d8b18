/*
 * Answers platform method calls, with the behavior chosen by kind. Kind 0 lists which of
 * activity.whatsappPackages are installed and opens URLs. Kind 1 hands over the pending initial
 * link once. Any other kind serves update commands: opening install settings, writing and clearing
 * marks in the "nvx_update" preferences, device info, the last saved status, inspection, and
 * install. Unknown method names are answered with result.c(). Install claims
 * activity.installStarted before handing an InstallTask to a_2.M, and that task releases the flag.
 */
package app.update;

import a.a_2;

import a6.n_2;
import a6.p_2;
import a6.q_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.elmezo.elmezo_store.MainActivity;

import collections.MapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import tuple.Pair;

import util.ResourceCloser;

public final class UpdateCallHandler implements p_2 {
    /**
     * 0 and 1 select the first two branches; every other value selects the update commands.
     */
    public final int kind;
    public final MainActivity activity;

    public UpdateCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(n_2 call, q_2 result) throws IOException {
        switch (this.kind) {
            case 0: {
                String method = call.a;
                if (method.equals("installed")) {
                    Iterable<String> iterable = activity.whatsappPackages;
                    ArrayList installed = new ArrayList();
                    // A package counts as installed only when getPackageInfo does not throw; a
                    // missing package throws and is skipped.
                    for (String candidate : iterable) {
                        try {
                            activity.getPackageManager().getPackageInfo(candidate, 0);
                            installed.add(candidate);
                        } catch (Exception ignored) {
                        }
                    }
                    result.b(installed);
                    return;
                } else {
                    if (!method.equals("open")) {
                        result.c();
                        return;
                    }
                    String url = (String) call.a("url");
                    String packageName = (String) call.a("package");
                    // A missing url is answered FALSE without trying to open anything.
                    if (url == null) {
                        result.b(Boolean.FALSE);
                        return;
                    }
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With a package name, the intent is limited to that app; without one, the
                    // system picks any app that handles the URL.
                    if (packageName != null) {
                        viewIntent.setPackage(packageName);
                    }
                    try {
                        activity.startActivity(viewIntent);
                        result.b(Boolean.TRUE);
                        return;
                    } catch (Exception ignored) {
                        result.b(Boolean.FALSE);
                        return;
                    }
                }
            }
            case 1: {
                if (call.a.equals("initialLink")) {
                    // The pending link is returned and then cleared, so a first call gets the link
                    // and a second call gets null.
                    activity.linkReady = true;
                    result.b(activity.pendingLink);
                    activity.pendingLink = null;
                    return;
                }
                result.c();
                return;
            }
            default: {
                String method = call.a;
                // The switch matches on hash codes, and each case rechecks the string with equals
                // because different names can share a hash; a mismatch is answered result.c().
                switch (method.hashCode()) {
                case -1703055564: {
                    if (!method.equals("openInstallSettings")) {
                        result.c();
                        return;
                    }
                    ArrayList intents = new ArrayList();
                    // On API 26 and later, the app-specific unknown-sources screen is tried first,
                    // then the general list, then the app details screen; security settings is the
                    // last fallback and the only choice on older versions.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intents.add(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + activity.getPackageName())));
                        intents.add(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"));
                        intents.add(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                    intents.add(new Intent("android.settings.SECURITY_SETTINGS"));
                    Iterator<Intent> it = intents.iterator();
                    boolean opened = false;
                    // Try each settings screen until one opens.
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Intent next = it.next();
                        try {
                            activity.startActivity(next);
                            opened = true;
                            break;
                        } catch (Exception ignored) {
                        }
                    }
                    // opened is false only when every intent in the list threw.
                    result.b(opened);
                    return;
                }
                case -1271119174: {
                    if (!method.equals("clearMark")) {
                        result.c();
                        return;
                    }
                    Context applicationContext = activity.getApplicationContext();
                    ResourceCloser.clearMark(applicationContext);
                    result.b(Boolean.TRUE);
                    return;
                }
                case -52102907: {
                    if (!method.equals("markClassic")) {
                        result.c();
                        return;
                    }
                    Context applicationContext = activity.getApplicationContext();
                    Number number = (Number) call.a("build");
                    // A missing build argument is stored as 0.
                    int build = number != null ? number.intValue() : 0;
                    // session_build and session_id (-1) are committed synchronously in one edit,
                    // and committed_at is stamped in a second synchronous commit.
                    SharedPreferences.Editor editor = applicationContext.getSharedPreferences("nvx_update", Context.MODE_PRIVATE).edit();
                    editor.putInt("session_build", build);
                    editor.putInt("session_id", -1);
                    editor.commit();
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("nvx_update", Context.MODE_PRIVATE);
                    SharedPreferences.Editor timeEditor = sharedPreferences.edit();
                    timeEditor.putLong("committed_at", System.currentTimeMillis());
                    timeEditor.commit();
                    result.b(Boolean.TRUE);
                    return;
                }
                case 3237038: {
                    if (!method.equals("info")) {
                        result.c();
                        return;
                    }
                    try {
                        result.b(activity.getDeviceInfo());
                        return;
                    } catch (Exception e) {
                        // The error message sent back may be null.
                        result.d("info", e.getMessage(), null);
                        return;
                    }
                }
                case 1939244584: {
                    if (!method.equals("lastStatus")) {
                        result.c();
                        return;
                    }
                    Map statusMap = null;
                    Context applicationContext = activity.getApplicationContext();
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("nvx_update", Context.MODE_PRIVATE);
                    String status = sharedPreferences.getString("last_status", null);
                    // The stored status is reported only if last_status exists; the other keys
                    // fall back to "", 0 and 0L.
                    if (status != null) {
                        String message = sharedPreferences.getString("last_message", "");
                        int legacy = sharedPreferences.getInt("last_legacy", 0);
                        int build = sharedPreferences.getInt("last_build", 0);
                        long at = sharedPreferences.getLong("last_at", 0L);
                        statusMap = MapUtils.mapOf(new Pair("status", status), new Pair("message", message), new Pair("legacy", Integer.valueOf(legacy)), new Pair("build", Integer.valueOf(build)), new Pair("at", Long.valueOf(at)));
                        // The keys are removed after reading, so the status is reported once: the
                        // next call, with nothing new saved, is answered with a null map.
                        sharedPreferences.edit().remove("last_status").remove("last_message").remove("last_legacy").remove("last_build").remove("last_at").apply();
                    }
                    result.b(statusMap);
                    return;
                }
                case 1957454356: {
                    if (!method.equals("inspect")) {
                        result.c();
                        return;
                    }
                    // The path may be null and is passed as is; result is answered later by
                    // InspectTask, not here.
                    a_2.M("nvx-app-inspect", new InspectTask(activity, (String) call.a("path"), result));
                    return;
                }
                case 1957569947: {
                    if (!method.equals("install")) {
                        result.c();
                        return;
                    }
                    String path = (String) call.a("path");
                    Number number = (Number) call.a("build");
                    int build = number != null ? number.intValue() : 0;
                    // The file is in first; when it is null, second holds the reason sent back.
                    Pair resolved = activity.resolveApkFile(path);
                    File file = (File) resolved.first;
                    String reason = (String) resolved.second;
                    if (file == null) {
                        // A missing file is answered with the reason from resolveApkFile before
                        // installStarted is touched, so the flag stays free.
                        result.b(MainActivity.buildStatusMap(reason, false));
                        return;
                    }
                    // compareAndSet claims the flag atomically, so a second install while one is
                    // running is answered "busy"; InstallTask clears the flag when it finishes.
                    if (!activity.installStarted.compareAndSet(false, true)) {
                        result.b(MainActivity.buildStatusMap("busy", false));
                        return;
                    }
                    // Any confirm intent parked by an earlier install is dropped before the new
                    // one starts.
                    activity.pendingInstallIntent = null;
                    a_2.M("nvx-app-update", new InstallTask(activity, file, build));
                    // This answer is sent as soon as the task is handed off, without waiting for
                    // the install to finish.
                    result.b(MainActivity.buildStatusMap(null, true));
                    return;
                }
                default:
                    result.c();
                    return;
                }
            }
        }
    }
}
