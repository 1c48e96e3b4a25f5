/*
 * Stand-in for the maker's online store library (org.aurona.lib.onlinestore.resource): a material
 * pack, whose content lies in a folder of its own.
 */
package org.aurona.lib.onlinestore.resource;

import org.aurona.lib.resource.WBRes;

import java.io.File;

public class WBMaterialRes extends WBRes {
    private String uniqueName;
    private String contentFilePath;

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getContentFilePath() {
        return contentFilePath;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    /** Whether the pack's content folder is there. */
    public boolean isContentExist() {
        return contentFilePath != null && new File(contentFilePath).isDirectory();
    }
}
