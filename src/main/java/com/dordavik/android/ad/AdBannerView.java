/*
 * A WebView-based banner ad. loadAd stores the request, creates an AdMasterService and registers a
 * connectivity receiver, whose callbacks either load the page at the configured APP_URI or ask the
 * service to verify. initAdView configures the WebView, exposes a JSInterface that holds this
 * view, and creates the Handler that turns the integer codes passed to SendMessage into listener
 * callbacks, JavaScript calls or another launch attempt. Listener methods are found and invoked by
 * reflection, and each callback is skipped when no AdListener is set. Sizes are kept in dp and
 * turned into pixels with the device density.
 */
package com.dordavik.android.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dordavik.android.ad.eventlistener.AdListener;
import com.dordavik.android.ad.exception.AdMasterAuthException;
import com.dordavik.android.ad.util.DeviceInfoManager;
import com.dordavik.android.ad.util.NetworkStateReceiver;
import com.dordavik.android.ad.util.UtilTools;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdBannerView extends WebView implements IAd, IAdView {

	/**
	 * Codes carried in Message.what and dispatched by the handler built in initAdView;
	 * PUB_AUTH_FAILURE and NETWORK_CONNECTION_FAILURE are also the error codes passed to
	 * onAdFailedToLoad.
	 */
	public static final int AD_SHOW_BANNER = 0;
	public static final int PUB_AUTH_FAILURE = 1;
	public static final int NETWORK_CONNECTION_FAILURE = 2;
	public static final int JS_INIT_LOAD = 20;
	public static final int JS_CALL_FUNC = 21;
	public static final int AD_ON_PLAY = 22;
	public static final int AD_LOADED = 23;
	public static final int AD_CLICKED = 24;
	public static final int CONFIG_ON_LOADED = 25;
	public static final int AD_CLOSED = 26;

	private IntentFilter mNetworkStateChangedFilter;
	/**
	 * Set by adBannerLoaded, and by adBannerOnPlay when a listener is present; show() does nothing
	 * until it is true.
	 */
	protected boolean isLoaded = false;
	protected float deviceDensity = 1.0f;
	/**
	 * Defaults that setMaterialSize overwrites; the size getters read mAdSize, not these fields.
	 */
	protected int materialActuallyWidth = 480;
	protected int materialActuallyHeight = 800;
	private String mUserAgent;
	/**
	 * Stays null until initAdView runs, and SendMessage and SendMessageWithObj drop messages while
	 * it is null.
	 */
	private Handler mHandler;
	private AdRequest mRequest;
	private NetworkStateReceiver mNetworkStateIntentReceiver;

	private static final String LOG_TAG = AdBannerView.class.getSimpleName();
	protected JSInterface mJsInterface;
	protected AdListener mAdListener;
	protected AdSize mAdSize;

	protected Context mContext;
	protected AdMasterService mAdMasterService;

	/**
	 * With no AdSize, getAdWidth and getAdHeight fall back to values derived from the screen
	 * width.
	 */
	public AdBannerView(Context context) {
		super(context);
		this.mContext = context;
		this.deviceDensity = DeviceInfoManager.getTheManager().getDensity(
				this.getContext());
	}

	/**
	 * Used when inflated from XML: adSize and adPub are read from the custom namespace, and a
	 * non-empty adPub starts loading from inside the constructor.
	 */
	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.deviceDensity = DeviceInfoManager.getTheManager().getDensity(
				this.getContext());
		if (null != attrs) {
			String sizeString = getParamString("adSize", context, attrs, true);
			if (sizeString != null && !sizeString.isEmpty()) {
				this.mAdSize = AdSize.createAdSize(sizeString);
			}
			String pubString = getParamString("adPub", context, attrs, true);
			if (pubString != null && !pubString.isEmpty()) {
				this.mRequest = new AdRequest();
				this.mRequest.setPub(pubString);
				this.loadAd(this.mRequest);
			}
		}
	}

	public AdBannerView(Context context, AdSize adSize) {
		super(context);
		this.mContext = context;
		this.mAdSize = adSize;
		this.deviceDensity = DeviceInfoManager.getTheManager().getDensity(
				this.getContext());
	}

	@Override
	public AdRequest getAdRequest() {
		return this.mRequest;
	}

	/**
	 * 返回广告监听器
	 * 
	 * @return
	 */
	public AdListener getAdListener() {
		return this.mAdListener;
	}

	@Override
	public void destroy() {
		if (this.mNetworkStateIntentReceiver != null) {
			this.mNetworkStateIntentReceiver.unbind(this.getContext());
		}
		super.destroy();
	}

	/**
	 * 初始化网路状态监听
	 */
	protected void initNetworkListener() {
		// The user agent is captured here so getUA returns it; before the first loadAd it is null.
		this.mUserAgent = this.getSettings().getUserAgentString();
		this.mNetworkStateChangedFilter = new IntentFilter();
		this.mNetworkStateChangedFilter
				.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// A receiver left from an earlier loadAd is unbound before being replaced, so repeated
		// loads do not leave two registered.
		if (this.mNetworkStateIntentReceiver != null) {
			this.mNetworkStateIntentReceiver.unbind(this.getContext());
		}
		/**
		 * 网络状态监听
		 */
		this.mNetworkStateIntentReceiver = new NetworkStateReceiver();
		this.mNetworkStateIntentReceiver.checkConnectionOnDemand(this
				.getContext());
		this.mNetworkStateIntentReceiver
				.setOnNetworkAvailableListener(new NetworkStateReceiver.OnNetworkAvailableListener() {
					@Override
					public void onNetworkAvailable() {
						UtilTools.debugLog(LOG_TAG,
								"Network is available");
						try {
							// A valid, unexpired key file lets the banner launch at once;
							// otherwise verify() runs instead. The unbind below is reached only
							// when neither branch throws, so after a failure the receiver stays
							// bound.
							File keyfile = mAdMasterService.checkVerifyFile();
							if (keyfile.exists()
									&& !mAdMasterService.isExpire()) {
								UtilTools
										.debugLog(
												LOG_TAG,
												"Network is available and AdMaster keyfile is exists...");
								launchBanner();
							} else {
								mAdMasterService.verify();
							}
							mNetworkStateIntentReceiver.unbind(getContext());
						} catch (AdMasterAuthException e) {
							/*
							 * Auth failure
							 */
							adLoadFailure(PUB_AUTH_FAILURE);
						} catch (Exception e) {
							/*
							 * No configuration or no ad page
							 */
							adLoadFailure(NETWORK_CONNECTION_FAILURE);
						}

					}

					@Override
					public void onNetworkUnavailable() {
						UtilTools.debugLog(LOG_TAG,
								"Network is unavailable, Waiting...");
						try {
							// Offline, an existing key file is enough to launch, with no isExpire
							// check; with no key file nothing happens, and any exception is
							// reported as code 1.
							File keyFile = mAdMasterService.checkVerifyFile();
							if (keyFile.exists()) {
								UtilTools
										.toast(mContext,
												"Network is unavailable but the Ad Master key file is exists...");
								launchBanner();
							}
						} catch (Exception e) {
							UtilTools.debugLog("", e.toString());
							adLoadFailure(AdBannerView.PUB_AUTH_FAILURE);
						}
					}
				});
		// Binding happens only after the listener is set, and initAdView then builds the WebView
		// settings and the handler.
		this.mNetworkStateIntentReceiver.bind(this.getContext());
		this.initAdView();
	}

	@Override
	public float getDensity() {
		return this.deviceDensity;
	}

	@Override
	public String getUA() {
		return this.mUserAgent;
	}

	@Override
	public void SendMessage(final int msg) {
		if (null != this.mHandler) {
			Message message = Message.obtain(this.mHandler, msg);
			this.mHandler.sendMessage(message);
		}
	}

	@Override
	public void SendMessageWithObj(int msg, Object paramObj) {
		if (null != mHandler) {
			Message message = Message.obtain(this.mHandler, msg, paramObj);
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.mAdListener = adListener;
	}

	@Override
	public void loadAd(AdRequest adRequest) {
		// Each call makes a new AdMasterService and re-registers the network listener.
		this.mRequest = adRequest;
		this.mAdMasterService = new AdMasterService(this.mContext, this);
		this.initNetworkListener();
	}

	@Override
	public boolean isNetworkAvailable() {
		// Requires loadAd to have run first, because the receiver is created there.
		return this.mNetworkStateIntentReceiver.hasConnection();
	}

	@Override
	public void launchBanner() throws Exception {
		// The shared config is given this view's service before loading; callers treat both thrown
		// exceptions as load failures.
		AdSDKConfig config = AdSDKConfig.getInstance();
		config.setAdMaster(this.mAdMasterService);
		if (!config.loadConfig()) {
			throw new Exception("No configuration...");
		}
		String endPoint = config.getConfig(AdSDKConfig.ConfigKey.APP_URI,
				"");
		if (endPoint.isEmpty()) {
			throw new Exception("Network unavailable...");
		}
		// launch the app
		Uri host = Uri.parse(endPoint);
		this.loadUrl(host.toString());
		UtilTools.debugLog(LOG_TAG, "Ad Master Launch from "
				+ host.toString());
	}

	/**
	 * Reads an XML attribute, resolving "@string/" references.
	 */
	private String getParamString(String param, Context context,
			AttributeSet attrs, boolean required) {
		// Example: "@com.example:string/pub_id" gives packageName "com.example" and ans
		// "@string/pub_id", which resolves "com.example:string/pub_id". A plain "@string/pub_id"
		// uses the app's package, and literal values are returned unchanged. If the lookup fails,
		// valueHolder.string stays null and the raw "@string/..." text is returned. The required
		// flag only logs.
		String ans = attrs.getAttributeValue(
				"http://schemas.android.com/apk/com.dordavik.android.ad", param);

		if (ans != null) {
			String packageName = context.getPackageName();
			if (ans.matches("^@([^:]+)\\:(.*)$")) {
				packageName = ans.replaceFirst("^@([^:]+)\\:(.*)$", "$1");
				ans = ans.replaceFirst("^@([^:]+)\\:(.*)$", "@$2");
			}

			if (ans.startsWith("@string/")) {
				String id = ans.substring("@string/".length());
				TypedValue valueHolder = new TypedValue();
				try {
					getResources().getValue(packageName + ":string/" + id,
							valueHolder, true);
				} catch (Resources.NotFoundException e) {
					UtilTools
							.debugLog("Could not find resource for "
									+ param
									+ ": "
									+ ans);

				}
				if (valueHolder.string != null) {
					ans = valueHolder.string.toString();
				} else {
					UtilTools
							.debugLog("Resource "
									+ param
									+ " was not a string: "
									+ valueHolder
											);
				}
			}
		}

		if (required && ans == null) {
			UtilTools
					.debugLog("Required XML attribute \""
							+ param
							+ "\" missing");
		}
		return ans;
	}

	/**
	 * 初始化 AdView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initAdView() {
		this.getSettings().setJavaScriptEnabled(true);
		// The view starts GONE and becomes visible only through show() or a caller such as
		// simpleShow.
		this.setVisibility(View.GONE);
		this.setVerticalScrollBarEnabled(false); // 取消垂直滚动条
		this.setHorizontalScrollBarEnabled(false); // 取消水平滚动条
		this.setWebViewClient(new AdWebViewClient());
		this.setWebChromeClient(new AdWebChromeClient());
		// Downloads are handed to any app that can view the URL; FLAG_ACTIVITY_NEW_TASK is needed
		// because the context may not be an Activity.
		this.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				UtilTools.debugLog(LOG_TAG,
						"Downloader starts from link what is "
								+ url);
				Intent notify = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					AdBannerView.this.getContext().startActivity(notify);
				} catch (ActivityNotFoundException e) {
					UtilTools.debugLog(LOG_TAG, "No app opens " + url);
				}
			}
		});
		this.getSettings().setDomStorageEnabled(true);
		String appCachePath = this.getContext().getCacheDir().getAbsolutePath();
		String databasePath = this.getContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		this.getSettings().setDatabaseEnabled(true);
		this.getSettings().setDatabasePath(databasePath);
		this.getSettings().setAllowFileAccess(false);
		this.getSettings().setAppCacheEnabled(true);
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache limit.
		this.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		this.getSettings().setAppCachePath(appCachePath);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.getSettings().setLoadWithOverviewMode(true);
		this.mJsInterface = new JSInterface(this.getContext(), this);
		// Page scripts reach the SDK through the global object named SDKJSInterface.
		this.addJavascriptInterface(this.mJsInterface, "SDKJSInterface");
		// The no-argument Handler binds to the looper of the thread running initAdView, so every
		// callback below runs on that thread.
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case AdBannerView.AD_SHOW_BANNER:
					// show banner
					adBannerShow();
					break;
				case AdBannerView.JS_CALL_FUNC:
					// obj must be non-null; it is a "javascript:..." URL such as the one resume
					// builds, which loadUrl runs in the loaded page.
					String jsFunc = msg.obj.toString();
					if (!jsFunc.isEmpty()) {
						UtilTools.debugLog(
								"Launch Javascript call "
										+ jsFunc
										);
						AdBannerView.this.loadUrl(jsFunc);
					}
					break;
				case AdBannerView.AD_ON_PLAY:
					// launch onPlay
					adBannerOnPlay(msg);
					break;
				case AdBannerView.AD_LOADED:
					// launch onLoaded
					adBannerLoaded();
					break;
				case AdBannerView.AD_CLICKED:
					// launch onClick
					adBannerClicked(msg);
					break;
				case AdBannerView.CONFIG_ON_LOADED:
					// A config-loaded signal retries the launch, and any failure becomes code 2.
					try {
						launchBanner();
					} catch (Exception e) {
						e.printStackTrace();
						adLoadFailure(NETWORK_CONNECTION_FAILURE);
					}
					break;
				case AdBannerView.AD_CLOSED:
					adOnClosed();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void setMaterialSize(int width, int height) {
		UtilTools.debugLog("Material Size:[" + width
				+ "," + height + "]");
		// Replacing mAdSize makes later getAdWidth and getAdHeight calls report these values.
		this.mAdSize = new AdSize(width, height);
		this.materialActuallyWidth = width;
		this.materialActuallyHeight = height;
	}

	@Override
	public int getMaterialWidth() {
		return null != this.mAdSize ? this.mAdSize.getWidth() : 0;
	}

	@Override
	public int getMaterialHeight() {
		return null != this.mAdSize ? this.mAdSize.getHeight() : 0;
	}

	public boolean isLoaded() {
		return this.isLoaded;
	}

	@Override
	public int getAdWidth() {
		// Returns dp. Example without an AdSize: a 1080 px screen at density 3.0 gives 1080 / 3.0
		// = 360, and getViewWidth turns it back into 360 * 3.0 = 1080 px.
		DeviceInfoManager device = DeviceInfoManager.getTheManager();
		int width = 0;
		if (null != this.mAdSize) {
			try {
				width = this.mAdSize.getWidth();
			} catch (Exception e) {
				width = (int) (device.getScreenWidth(this.getContext()) / this.deviceDensity);
			}
		} else {
			width = (int) (device.getScreenWidth(this.getContext()) / this.deviceDensity);
		}
		return width;
	}

	@Override
	public int getViewWidth() {
		return (int) (this.getAdWidth() * this.deviceDensity);
	}

	@Override
	public int getAdHeight() {
		// Without a usable AdSize the height is one sixth of the pixel width, in dp. Example: 1080
		// px / 6 = 180 px, / 3.0 = 60 dp, and getViewHeight gives 60 * 3.0 = 180 px.
		int height = 0;
		if (null != this.mAdSize) {
			try {
				height = this.mAdSize.getHeight();
			} catch (Exception e) {
				// auto calc the height
				height = (int) ((this.getViewWidth() / 6) / this.deviceDensity);
			}
		} else {
			// auto calc the height
			height = (int) ((this.getViewWidth() / 6) / this.deviceDensity);
		}
		return height;
	}

	@Override
	public int getViewHeight() {
		return (int) (this.getAdHeight() * this.deviceDensity);
	}

	@Override
	public void show() {
		// Before the ad has loaded this is a no-op; after it, the view becomes visible and
		// onAdOpened fires.
		if (this.isLoaded) {
			this.setVisibility(View.VISIBLE);
			this.adBannerShow();
		}
	}

	@Override
	public void hide() {
		this.setVisibility(View.GONE);
	}

	/**
	 * 广告内容被点击后进行的回调通知
	 * 
	 * @param msg
	 */
	private void adBannerClicked(Message msg) {
		// The method is found on AdListener, and invoke dispatches virtually to the listener's
		// override. Reflection failures are only printed, so a failed callback never reaches the
		// caller.
		if (null != mAdListener) {
			try {
				Class<AdListener> listenerClass = AdListener.class;
				Method onAdClickedMethod = listenerClass.getDeclaredMethod(
						"onAdClicked", new Class[] { Message.class });
				onAdClickedMethod.setAccessible(true);
				try {
					onAdClickedMethod.invoke(mAdListener, new Object[] { msg });
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 广告Play的回调方法
	 * 
	 * @param msg
	 */
	private void adBannerOnPlay(Message msg) {
		// isLoaded is set only when a listener exists, so with no listener this message changes
		// nothing.
		if (null != mAdListener) {
			try {
				Class<AdListener> listenerClass = AdListener.class;
				Method onAdPlayMethod = listenerClass.getDeclaredMethod(
						"onAdPlay", new Class[] { Message.class });
				onAdPlayMethod.setAccessible(true);
				try {
					onAdPlayMethod.invoke(mAdListener, new Object[] { msg });
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			this.isLoaded = true;
		}
	}

	/**
	 * 广告请求后，展示广告的时候的回调方法
	 */
	private void adBannerShow() {
		if (null != mAdListener) {
			try {
				Class<AdListener> listenerClass = AdListener.class;
				Method onAdOpenedMethod = listenerClass
						.getDeclaredMethod("onAdOpened");
				onAdOpenedMethod.setAccessible(true);
				try {
					onAdOpenedMethod.invoke(mAdListener);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 广告加载完成后的回调方法
	 */
	private void adBannerLoaded() {
		// Without a listener the view shows itself; with one, showing is left to the listener, as
		// simpleShow's onAdLoaded does.
		this.isLoaded = true;
		if (null == mAdListener) {
			this.show();
		} else {
			Class<AdListener> listenerClass = AdListener.class;
			UtilTools.toast(this.mContext, "Ad is Loaded.");
			try {
				Method onAdLoadedMethod = listenerClass
						.getDeclaredMethod("onAdLoaded");
				onAdLoadedMethod.setAccessible(true);
				try {
					onAdLoadedMethod.invoke(mAdListener);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Notifies the listener that loading the ad failed.
	 * 
	 * @param errorCode
	 */
	private void adLoadFailure(int errorCode) {
		// Without a listener a failure is silent; errorCode is boxed to an Integer for invoke.
		if (null != mAdListener) {
			Class<AdListener> listenerClass = AdListener.class;
			UtilTools.toast(this.mContext, "Ad is Load in failure.");
			try {
				Method onAdFailedToLoadMethod = listenerClass
						.getDeclaredMethod("onAdFailedToLoad",
								new Class[] { int.class });
				onAdFailedToLoadMethod.setAccessible(true);
				try {
					onAdFailedToLoadMethod.invoke(mAdListener,
							new Object[] { errorCode });
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 广告被关闭时的回调方法
	 */
	private void adOnClosed() {
		// Like the other callbacks, this is skipped when no listener is set.
		if (null != mAdListener) {
			try {
				Class<AdListener> listenerClass = AdListener.class;
				Method onAdClosedMethod = listenerClass
						.getDeclaredMethod("onAdClosed");
				onAdClosedMethod.setAccessible(true);
				try {
					onAdClosedMethod.invoke(mAdListener);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resume() {
		UtilTools.debugLog(LOG_TAG, "resume");
		this.mNetworkStateIntentReceiver.bind(this.getContext());
		this.mNetworkStateIntentReceiver.unbind(this.getContext());
		this.mNetworkStateIntentReceiver.bind(this.getContext());
		StringBuilder js = new StringBuilder();
		js.append("javascript:").append("startAd()");
		this.SendMessageWithObj(JS_CALL_FUNC, js.toString());
	}

	@Override
	public void pause() {
		UtilTools.debugLog(LOG_TAG, "pause");
		this.mNetworkStateIntentReceiver.bind(this.getContext());
		this.mNetworkStateIntentReceiver.unbind(this.getContext());
		StringBuilder js = new StringBuilder();
		js.append("javascript:").append("stopAd()");
		this.SendMessageWithObj(JS_CALL_FUNC, js.toString());
	}

	/**
	 * Returns at once, before the ad has loaded. When the ad loads, a PopupWindow sized to the
	 * view's pixel dimensions is shown 100 ms later over the activity's root view at the given
	 * gravity and offset. Any exception while showing is swallowed.
	 */
	public static IAdView simpleShow(final Activity activity, final String pub,
			final int gravity, final Point offset) {
		final AdBannerView adView = new AdBannerView(activity);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				final PopupWindow popupWindow = new PopupWindow(adView,
						adView.getViewWidth(), adView.getViewHeight());
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							View view = activity.getWindow().getDecorView()
									.getRootView();
							popupWindow
									.showAtLocation(view, gravity,
											offset.x, offset.y);
							adView.show();
							adView.setVisibility(View.VISIBLE);
						} catch (Exception e) {
						}
					}
				}, 100L);
				UtilTools.debugLog(LOG_TAG,
						"The Ad on loaded in callback");
			}

			@Override
			public void onAdPlay(Message msg) {
				UtilTools.debugLog(LOG_TAG,
						"The Ad on play callback");
				super.onAdPlay(msg);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				UtilTools.toast(adView.getContext(), "Load Ad failed...");
			}

			@Override
			public void onAdClicked(Message msg) {
				UtilTools.debugLog(LOG_TAG,
						"The Ad on clicked callback");
			}
		});
		// The pub string is the only request field set before loading starts.
		AdRequest request = new AdRequest();
		request.setPub(pub);
		adView.loadAd(request);
		return adView;
	}

}
