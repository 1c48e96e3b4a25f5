/*
 * Shows a downloadable material as a tile: its icon plus a download-hint marker while the
 * material's content is not stored locally. setMaterialRes binds a WBMaterialRes and refreshes the
 * tile. The icon comes from the resource's cached bitmap or, when that is absent or recycled, from
 * an asynchronous download whose callback sets the image. dispose recycles the bitmap currently
 * shown, which is the resource's own cached icon, so the next bind of that resource finds it
 * recycled and downloads it again.
 */
package com.miribex.styleinstabox.widget.mirroronline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialRes;

public class OnlineMaterialView extends RelativeLayout {

    private ImageView iconImage;
    private ImageView hintImage;
    private WBMaterialRes materialRes;


    public OnlineMaterialView(Context context) {
        super(context);
        initView();
    }

    public OnlineMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }



    private void initView(){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_online_material, this, true);
        iconImage=(ImageView)findViewById(R.id.material_icon_img);
        hintImage=(ImageView)findViewById(R.id.material_download_hint);

    }




    public void setMaterialRes(WBMaterialRes wRes){
        materialRes=wRes;
        updateMaterialView();
    }

    /**
     * Does nothing until a resource is bound; the hint is shown only when the content is missing.
     */
    public void updateMaterialView(){
        if(materialRes!=null){
            setIcon();
            if(materialRes.isContentExist()){
                hintImage.setVisibility(View.INVISIBLE);
            }else{
                hintImage.setVisibility(View.VISIBLE);
            }
        }

    }


    private void setIcon(){
        Bitmap icon=materialRes.getIconBitmap();
        if(icon==null||icon.isRecycled()){
            // The callback reads the materialRes field when the download finishes, so it shows the
            // icon of whichever resource is bound at that moment. The progress and failure
            // callbacks do nothing.
            materialRes.downloadIconOnlineRes(getContext(), new AsyncDownloadFileLoad.AsyncDownloadFileListener() {
                @Override
                public void onPostExecute(Object result) {
                    if(iconImage!=null){
                        Bitmap newIcon=materialRes.getIconBitmap();
                        if(newIcon!=null&&!newIcon.isRecycled()){
                            iconImage.setImageBitmap(newIcon);
                        }
                    }
                }

                public void onProgressUpdate(Integer... progress) {
                }


                @Override
                public void onImageDownLoadFaile() {

                }
            });
        }else {
            if(iconImage!=null){
                // Recycles the bitmap currently shown before replacing it, unless it is icon itself.
                if (!(iconImage.getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) iconImage.getDrawable()).getBitmap() != icon) {
                    dispose();
                }
                iconImage.setImageBitmap(icon);
            }
        }
    }

    public void dispose(){
        recycleImageView(iconImage);
    }

    /**
     * Clears the image first so the view no longer draws the bitmap, then detaches the drawable
     * callback and recycles the bitmap.
     */
    private void recycleImageView(ImageView imageView){
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            imageView.setImageBitmap(null);
            if (drawable != null) {
                BitmapDrawable db = (BitmapDrawable) drawable;
                db.setCallback(null);
                Bitmap bitmapLogo = db.getBitmap();
                if (bitmapLogo != null && !bitmapLogo.isRecycled())
                    bitmapLogo.recycle();
            }
        }
    }

}
