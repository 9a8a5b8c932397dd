/*
 * Wraps a dotted version string and orders versions by comparing their dot-separated parts as
 * integers, while equals and hashCode use the raw string.
 */
package io.github.pelrorio.wynninvmanager2.utils;

import java.util.Objects;

public class Version implements Comparable<Version> {

    private final String value;

    public Version(String s) {
        value = s;
    }

    public String get() {
        return value;
    }

    @Override
    public int compareTo(Version version) {
        String[] values = value.split("\\.");
        String[] other = version.value.split("\\.");
        try {
            for (int i = 0; i < Math.max(values.length, other.length); ++i) {
                // A missing part counts as 0, so "1.2" vs "1.2.1" compares 0 with 1 in the third
                // place and returns -1.
                int v1 = i >= values.length ? 0 : Integer.parseInt(values[i]);
                int v2 = i >= other.length ? 0 : Integer.parseInt(other[i]);
                int compare = Integer.compare(v1, v2);
                if (compare != 0) {
                    return compare;
                }
            }
        } catch (NumberFormatException ignore) {

        }
        // Also reached when a part is not a number, such as "1.a", so the comparison stops there
        // and returns 0.
        return 0;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Version version = (Version) o;
        return Objects.equals(value, version.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
