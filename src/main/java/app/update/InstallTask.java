/*
 * Runs activity.installApk for a file and build number, then clears activity.installStarted so
 * another install request can claim it.
 */
package app.update;

import com.elmezo.elmezo_store.MainActivity;

import java.io.File;

import r6.h_2;

public final class InstallTask implements e7.a_2 {
    public final MainActivity activity;
    public final File file;
    public final int build;

    public InstallTask(MainActivity activity, File file, int build) {
        this.activity = activity;
        this.file = file;
        this.build = build;
    }

    @Override
    public final Object a() {
        try {
            activity.installApk(file, build);
        } finally {
            // The flag is cleared in finally, so a failing installApk still releases it; otherwise
            // every later "install" call would be answered "busy".
            activity.installStarted.set(false);
        }
        return h_2.a;
    }
}
