/*
 * Plain stand-in for the maker's app recommendations (org.aurona.lib.recommend.local): a list
 * adapter of recommendation cards, here the plain text of each.
 */
package org.aurona.lib.recommend.local;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CardRecommendAdapter extends BaseAdapter {

    public interface OnInstallClickListener {
        void operatorEvent(int type, String packageName, String startActivityName);
    }

    private final Context context;
    private final List<Object> data;

    public CardRecommendAdapter(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    public void setInstallClickListener(OnInstallClickListener listener) {
    }

    public void detachNativeAdView() {
    }

    public void recycleAllBitmap() {
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setText(String.valueOf(data.get(position)));
        return text;
    }
}
