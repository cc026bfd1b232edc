package dortanex.tech.unfiled.utils;

/**
 * Version checks against the server's config and the class names that adapters are matched by.
 */
public final class SdkUtils {
    private SdkUtils() {
    }

    /**
     * True when current is older than minVersion. No minimum (null or empty) deprecates nothing.
     */
    public static boolean isDeprecatedVersion(String minVersion, String current) {
        // Arguments go to compareVersions as (current, minVersion): min "2.1" with current "2.0.9"
        // gives true.
        return compareVersions(current, minVersion) < 0;
    }

    /**
     * True when latestVersion is newer than current.
     */
    public static boolean isNewVersionAvailable(String latestVersion, String current) {
        return compareVersions(latestVersion, current) > 0;
    }

    /**
     * Compares dotted versions number by number, a missing part counting as 0, so "1.5" equals
     * "1.5.0" and "1.10" is newer than "1.9". A null or empty version compares equal to anything.
     */
    static int compareVersions(String first, String second) {
        if (first == null || first.isEmpty() || second == null || second.isEmpty()) {
            return 0;
        }
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        // Runs to the longer length; the shorter side gives 0 for each missing part.
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int result = Integer.compare(versionPart(firstParts, i), versionPart(secondParts, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        // Keeps a part's leading digits: "3-beta" gives 3, "rc1" gives 0, as the first non-digit
        // cuts the rest.
        String digits = parts[index].replaceAll("\\D.*", "");
        // parseInt throws on a digit run beyond int range; nothing here catches it.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The fully qualified name, e.g. "dortanex.tech.adapters.dortanex.DortanexAdapter".
     */
    public static String getFormattedClassName(Class<?> clazz) {
        // Nested classes come out with $, as in Outer$Inner.
        return clazz.getName();
    }
}
