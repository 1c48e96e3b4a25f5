/*
 * Holds one process-wide configuration map and answers lookups against it. Only loadConfig fills
 * the map, by asking the AdMasterService given to setAdMaster to parse it, so setAdMaster must be
 * called first. Without a service, loadConfig returns false and leaves the map as it was. Lookups
 * by ConfigKey map each key to a fixed entry name and return that entry's string form, or the
 * caller's default when the entry is absent.
 */
package com.dordavik.android.ad;

import java.util.Map;

public class AdSDKConfig {
	/**
	 * The holder class is initialized on the first call, so the JVM's class-initialization rules
	 * create the single instance lazily and exactly once.
	 */
	public static AdSDKConfig getInstance(){
		return ADSDKConfigInstanceHolder.instance;
	}
	
	static class ADSDKConfigInstanceHolder{
		static AdSDKConfig instance = new AdSDKConfig();
	}
	
	public enum ConfigKey{
		APP_URI, SLOT_URI, CLICK_URI, EXPIRE_MIN, REFRESH_FREQUENCY_LIMIT, ADS_QUANTITY, SDK_VERSION, FLOAT_AD_APP_URI, FULL_AD_APP_URI, LOG_SERVICE_URI,
		APP_WALL_URI, APP_WALL_DATA_URI, APP_WALL_JS_URI, APP_WALL_CSS_URI, REMOTE_IP, PRELOAD_RESOURCE, APP_MANIFEST_CACHE
	}
	
	private Map<String, Object> configMap;
	private AdMasterService mAdMaster;
	
	public void setAdMaster ( AdMasterService adMaster ) {
		mAdMaster = adMaster;
	}
	
	/**
	 * Each successful call replaces the whole map with a fresh parse result. True only means a
	 * service was present, not that the parse produced any entries.
	 */
	public boolean loadConfig(){
		boolean result = false;
		if(null != mAdMaster){
			configMap = mAdMaster.parse();
			result = true;
		}
		return result;
	}
	
	/**
	 * Every exception thrown during the lookup is swallowed and the default returned. That
	 * includes the NullPointerException raised when loadConfig has not yet filled the map, so
	 * callers get their default instead of a crash.
	 */
	public String getConfig(ConfigKey szKey, String szDefault){
		try {
			switch(szKey){
			case APP_URI:
				if(configMap.get("app_url") != null){
					szDefault=configMap.get("app_url").toString();
					break;
				}
				// without an app url, fall back to the click url
			case CLICK_URI:
				if(configMap.get("click_url") != null){
					szDefault=configMap.get("click_url").toString();
				}
				break;
			case SLOT_URI:
				if(configMap.get("slot_url") != null){
					szDefault=configMap.get("slot_url").toString();
				}
				break;
			case EXPIRE_MIN:
				if(configMap.get("expire_min") != null){
					szDefault=configMap.get("expire_min").toString();
				}
				break;
			case REFRESH_FREQUENCY_LIMIT:
				if(configMap.get("refresh_frequency_limit") != null){
					szDefault=configMap.get("refresh_frequency_limit").toString();
				}
				break;
			case ADS_QUANTITY:
				if(configMap.get("ads_quantity") != null){
					szDefault=configMap.get("ads_quantity").toString();
				}
				break;
			case SDK_VERSION:
				// Read from a constant rather than the map, so this key yields the version even
				// when the map was never loaded.
				szDefault=getSDKVersion();
				break;
			case FLOAT_AD_APP_URI:
				if(configMap.get("float_app_url") != null){
					szDefault=configMap.get("float_app_url").toString();
				}
				break;
			case  FULL_AD_APP_URI:
				if(configMap.get("full_app_url") != null){
					szDefault=configMap.get("full_app_url").toString();
				}
				break;
			case  LOG_SERVICE_URI:
				if(configMap.get("log_service_url") != null){
					szDefault=configMap.get("log_service_url").toString();
				}
				break;
			case APP_WALL_URI:
				if(configMap.get("app_wall_uri") != null){
					szDefault=configMap.get("app_wall_uri").toString();
				}
				break;
			case APP_WALL_DATA_URI:
				if(configMap.get("app_wall_data_uri") != null){
					szDefault=configMap.get("app_wall_data_uri").toString();
				}
				break;
			case APP_WALL_JS_URI:
				if(configMap.get("app_wall_js_uri") != null){
					szDefault=configMap.get("app_wall_js_uri").toString();
				}
				break;
			case APP_WALL_CSS_URI:
				if(configMap.get("app_wall_css_uri") != null){
					szDefault=configMap.get("app_wall_css_uri").toString();
				}
				break;
			case REMOTE_IP:
				if(configMap.get("remote_ip") != null){
					szDefault=configMap.get("remote_ip").toString();
				}
				break;
			case PRELOAD_RESOURCE:
				if(configMap.get("preload_resource") != null){
					szDefault=configMap.get("preload_resource").toString();
				}
				break;
			case APP_MANIFEST_CACHE:
				if(configMap.get("manifest_appcache") != null){
					szDefault=configMap.get("manifest_appcache").toString();
				}
				break;
			}
		} catch (Exception e) {
		}
		
		return szDefault;
	}
	
	/**
	 * The raw name is looked up directly with no try block. Unlike the enum overload, this one
	 * throws when called before the map is loaded.
	 */
	public String getConfig(String szKey, String szDefault){
		if(configMap.get(szKey) != null){
			szDefault=configMap.get(szKey).toString();
		}
		
		return szDefault;
	}

	public String getSDKVersion(){
		return GlobalCommon.SDK_API_VERSION;
	}
}
