/*
 * Holds a list of 21 VeinsRes entries read from assets, built in the constructor through
 * initAssetItem. It serves them by index or by name through the WBManager interface. Index order
 * is the order of adding, so veins001 to veins020 sit at indices 1 to 20, after the first entry at
 * index 0.
 */
package com.miribex.styleinstabox.widget.background;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class VeinsManager implements WBManager {

	/**
	 * Entries in display order; getRes(int) indexes straight into this list.
	 */
	List<VeinsRes> resList = new ArrayList<VeinsRes>();

	public VeinsManager() {
		resList.add(initAssetItem("", WBImageRes.FitType.TITLE, "veins/none.png",
				""));
		resList.add(initAssetItem("veins001", WBImageRes.FitType.TITLE, "veins/1_icon.png", "veins/1.jpg"));
		resList.add(initAssetItem("veins002", WBImageRes.FitType.TITLE, "veins/2_icon.png", "veins/2.jpg"));
		resList.add(initAssetItem("veins003", WBImageRes.FitType.TITLE, "veins/3_icon.png", "veins/3.jpg"));
		resList.add(initAssetItem("veins004", WBImageRes.FitType.TITLE, "veins/4_icon.png", "veins/4.jpg"));
		resList.add(initAssetItem("veins005", WBImageRes.FitType.TITLE, "veins/5_icon.png", "veins/5.jpg"));
		resList.add(initAssetItem("veins006", WBImageRes.FitType.TITLE, "veins/6_icon.png", "veins/6.jpg"));
		resList.add(initAssetItem("veins007", WBImageRes.FitType.TITLE, "veins/7_icon.png", "veins/7.jpg"));
		resList.add(initAssetItem("veins008", WBImageRes.FitType.TITLE, "veins/8_icon.png", "veins/8.jpg"));
		resList.add(initAssetItem("veins009", WBImageRes.FitType.TITLE, "veins/9_icon.png", "veins/9.jpg"));
		resList.add(initAssetItem("veins010", WBImageRes.FitType.TITLE, "veins/10_icon.png", "veins/10.jpg"));
		resList.add(initAssetItem("veins011", WBImageRes.FitType.TITLE, "veins/11_icon.png", "veins/11.jpg"));
		resList.add(initAssetItem("veins012", WBImageRes.FitType.TITLE, "veins/12_icon.png", "veins/12.jpg"));
		resList.add(initAssetItem("veins013", WBImageRes.FitType.TITLE, "veins/13_icon.png", "veins/13.jpg"));
		resList.add(initAssetItem("veins014", WBImageRes.FitType.TITLE, "veins/14_icon.png", "veins/14.jpg"));
		resList.add(initAssetItem("veins015", WBImageRes.FitType.TITLE, "veins/15_icon.png", "veins/15.jpg"));
		resList.add(initAssetItem("veins016", WBImageRes.FitType.TITLE, "veins/16_icon.png", "veins/16.jpg"));
		resList.add(initAssetItem("veins017", WBImageRes.FitType.TITLE, "veins/17_icon.png", "veins/17.jpg"));
		resList.add(initAssetItem("veins018", WBImageRes.FitType.TITLE, "veins/18_icon.png", "veins/18.jpg"));
		resList.add(initAssetItem("veins019", WBImageRes.FitType.TITLE, "veins/19_icon.png", "veins/19.jpg"));
		resList.add(initAssetItem("veins020", WBImageRes.FitType.TITLE, "veins/20_icon.png", "veins/20.jpg"));
	}

	/**
	 * Marks both the icon and the image as assets, and applies the given fit type as the entry's
	 * scale type.
	 */
	protected VeinsRes initAssetItem(String name, WBImageRes.FitType type,
			String iconName, String imageName) {
		VeinsRes item = new VeinsRes();
		item.setName(name);

		// icon
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);

		// image
		item.setImageFileName(imageName);
		item.setImageType(WBRes.LocationType.ASSERT);

		item.setScaleType(type);

		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

	@Override
	public WBRes getRes(String name) {
		// Scans for an exact name match and returns the first one, so an earlier entry wins over a
		// later entry with the same name. It returns null when no entry matches. Because each
		// entry's name calls compareTo on the argument, a null argument throws.
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			if (r.getName().compareTo(name) == 0) {
				return r;
			}
		}
		return null;
	}

}
