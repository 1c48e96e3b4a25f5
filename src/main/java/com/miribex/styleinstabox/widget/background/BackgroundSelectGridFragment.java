/*
 * Shows one page of background choices in a five-column grid and reports each tap to a listener,
 * passing the tapped resource and this fragment's page number. initData stores the page and mode
 * in the arguments. onCreateView reads them back and builds the adapter from them, and onDestroy
 * frees the adapter's bitmaps.
 */
package com.miribex.styleinstabox.widget.background;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miribex.styleinstabox.R;

import org.aurona.lib.resource.WBRes;

public class BackgroundSelectGridFragment extends Fragment {

	private BackgroundSelectGridAdapter mAdapter;
	private GridView mGridView;
	private int mCurrPage;
	private int mMode;
	private OnBackgroundIconItemClickListener listener;

	/**
	 * Must be called before the fragment is added; the values are kept in its arguments, so a
	 * fragment made again by the system gets them back.
	 */
	public void initData(int page,int mode){
		mCurrPage = page;
		mMode = mode;
		Bundle args = new Bundle();
		args.putInt("page", page);
		args.putInt("mode", mode);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments, the fields keep their current values, which are 0 if initData never
		// ran.
		if (getArguments() != null) {
			mCurrPage = getArguments().getInt("page");
			mMode = getArguments().getInt("mode");
		}
		View v = inflater.inflate(R.layout.background_grid_fragment, container,
				false);
		mGridView = (GridView) v.findViewById(R.id.gridView);
		mAdapter = new BackgroundSelectGridAdapter();
		// setContext must come before initData, which uses the context to pick page size and cell
		// height.
		mAdapter.setContext(getActivity());
		mAdapter.initData(mCurrPage,mMode);
		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int pos, long id) {
						WBRes iconRes = (WBRes) mAdapter.getItem(pos);
						// A tap is ignored when no listener has been set.
						if (null != listener) {
							listener.onTemplateIconItemClick(iconRes,mCurrPage);
						}
					}
				});
		mGridView.setAdapter(mAdapter);
		// With five columns, a 15-item page fills three rows and a 10-item page fills two.
		if (mMode == 2 || mMode == 1) {
			mGridView.setNumColumns(5);
		} else {
			mGridView.setNumColumns(5);
		}
		return v;
	}

	public void setOnTemplateIconItemClickListener(
			OnBackgroundIconItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnBackgroundIconItemClickListener{
		public void onTemplateIconItemClick(WBRes res,int page);
	}

	@Override
	public void onDestroy() {
		// The adapter's bitmaps are recycled before the fragment is torn down.
		clearBitmapMemory();
		super.onDestroy();
	}

	public void clearBitmapMemory(){
		if(mAdapter!=null){
			mAdapter.clearAll();
		}
	}
}
