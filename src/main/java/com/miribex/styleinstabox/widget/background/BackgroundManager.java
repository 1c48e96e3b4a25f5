/*
 * Builds a fixed list of thirty resources for one mode once, in the constructor, and then only
 * reads it through the WBManager lookups. Each entry gets the context and a name of the form
 * bg_<mode>_<index>. Lookup by name matches that string, and isRes is just a lookup that checks
 * for null. Any mode other than 0 or 1 falls to the pattern branch.
 */
package com.miribex.styleinstabox.widget.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The backgrounds of one tab of the background bar: mode 0 colours, 1 gradients, 2 patterns
 * (assets bg/pattern/N.png), thirty each, enough for the tab's pages.
 */
public class BackgroundManager implements WBManager {
	public static final int COUNT = 30;

	private final List<WBRes> resList = new ArrayList<WBRes>();

	public BackgroundManager(Context context, int mode) {
		GradientDrawable.Orientation[] orientations = GradientDrawable.Orientation.values();
		for (int i = 0; i < COUNT; i++) {
			// Spreads the hues evenly round the wheel: each step adds 12 degrees, so i = 5 gives
			// 60 and i = 29 gives 348.
			float hue = i * 360f / COUNT;
			WBRes res;
			if (mode == 0) {
				WBColorRes color = new WBColorRes();
				// The first five colours are greys rising from black: i = 0 gives rgb(0,0,0) and i
				// = 4 gives rgb(240,240,240). From i = 5 on, the colour comes from the hue wheel.
				color.setColorValue(i < 5 ? Color.rgb(i * 60, i * 60, i * 60)
						: Color.HSVToColor(new float[]{hue, 0.7f, 0.95f}));
				res = color;
			} else if (mode == 1) {
				GradientRes gradient = new GradientRes();
				// The end colour is the start hue turned by 60 degrees, kept below 360 by the
				// modulo, so hue 330 ends at 30. The orientation cycles through the enum's values
				// by index.
				gradient.setColors(Color.HSVToColor(new float[]{hue, 0.8f, 0.95f}),
						Color.HSVToColor(new float[]{(hue + 60) % 360, 0.6f, 0.7f}),
						orientations[i % orientations.length]);
				res = gradient;
			} else {
				PattenRes pattern = new PattenRes();
				// File numbers start at 1, so entry i uses bg/pattern/(i+1).png for both its icon
				// and its image.
				String file = "bg/pattern/" + (i + 1) + ".png";
				pattern.setIconFileName(file);
				pattern.setIconType(WBRes.LocationType.ASSERT);
				pattern.setImageFileName(file);
				pattern.setImageType(WBRes.LocationType.ASSERT);
				pattern.setScaleType(WBImageRes.FitType.TITLE);
				res = pattern;
			}
			res.setContext(context);
			res.setName("bg_" + mode + "_" + i);
			resList.add(res);
		}
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// pos must lie in 0..getCount()-1; List.get throws for any other value.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// Linear search that returns the first entry with an equal name, or null when none
		// matches.
		for (WBRes res : resList) {
			if (res.getName().equals(name)) {
				return res;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return getRes(name) != null;
	}
}
