package com.miribex.styleinstabox.resource.mirroronline;

import android.os.Environment;

import java.io.File;

/**
 * Deletes the material folder that WBMaterialFactory keeps on external storage.
 */
public class ClearSDMaterialFile {

	/**
	 * Removes the whole folder and everything under it, downloaded packs included.
	 */
	public static void clearFile() {
		WBMaterialRes.delete(new File(Environment.getExternalStorageDirectory(), WBMaterialFactory.SDRootDirName));
	}
}
