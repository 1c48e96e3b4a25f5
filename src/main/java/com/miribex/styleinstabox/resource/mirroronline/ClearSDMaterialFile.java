package com.miribex.styleinstabox.resource.mirroronline;

import android.os.Environment;

import java.io.File;

/**
 * Deletes the material folder that WBMaterialFactory keeps on external storage.
 */
public class ClearSDMaterialFile {

    public static void clearFile() {
        delete(new File(Environment.getExternalStorageDirectory(), WBMaterialFactory.SDRootDirName));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
