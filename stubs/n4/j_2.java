// Stand-in for Firebase's heartbeat store: its count key and its UTC date format.
package n4;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import u0.d_2;

public final class j_2 {
    public static final d_2 c = new d_2("count");

    public static String b(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
