/*
 * Shows one page of a sticker group. It asks StickerSelectOperation for the group's manager, works
 * out which slice of stickers this page covers, and feeds that slice to a five-column grid.
 * initData must run before the view is created, since page and mode choose the slice. Every icon
 * made for the grid is kept in a list so clearBitmapMemory can recycle it.
 */
package com.miribex.styleinstabox.widget.sticker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import org.aurona.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a sticker group's icons in a grid; a tap hands the sticker to the listener.
 */
public class StickerSelectGridFragment extends Fragment {

    public interface OnStickerIconItemClickListener {
        void onTemplateIconItemClick(WBRes res, int position);
    }

    /**
     * Zero-based index of this page within the group.
     */
    private int page;
    private int mode;
    private OnStickerIconItemClickListener listener;
    private final List<Bitmap> icons = new ArrayList<Bitmap>();

    public void initData(int page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    public void setOnTemplateIconItemClickListener(OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final StickerManager manager = new StickerSelectOperation(getActivity(), mode).getManager();
        // Index of this page's first sticker in the manager; page 2, for example, starts at 20.
        final int first = page * StickerSelectOperation.PAGE_SIZE;
        // Clamped to 0..PAGE_SIZE. With 23 stickers, page 2 shows 3, and page 3 shows 0 because 23
        // - 30 clamps to 0.
        final int count = Math.max(0, Math.min(StickerSelectOperation.PAGE_SIZE, manager.getCount() - first));
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(5);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return count;
            }

            public Object getItem(int position) {
                return manager.getRes(first + position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call makes a fresh ImageView and icon. The icon is recorded in icons so
                // clearBitmapMemory can free it later.
                ImageView image = new ImageView(getActivity());
                Bitmap icon = manager.getRes(first + position).getIconBitmap();
                icons.add(icon);
                image.setImageBitmap(icon);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Passes the sticker and its index within the whole group, not its place on
                    // this page.
                    listener.onTemplateIconItemClick(manager.getRes(first + position), first + position);
                }
            }
        });
        return grid;
    }

    /** Frees the icons this page showed. */
    public void clearBitmapMemory() {
        for (Bitmap icon : icons) {
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        // Emptying the list drops the references to the recycled bitmaps.
        icons.clear();
    }
}
