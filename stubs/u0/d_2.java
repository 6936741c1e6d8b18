// Stand-in for AndroidX DataStore's Preferences.Key: a key, equal by name.
package u0;

/**
 * No toString here, where DataStore's key gives its name.
 */
public final class d_2 {
    public final String name;

    public d_2(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof d_2 && ((d_2) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
