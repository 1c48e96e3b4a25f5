/*
 * Shows a horizontal list of filter previews, each a filter resource from FilterArtManager given a
 * small square thumbnail of the source image, and reports the tapped entry to an
 * OnFilterBarViewListener. The constructors only create the manager and inflate the layout; the
 * list is filled when setSrc builds the thumbnail and hands the manager to setDataAdapter, and
 * each later setSrc call replaces the adapter. dispose detaches and releases the adapter and
 * clears the manager and list view.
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
import com.miribex.styleinstabox.resource.filter.FilterArtManager;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class Bar_BMenu_Editor_Crop extends FrameLayout implements AdapterView.OnItemClickListener {
    private Context mContext;

    public Bar_BMenu_Editor_Crop(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public Bar_BMenu_Editor_Crop(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * Makes a 130-pixel square thumbnail of the bitmap and rebuilds the list with it; if
     * centerSquareScaleBitmap returns null, every filter resource receives a null source.
     */
    public void setSrc(Bitmap src) {
        mSrc = centerSquareScaleBitmap(src, 130);
        setDataAdapter(mArtManager);
    }

    /**
     * Same as the bitmap overload, but the thumbnail comes from BitmapCrop.CropSquareImage reading
     * the image at the URI.
     */
    public void setSrc(Uri srcUri) {
        mSrc = BitmapCrop.CropSquareImage(mContext, srcUri, 130);
        setDataAdapter(mArtManager);
    }

    /**
     * Scales the bitmap so its shorter side equals edgeLength, then cuts the centered edgeLength
     * square out of it. Example with 400x200 and edge 130: longerEdge is 130*400/200 = 260, so the
     * scaled size is 260x130 and the crop starts at x 65, y 0. A bitmap with either side no longer
     * than edgeLength is returned as is, uncropped and possibly not square; null input, a
     * non-positive edge or a failed scale or crop gives null.
     */
    public  static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength)
    {
        if(null == bitmap || edgeLength <= 0)
        {
            return  null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if(widthOrg > edgeLength && heightOrg > edgeLength)
        {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = (int)(edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
            // The longer side gets longerEdge and the shorter gets edgeLength; a square input
            // takes the second branch of both tests and becomes edgeLength by edgeLength.
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try{
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
            catch(Exception e){
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try{
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The intermediate scaled bitmap is recycled only after the crop has been taken
                // from it, and not when the crop is that same bitmap.
                if (scaledBitmap != result) {
                    scaledBitmap.recycle();
                }
            }
            catch(Exception e){
                return null;
            }
        }

        return result;
    }

    public interface OnFilterBarViewListener {
        public void resourceFilterChanged(WBRes resData, String name, int type, int position);

        public void onFilterBarDisappear();
    }

    /**
     * Set through setOnFilterBarViewListener; onItemClick calls it directly, so it has to be set
     * before the user taps an entry.
     */
    private OnFilterBarViewListener mListener;

    public void setOnFilterBarViewListener(OnFilterBarViewListener listener) {
        mListener = listener;
    }

    protected WBScrollBarArrayAdapter scrollDataAdapter;
    protected WBHorizontalListView scrollView;

    /**
     * Creates the filter manager that setSrc later passes to setDataAdapter; the list view has no
     * adapter until setSrc runs.
     */
    private void init(Context context) {
        mArtManager = new FilterArtManager(context);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bar_bmenu_filter, this, true);
        scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
    }

    private Bitmap mSrc;

    FilterArtManager mArtManager;

    /**
     * Gives every resource from the manager the current thumbnail, casting each to GPUFilterRes,
     * then disposes any previous adapter before building the new one from that array.
     */
    public void setDataAdapter(WBManager mManager) {
        int size = mManager.getCount();
        GPUFilterRes[] resArray = new GPUFilterRes[size];
        for (int i = 0; i < size; i++) {
            resArray[i] = (GPUFilterRes) mManager.getRes(i);
            resArray[i].setSRC(mSrc);
        }

        if (scrollDataAdapter != null) {
            scrollDataAdapter.dispose();
        }
        scrollDataAdapter = null;
        scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);

        // Thumbnail frames are 40 by 40, replaced by 50 by 50 in pad mode.
        scrollDataAdapter.setImageBorderViewLayout(40, 40);
        if(SysConfig.isPadScreenMode(getContext())) {
            scrollDataAdapter.setImageBorderViewLayout(50, 50);
        }
        scrollDataAdapter.setTextViewColor(getResources().getColor(R.color.white));
        scrollView.setAdapter(scrollDataAdapter);

        scrollView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Marks the tapped position in the adapter, then passes the resource, an empty name, the
        // adapter's item count as the type argument and the position to the listener.
        scrollDataAdapter.setSelectPosition(pos);
        WBRes selectres = scrollDataAdapter.getItem(pos);
        mListener.resourceFilterChanged(selectres, "", scrollDataAdapter.getCount(), pos);
    }

    /**
     * Detaches the adapter from the list before disposing it; afterwards the manager and the list
     * view are both null, so setSrc cannot be used again on this instance.
     */
    public void dispose() {
        if (mArtManager != null) {
            mArtManager = null;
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
