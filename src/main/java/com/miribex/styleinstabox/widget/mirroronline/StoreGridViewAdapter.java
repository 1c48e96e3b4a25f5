/*
 * Backs the store grid, with one OnlineMaterialView per resource from a MaterialResManager, and
 * reports a tapped cell to a SelectedListener as its WBMaterialRes. The count stays zero until
 * setResManager is called. That setter does not notify the adapter, so the caller must call
 * notifyDataSetChanged. Holders of inflated cells are kept so dispose can recycle every tile's
 * bitmap at once.
 */
package com.miribex.styleinstabox.widget.mirroronline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.resource.mirroronline.MaterialResManager;
import com.miribex.styleinstabox.resource.mirroronline.WBMaterialRes;

import java.util.ArrayList;
import java.util.List;

public class StoreGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private MaterialResManager resManager;
    private List<Holder> holders;
    private SelectedListener selectedListener;

    public StoreGridViewAdapter(Context context) {
        this.context = context;
        holders = new ArrayList<Holder>();
    }

    @Override
    public int getCount() {

        return resManager!=null?resManager.getCount():0;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; selections arrive through SelectedListener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.store_grid_view_item, null);
            holder = new Holder();
            holder.materialView = (OnlineMaterialView) convertView.findViewById(R.id.material_view_item);
            convertView.setTag(holder);
            // Records each inflated cell so dispose can reach it later.
            holders.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
            if (holder.materialView != null) {
                // A recycled cell releases its previous icon bitmap before being rebound to a new
                // resource.
                holder.materialView.dispose();
            }
        }
        if (resManager != null) {
            holder.materialView.setMaterialRes((WBMaterialRes) resManager.getRes(position));
        }
        return convertView;
    }


    public void dispose() {
        for (Holder holder : holders) {
            if (holder.materialView != null) {
                holder.materialView.dispose();
            }
        }
        // After clearing, cells still on screen keep their holders in their tags, but a later
        // dispose no longer reaches them.
        holders.clear();
    }

    public MaterialResManager getResManager() {
        return resManager;
    }

    public void setResManager(MaterialResManager resManager) {
        // Does not refresh the grid by itself.
        this.resManager = resManager;
    }


    private static class Holder {
        public OnlineMaterialView materialView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(selectedListener!=null){
            // Ignores positions beyond the manager's current count.
            if(resManager!=null&&resManager.getCount()>position){
                selectedListener.onSelected((WBMaterialRes)resManager.getRes(position));
            }
        }
    }

    public SelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }


    public interface  SelectedListener {
        void onSelected(WBMaterialRes res);
    }
}
