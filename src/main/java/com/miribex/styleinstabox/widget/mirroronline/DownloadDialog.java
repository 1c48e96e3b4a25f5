/*
 * Progress dialog that slides a percentage label across its width as a download advances. Touching
 * outside does not cancel it. show resets the label to 0% at the left edge, and updateCursor moves
 * it for each new percentage.
 */
package com.miribex.styleinstabox.widget.mirroronline;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.R;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * 下载进度Dialog
 *
 */
public class DownloadDialog extends Dialog {

    private View rootView;
    private TextView downCursor;


    public DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_downloadmirror);

        rootView=findViewById(R.id.root_view);
        downCursor=(TextView) findViewById(R.id.download_cursor);
        setCanceledOnTouchOutside(false);
    }

    public void updateCursor(int progress){
        // Any exception, such as an update arriving before onCreate has found the views, is
        // printed and ignored.
        try{
            // Track width is the root width minus 60 dp; a 700 px root at density 3 leaves 700 -
            // 180 = 520 px, so progress 50 puts the label at 260 px.
            int w=rootView.getWidth()- ScreenInfoUtil.dip2px(getContext(),60);
            // Multiplies before dividing so integer division does not truncate small values to 0.
            int position=w*progress/100;
            RelativeLayout.LayoutParams layp=(RelativeLayout.LayoutParams) downCursor.getLayoutParams();
            layp.leftMargin=position;
            downCursor.setLayoutParams(layp);
            downCursor.setText(progress+"%");
            rootView.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        // super.show runs first because the first show triggers onCreate, which looks up the views
        // the reset below needs.
        super.show();
        RelativeLayout.LayoutParams layp=(RelativeLayout.LayoutParams) downCursor.getLayoutParams();
        layp.leftMargin=0;
        downCursor.setLayoutParams(layp);
        downCursor.setText("0%");
        rootView.invalidate();

    }
}
