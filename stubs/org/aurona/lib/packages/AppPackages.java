/*
 * Stand-in for the maker's library (org.aurona.lib.packages): the package and start screen of the
 * app the share screen recommends.
 */
package org.aurona.lib.packages;

public class AppPackages {
    public static String getLidowPackage() {
        return "com.lidow.photo";
    }

    public static String getLidowStartPage() {
        return "com.lidow.photo.MainActivity";
    }
}
