package com.dordavik.android.ad.exception;

/**
 * The ad server's configuration can't be asked for: no publisher id was given.
 */
public class AdMasterAuthException extends Exception {
    /**
     * Checked, so every caller of verify has to handle a missing publisher id.
     */
    public AdMasterAuthException(String message) {
        super(message);
    }
}
