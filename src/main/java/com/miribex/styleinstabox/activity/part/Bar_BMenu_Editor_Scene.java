/*
 * Bottom-menu bar of ten scene presets, each with a label in the shared UI typeface and an
 * ImageView whose selected state marks the active entry. A tap on an entry that is not already
 * current does three things: it clears every highlight with resetSelectorState, highlights that
 * entry and records it through setSelectorState, and then hands the listener the GPUImageFilter
 * that GPUFilter.createFilterForType returns for the entry's GPUFilterType. curItem is the state
 * the click handlers share, and it makes a repeated tap on the current entry do nothing. The
 * constructors run initView before changeSize, because changeSize looks up views in the inflated
 * layout.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.SysConfig;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class Bar_BMenu_Editor_Scene extends FrameLayout {
    public enum SceneBMenuItem {
        None,
        Indoor,
        Cloudy,
        Backlight,
        Flash,
        Landscape,
        Night,
        Sundown,
        Food,
        Beach,
        Daylightlamp,
    }


    /**
     * Both constructors inflate first and resize second; curItem is already None by then, because
     * field initializers run before the constructor body continues past super.
     */
    public Bar_BMenu_Editor_Scene(Context context) {
        super(context);
        initView();
        changeSize();
    }

    public Bar_BMenu_Editor_Scene(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        changeSize();
    }

    /**
     * Last entry set through setSelectorState with isSelector true; resetSelectorState does not
     * touch it. Starting at None means the first tap on any entry passes the click handlers'
     * comparison.
     */
    private SceneBMenuItem curItem = SceneBMenuItem.None;

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_bmenu_editor_scene, this, true);

        TextView indoorTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_indoor);
        indoorTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView cloudyTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_cloudy);
        cloudyTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView backlightTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_backlight);
        backlightTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView flashTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_flash);
        flashTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView landscapeTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_landscape);
        landscapeTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView nightTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_night);
        nightTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView sundownTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_sundown);
        sundownTextView.setTypeface(InstaBoxApplication.uiTypeface);

        TextView foodTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_food);
        foodTextView.setTypeface(InstaBoxApplication.uiTypeface);
        TextView beachTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_beach);
        beachTextView.setTypeface(InstaBoxApplication.uiTypeface);

        TextView daylightlampTextView = (TextView) findViewById(R.id.editorbmenu_scene_textview_daylightlamp);
        daylightlampTextView.setTypeface(InstaBoxApplication.uiTypeface);


        // All ten handlers follow the same pattern. With no listener set, a tap neither changes
        // the highlight nor curItem. If the tapped entry equals curItem, nothing happens, so
        // tapping Night twice sends one filter, not two. The reset has to run before
        // setSelectorState, or the earlier highlight would stay lit beside the new one.
        findViewById(R.id.editorbmenu_scene_layout_indoor).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Indoor) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Indoor, true);
                        // The Indoor entry is wired to SCENE_F_DARKEN, not to a type with its own
                        // name; the listener receives whatever object this factory call returns.
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_DARKEN));

                    }
                }
            }
        });

        findViewById(R.id.editorbmenu_scene_layout_cloudy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Cloudy) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Cloudy, true);
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_CLOUDY));

                    }
                }
            }
        });

        findViewById(R.id.editorbmenu_scene_layout_backlight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Backlight) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Backlight, true);
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_BACKLIT));

                    }
                }
            }
        });

        findViewById(R.id.editorbmenu_scene_layout_flash).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Flash) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Flash, true);
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_FLASH));

                    }
                }
            }
        });
        findViewById(R.id.editorbmenu_scene_layout_landscape).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Landscape) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Landscape, true);
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_LANDSCAPE));

                    }
                }
            }
        });
        findViewById(R.id.editorbmenu_scene_layout_night).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Night) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Night, true);
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_NIGHT));
                    }
                }
            }
        });

        findViewById(R.id.editorbmenu_scene_layout_sundown).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Sundown) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Sundown, true);
                        // Sundown maps to SCENE_F_SUNSET.
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_SUNSET));
                    }
                }
            }
        });

        findViewById(R.id.editorbmenu_scene_layout_food).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Food) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Food, true);
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_FOOD));
                    }
                }
            }
        });
        findViewById(R.id.editorbmenu_scene_layout_beach).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Beach) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Beach, true);
                        // Beach maps to SCENE_F_SANDSNOW, and the Daylightlamp handler below maps
                        // to SCENE_F_FLUORESCENT.
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_SANDSNOW));
                    }
                }
            }
        });
        findViewById(R.id.editorbmenu_scene_layout_daylightlamp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (curItem != SceneBMenuItem.Daylightlamp) {
                        resetSelectorState();
                        setSelectorState(SceneBMenuItem.Daylightlamp, true);
                        mListener.onSceneChanged(GPUFilter.createFilterForType(getContext(), GPUFilterType.SCENE_F_FLUORESCENT));
                    }
                }
            }
        });


        // The image references are looked up after the handlers are attached. That order is
        // harmless, because the handlers read these fields only when a tap arrives, and by then
        // initView has finished.
        img_indoor = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_indoor);
        img_cloudy = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_cloudy);
        img_backlight = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_backlight);
        img_flash = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_flash);
        img_landscape = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_landscape);
        img_night = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_night);
        img_sundown = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_sundown);
        img_food = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_food);
        img_beach = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_beach);
        img_daylightlamp = (ImageView) findViewById(R.id.editorbmenu_scene_imageview_daylightlamp);
    }

    /**
     * The two checks are independent and can both apply. Pad mode changes the heights of the
     * content and icon views, and a wide screen changes the content width.
     */
    private void changeSize() {
        if (SysConfig.isPadScreenMode(getContext())) {
            findViewById(R.id.editorbmenu_scene_content).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
            findViewById(R.id.editorbmenu_scene_icon).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 120);
        }
        // The comparison is strict: a screenWidthDp of 800 stretches the content view to
        // ScreenInfoUtil.screenWidth, while 700 exactly leaves the layout's width in place.
        if(ScreenInfoUtil.screenWidthDp(getContext()) > 700){
            findViewById(R.id.editorbmenu_scene_content).getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
        }
    }

    /**
     * Filled once in initView. resetSelectorState and setSelectorState dereference them, so both
     * rely on the constructor having completed inflation.
     */
    private ImageView img_indoor;
    private ImageView img_cloudy;
    private ImageView img_backlight;
    private ImageView img_flash;
    private ImageView img_landscape;
    private ImageView img_night;
    private ImageView img_sundown;
    private ImageView img_food;
    private ImageView img_beach;
    private ImageView img_daylightlamp;

    /**
     * Clears all ten highlights but leaves curItem as it was. A caller that resets alone will see
     * a tap on the previously current entry still ignored until setSelectorState records something
     * else.
     */
    public void resetSelectorState() {
        img_indoor.setSelected(false);
        img_cloudy.setSelected(false);
        img_backlight.setSelected(false);
        img_flash.setSelected(false);
        img_landscape.setSelected(false);
        img_night.setSelected(false);
        img_sundown.setSelected(false);
        img_food.setSelected(false);
        img_beach.setSelected(false);
        img_daylightlamp.setSelected(false);
    }

    /**
     * Maps the enum to its image one branch at a time. None, or any value without a branch,
     * changes no image but is still recorded in curItem when isSelector is true.
     */
    public void setSelectorState(SceneBMenuItem itemId, boolean isSelector) {
        if (itemId == SceneBMenuItem.Indoor) {
            img_indoor.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Cloudy) {
            img_cloudy.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Backlight) {
            img_backlight.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Flash) {
            img_flash.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Landscape) {
            img_landscape.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Night) {
            img_night.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Sundown) {
            img_sundown.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Food) {
            img_food.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Beach) {
            img_beach.setSelected(isSelector);
        } else if (itemId == SceneBMenuItem.Daylightlamp) {
            img_daylightlamp.setSelected(isSelector);
        }
        // Only a selection updates curItem; passing false unhighlights the image but keeps curItem
        // pointing at that entry. For example, setSelectorState(Food, false) after Food was chosen
        // leaves curItem at Food, so the next Food tap is still ignored.
        if (isSelector) {
            curItem = itemId;
        }
    }


    /**
     * Package-private holder set by setOnMenuClickListener. Its null check in every handler also
     * gates the highlight update, not just the callback.
     */
    OnSceneBMenuItemClickListener mListener;

    public void setOnMenuClickListener(OnSceneBMenuItemClickListener listener) {
        mListener = listener;
    }


    public void dispose() {

    }

    public interface OnSceneBMenuItemClickListener {
        public void onSceneChanged(GPUImageFilter gpuFilter);
    }
}
