/*
 * Builds, at construction, a fixed and ordered list of shape resources whose icon, mask image and
 * optional shadow image all come from app assets. Positions passed to getRes(int) index that
 * order, and getRes(String) finds an entry by its exact name. Each entry is given the Context this
 * manager holds, so the context must be set before any entry is built.
 */
package com.miribex.styleinstabox.resource.shape;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.miribex.styleinstabox.resource.shape.ShapeRes.ShapeMode;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class ShapeManager implements WBManager {
	/**
	 * Copied into every ShapeRes built here, so that each item can later reach its asset
	 * resources.
	 */
	Context mContext = null;

	List<ShapeRes> resList = new ArrayList<ShapeRes>();

	public ShapeManager(Context context) {
				// This assignment must come before the init calls below, or every item would
				// receive a null context.
				mContext = context;
			
		// The order of these adds fixes the indices for getRes(int): index 0 is
		// "shdow_circle_001_a", index 2 is "Circle_002", and index 9 is "base_0001".
		resList.add(this.initShadowAssetItem("shdow_circle_001_a",
				"shaped/shadow/3d_circle_01_a.png",
				"shaped/shadow/circle_shadow_shape.png",
				"shaped/shadow/circle_shadow.png", ShapeMode.TRANSPARENT));

		resList.add(this.initShadowAssetItem("shdow_cornor_001_a",
				"shaped/shadow/3d_cornor_01_a.png",
				"shaped/shadow/cornor_shadow_shape.png",
				"shaped/shadow/cornor_shdow.png", ShapeMode.TRANSPARENT));

		resList.add(this.initAssetItem("Circle_002",
				"shaped/circle/circle_002_icon.png",
				"shaped/circle/circle_002_shape.png", ShapeMode.TRANSPARENT));
		
		// In this "_b" variant and the next one, the mask image and the shadow are the same asset
		// path.
		resList.add(this.initShadowAssetItem("shdow_circle_001_b",
				"shaped/shadow/3d_circle_01_b.png",
				"shaped/shadow/circle_shadow.png",
				"shaped/shadow/circle_shadow.png", ShapeMode.TRANSPARENT));

		resList.add(this.initShadowAssetItem("shdow_cornor_001_b",
				"shaped/shadow/3d_cornor_01_b.png",
				"shaped/shadow/cornor_shdow.png",
				"shaped/shadow/cornor_shdow.png", ShapeMode.TRANSPARENT));

		resList.add(this.initAssetItem("Circle_001",
				"shaped/circle/circle_001_icon.png",
				"shaped/circle/circle_001_shape.png", ShapeMode.TRANSPARENT));
		
		resList.add(initAssetItem("egg", "shaped/creative/egg_icon.png",
				"shaped/creative/egg.png", ShapeMode.TRANSPARENT));
		

		resList.add(this.initAssetItem("heart_001",
				"shaped/heart/heart_001_icon.png",
				"shaped/heart/heart_001_shape.png", ShapeMode.TRANSPARENT));
		
		resList.add(initAssetItem("base_0006", "shaped/base/base_0006_icon.png",
				"shaped/base/base_0006_shape.png", ShapeMode.TRANSPARENT));

		resList.add(initAssetItem("base_0001", "shaped/base/base_0001_icon.png",
				"shaped/base/base_0001_shape.png", ShapeMode.TRANSPARENT));
			
	}

	/**
	 * Marks the shadow location as ASSERT; ShapeRes.getLocalShadeImageBitmap loads a shadow only
	 * for that type.
	 */
	protected ShapeRes initShadowAssetItem(String name, String iconName,
			String imageName, String shadowFilename, ShapeMode sm) {
		ShapeRes item = new ShapeRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setShadowFileName(shadowFilename);
		item.setShadowImageType(WBRes.LocationType.ASSERT);
		item.setShapeMode(sm);
		return item;
	}

	/**
	 * Leaves the shadow name and type null, so getLocalShadeImageBitmap returns null for these
	 * items.
	 */
	protected ShapeRes initAssetItem(String name, String iconName,
			String imageName, ShapeMode sm) {
		ShapeRes item = new ShapeRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setShapeMode(sm);
		return item;
	}

	public int getCount() {
		return resList.size();
	}

	/**
	 * pos must lie in 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
	 */
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	public boolean isRes(String resName) {
		return false;
	}

	/**
	 * Linear scan with a case-sensitive exact match; it returns the first match, or null if none
	 * matches. A null resName makes String.compareTo throw NullPointerException.
	 */
	public WBRes getRes(String resName) {
		WBRes res = null;
		WBRes r;

		for (int i = 0; i < resList.size(); i++) {
			r = resList.get(i);
			if (r.getName().compareTo(resName) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

}
