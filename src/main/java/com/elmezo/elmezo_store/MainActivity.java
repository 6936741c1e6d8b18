/*
 * Hosts the Flutter UI and serves its platform-channel calls for incoming links and for installing
 * an updated APK of this same app. VIEW intents are filtered by extractDeepLink and either held in
 * pendingLink or sent to the "app/links" channel once linkReady is set. An APK path from Dart is
 * validated by resolveApkFile and checkApkUpdate, which return a map with a "reason" code, and
 * installApk streams the file into a PackageInstaller session whose result is broadcast to
 * UpdateReceiver. That receiver can reach this activity through the weak reference stored in
 * configureFlutterEngine and cleared in onDestroy. A confirmation intent parked in
 * pendingInstallIntent is launched on the next onResume.
 */
package com.elmezo.elmezo_store;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.v4.media.session.a_2;
import android.system.ErrnoException;
import android.system.OsConstants;

import base.BaseActivity;

import channel.EventChannelSink;
import channel.Messenger;

import collections.ArrayUtils;
import collections.CollectionUtils;
import collections.EmptySets;
import collections.ListUtils;
import collections.MapUtils;

import format.TextJoiner;

import internal.KotlinIntrinsics;

import io.ResourceCloser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sequence.CauseIterator;
import sequence.ExceptionUtils;
import sequence.SequenceWrapper;
import sequence.ThrowableSequence;

import strings.StringSuffixMatcher;
import strings.StringUtils;

import tuple.Pair;

import app.update.DispatchFunction;
import app.update.InstallStatusNotifier;
import app.update.UpdateCallHandler;

public final class MainActivity extends BaseActivity {
   public final List whatsappPackages = ListUtils.listOf(new String[]{"com.whatsapp", "com.whatsapp.w4b"});
   public final AtomicBoolean installStarted = new AtomicBoolean(false);
   /**
    * Holds a link that arrived before Dart could take it; onNewIntent sends directly only when
    * linkChannel exists and linkReady is true, otherwise the link is stored here.
    */
   public String pendingLink;
   public boolean linkReady;
   public EventChannelSink linkChannel;
   public EventChannelSink installChannel;
   /**
    * True between onResume and onPause.
    */
   public boolean resumed;
   /**
    * Consumed by the next onResume, which clears it before starting the activity so a failed start
    * is not retried on later resumes.
    */
   public Intent pendingInstallIntent;

   /**
    * Builds {"started": started, "error": error}; error may be null.
    */
   public static Map buildStatusMap(String error, boolean started) {
      return MapUtils.mapOf(new Pair[]{new Pair("started", started), new Pair("error", error)});
   }

   public static String extractDeepLink(Intent intent) {
      // Intents replayed from the recents screen (FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) carry no new link.
      if (intent != null && KotlinIntrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")
            && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
         Uri data = intent.getData();
         if (data != null) {
            String scheme = data.getScheme();
            if (scheme != null) {
               if (scheme.equals("elmezo") && KotlinIntrinsics.areEqual(data.getHost(), "receipt")) {
                  return data.toString();
               }
               if (scheme.equals("https") || scheme.equals("http")) {
                  String path = data.getPath();
                  // A null path counts as empty, so it fails the "/r/" prefix test.
                  if ((path == null ? "" : path).startsWith("/r/")) {
                     return data.toString();
                  }
               }
            }
         }
      }
      return null;
   }

   /**
    * Returns one string per signing certificate, built from its SHA-256 digest via
    * ArrayUtils.joinToString with an empty separator. On API 28+ an APK with several signers uses
    * its current content signers, while a single signer uses the certificate history, so a rotated
    * key still shares its older certificates. Returns an empty set when no signatures are present;
    * checkApkUpdate then skips the comparison.
    */
   public static Set getSignatureHashes(PackageInfo pi) throws NoSuchAlgorithmException {
      Signature[] sigs;
      if (Build.VERSION.SDK_INT >= 28) {
         SigningInfo signingInfo = pi.signingInfo;
         if (signingInfo == null) {
            sigs = pi.signatures;
         } else if (signingInfo.hasMultipleSigners()) {
            sigs = signingInfo.getApkContentsSigners();
         } else {
            sigs = signingInfo.getSigningCertificateHistory();
         }
      } else {
         sigs = pi.signatures;
      }

      if (sigs == null) {
         return EmptySets.INSTANCE;
      }
      ArrayList hashes = new ArrayList(sigs.length);
      for (int index = 0; index < sigs.length; index++) {
         Signature signature = sigs[index];
         // A fresh MessageDigest per certificate, so no digest state carries over between entries.
         byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
         hashes.add(ArrayUtils.joinToString(digest, "", new DispatchFunction(1), 30));
      }
      return CollectionUtils.toSet(hashes);
   }

   /**
    * On API 26+ asks StorageManager how many bytes it could make available on the files-directory
    * volume, which can exceed the plain free count; an older API, a missing service or any error
    * falls back to getFreeBytes, which may be -1.
    */
   public final long getAllocatableBytes() {
      if (Build.VERSION.SDK_INT >= 26) {
         try {
            StorageManager storageManager = this.getSystemService(StorageManager.class);
            if (storageManager != null) {
               return storageManager.getAllocatableBytes(storageManager.getUuidForPath(this.getFilesDir()));
            }
         } catch (Exception e) {
         }
      }
      return this.getFreeBytes();
   }

   /**
    * Runs the checks in a fixed order and stops at the first failure, recording its code under
    * "reason": a path code from resolveApkFile, then "unreadable", "package", "older", "minsdk",
    * "abi", "conflict", otherwise "ok". "free" and "allocatable" are always present;
    * "version_code" is added once the archive parses. Example: installed version 40 and APK
    * version 40 give "older", since equal versions are rejected.
    */
   public final LinkedHashMap checkApkUpdate(String reqPath) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
      Pair[] spacePairs = new Pair[]{
            new Pair("free", this.getFreeBytes()),
            new Pair("allocatable", this.getAllocatableBytes())};
      // Sized for the two space entries; later puts grow the map.
      LinkedHashMap result = new LinkedHashMap(MapUtils.mapCapacity(2));
      MapUtils.putPairs(result, spacePairs);

      Pair resolved = this.resolveApkFile(reqPath);
      File apk = (File) resolved.first;
      String pathError = (String) resolved.second;
      if (apk == null) {
         result.put("reason", pathError);
         return result;
      }

      int sdk = Build.VERSION.SDK_INT;
      // GET_SIGNING_CERTIFICATES on API 28+, GET_SIGNATURES before.
      int apkFlags;
      if (sdk >= 28) {
         apkFlags = PackageManager.GET_SIGNING_CERTIFICATES;
      } else {
         apkFlags = PackageManager.GET_SIGNATURES;
      }

      // A parse exception is treated the same as a null result.
      PackageInfo pi = null;
      try {
         if (sdk >= 33) {
            pi = this.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.PackageInfoFlags.of(apkFlags));
         } else {
            pi = this.getPackageManager().getPackageArchiveInfo(apk.getPath(), apkFlags);
         }
      } catch (Exception e) {
      }

      if (pi == null) {
         result.put("reason", "unreadable");
         return result;
      }

      long newVersion;
      if (sdk >= 28) {
         newVersion = pi.getLongVersionCode();
      } else {
         newVersion = pi.versionCode;
      }
      result.put("version_code", newVersion);

      // Only an APK of this same package can replace it.
      if (!KotlinIntrinsics.areEqual(pi.packageName, this.getPackageName())) {
         result.put("reason", "package");
         return result;
      }

      // Uses the same flags, so the installed package's signatures are loaded for the comparison
      // below.
      PackageInfo current = this.getInstalledPackageInfo(apkFlags);
      if (newVersion <= (sdk >= 28 ? current.getLongVersionCode() : current.versionCode)) {
         result.put("reason", "older");
         return result;
      }

      ApplicationInfo appInfo = pi.applicationInfo;
      int minSdk;
      // A missing applicationInfo counts as minSdk 0, which never blocks.
      if (appInfo != null) {
         minSdk = appInfo.minSdkVersion;
      } else {
         minSdk = 0;
      }
      if (minSdk > sdk) {
         result.put("reason", "minsdk");
         result.put("min_sdk", minSdk);
         return result;
      }

      // An APK that cannot be opened as a zip is not rejected here.
      boolean abiOk;
      try {
         ZipFile zip = new ZipFile(apk);
         boolean abiMatch = false;
         try {
            LinkedHashSet abis = new LinkedHashSet();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
               String entryName = entries.nextElement().getName();
               if (entryName.startsWith("lib/")) {
                  List parts = StringUtils.split(entryName, new char[]{'/'});
                  String abi = (String) (1 < parts.size() ? parts.get(1) : null);
                  if (abi != null && abi.length() > 0) {
                     abis.add(abi);
                  }
               }
            }

            if (abis.isEmpty()) {
               abiMatch = true;
            } else {
               for (String supported : Build.SUPPORTED_ABIS) {
                  if (abis.contains(supported)) {
                     abiMatch = true;
                     break;
                  }
               }
            }
         } catch (Throwable zipError) {
            ResourceCloser.closeFinally(zip, zipError);
            throw zipError;
         }
         zip.close();
         abiOk = abiMatch;
      } catch (Exception e) {
         abiOk = true;
      }

      if (!abiOk) {
         result.put("reason", "abi");
         return result;
      }

      // Compared only when both sets are non-empty, so if either side yields no signatures the
      // result can still be "ok". A conflict needs the sets to share no hash at all; one common
      // certificate from the history is enough to pass.
      Set newSet = getSignatureHashes(pi);
      Set curSet = getSignatureHashes(current);
      if (!newSet.isEmpty() && !curSet.isEmpty()) {
         Set common = new LinkedHashSet();
         for (Object hash : newSet) {
            if (curSet.contains(hash)) {
               common.add(hash);
            }
         }
         if (common.isEmpty()) {
            result.put("reason", "conflict");
            return result;
         }
      }

      result.put("reason", "ok");
      return result;
   }

   /**
    * Uses the PackageInfoFlags overload on API 33+ and the int overload below it.
    */
   public final PackageInfo getInstalledPackageInfo(int apkFlags) throws PackageManager.NameNotFoundException {
      if (Build.VERSION.SDK_INT >= 33) {
         return this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.PackageInfoFlags.of(apkFlags));
      }
      return this.getPackageManager().getPackageInfo(this.getPackageName(), apkFlags);
   }

   /**
    * Available bytes on the files-directory filesystem, or -1 on any error, so callers and the
    * Dart side must treat a negative value as unknown.
    */
   public final long getFreeBytes() {
      try {
         return new StatFs(this.getFilesDir().getPath()).getAvailableBytes();
      } catch (Exception e) {
         return -1L;
      }
   }

   /**
    * Blocking: writes prefs, copies the whole file and commits before returning. A successful run
    * ends at session.commit, and the install outcome arrives later through the broadcast to
    * UpdateReceiver; only a run that never commits reports here. Prefs use commit() rather than
    * apply() so the values are written synchronously, since replacing this package ends the
    * running process.
    */
   public final void installApk(File apk, int build) {
      PackageInstaller installer = this.getPackageManager().getPackageInstaller();
      // Resets session_id to -1 before any session exists, so stale ids from earlier runs are not
      // left behind.
      this.getApplicationContext().getSharedPreferences("nvx_update", Context.MODE_PRIVATE).edit()
            .putInt("session_build", build).putInt("session_id", -1).commit();

      // Drop sessions left over from earlier attempts.
      try {
         // Every session this app still owns is abandoned, so only the one created below is live.
         for (PackageInstaller.SessionInfo sessionInfo : installer.getMySessions()) {
            try {
               installer.abandonSession(sessionInfo.getSessionId());
            } catch (Exception e) {
            }
         }
      } catch (Exception e) {
      }

      int sessionId = -1;
      boolean committed = false;
      Throwable failure = null;
      try {
         long size = apk.length();
         PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
         params.setAppPackageName(this.getPackageName());
         if (Build.VERSION.SDK_INT >= 31) {
            // Requests an update without user action; when the system still requires confirmation
            // it is not shown here.
            params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
         }
         // Declaring the size lets the installer check space up front, so a storage shortage can
         // surface as an exception here rather than mid-copy.
         params.setSize(size);
         sessionId = installer.createSession(params);
         // Stored as soon as the session exists, so it is on record even if a later step fails or
         // the process ends.
         this.getApplicationContext().getSharedPreferences("nvx_update", Context.MODE_PRIVATE).edit().putInt("session_id", sessionId).commit();

         PackageInstaller.Session session = installer.openSession(sessionId);
         try {
            OutputStream out = session.openWrite("base.apk", 0L, size);
            try {
               FileInputStream inp = new FileInputStream(apk);
               try {
                  a_2.d(inp, out, 256 * 1024);
               } catch (Throwable copyError) {
                  ResourceCloser.closeFinally(inp, copyError);
                  throw copyError;
               }
               inp.close();
               // Flushes the written bytes to storage before the session is closed and committed.
               session.fsync(out);
            } catch (Throwable writeError) {
               ResourceCloser.closeFinally(out, writeError);
               throw writeError;
            }
            out.close();

            this.getApplicationContext().getSharedPreferences("nvx_update", Context.MODE_PRIVATE).edit()
                  .putLong("committed_at", System.currentTimeMillis()).commit();
            Context receiverContext = this.getApplicationContext();
            Intent statusIntent = new Intent(receiverContext, UpdateReceiver.class).setAction("com.elmezo.store.UPDATE_STATUS");
            // FLAG_UPDATE_CURRENT, plus FLAG_MUTABLE on API 31+ so the installer can attach its result.
            int flags = (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT;
            // A fixed request code with FLAG_UPDATE_CURRENT makes repeated installs reuse one
            // PendingIntent and replace its extras.
            IntentSender sender = PendingIntent.getBroadcast(receiverContext, 7301, statusIntent, flags).getIntentSender();
            session.commit(sender);
            // Set only after commit returns, so any earlier throw reaches the cleanup branch
            // below.
            committed = true;
         } catch (Throwable sessionError) {
            ResourceCloser.closeFinally(session, sessionError);
            throw sessionError;
         }
         session.close();
      } catch (Throwable t) {
         failure = t;
      }

      // On failure the application context is passed to util.ResourceCloser.clearSession and the
      // created session, if any, is abandoned before the error is classified.
      if (!committed) {
         util.ResourceCloser.clearSession(this.getApplicationContext());
         if (sessionId != -1) {
            try {
               installer.abandonSession(sessionId);
            } catch (Exception e) {
            }
         }

         // Classification order: a SecurityException or a "secure FRP" message among the selected
         // causes gives "refused", which wins over storage; otherwise an ENOSPC errno or any
         // storage marker in a message gives "storage"; otherwise "failure". Which causes are
         // scanned in each pass depends on the DispatchFunction passed to selectCauses.
         String reason = null;
         CauseIterator refusalCauses = new CauseIterator(
               ExceptionUtils.selectCauses(failure, new DispatchFunction(4)));
         while (refusalCauses.hasNext()) {
            Throwable cause = (Throwable) refusalCauses.next();
            if (cause instanceof SecurityException) {
               reason = "refused";
               break;
            }
            String message = cause.getMessage();
            if (message == null) {
               message = "";
            }
            if (StringUtils.contains(message, "secure FRP", true)) {
               reason = "refused";
               break;
            }
         }

         if (reason == null) {
            CauseIterator storageCauses = new CauseIterator(
                  ExceptionUtils.selectCauses(failure, new DispatchFunction(0)));
            // The label lets a marker match end the outer cause loop, not just the marker loop.
            storageSearch:
            while (storageCauses.hasNext()) {
               Throwable cause = (Throwable) storageCauses.next();
               if (cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.ENOSPC) {
                  reason = "storage";
                  break;
               }
               String message = cause.getMessage();
               if (message == null) {
                  message = "";
               }
               List markers = ListUtils.listOf(new String[]{"ENOSPC", "No space", "no room", "allocatable",
                     "can't allocate", "cannot allocate", "Not enough space",
                     "No suitable internal storage", "INSUFFICIENT_STORAGE"});
               for (Object marker : markers) {
                  if (StringUtils.contains(message, (String) marker, true)) {
                     reason = "storage";
                     break storageSearch;
                  }
               }
            }
            if (reason == null) {
               reason = "failure";
            }
         }

         // Builds the detail text by formatting each selected cause and joining them with " ← ",
         // so two causes A and B give "A ← B".
         ThrowableSequence chain = ExceptionUtils.selectCauses(failure, new DispatchFunction(2));
         ThrowableSequence onceChain;
         if (chain instanceof SequenceWrapper) {
            onceChain = chain;
         } else {
            onceChain = new SequenceWrapper(chain);
         }
         DispatchFunction formatter = new DispatchFunction(3);
         StringBuilder builder = new StringBuilder();
         int count = 0;
         for (Iterator iterator = onceChain.iterator(); iterator.hasNext();) {
            Object cause = iterator.next();
            if (++count > 1) {
               builder.append(" \u2190 ");
            }
            TextJoiner.appendElement(builder, cause, formatter);
         }
         String detail = builder.toString();
         // Posted with runOnUiThread, so installApk can run on a background thread while the
         // status reaches the UI thread.
         runOnUiThread(new InstallStatusNotifier(reason, detail, null, this, 0));
      }
   }

   /**
    * Builds the device map for Dart. versionCode is cast to int, so a long version code keeps only
    * its low 32 bits. "silent" is true on API 31+, matching the setRequireUserAction branch in
    * installApk.
    */
   public final Map getDeviceInfo() throws PackageManager.NameNotFoundException {
      PackageInfo pi = this.getInstalledPackageInfo(0);
      int sdk = Build.VERSION.SDK_INT;
      int versionCode = (int) (sdk >= 28 ? pi.getLongVersionCode() : pi.versionCode);
      Pair versionCodePair = new Pair("versionCode", versionCode);
      String versionName = pi.versionName;
      Pair versionNamePair = new Pair("versionName", versionName != null ? versionName : "");
      Pair abisPair = new Pair("abis", ArrayUtils.asList(Build.SUPPORTED_ABIS));
      Pair sdkPair = new Pair("sdk", sdk);

      boolean canInstall;
      if (sdk >= 26) {
         // On API 26+ this reports whether this app may request package installs; older versions
         // read the global "install_non_market_apps" setting, defaulting to 1, and any error
         // counts as allowed.
         canInstall = this.getPackageManager().canRequestPackageInstalls();
      } else {
         try {
            canInstall = Settings.Secure.getInt(this.getContentResolver(), "install_non_market_apps", 1) == 1;
         } catch (Exception e) {
            canInstall = true;
         }
      }
      Pair canInstallPair = new Pair("canInstall", canInstall);

      boolean metered;
      try {
         Object service = this.getSystemService("connectivity");
         ConnectivityManager cm;
         if (service instanceof ConnectivityManager) {
            cm = (ConnectivityManager) service;
         } else {
            cm = null;
         }
         // A missing ConnectivityManager, no active network, or any exception all count as
         // metered.
         metered = cm == null || cm.getActiveNetwork() == null || cm.isActiveNetworkMetered();
      } catch (Exception e) {
         metered = true;
      }

      Pair meteredPair = new Pair("metered", metered);
      Pair silentPair = new Pair("silent", Build.VERSION.SDK_INT >= 31);
      Pair freePair = new Pair("free", this.getFreeBytes());
      Pair allocatablePair = new Pair("allocatable", this.getAllocatableBytes());
      return MapUtils.mapOf(new Pair[]{versionCodePair, versionNamePair, abisPair, sdkPair, canInstallPair,
            meteredPair, silentPair, freePair, allocatablePair});
   }

   /**
    * Returns (file, null) on success, or (null, code) with "path", "not_apk" or "missing". The
    * path is canonicalized first, so ".." and symlinks are resolved before the prefix test; a null
    * or empty path, or a failed canonicalization, also gives "path".
    */
   public final Pair resolveApkFile(String reqPath) throws IOException {
      File file;
      try {
         if (reqPath != null && reqPath.length() != 0) {
            file = new File(reqPath).getCanonicalFile();
         } else {
            file = null;
         }
      } catch (Exception e) {
         file = null;
      }

      // Only APKs inside the app's own files directory are accepted.
      String filesPrefix = this.getFilesDir().getCanonicalPath() + File.separator;
      if (file != null) {
         String path = file.getPath();
         if (path.startsWith(filesPrefix)) {
            String name = file.getName();
            if (!StringSuffixMatcher.endsWith(name, ".apk", true)) {
               return new Pair(null, "not_apk");
            }
            // A directory, nonexistent file or zero-length file is reported as "missing".
            if (file.isFile() && file.length() > 0L) {
               return new Pair(file, null);
            }
            return new Pair(null, "missing");
         }
      }

      return new Pair(null, "path");
   }

   /**
    * Registers three channels whose handlers differ only by the int given to UpdateCallHandler.
    * The activity reference is weak, so UpdateReceiver does not keep a destroyed activity alive.
    */
   @Override
   public final void configureFlutterEngine(Messenger messenger) {
      super.configureFlutterEngine(messenger);
      new EventChannelSink(messenger, "app/whatsapp").setMethodCallHandler(new UpdateCallHandler(this, 0));
      this.linkChannel = new EventChannelSink(messenger, "app/links");
      this.linkChannel.setMethodCallHandler(new UpdateCallHandler(this, 1));
      this.installChannel = new EventChannelSink(messenger, "app/update");
      this.installChannel.setMethodCallHandler(new UpdateCallHandler(this, 2));
      UpdateReceiver.activityRef = new WeakReference(this);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Only on a fresh start, so a recreated activity does not deliver its original intent's link
      // a second time.
      if (savedInstanceState == null) {
         this.pendingLink = extractDeepLink(this.getIntent());
      }

      super.onCreate(savedInstanceState);
   }

   @Override
   public final void onDestroy() {
      WeakReference ref = UpdateReceiver.activityRef;
      // Cleared only if it still points at this instance, so a newer activity's registration is
      // not wiped when an older one is destroyed later.
      if ((ref != null ? ref.get() : null) == this) {
         UpdateReceiver.activityRef = null;
      }

      this.installChannel = null;
      super.onDestroy();
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Makes later getIntent calls return this newest intent.
      this.setIntent(intent);
      String link = extractDeepLink(intent);
      if (link == null) {
         return;
      }
      EventChannelSink channel = this.linkChannel;
      if (channel != null && this.linkReady) {
         channel.send("onLink", link, null);
         return;
      }
      this.pendingLink = link;
   }

   @Override
   public final void onPause() {
      this.resumed = false;
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.resumed = true;
      // A failed launch is reported on "app/update" as installStatus "confirm_failed" with
      // "legacy" 0; nothing is sent if the channel is already gone.
      Intent confirm = this.pendingInstallIntent;
      if (confirm != null) {
         this.pendingInstallIntent = null;

         try {
            this.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
         } catch (Exception e) {
            EventChannelSink channel = this.installChannel;
            if (channel != null) {
               Pair[] status = new Pair[]{new Pair("status", "confirm_failed"), new Pair("message", "confirm screen did not open"), new Pair("legacy", 0)};
               channel.send("installStatus", MapUtils.mapOf(status), null);
            }
         }
      }
   }
}
