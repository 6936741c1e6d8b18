/*
 * Inspects the APK at a path through activity.checkApkUpdate and always hands a map to result on
 * the UI thread. A thrown error is turned into a map with reason "error" and a message, so the
 * caller gets a map in both cases.
 */
package app.update;

import a1.f_2;

import a6.q_2;

import com.elmezo.elmezo_store.MainActivity;

import collections.MapUtils;

import java.util.Map;

import r6.h_2;

import tuple.Pair;

public final class InspectTask implements e7.a_2 {
    public final MainActivity activity;
    public final String path;
    public final q_2 result;

    public InspectTask(MainActivity activity, String path, q_2 result) {
        this.activity = activity;
        this.path = path;
        this.result = result;
    }

    @Override
    public final Object a() {
        Map map;
        try {
            map = activity.checkApkUpdate(path);
        } catch (Throwable error) {
            Pair reason = new Pair("reason", "error");
            String message = error.getMessage();
            if (message == null) {
                // When the error has no message, its simple class name is used, so "message" is
                // never null.
                message = error.getClass().getSimpleName();
            }
            map = MapUtils.mapOf(reason, new Pair("message", message));
        }
        // Delivery goes through runOnUiThread on both the success and the failure path.
        activity.runOnUiThread(new f_2(this.result, 23, map));
        return h_2.a;
    }
}
