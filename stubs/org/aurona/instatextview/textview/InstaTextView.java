/*
 * Stand-in for the maker's text library (org.aurona.instatextview.textview): covers the screen;
 * addText opens an edit line with a done control, and the typed line goes onto the layer (the
 * app's layout instatextview_layer declares which ShowTextStickerView that is), placed over the
 * rectangle setTextSize gives.
 */
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.aurona.instatextview.R;

public class InstaTextView extends FrameLayout {

    public interface FinishEditTextCall {
        void startEditing();

        void findshEditing();
    }

    private final ShowTextStickerView showTextView;
    private final View editPanel;
    private final EditText editText;
    private FinishEditTextCall finishEditTextCall;

    public InstaTextView(Context context) {
        this(context, null);
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.instatextview_layer, this, true);
        showTextView = (ShowTextStickerView) findViewById(R.id.instatextview_show);
        editPanel = findViewById(R.id.instatextview_edit_panel);
        editText = (EditText) findViewById(R.id.instatextview_edit);
        findViewById(R.id.instatextview_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditing();
            }
        });
    }

    public void setFinishEditTextCall(FinishEditTextCall call) {
        finishEditTextCall = call;
    }

    /** Lets the user type a line. */
    public void addText() {
        editText.setText("");
        editPanel.setVisibility(VISIBLE);
        editText.requestFocus();
        keyboard().showSoftInput(editText, 0);
        if (finishEditTextCall != null) {
            finishEditTextCall.startEditing();
        }
    }

    private void finishEditing() {
        String text = editText.getText().toString().trim();
        editPanel.setVisibility(GONE);
        keyboard().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (text.length() > 0) {
            showTextView.addText(text, Typeface.DEFAULT_BOLD);
        }
        if (finishEditTextCall != null) {
            finishEditTextCall.findshEditing();
        }
    }

    /** The rectangle, in this view, that the layer covers. */
    public void setTextSize(RectF rect) {
        LayoutParams lp = new LayoutParams((int) rect.width(), (int) rect.height());
        lp.leftMargin = (int) rect.left;
        lp.topMargin = (int) rect.top;
        showTextView.setLayoutParams(lp);
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /** The layer's text and stickers in a bitmap of its rectangle; null when there are none. */
    public Bitmap getResultBitmap() {
        return showTextView.getResultBitmap();
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
