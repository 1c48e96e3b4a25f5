/*
 * Shows a strip of effect templates next to a store button. Setup inflates the layout, attaches an
 * EffectTemplateAdapter to the horizontal list and wires the store button. A tap looks up the
 * PuzzleRes at that position in the manager given to setManager and passes it to mListener with a
 * null bitmap. The store button calls the optional ClickStore callback, saves a "clicked"
 * preference, hides the "new" marker and logs an analytics event through FlurryAgent. The marker
 * also starts hidden once that preference exists.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.mirror.FragmentPuzzleManager;
import com.miribex.styleinstabox.resource.mirror.PuzzleRes;
import com.miribex.styleinstabox.widget.EffectTemplateAdapter;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_MirrorEffect extends FrameLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * These constants carry the same values as the ones in Bar_BMenu_MirrorTemplate.
	 */
	public final static int BASEMAP = 1;
	public final static int COLOR = 2;

	/**
	 * The listener type is taken from Bar_BMenu_MirrorTemplate, so both strips can report to the
	 * same handler.
	 */
	public Bar_BMenu_MirrorTemplate.OnTemplateChangedListener mListener = null;
	FragmentPuzzleManager mManager;
	EffectTemplateAdapter scrollBarAdapter;
	boolean isInPadScreenMode = false;

	public static interface ClickStore {
		public void clickStore();
	}

	public Bar_BMenu_MirrorEffect(Context context) {
		super(context);
		iniView();
	}

	public Bar_BMenu_MirrorEffect(Context context, AttributeSet attrs) {
		super(context, attrs);

		iniView();
	}

	private WBHorizontalListView horizontalListView1;

	private View storeButton;

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_mirroreffect, this, true);

		isInPadScreenMode = SysConfig.isPadScreenMode(getContext());

		horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
		setBgAdapter();
		findViewById(R.id.layout_pager);
		storeButton = findViewById(R.id.store_button);
		storeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickStore != null) {
					clickStore.clickStore();
				}
				PreferencesUtil.save(Bar_BMenu_MirrorEffect.this.getContext(),"temp","effect_store_new_clicked","yes");
				// The preference is read back right after it is saved, so the marker is hidden as
				// soon as the saved value can be read.
				if (PreferencesUtil.get(getContext(),"temp","effect_store_new_clicked") != null) {
					findViewById(R.id.store_button_new).setVisibility(View.INVISIBLE);
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("click button","effect store");
				FlurryAgent.logEvent("click btn", map);
			}
		});
		// The hidden state of the "new" marker persists across instances through the saved
		// preference.
		if (PreferencesUtil.get(getContext(),"temp","effect_store_new_clicked") != null) {
			findViewById(R.id.store_button_new).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The manager is also handed to the adapter whenever one exists; the adapter is set up at
	 * construction and cleared only by dispose.
	 */
	public void setManager(FragmentPuzzleManager manager) {
		mManager = manager;
		if (scrollBarAdapter != null) {
			scrollBarAdapter.setManager(manager);
		}
	}

	public void toEndSelection() {
		// Assumes 86 dp per item. For example, 10 items at a density of 2 give 172 * 10 = 1720 px
		// as the scroll target.
		int weight = ScreenInfoUtil.dip2px(getContext(), 86) * scrollBarAdapter.getCount();
		horizontalListView1.scrollTo(weight);
	}

	private void setBgAdapter() {
		scrollBarAdapter = new EffectTemplateAdapter(getContext());
		horizontalListView1.setAdapter(scrollBarAdapter);
		horizontalListView1.setOnItemClickListener(this);
		mode = Bar_BMenu_MirrorEffect.BASEMAP;
	}

	public int mode = Bar_BMenu_MirrorTemplate.BASEMAP;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The tap position is used directly as the manager index, so the adapter and the
			// manager must list items in the same order. setManager must have run before any tap.
			PuzzleRes res = (PuzzleRes) mManager.getRes(pos);
			if (mListener != null) {
				mListener.TemplateChanged(null, res);
			}
	}

	public void dispose() {

		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}

	private ClickStore clickStore;

	public void setClickStore(ClickStore clickStore) {
		this.clickStore = clickStore;
	}
}
