/*
 * Drives MainActivity under Robolectric as the Dart side would. Each test calls a channel method
 * through activity.messenger and pumps the main looper until the reply arrives. It then checks the
 * reply or what the app later sent back, read with sent. Two shadows shape the platform:
 * ArchiveShadow returns a chosen PackageInfo for an archive path, and FailingInstaller makes
 * createSession throw a chosen exception. setUp resets both statics before launching, so one
 * test's settings never leak into the next, and launch can be called again mid-test to restart
 * with another intent.
 */
package com.elmezo.elmezo_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Looper;

import a6.o_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Plays the Dart side against a launched MainActivity, one channel method after another. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.ArchiveShadow.class, MainActivityTest.FailingInstaller.class})
public class MainActivityTest {
   /** Lets the PackageInfoFlags overload answer what the test set for a path; else the real parser runs. */
   @Implements(PackageManager.class)
   public static class ArchiveShadow extends ShadowPackageManager {
      /**
       * Keyed by canonical path and static, so entries outlive a test until setUp clears them; a
       * later put for the same file replaces the earlier PackageInfo.
       */
      static final Map<String, PackageInfo> archives = new java.util.HashMap<>();

      @Implementation
      protected static PackageInfo getPackageArchiveInfo(String path, PackageManager.PackageInfoFlags flags) {
         PackageManager real = RuntimeEnvironment.getApplication().getPackageManager();
         // The reflector's @Direct call runs PackageManager's own method and bypasses this shadow,
         // so an unregistered path is parsed for real instead of recursing back here.
         return archives.containsKey(path) ? archives.get(path)
               : reflector(Parser.class, real).getPackageArchiveInfo(path, flags);
      }
   }

   @ForType(PackageManager.class)
   interface Parser {
      @Direct
      PackageInfo getPackageArchiveInfo(String path, PackageManager.PackageInfoFlags flags);
   }

   /** createSession throws failure when one is set, as a full or locked-down device would. */
   @Implements(PackageInstaller.class)
   public static class FailingInstaller extends ShadowPackageInstaller {
      static Exception failure;

      @Implementation
      protected int createSession(PackageInstaller.SessionParams params) throws IOException {
         // failure must be null, an IOException or a RuntimeException: an IOException is rethrown
         // as a checked exception, and any other value is cast to RuntimeException.
         if (failure instanceof IOException io) {
            throw io;
         }
         if (failure != null) {
            throw (RuntimeException) failure;
         }
         return super.createSession(params);
      }
   }

   ActivityController<MainActivity> controller;
   MainActivity activity;
   PackageManager pm;

   @Before
   public void setUp() {
      // Shadow statics persist across tests, so both are reset before each launch.
      FailingInstaller.failure = null;
      ArchiveShadow.archives.clear();
      launch(new Intent(Intent.ACTION_MAIN));
   }

   void launch(Intent intent) {
      // setup() drives create, start, postCreate, resume and visible, so the activity is resumed
      // with its channels and receiver registered; each launch replaces controller, activity and
      // pm.
      controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
      activity = controller.get();
      pm = activity.getPackageManager();
   }

   static Intent view(String link) {
      return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
   }

   /** Calls as the Dart side does and waits for the reply, which inspect posts from its thread. */
   o_2 reply(String channel, String method, Object arguments) throws Exception {
      // The handler fills the returned o_2, possibly later and from another thread.
      o_2 reply = activity.messenger.call(channel, method, arguments);
      // Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each time so that
      // replies posted there can run; replied is volatile, so the loop sees a write from another
      // thread.
      for (int i = 0; i < 1000 && !reply.replied; i++) {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      // Fails the test on timeout rather than returning an unanswered reply.
      assertTrue(reply.replied);
      return reply;
   }

   Object call(String channel, String method, Object arguments) throws Exception {
      // Only the success value; an error or notImplemented reply reads as null.
      return reply(channel, method, arguments).value;
   }

   /** What the app last sent to the Dart side under method, or null. */
   Object sent(String method) {
      Object found = null;
      for (Object[] message : activity.messenger.sent) {
         // Index 1 of each message is compared with method, and index 2 is its payload; the loop
         // does not stop at the first match, so the latest message wins.
         if (message[1].equals(method)) {
            found = message[2];
         }
      }
      return found;
   }

   SharedPreferences prefs() {
      // 0 is MODE_PRIVATE, the same file ResourceCloser writes.
      return activity.getSharedPreferences("nvx_update", 0);
   }

   File file(String name, byte[] content) throws IOException {
      // Written inside getFilesDir(), where the app's path checks accept files in these tests.
      File file = new File(activity.getFilesDir(), name);
      Files.write(file.toPath(), content);
      return file;
   }

   static Map args(Object... pairs) {
      Map map = new java.util.HashMap();
      // Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException when
      // it reads the missing value.
      for (int i = 0; i < pairs.length; i += 2) {
         map.put(pairs[i], pairs[i + 1]);
      }
      return map;
   }

   static SigningInfo signer(String hex) {
      SigningInfo info = new SigningInfo();
      // Signature(String) takes hex; the tests compare the signers 0a0b and 0c0d only as matching
      // or differing.
      shadowOf(info).setSignatures(new Signature[]{new Signature(hex)});
      return info;
   }

   @Test
   public void startRegistersChannelsAndReceiver() throws Exception {
      // Sorted because the order of the handler map's keys is not fixed.
      assertEquals(List.of("app/links", "app/update", "app/whatsapp"),
            activity.messenger.handlers.keySet().stream().sorted().toList());
      assertEquals(activity, UpdateReceiver.activityRef.get());
      assertEquals(1, pm.queryBroadcastReceivers(new Intent(activity, UpdateReceiver.class), 0).size());
      for (String channel : List.of("app/whatsapp", "app/links", "app/update")) {
         // Unknown methods answer notImplemented on every channel, not an error.
         assertTrue(reply(channel, "nope", null).notImplemented);
      }
   }

   @Test
   public void initialLinkGivesTheLaunchLinkOnce() throws Exception {
      // A MAIN launch carries no link.
      assertNull(call("app/links", "initialLink", null));
      launch(view("elmezo://receipt/9"));
      assertEquals("elmezo://receipt/9", call("app/links", "initialLink", null));
      // The launch link is handed out once; asking again gives null.
      assertNull(call("app/links", "initialLink", null));
      launch(view("https://shop.test/r/5"));
      // An https link whose path begins with /r/ is accepted.
      assertEquals("https://shop.test/r/5", call("app/links", "initialLink", null));
      launch(view("https://shop.test/x/5"));
      // Other https paths are not.
      assertNull(call("app/links", "initialLink", null));
      launch(view("elmezo://receipt/9").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
      // A launch from history yields no link, even one that would otherwise pass.
      assertNull(call("app/links", "initialLink", null));
   }

   @Test
   public void newLinkIsParkedUntilInitialLinkThenSent() throws Exception {
      // A link arriving through onNewIntent before Dart has read initialLink is parked, not sent
      // as onLink.
      controller.newIntent(view("elmezo://receipt/1"));
      assertNull(sent("onLink"));
      // The parked link is what initialLink returns.
      assertEquals("elmezo://receipt/1", call("app/links", "initialLink", null));
      controller.newIntent(view("elmezo://receipt/2"));
      // Once initialLink has been read, new links are pushed at once.
      assertEquals("elmezo://receipt/2", sent("onLink"));
   }

   @Test
   public void installedListsThePresentWhatsappPackages() throws Exception {
      PackageInfo business = new PackageInfo();
      business.packageName = "com.whatsapp.w4b";
      shadowOf(pm).installPackage(business);
      // Only the installed package is listed.
      assertEquals(List.of("com.whatsapp.w4b"), call("app/whatsapp", "installed", null));
   }

   @Test
   public void openStartsTheLinkOrAnswersFalse() throws Exception {
      assertEquals(true, call("app/whatsapp", "open", args("url", "https://wa.me/1")));
      // The started activity's data is the url.
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(Uri.parse("https://wa.me/1"), started.getData());
      // Without a url, open answers false.
      assertEquals(false, call("app/whatsapp", "open", args()));
      shadowOf(activity.getApplication()).checkActivities(true);
      // checkActivities(true) makes starting an unresolvable intent throw; with the package set
      // and that package not installed, open answers false instead of failing.
      assertEquals(false, call("app/whatsapp", "open", args("url", "https://wa.me/1", "package", "com.whatsapp")));
   }

   @Test
   public void infoReportsDeviceAndApp() throws Exception {
      Map info = (Map) call("app/update", "info", null);
      assertEquals(List.of("versionCode", "versionName", "abis", "sdk", "canInstall", "metered", "silent", "free",
            "allocatable"), List.copyOf(info.keySet()));
      assertEquals(1, info.get("versionCode"));
      assertEquals("1.0.0", info.get("versionName"));
      // canInstall follows canRequestPackageInstalls, which is false by default here.
      assertEquals(false, info.get("canInstall"));
      shadowOf(pm).setCanRequestPackageInstalls(true);
      assertEquals(true, ((Map) call("app/update", "info", null)).get("canInstall"));
   }

   Object inspect(String path) throws Exception {
      Map result = (Map) call("app/update", "inspect", args("path", path));
      // Every inspect reply carries free and allocatable, whatever the reason.
      assertTrue(result.containsKey("free") && result.containsKey("allocatable"));
      return result.get("reason");
   }

   @Test
   public void inspectChecksThePathAndFile() throws Exception {
      String files = activity.getFilesDir().getPath();
      // No path at all is a path error.
      assertEquals("path", inspect(null));
      // Climbing out of the files directory through .. is also refused.
      assertEquals("path", inspect(files + "/../u.apk"));
      // A name not ending in .apk gives not_apk.
      assertEquals("not_apk", inspect(file("u.txt", new byte[]{1}).getPath()));
      assertEquals("missing", inspect(files + "/none.apk"));
      // An empty file counts as missing, like an absent one.
      assertEquals("missing", inspect(file("empty.apk", new byte[0]).getPath()));
      // The suffix check ignores case; bytes that don't parse as a package give unreadable.
      assertEquals("unreadable", inspect(file("junk.APK", new byte[]{1, 2, 3}).getPath()));
   }

   void archive(File apk, String packageName, long version, int minSdk, String signature) throws IOException {
      PackageInfo info = new PackageInfo();
      info.packageName = packageName;
      info.setLongVersionCode(version);
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.minSdkVersion = minSdk;
      info.signingInfo = signer(signature);
      // Replaces the PackageInfo for this file, so each call in a test redefines the same archive.
      ArchiveShadow.archives.put(apk.getCanonicalPath(), info);
   }

   File zip(String entry) throws IOException {
      // Always rewrites files/u.apk; the single entry's lib/ folder decides which ABI the archive
      // appears to ship.
      File apk = new File(activity.getFilesDir(), "u.apk");
      try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
         out.putNextEntry(new ZipEntry(entry));
         out.write(1);
      }
      return apk;
   }

   @Test
   public void inspectChecksTheArchiveAgainstTheInstalledApp() throws Exception {
      PackageInfo own = pm.getPackageInfo(activity.getPackageName(), 0);
      own.setLongVersionCode(42);
      own.signingInfo = signer("0a0b");
      shadowOf(pm).installPackage(own);
      // The installed app is now version 42, signed 0a0b, on a device that supports only
      // armeabi-v7a. The package, older and minsdk cases below also ship only x86_64, yet report
      // their own reason, so those checks come before the abi check.
      ShadowBuild.setSupportedAbis(new String[]{"armeabi-v7a"});
      String pkg = activity.getPackageName();
      File apk = zip("lib/x86_64/libx.so");
      archive(apk, "other.app", 43, 21, "0a0b");
      // A different package name gives package.
      assertEquals("package", inspect(apk.getPath()));
      archive(apk, pkg, 42, 21, "0a0b");
      Map older = (Map) call("app/update", "inspect", args("path", apk.getPath()));
      // Version 42 is not newer than the installed 42.
      assertEquals("older", older.get("reason"));
      // The archive's version code comes back as a Long.
      assertEquals(42L, older.get("version_code"));
      archive(apk, pkg, 43, 99, "0a0b");
      // minSdk 99 is above the device's SDK.
      assertEquals("minsdk", inspect(apk.getPath()));
      archive(apk, pkg, 43, 21, "0a0b");
      // The only library is for x86_64, which the device does not support.
      assertEquals("abi", inspect(apk.getPath()));
      // Rewriting the zip keeps the registered PackageInfo, since the path is unchanged.
      zip("lib/armeabi-v7a/libx.so");
      archive(apk, pkg, 43, 21, "0c0d");
      // A signer other than the installed 0a0b is a conflict.
      assertEquals("conflict", inspect(apk.getPath()));
      archive(apk, pkg, 43, 21, "0a0b");
      assertEquals("ok", inspect(apk.getPath()));
   }

   Map install(File apk, int build) throws Exception {
      Map reply = (Map) call("app/update", "install", args("path", apk.getPath(), "build", build));
      // install answers before its work ends. The loop waits up to about 10 s for installStarted
      // to turn false, then idles the looper to deliver posted status messages.
      for (int i = 0; i < 1000 && activity.installStarted.get(); i++) {
         Thread.sleep(10);
      }
      shadowOf(Looper.getMainLooper()).idle();
      return reply;
   }

   @Test
   public void installRefusesBadPathsAndASecondRun() throws Exception {
      // A path outside the files directory answers path; a name without .apk answers not_apk.
      assertEquals(MainActivity.buildStatusMap("path", false), install(new File("/tmp/u.apk"), 1));
      assertEquals(MainActivity.buildStatusMap("not_apk", false), install(file("u.zip", new byte[]{1}), 1));
      // An install already marked as running makes the next one answer busy.
      activity.installStarted.set(true);
      assertEquals(MainActivity.buildStatusMap("busy", false), install(file("u.apk", new byte[]{1}), 1));
   }

   @Test
   public void installCommitsASessionAndReportsItsResult() throws Exception {
      assertEquals(MainActivity.buildStatusMap(null, true), install(file("u.apk", new byte[]{1, 2}), 7));
      assertEquals(7, prefs().getInt("session_build", 0));
      // A real session stores a positive id, unlike the -1 that markClassic writes.
      assertTrue(prefs().getInt("session_id", -1) > 0 && prefs().getLong("committed_at", 0) > 0);
      // The installer's broadcast reaches UpdateReceiver; without a STATUS it is a failure.
      assertEquals("failure", ((Map) sent("installStatus")).get("status"));
   }

   @Test
   public void installFailureBeforeCommitIsClassed() throws Exception {
      File apk = file("u.apk", new byte[]{1});
      // createSession failures are classed from the exception. SecurityException and the
      // secure-FRP IllegalStateException count as refused, an IOException whose cause says
      // INSUFFICIENT_STORAGE counts as storage, and anything else as failure.
      Object[][] cases = {
            {new SecurityException("denied"), "refused"},
            {new IllegalStateException("Blocked by secure FRP"), "refused"},
            {new IOException("write failed", new IOException("INSUFFICIENT_STORAGE")), "storage"},
            {new IOException("boom"), "failure"}};
      for (Object[] failureCase : cases) {
         FailingInstaller.failure = (Exception) failureCase[0];
         install(apk, 3);
         Map status = (Map) sent("installStatus");
         assertEquals(failureCase[1], status.get("status"));
         // A failure before commit leaves no session behind.
         assertFalse(prefs().contains("session_build"));
      }
      // The message is the simple class name, a colon, then the exception's message.
      assertEquals("IOException: boom", ((Map) sent("installStatus")).get("message"));
      FailingInstaller.failure = (Exception) cases[2][0];
      install(apk, 3);
      // Each cause is appended after a left arrow as its own class name and message.
      assertEquals("IOException: write failed \u2190 IOException: INSUFFICIENT_STORAGE",
            ((Map) sent("installStatus")).get("message"));
   }

   static Intent status(int code, String message, int legacy) {
      // Mimics the extras of the installer's status broadcast.
      return new Intent().putExtra(PackageInstaller.EXTRA_STATUS, code)
            .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message)
            .putExtra(PackageInstaller.EXTRA_LEGACY_STATUS, legacy);
   }

   void receive(Intent intent) {
      new UpdateReceiver().onReceive(activity, intent);
      // The receiver posts to the UI thread, so the looper is idled to deliver the message.
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void receiverMapsEachInstallerStatus() {
      Object[][] cases = {{0, "success"}, {2, "refused"}, {3, "aborted"}, {5, "conflict"}, {6, "storage"},
            {1, "failure"}, {4, "failure"}};
      for (Object[] statusCase : cases) {
         receive(status((Integer) statusCase[0], "m", -3));
         // With a resumed activity, every status is sent with deferred false, and legacy passes
         // through unchanged.
         assertEquals(Map.of("status", statusCase[1], "message", "m", "legacy", -3, "deferred", false),
               sent("installStatus"));
      }
      // An intent without extras reports failure.
      receive(new Intent());
      assertEquals("failure", ((Map) sent("installStatus")).get("status"));
   }

   @Test
   public void pendingConfirmOpensNowOrOnResume() {
      Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
      // -1 is the pending code: a resumed activity starts the confirmation intent at once.
      receive(status(-1, null, 0).putExtra(Intent.EXTRA_INTENT, confirm));
      assertEquals(confirm.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
      assertEquals(false, ((Map) sent("installStatus")).get("deferred"));
      // Once the activity is paused, the confirmation is held and reported with deferred true, and
      // only resume starts it.
      controller.pause();
      receive(status(-1, null, 0).putExtra(Intent.EXTRA_INTENT, confirm));
      assertEquals("pending", ((Map) sent("installStatus")).get("status"));
      assertEquals(true, ((Map) sent("installStatus")).get("deferred"));
      assertNull(shadowOf(activity).getNextStartedActivity());
      controller.resume();
      assertEquals(confirm.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
   }

   @Test
   public void statusWithoutActivityIsSavedAndReadOnce() throws Exception {
      // Build 12 becomes the session build that saveStatus copies into last_build.
      assertEquals(true, call("app/update", "markClassic", args("build", 12)));
      controller.pause().stop().destroy();
      // Destroying the activity clears activityRef, so the status goes to preferences.
      assertNull(UpdateReceiver.activityRef);
      new UpdateReceiver().onReceive(RuntimeEnvironment.getApplication(), status(0, "done", 1));
      launch(new Intent(Intent.ACTION_MAIN));
      Map last = (Map) call("app/update", "lastStatus", null);
      assertEquals(Arrays.asList("success", "done", 1, 12), Arrays.asList(last.get("status"), last.get("message"),
            last.get("legacy"), last.get("build")));
      assertTrue((Long) last.get("at") > 0);
      // lastStatus clears what it returns, so a second read gives null.
      assertNull(call("app/update", "lastStatus", null));
   }

   @Test
   public void markClassicAndClearMark() throws Exception {
      assertEquals(true, call("app/update", "markClassic", args("build", 9)));
      assertEquals(9, prefs().getInt("session_build", 0));
      // markClassic marks a session with id -1 together with its build and commit time.
      assertEquals(-1, prefs().getInt("session_id", 0));
      assertTrue(prefs().getLong("committed_at", 0) > 0);
      assertEquals(true, call("app/update", "clearMark", null));
      assertFalse(prefs().contains("session_build") || prefs().contains("session_id")
            || prefs().contains("committed_at"));
   }

   @Test
   public void openInstallSettingsFallsThroughToAScreenThatOpens() throws Exception {
      shadowOf(activity.getApplication()).checkActivities(true);
      // With activity checks on and no settings screen resolvable, the call answers false.
      assertEquals(false, call("app/update", "openInstallSettings", null));
      Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
            Uri.parse("package:" + activity.getPackageName()));
      ResolveInfo screen = new ResolveInfo();
      screen.activityInfo = new ActivityInfo();
      screen.activityInfo.packageName = "com.android.settings";
      screen.activityInfo.name = "Details";
      shadowOf(pm).addResolveInfoForIntent(details, screen);
      // Once the app-details screen resolves, it is the screen started and the call answers true.
      assertEquals(true, call("app/update", "openInstallSettings", null));
      assertEquals(details.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
   }
}
