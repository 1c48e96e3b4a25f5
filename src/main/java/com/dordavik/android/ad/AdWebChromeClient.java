/*
 * Sends JavaScript console messages from an ad WebView to the debug log with their line number,
 * and returns true to mark each one handled.
 */
package com.dordavik.android.ad;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.dordavik.android.ad.util.UtilTools;

public class AdWebChromeClient extends WebChromeClient {
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        UtilTools.debugLog("AD_WEBVIEW_JS", consoleMessage.message() + " From line:" + consoleMessage.lineNumber() + " of " + consoleMessage.toString());
        super.onConsoleMessage(consoleMessage);
        return true;
    }
}
