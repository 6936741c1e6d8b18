// Stand-in for the Kotlin runtime's appendElement: appends what the transform makes of the element.
package format;

import e7.l_2;

public final class TextJoiner {
    public static void appendElement(StringBuilder builder, Object element, l_2 transform) {
        // A null transform throws NullPointerException here, unlike Kotlin, which appends the
        // element itself.
        builder.append(transform.f(element));
    }
}
