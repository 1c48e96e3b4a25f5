/*
 * Plain stand-in for the maker's banner loader factory (org.aurona.sysad.lib): one shared loader.
 */
package org.aurona.sysad.lib;

public class AdLoaderFactory {
    private static final AdLoader DEFAULT = new AdLoader();

    public static AdLoader getDefaultAdLoader() {
        return DEFAULT;
    }
}
