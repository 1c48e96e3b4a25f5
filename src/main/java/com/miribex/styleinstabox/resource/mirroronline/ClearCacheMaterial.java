package com.miribex.styleinstabox.resource.mirroronline;

import android.content.Context;

import org.aurona.lib.sysutillib.PreferencesUtil;

/**
 * Drops, at most once a week, the store's cached list entries whose packs were never downloaded.
 */
public class ClearCacheMaterial {
	/**
	 * One week: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
	 */
	private static final long INTERVAL_MS = 7L * 24 * 60 * 60 * 1000;

	/** Whether a week has passed since the last clear, or none was made yet. */
	public static boolean isFitTimeConditon(Context context) {
		String last = PreferencesUtil.get(context, "temp", "material_cache_clear_time");
		// No stored time means a clear is due.
		return last == null || System.currentTimeMillis() - Long.parseLong(last) >= INTERVAL_MS;
	}

	public static void clearCache(Context context) {
		for (WBMaterialRes res : WBMaterialFactory.CreateMaterialFromFilesDir(context)) {
			// Packs with downloaded content are kept.
			if (!res.isContentExist()) {
				res.delMaterialFromFile();
			}
		}
		// Stored after the clear, so the next one is due a week from now.
		PreferencesUtil.save(context, "temp", "material_cache_clear_time", String.valueOf(System.currentTimeMillis()));
	}
}
