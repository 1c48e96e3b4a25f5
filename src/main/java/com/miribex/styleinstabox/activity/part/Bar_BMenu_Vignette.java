/*
 * Bottom-menu strip of filter previews. Each resource from a ShotManager is a CPUFilterRes, and
 * each one draws its thumbnail from the same small square crop of the current photo. init only
 * inflates the layout and creates the manager, so the strip stays empty until setSrc is given a
 * Bitmap or a Uri. A tap selects the item and reports it to the OnShotBarViewListener. dispose
 * detaches and releases the adapter.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.resource.filter.ShotManager;

import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class Bar_BMenu_Vignette extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBScrollBarArrayAdapter scrollDataAdapter;
    private Bitmap mSrc;
    protected WBHorizontalListView scrollView;
    private Context mContext;
    ShotManager mShotManager;

    public Bar_BMenu_Vignette(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public Bar_BMenu_Vignette(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * The bitmap is center-cropped and scaled to 130 by 130, and every call rebuilds the whole
     * adapter around the new source.
     */
    public void setSrc(Bitmap src) {
        mSrc = BitmapCrop.cropCenterScaleBitmap(src, 130, 130);
        setDataAdapter(mShotManager);
    }

    /**
     * The square crop is read from the Uri at 130 pixels.
     */
    public void setSrc(Uri uri) {
        mSrc = BitmapCrop.CropSquareImage(mContext, uri, 130);
        setDataAdapter(mShotManager);
    }

    public void setOnShotBarViewListener(OnShotBarViewListener listener) {
        mListener = listener;
    }

    /**
     * Every resource must be a CPUFilterRes or the cast throws, and all of them get the same mSrc.
     * The old adapter is disposed before it is replaced. The pad-screen layout call comes after
     * the default one so that its 66, 50, 50 overrides 40, 40.
     */
    public void setDataAdapter(WBManager manager) {
        int dsize = manager.getCount();
        CPUFilterRes[] ress = new CPUFilterRes[dsize];
        for (int i = 0; i < ress.length; i++) {
            ress[i] = (CPUFilterRes) manager.getRes(i);
            ress[i].setSRC(mSrc);
        }

        if (scrollDataAdapter != null) {
            scrollDataAdapter.dispose();
        }
        scrollDataAdapter = null;
        scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(), ress);
        scrollDataAdapter.setImageBorderViewLayout(40, 40);
        if (SysConfig.isPadScreenMode(getContext())) {
            scrollDataAdapter.setImageBorderViewLayout(66, 50, 50);
        }
        scrollDataAdapter.setTextViewColor(getResources().getColor(R.color.white));
        scrollView.setAdapter(scrollDataAdapter);
        scrollView.setOnItemClickListener(this);
    }

    private void init(Context context) {
        mShotManager = new ShotManager(context);
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bar_bmenu_vignette, this, true);
        scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
    }


    private OnShotBarViewListener mListener;

    public interface OnShotBarViewListener {
        public void resourceShotChanged(WBRes res, String strType, int preItems, int nextItems);

        public void onShotBarDisappear();
    }

    /**
     * mListener is not checked for null, so setOnShotBarViewListener must be called before the
     * strip can be tapped. With 12 items and the third one tapped, preItems is 12 and nextItems is
     * 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        scrollDataAdapter.setSelectPosition(pos);
        WBRes res = scrollDataAdapter.getItem(pos);
        mListener.resourceShotChanged(res, "", scrollDataAdapter.getCount(), pos);
    }

    /**
     * The list view's adapter is detached before the adapter is disposed. Afterwards scrollView
     * and mShotManager are null, so setSrc must not be called again.
     */
    public void dispose() {

        if (mShotManager != null) {
            mShotManager = null;
        }

        if (scrollView != null) {
            scrollView.setAdapter(null);
            scrollView = null;
        }
        if (scrollDataAdapter != null) {
            scrollDataAdapter.dispose();
        }

        scrollDataAdapter = null;

    }

}
