/*
 * A manual run with no assertions; its output goes to standard out.
 */
package com.elmezo.elmezo_store;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (see README): launches MainActivity, with -Dlink=... as its deep
 * link, then plays the Dart side and prints the replies to initialLink and info.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
   @Test
   public void start() throws Exception {
      String link = System.getProperty("link");
      // An absent or empty link property launches with ACTION_MAIN, so initialLink prints null.
      Intent intent = link == null || link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
            : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
      MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
      // value is read at once, without idling the looper, so a reply posted for later prints as
      // null.
      System.out.println("initialLink: " + activity.messenger.call("app/links", "initialLink", null).value);
      System.out.println("info: " + activity.messenger.call("app/update", "info", null).value);
   }
}
