/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.listener): hears that filtering ended.
 */
package org.aurona.lib.filter.listener;

public interface OnFilterFinishedListener {
    void postFinished();
}
