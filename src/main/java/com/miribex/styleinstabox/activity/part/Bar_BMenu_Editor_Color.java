/*
 * A bottom-menu panel with six color adjustment items that share one slider: tapping an item's
 * layout highlights its icon, makes it the current item and moves the slider to that item's stored
 * value, while moving the slider stores the value for the current item and forwards it to the
 * registered listener. The field curItem ties the two paths together, since it decides which
 * stored value a slider change updates and which item the listener is told about. Taps are ignored
 * until setOnMenuClickListener has been called, and that call is expected before the user can drag
 * the slider, because the slider handler calls the listener directly. The constructors inflate the
 * layout, wire the handlers and then resize the content to the screen width.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;
import com.miribex.styleinstabox.widget.seekbar.DotSeekBar;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Color extends FrameLayout {

    /**
     * The single slider shared by all six items; what a change means depends on which item is in
     * curItem at the moment it fires.
     */
    private DotSeekBar seek_color;

    /**
     * Identifies which adjustment the shared slider edits; each constant has its own
     * stored-progress field, layout click handler and icon in this class.
     */
    public enum ColorBMenuItem {
        Saturation,
        RChannel,
        GChannel,
        BChannel,
        Hue,
        Temperature,
    }

    /**
     * Stored slider positions, one per item, restored to the slider when that item is selected
     * again; all start at 50 except hue, which starts at 0. Only the slider handler writes them.
     */
    private int mSaturationProgress = 50;
    private int mRChannelProgress = 50;
    private int mGChannelProgress = 50;
    private int mBChannelProgress = 50;
    private int mHueProgress = 0;
    private int mTemperatureProgress = 50;
    /**
     * Item the slider is editing; it has to agree with the icon that initView selects at the end,
     * which is why both start as Saturation. Only setSelectorState with isSelector true changes
     * it.
     */
    private ColorBMenuItem curItem = ColorBMenuItem.Saturation;

    public interface OnColorBMenuItemClickListener {
        void onProgressChanged(ColorBMenuItem item, int progress);
    }

    /**
     * Receives every slider change; it stays null until setOnMenuClickListener is called, and
     * while it is null the item click handlers do nothing.
     */
    OnColorBMenuItemClickListener mListener;

    public Bar_BMenu_Editor_Color(Context context) {
        super(context);
        initView();
        changeSize();
    }

    public Bar_BMenu_Editor_Color(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        changeSize();
    }

    /**
     * Inflates the layout into this view, applies the shared typeface to the six labels, then
     * wires the slider and the six item layouts before looking up the icons.
     */
    protected void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bar_bmenu_editor_color, this, true);
        TextView textView = (TextView)findViewById(R.id.editorbmenu_color_textview_saturation);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView)findViewById(R.id.editorbmenu_color_textview_rchannel);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView)findViewById(R.id.editorbmenu_color_textview_gchannel);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView)findViewById(R.id.editorbmenu_color_textview_bchannel);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView)findViewById(R.id.editorbmenu_color_textview_hue);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        textView = (TextView)findViewById(R.id.editorbmenu_color_textview_temperature);
        textView.setTypeface(InstaBoxApplication.uiTypeface);

        seek_color = (DotSeekBar)findViewById(R.id.editorbmenu_color_seekbar);
        seek_color.setZeroInMid();
        // The starting position of 50 is set before the change listener is attached, so it is
        // neither stored nor forwarded; it matches the Saturation default of 50.
        seek_color.setProgress(50);
        seek_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves the new position under whichever item is current, so the value comes back
                // when the user returns to that item; for example, dragging to 70 while Hue is
                // current sets mHueProgress to 70 and leaves the other five fields alone.
                switch (curItem) {
                    case Saturation:
                        mSaturationProgress = progress;
                        break;
                    case RChannel:
                        mRChannelProgress = progress;
                        break;
                    case GChannel:
                        mGChannelProgress = progress;
                        break;
                    case BChannel:
                        mBChannelProgress = progress;
                        break;
                    case Hue:
                        mHueProgress = progress;
                        break;
                    case Temperature:
                        mTemperatureProgress = progress;
                        break;
                    default:
                        break;
                }
                // The fromUser flag is not checked, so any change the slider reports is forwarded,
                // including one caused by setProgress in an item click handler.
                mListener.onProgressChanged(curItem, progress);
            }
        });

        findViewById(R.id.editorbmenu_color_layout_saturation).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set; tapping the item that is already
                // current returns early so the slider is not reset.
                if (mListener != null) {
                    if (curItem == ColorBMenuItem.Saturation) {
                        return;
                    }

                    // Clears all icons, selects this one and makes it current before moving the
                    // slider, so if the slider reports the setProgress change, the handler stores
                    // it for the newly selected item rather than the previous one.
                    resetSelectorState();
                    setSelectorState(ColorBMenuItem.Saturation, true);
                    // Restores the value last stored for saturation; the same steps are repeated
                    // for each of the other five items below.
                    seek_color.setProgress(mSaturationProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_rchannel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem == ColorBMenuItem.RChannel) {
                        return;
                    }

                    resetSelectorState();
                    setSelectorState(ColorBMenuItem.RChannel, true);
                    seek_color.setProgress(mRChannelProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_gchannel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem == ColorBMenuItem.GChannel) {
                        return;
                    }

                    resetSelectorState();
                    setSelectorState(ColorBMenuItem.GChannel, true);
                    seek_color.setProgress(mGChannelProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_bchannel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem == ColorBMenuItem.BChannel) {
                        return;
                    }

                    resetSelectorState();
                    setSelectorState(ColorBMenuItem.BChannel, true);
                    seek_color.setProgress(mBChannelProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_hue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem == ColorBMenuItem.Hue) {
                        return;
                    }

                    resetSelectorState();
                    setSelectorState(ColorBMenuItem.Hue, true);
                    seek_color.setProgress(mHueProgress);
                }
            }
        });

        findViewById(R.id.editorbmenu_color_layout_temperature).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem == ColorBMenuItem.Temperature) {
                        return;
                    }

                    resetSelectorState();
                    setSelectorState(ColorBMenuItem.Temperature, true);
                    seek_color.setProgress(mTemperatureProgress);
                }
            }
        });

        // Icons are looked up last, and the final setSelectorState call has to come after these
        // assignments because it dereferences them.
        img_saturation = (ImageView)findViewById(R.id.editorbmenu_color_imageview_saturation);
        img_rchannel = (ImageView)findViewById(R.id.editorbmenu_color_imageview_rchannel);
        img_gchannel = (ImageView)findViewById(R.id.editorbmenu_color_imageview_gchannel);
        img_bchannel = (ImageView)findViewById(R.id.editorbmenu_color_imageview_bchannel);
        img_hue = (ImageView)findViewById(R.id.editorbmenu_color_imageview_hue);
        img_temperature = (ImageView)findViewById(R.id.editorbmenu_color_imageview_temperature);
        setSelectorState(ColorBMenuItem.Saturation, true);
    }

    /**
     * Stretches the content to the full screen width and, on pad screens, enlarges the content and
     * icon heights and adds side margins to the slider container. It edits the layout params in
     * place without requesting a layout, relying on being called from the constructor before the
     * view is first measured.
     */
    private void changeSize() {
        findViewById(R.id.editorbmenu_color_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
        if (SysConfig.isPadScreenMode(getContext())) {
            findViewById(R.id.editorbmenu_color_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 190.0f);
            findViewById(R.id.editorbmenu_color_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120.0f);

            FrameLayout fl_seekbar = (FrameLayout) findViewById(R.id.editorbmenu_color_seekbarcontent);
            // The cast to the inherited FrameLayout LayoutParams assumes the slider container's
            // parent is a FrameLayout.
            LayoutParams maskLayoutparams = (LayoutParams) fl_seekbar.getLayoutParams();
            maskLayoutparams.leftMargin = ScreenInfoUtil.dip2px(getContext(), 40.0f);
            maskLayoutparams.rightMargin = ScreenInfoUtil.dip2px(getContext(), 40.0f);
        }
    }

    private ImageView img_saturation;
    private ImageView img_rchannel;
    private ImageView img_gchannel;
    private ImageView img_bchannel;
    private ImageView img_hue;
    private ImageView img_temperature;

    /**
     * Deselects all six icons but leaves curItem unchanged; the click handlers follow it with
     * setSelectorState to pick the new item.
     */
    public void resetSelectorState() {
        img_saturation.setSelected(false);
        img_rchannel.setSelected(false);
        img_gchannel.setSelected(false);
        img_bchannel.setSelected(false);
        img_hue.setSelected(false);
        img_temperature.setSelected(false);
    }

    /**
     * Sets the selected state of the icon for itemId; only when isSelector is true does itemId
     * become curItem, so passing false just unhighlights an icon while the slider keeps editing
     * the previous item.
     */
    public void setSelectorState(ColorBMenuItem itemId, boolean isSelector) {
        if (itemId == ColorBMenuItem.Saturation) {
            img_saturation.setSelected(isSelector);
        } else if (itemId == ColorBMenuItem.RChannel) {
            img_rchannel.setSelected(isSelector);
        } else if (itemId == ColorBMenuItem.GChannel) {
            img_gchannel.setSelected(isSelector);
        } else if (itemId == ColorBMenuItem.BChannel) {
            img_bchannel.setSelected(isSelector);
        } else if (itemId == ColorBMenuItem.Hue) {
            img_hue.setSelected(isSelector);
        } else if (itemId == ColorBMenuItem.Temperature) {
            img_temperature.setSelected(isSelector);
        }
        if (isSelector) {
            curItem = itemId;
        }
    }

    public void dispose() {
    }

    /**
     * Registering the listener also enables the item click handlers, which check it before acting.
     */
    public void setOnMenuClickListener(OnColorBMenuItemClickListener listener) {
        mListener = listener;
    }
}
