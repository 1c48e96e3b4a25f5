/*
 * Stand-in for the maker's io library (org.aurona.lib.io): where a file lies.
 */
package org.aurona.lib.io;

public enum FileLocation {
    ASSERT, SDCARD
}
