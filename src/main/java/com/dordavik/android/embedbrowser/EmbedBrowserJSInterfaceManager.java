/*
 * Exposes device and network values to scripts in the browser through one JavascriptInterface
 * method, and answers only for pages that isOwnPage accepts. getDeviceParam checks the current
 * pageUrl first. It then maps the requested type to a DeviceInfoManager call, the SDK config or
 * the WebView's user agent, and returns the result as a String.
 */
package com.dordavik.android.embedbrowser;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dordavik.android.ad.AdMasterService;
import com.dordavik.android.ad.AdSDKConfig;
import com.dordavik.android.ad.GlobalCommon;
import com.dordavik.android.ad.util.DeviceInfoManager;
import com.dordavik.android.ad.util.DeviceParamType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * JavaScript在浏览器中调用JS接口时使用的接口类。
 * Only the SDK's own pages get answers: a page saved in the app's files folder, or one from the ad server.
 */
public class EmbedBrowserJSInterfaceManager{
	private static final String LOG_TAG = EmbedBrowserJSInterfaceManager.class.getSimpleName();
	
	private Context mContext;
	private WebView mWebview;
	/** The page in the browser, set as each page starts. */
	volatile String pageUrl;
	
	/**
	 * Keeps the context for device queries and the WebView for its user agent string.
	 */
	public EmbedBrowserJSInterfaceManager(Context context, WebView webview){
		this.mContext = context;
		this.mWebview = webview;
	}

	/**
	 * Page scripts call this on a WebView background thread. It returns the text "null", not a
	 * null reference, for a rejected page or an unknown type. A null paramType reaches equals and
	 * throws once the page passes the check.
	 */
	@JavascriptInterface
	public String getDeviceParam(String paramType){
		DeviceInfoManager deviceInfoManager = DeviceInfoManager.getTheManager();
		String deviceParamValue = "null";
		
		if(!isOwnPage(pageUrl)){
			return deviceParamValue;
		}else if(paramType.equals(DeviceParamType.DEVICE_ANDROID_ID)){
			deviceParamValue = deviceInfoManager.getDeviceAndroidID(this.mContext);
		}else if(paramType.equals(DeviceParamType.DEVICE_DENSITY)){
			deviceParamValue = String.valueOf(deviceInfoManager.getDensity(this.mContext));
		}else if(paramType.equals(DeviceParamType.DEVICE_IMSI)){
			deviceParamValue = deviceInfoManager.getIMSI(this.mContext);
		}else if(paramType.equals(DeviceParamType.DEVICE_MAC)){
			deviceParamValue = deviceInfoManager.getMAC(this.mContext);
		}else if(paramType.equals(DeviceParamType.DEVICE_NETWORK_TYPE)){
			deviceParamValue = deviceInfoManager.getNetWorkType(this.mContext);
		}else if(paramType.equals(DeviceParamType.APN)){
			deviceParamValue = deviceInfoManager.getAPN(this.mContext);
		}else if(paramType.equals(DeviceParamType.DEVICE_ORIENTATION)){
			deviceParamValue = deviceInfoManager.getOrientation(this.mContext);
		}else if(paramType.equals(DeviceParamType.DEVICE_SCREEN_HEIGHT)){
			deviceParamValue = String.valueOf(deviceInfoManager.getScreenHeight(this.mContext));
		} else if(paramType.equals(DeviceParamType.DEVICE_SCREEN_WIDTH)){
			deviceParamValue = String.valueOf(deviceInfoManager.getScreenWidth(this.mContext));
		}else if(paramType.equals(DeviceParamType.LOCATION_TYPE)){
			deviceParamValue = String.valueOf(deviceInfoManager.getLocationType());
		}else if(paramType.equals(DeviceParamType.USER_AGENT)){
			deviceParamValue = this.mWebview.getSettings().getUserAgentString();
		}else if(paramType.equals(DeviceParamType.ANDROID_SDK_VERSION)){
			deviceParamValue = deviceInfoManager.getOSVersion();
		}else if(paramType.equals(DeviceParamType.DEVICE_NETWORK_IP_ADDRESS)){
			if(!"gprs".equals(deviceInfoManager.getNetWorkType(mContext))){
				deviceParamValue = AdSDKConfig.getInstance().getConfig(AdSDKConfig.ConfigKey.REMOTE_IP, "0.0.0.0");
			}else{
				if(deviceInfoManager.checkOSVersionAdvanced(14, true)){
					deviceParamValue = DeviceInfoManager.getLocalIpAddressV4();
				}else{
					deviceParamValue = deviceInfoManager.getLocalIpAddress();
				}
			}
		}else if(paramType.equals(DeviceParamType.CELL_ID_INFO)){
			// Collects each cell entry as text and skips any that fail; two entries give "[a, b]",
			// and no data gives "[]".
			List<String> cellIdList = new ArrayList<String>(); 
			JSONArray cellIdArray  = deviceInfoManager.getCellIDInfo(this.mContext);
			if(cellIdArray != null){
				for(int i = 0; i < cellIdArray.length(); i++){
					try {
						cellIdList.add(cellIdArray.get(i).toString());
					} catch (Exception e) {
					}
				}
			}
			deviceParamValue = cellIdList.toString();
		}
		return deviceParamValue;
	}

	/**
	 * A file: URL passes only when its canonical path lies inside the app's files directory, so
	 * ".." segments and links are resolved before the check. The added separator keeps both a
	 * sibling such as "files2" and the directory itself out. Any other URL passes only when its
	 * host equals the host of the server URL from the system property, or GlobalCommon.SERVER_HOST
	 * if unset; the scheme is not compared. A null or empty URL has no host and fails.
	 */
	private boolean isOwnPage(String url){
		Uri page = Uri.parse(url == null ? "" : url);
		if("file".equals(page.getScheme()) && page.getPath() != null){
			try {
				return new File(page.getPath()).getCanonicalPath().startsWith(mContext.getFilesDir().getCanonicalPath() + File.separator);
			} catch (IOException e) {
				return false;
			}
		}
		String server = Uri.parse(System.getProperty(AdMasterService.SERVER_PROPERTY, GlobalCommon.SERVER_HOST)).getHost();
		return page.getHost() != null && page.getHost().equals(server);
	}
}
