/*
 * Keeps an in-memory list of material resources and serves it through the WBManager lookups, by
 * position or by exact name; callers replace the whole list through the setter.
 */
package com.miribex.styleinstabox.resource.mirroronline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class MaterialResManager implements WBManager {

	private List<WBMaterialRes> materialRess;
	Context context;
	public MaterialResManager(Context context){
		this.context = context;
		materialRess = new ArrayList<WBMaterialRes>();
	}
	@Override
	public int getCount() {
		return materialRess.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// An index at or past the end of the list gives null instead of an exception.
		if(materialRess != null && materialRess.size() > pos){
			return materialRess.get(pos);
		}
		return null;
	}

	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		WBRes tempRes;
		// A null name ends the loop at once and yields null; when names repeat, the first match is
		// returned.
		for (int i = 0; i < materialRess.size() && name != null ; i++) {
			tempRes = materialRess.get(i);
			if(tempRes.getName().compareTo(name) ==0 ){
				res = tempRes;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
	public List<WBMaterialRes> getMaterialRess() {
		return materialRess;
	}
	public void setMaterialRess(List<WBMaterialRes> materialRess) {
		this.materialRess = materialRess;
	}

}
