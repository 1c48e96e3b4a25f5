/*
 * Stand-in for the maker's bitmap output library (org.aurona.lib.bitmap.output.save): where a
 * picture is saved.
 */
package org.aurona.lib.bitmap.output.save;

public enum SaveDIR {
    /** The app's own pictures folder. */
    PICTURESAPPDIR
}
