/*
 * Exercises the ad SDK under Robolectric against a local AdServer. Each test creates the server
 * with port 0 and passes its config URL through a system property. Tests start an ad entry point
 * and then poll with waitFor, which sleeps and idles the main looper until a condition holds,
 * because loading runs off the main thread. They check the curtain handle and app wall launch, and
 * the embedded browser's rule on which pages may read device data. They also check banner and
 * interstitial loading on the page's loaded signal, the interstitial service's dialog, and that a
 * stopped server opens nothing.
 */
package com.dordavik.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import adserver.AdServer;

import com.dordavik.android.ad.service.InterstitialAdService;
import com.dordavik.android.ad.util.CurtainAdPosition;
import com.dordavik.android.ad.util.DeviceParamType;
import com.dordavik.android.ad.util.UtilTools;
import com.dordavik.android.ad.util.ui.QuitButtomView;
import com.dordavik.android.embedbrowser.EmbedBrowserActivity;
import com.dordavik.android.embedbrowser.EmbedBrowserJSInterfaceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private AdServer server;
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void startServer() throws Exception {
        server = new AdServer(0);
        server.start();
        // Points the SDK at the local server's config. The @After method clears it, so no test
        // leaks it to the next.
        System.setProperty(AdMasterService.SERVER_PROPERTY, server.getConfigUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(AdMasterService.SERVER_PROPERTY);
        // Only the interstitial test sets the image host, but clearing it after every test keeps
        // the tests independent.
        System.clearProperty(UtilTools.IMAGE_HOST_PROPERTY);
    }

    /**
     * Checks once, then up to 300 more times with 20 ms sleeps, about six seconds plus looper
     * time. The test fails through assertTrue if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 300 && !met; i++) {
            Thread.sleep(20);
            // Runs main-thread tasks posted by background work, which the paused main looper would
            // otherwise hold.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            met = condition.call();
        }
        assertTrue(met);
    }

    /**
     * Native graphics mode lets the drawn handle be read back pixel by pixel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void curtainAdDocksItsHandleAndOpensTheAppWall() throws Exception {
        CurtainAd.quickShow(activity, "pub-wall");
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The handle is expected to be the last child added to the content view.
        View handle = content.getChildAt(content.getChildCount() - 1);
        assertTrue(handle instanceof FixPinBallView);
        FixPinBallView top = new FixPinBallView(activity, 1, Color.RED, CurtainAdPosition.TOP);
        Bitmap drawn = Bitmap.createBitmap(top.getViewWidth(null), top.getViewHeight(null), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(drawn));
        // The top handle has paint at the middle of row 1 but none at the right edge of that row,
        // so its outline is not a full rectangle.
        assertTrue(Color.alpha(drawn.getPixel(drawn.getWidth() / 2, 1)) > 0);
        assertEquals(0, Color.alpha(drawn.getPixel(drawn.getWidth() - 1, 1)));
        final Intent[] started = new Intent[1];
        // quickShow alone opens the app wall once the config arrives, before any click.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EmbedBrowserActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/appwall.html", started[0].getDataString());

        // A click opens the wall again. The server still counts only one config request, so the
        // config is fetched once and reused.
        handle.performClick();
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(server.getBaseUrl() + "/appwall.html", started[0].getDataString());
        assertEquals(1, server.getConfigRequests());
    }

    @Test
    public void embedBrowserOpensItsHomepageWithoutADataUriAndTellsDeviceDataOnlyToTheSdksOwnPages() {
        EmbedBrowserActivity browser = Robolectric.buildActivity(EmbedBrowserActivity.class, new Intent()).setup().get();
        WebView web = (WebView) browser.findViewById(2);
        assertEquals("http://www.homepage.example/", shadowOf(web).getLastLoadedUrl());
        // Sets a known Android ID, so permitted pages read it and refused pages read the string
        // "null".
        Settings.Secure.putString(browser.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        EmbedBrowserJSInterfaceManager page = (EmbedBrowserJSInterfaceManager) shadowOf(web).getJavascriptInterface("SDKJSInterface");
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://advertiser.example/landing.html", null);
        assertEquals("null", page.getDeviceParam(DeviceParamType.DEVICE_ANDROID_ID));
        // A file URL that climbs out of the files folder with .. is refused, just like an outside
        // site.
        client.onPageStarted(web, "file://" + browser.getFilesDir() + "/../shared_prefs/x.html", null);
        assertEquals("null", page.getDeviceParam(DeviceParamType.DEVICE_ANDROID_ID));
        // Only the SDK's own page in the files folder and the ad server's page get the real value.
        client.onPageStarted(web, "file://" + browser.getFilesDir() + "/applist_sdk.html?pub=p", null);
        assertEquals("a1b2c3", page.getDeviceParam(DeviceParamType.DEVICE_ANDROID_ID));
        client.onPageStarted(web, server.getBaseUrl() + "/appwall.html", null);
        assertEquals("a1b2c3", page.getDeviceParam(DeviceParamType.DEVICE_ANDROID_ID));
    }

    @Test
    public void bannerLoadsItsPageAndShowsWhenThePageSaysLoaded() throws Exception {
        final AdBannerView banner = (AdBannerView) AdView.simpleShow(activity, "pub-banner");
        // The banner stays GONE until its page calls onLoaded through the JavaScript interface.
        waitFor(() -> (server.getBaseUrl() + "/banner.html").equals(shadowOf((WebView) banner).getLastLoadedUrl()));
        assertEquals(View.GONE, banner.getVisibility());
        JSInterface page = (JSInterface) shadowOf((WebView) banner).getJavascriptInterface("SDKJSInterface");
        page.onLoaded();
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(banner.isLoaded());
        // File access must be off in the banner's WebView.
        assertFalse(banner.getSettings().getAllowFileAccess());
        // checkActivities(true) makes startActivity throw for intents that no activity resolves.
        // Starting an APK download must therefore not launch such an intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf((WebView) banner).getDownloadListener().onDownloadStart(server.getBaseUrl() + "/app.apk", "", "", "application/vnd.android.package-archive", 1);
    }

    @Test
    public void interstitialServiceShowsTheBoundClientsAdViewOverItsActivity() {
        InterstitialAdService service = Robolectric.buildService(InterstitialAdService.class).create().get();
        InterstitialAdService.InterstitialAdServiceBinder binder = (InterstitialAdService.InterstitialAdServiceBinder) service.onBind(new Intent());
        // Runs whatever the service posted to the main thread before the binder is used.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        AdFloatView view = new AdFloatView(activity);
        binder.setAdView(view);
        binder.setMainActivity(activity);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad view must be placed inside the dialog's window.
        assertEquals(dialog.getWindow().getDecorView(), view.getRootView());
    }

    @Test
    public void interstitialShowsWhenLoadedAndItsCloseButtonShowsAndClosesIt() throws Exception {
        System.setProperty(UtilTools.IMAGE_HOST_PROPERTY, server.getBaseUrl());
        // The image host points at the local server, so the close button's image can load from it.
        final AdFloatView view = InterstitialAd.simpleShow(activity, "pub-interstitial", new AdSize(300, 250)).getAdView();
        waitFor(() -> (server.getBaseUrl() + "/banner.html").equals(shadowOf((WebView) view).getLastLoadedUrl()));
        // No dialog may appear before the page reports loaded.
        assertNull(ShadowDialog.getLatestDialog());
        view.getJsInterface().onLoaded();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The close button is the second child of the first child of the dialog's content.
        final QuitButtomView quit = (QuitButtomView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        // Waits for the close button's image before tapping it.
        waitFor(() -> quit.getDrawable() != null);
        quit.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withTheServerDownNothingThrowsAndNothingOpens() throws Exception {
        // Stopping the server first makes every request fail; the @After method stops it again.
        server.stop();
        CurtainAd.quickShow(activity, "pub-down");
        AdBannerView banner = (AdBannerView) AdView.simpleShow(activity, "pub-down");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            // Twenty rounds of sleep and idle give background loads time to fail. Unlike waitFor,
            // no condition is polled; only the final assertions check the result.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf((WebView) banner).getLastLoadedUrl());
    }
}
