/*
 * The setters are filled from a store list entry. A pack then moves through download
 * (downloadFileOnlineRes to contentDownFilePath), upZip into getContentFilePath, and deletion.
 * delContentFromFile removes only the download, so the entry can be fetched again;
 * delMaterialFromFile removes everything under rootFileName. equals and hashCode use only the
 * unique name, so a fresh instance parsed from the list can find or remove an older one in a
 * collection.
 */
package com.miribex.styleinstabox.resource.mirroronline;

import android.content.Context;

import com.miribex.styleinstabox.widget.mirroronline.AsyncDownloadFileLoad;

import org.aurona.lib.resource.WBRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A pack of the online material store: what its list entry says (WBMaterialFactory), where its
 * files go (root folder, downloaded zip, unpacked content folder, icon, JSON info), and the
 * download, unpacking and deletion of those files. Two packs are equal when their unique names are.
 */
public class WBMaterialRes extends org.aurona.lib.onlinestore.resource.WBMaterialRes {
	private WBRes.LocationType contentType;
	private String funName;
	private String iconUriPath;
	private String contentUriPath;
	private String materialID;
	private String materialUTC;
	private int contentOrder;
	private String contentHot;
	private String contentMinVersion;
	private String groupID;
	private String groupName;
	private String uniqueGroupName;
	private int groupOrder;
	private String groupIconUriPath;
	private String groupIconFilePath;
	private String rootFileName;
	/**
	 * Read by upZip and deleted once the zip has been fully unpacked.
	 */
	private String contentDownFilePath;
	private String materialJSONInfo;

	public void setContentType(WBRes.LocationType contentType) {
		this.contentType = contentType;
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}

	public void setIconUriPath(String iconUriPath) {
		this.iconUriPath = iconUriPath;
	}

	public String getContentUriPath() {
		return contentUriPath;
	}

	public void setContentUriPath(String contentUriPath) {
		this.contentUriPath = contentUriPath;
	}

	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public void setMaterialUTC(String materialUTC) {
		this.materialUTC = materialUTC;
	}

	public void setContentOrder(int contentOrder) {
		this.contentOrder = contentOrder;
	}

	public void setContentHot(String contentHot) {
		this.contentHot = contentHot;
	}

	public void setContentMinVersion(String contentMinVersion) {
		this.contentMinVersion = contentMinVersion;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getUniqueGroupName() {
		return uniqueGroupName;
	}

	public void setUniqueGroupName(String uniqueGroupName) {
		this.uniqueGroupName = uniqueGroupName;
	}

	public void setGroupOrder(int groupOrder) {
		this.groupOrder = groupOrder;
	}

	public void setGroupIconUriPath(String groupIconUriPath) {
		this.groupIconUriPath = groupIconUriPath;
	}

	public void setGroupIconFilePath(String groupIconFilePath) {
		this.groupIconFilePath = groupIconFilePath;
	}

	public String getRootFileName() {
		return rootFileName;
	}

	public void setRootFileName(String rootFileName) {
		this.rootFileName = rootFileName;
	}

	public void setContentDownFilePath(String contentDownFilePath) {
		this.contentDownFilePath = contentDownFilePath;
	}

	public String getMaterialJSONInfo() {
		return materialJSONInfo;
	}

	public void setMaterialJSONInfo(String materialJSONInfo) {
		this.materialJSONInfo = materialJSONInfo;
	}

	/** Fetches the pack's icon to its icon file. */
	public void downloadIconOnlineRes(Context context, AsyncDownloadFileLoad.AsyncDownloadFileListener listener) {
		AsyncDownloadFileLoad.download(iconUriPath, getIconFileName(), listener);
	}

	/** Fetches the pack's zip to its download file. */
	public void downloadFileOnlineRes(Context context, AsyncDownloadFileLoad.AsyncDownloadFileListener listener) {
		// contentUriPath and contentDownFilePath must be set before this call.
		AsyncDownloadFileLoad.download(contentUriPath, contentDownFilePath, listener);
	}

	/** Unpacks the downloaded zip into the content folder, then deletes the zip. */
	public void upZip() throws IOException {
		File folder = new File(getContentFilePath());
		// The trailing separator makes the prefix check exact: with folder "cats", a path in
		// "cats2" does not match. Entries that resolve outside the folder, such as "../x", are
		// skipped.
		String base = folder.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(contentDownFilePath);
		try {
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				File target = new File(folder, entry.getName());
				if (!target.getCanonicalPath().startsWith(base)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created because a zip may list files without separate folder
				// entries.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
		// Reached only when every entry was written; if an exception escapes, the zip stays on
		// disk.
		new File(contentDownFilePath).delete();
	}

	/** Deletes the downloaded content; the pack stays listed as not downloaded. */
	public void delContentFromFile() {
		delete(new File(getContentFilePath()));
		delete(new File(contentDownFilePath));
	}

	/** Deletes every file of the pack. */
	public void delMaterialFromFile() {
		delete(new File(rootFileName));
	}

	/** Deletes a file or a folder with all it holds. */
	static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, so such a path is simply
		// deleted; children go first so that each folder is empty when it is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	@Override
	public boolean equals(Object o) {
		// A pack without a unique name equals no pack.
		return o instanceof WBMaterialRes && getUniqueName() != null
				&& getUniqueName().equals(((WBMaterialRes) o).getUniqueName());
	}

	@Override
	public int hashCode() {
		// Uses the same key as equals, so equal packs share a hash code.
		return getUniqueName() == null ? 0 : getUniqueName().hashCode();
	}
}
