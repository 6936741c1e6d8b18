/*
 * Applies one of several small transformations to its argument, chosen by the integer kind fixed
 * at construction. Kinds 0, 2 and 4 return a throwable's cause, 1 formats a byte as hex, 3 builds
 * a "Name: message" string, and 5 ignores its argument and returns a random Integer. Kind 6 prunes
 * date sets in a u0.b_2 store and updates a count entry under j_2.c. Any other kind passes through
 * only r_2 elements. The constructor taking a j_2 always selects kind 6.
 */
package app.update;

import e7.l_2;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import n4.j_2;

import n7.r_2;

public final class DispatchFunction implements l_2 {
    /**
     * Values 0 to 6 pick a branch in f; any other value falls to the default branch.
     */
    public final int kind;

    public DispatchFunction(j_2 source) {
        this.kind = 6;
    }

    @Override
    public final Object f(Object obj) {
        switch (this.kind) {
            case 0: {
                Throwable error = (Throwable) obj;
                return error.getCause();
            }
            case 1: {
                Byte b = (Byte) obj;
                // The byte is printed as two lowercase hex digits: 10 gives "0a", and -1 gives
                // "ff" because the formatter treats the byte as unsigned.
                return String.format("%02x", b);
            }
            case 2: {
                Throwable error = (Throwable) obj;
                return error.getCause();
            }
            case 3: {
                Throwable error = (Throwable) obj;
                String simpleName = error.getClass().getSimpleName();
                String message = error.getMessage();
                // A null message still keeps the separator, giving for example "IOException: ".
                return simpleName + ": " + (message != null ? message : "");
            }
            case 4: {
                Throwable error = (Throwable) obj;
                return error.getCause();
            }
            case 5: {
                // nextInt with bound 2147418112 yields 0 to 2147418111, so adding 65536 gives
                // 65536 to 2147483647 and the sum cannot overflow.
                return Integer.valueOf(h7.d_2.l.a().nextInt(2147418112) + 65536);
            }
            case 6: {
                u0.b_2 preferences = (u0.b_2) obj;
                u0.d_2 countKey = j_2.c;
                long count = 0;
                // Keep only today's entry in each date set and count the sets that still have one.
                for (Map.Entry entry : preferences.a().entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        u0.d_2 key = (u0.d_2) entry.getKey();
                        Set dates = (Set) entry.getValue();
                        String today = j_2.b(System.currentTimeMillis());
                        if (dates.contains(today)) {
                            preferences.e(key, Collections.singleton(today));
                            count++;
                        } else {
                            // A set that lacks today's value has its whole key removed, not just
                            // emptied.
                            preferences.d(key);
                        }
                    }
                }
                // When no set kept today's value, the count key is removed instead of being stored
                // as zero.
                if (count == 0) {
                    preferences.d(countKey);
                } else {
                    preferences.e(countKey, Long.valueOf(count));
                }
                return null;
            }
            default: {
                // Elements of any other type give null rather than throwing.
                v6.e_2 element = (v6.e_2) obj;
                if (element instanceof r_2) {
                    return (r_2) element;
                }
                return null;
            }
        }
    }

    /**
     * This constructor is used for kinds other than the fixed kind 6.
     */
    public DispatchFunction(int kind) {
        this.kind = kind;
    }
}
