package com.normetra.bendworksgo.utils;

public class VersionUtils {

    /**
     * Compares the dotted version number by number with the minimum supported one, so "1.0.10"
     * is newer than "1.0.9" and a missing number counts as 0. False for null or a part that is no
     * number.
     */
    public static boolean isBendFileVersionSupported(String version) {
        if (version == null) {
            return false;
        }
        String[] parts = version.trim().split("\\.");
        String[] minimumParts = Constants.MINIMUM_BEND_FILE_VERSION_SUPPORTED.split("\\.");
        try {
            for (int i = 0; i < Math.max(parts.length, minimumParts.length); i++) {
                int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
                int minimumPart = i < minimumParts.length ? Integer.parseInt(minimumParts[i]) : 0;
                if (part != minimumPart) {
                    return part > minimumPart;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
