/*
 * Backs a management grid in which each material can be marked for deletion. setResManager
 * rebuilds delList with one unmarked DelData per resource, in the manager's order, so a position
 * indexes both the resource and its mark. A tap toggles that mark, reports it to OnSelectItem and
 * redraws. setAllSelectFlag sets every mark at once. Cells are StoreManagerView instances, and
 * dispose releases those tracked in holders.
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

public class StoreManagerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private MaterialResManager resManager;
    private List<Holder> holders;
    private List<DelData> delList;
    private boolean allSelectFlag;
    private OnSelectItem onSelectItem;

    public StoreManagerAdapter(Context context) {
        this.context = context;
        holders = new ArrayList<Holder>();
        delList= new ArrayList<DelData>();

    }

    @Override
    public int getCount() {

        return resManager!=null?resManager.getCount():0;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = inflater.inflate(R.layout.store_m_gird_view_item, null);
            holder = new Holder();
            holder.managerView = (StoreManagerView) convertView.findViewById(R.id.store_m_view_item);
            convertView.setTag(holder);
            // A new cell starts from the select-all state, which the delList entry below overrides
            // when one exists for the position.
            holder.managerView.setSelectFlag(allSelectFlag);
            holders.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
            if (holder.managerView != null) {
                holder.managerView.dispose();
            }
        }
        if (resManager != null) {
            holder.managerView.setMaterialRes((WBMaterialRes) resManager.getRes(position));
            // If delList is shorter than the count, for example because the manager changed after
            // setResManager, the cell keeps its earlier flag.
            if(delList.size()>position){
               DelData data=delList.get(position);
               if(data!=null){
                   holder.managerView.setSelectFlag(data.delFlag);
               }
            }
        }

        return convertView;
    }





    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectManagerView(position);

    }

    private void selectManagerView(int position){
        // Taps at positions beyond delList are ignored.
        if(delList.size()>position){
            DelData data=delList.get(position);
            // Toggles the mark; a false mark becomes true, and the listener receives position and
            // true.
            data.delFlag=!data.delFlag;
            if(onSelectItem!=null){
                onSelectItem.onSelectItem(position,data.delFlag);
            }
            notifyDataSetChanged();
        }
    }

    public OnSelectItem getOnSelectItem() {
        return onSelectItem;
    }

    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    public MaterialResManager getResManager() {
        return resManager;
    }

    public void setResManager(MaterialResManager resManager) {
        this.resManager = resManager;
        // Releases the tracked cells before the list is rebuilt and every visible cell is rebound.
        dispose();
        delList.clear();
        // Each resource gets an unmarked entry; a null resource list leaves delList empty, so taps
        // do nothing.
        if(resManager.getMaterialRess()!=null){
            for(WBMaterialRes mRes:resManager.getMaterialRess()){
                delList.add(new DelData(mRes,false));
            }
        }
        notifyDataSetChanged();

    }


    private static class Holder {
        public StoreManagerView managerView;
    }


    public boolean isAllSelectFlag() {
        return allSelectFlag;
    }

    public void setAllSelectFlag(boolean allSelectFlag) {
        this.allSelectFlag = allSelectFlag;
        // Every entry follows the new select-all value, which replaces any individual toggles made
        // earlier.
        dispose();
        for(DelData data:delList){
            data.delFlag=allSelectFlag;
        }
        notifyDataSetChanged();
    }

    public void dispose() {
        for (Holder holder : holders) {
            if (holder.managerView != null) {
                holder.managerView.dispose();
            }
        }
        holders.clear();
    }

    public interface OnSelectItem{
         /**
          * Receives the tapped position and its new mark state.
          */
         void onSelectItem(int position,boolean flag);

    }


    /**
     * Pairs a resource with its deletion mark; only delFlag is read in this adapter.
     */
    private static class DelData{
          public boolean delFlag;
          public WBMaterialRes materialRes;

         public DelData(WBMaterialRes mRes,boolean flag){
            materialRes=mRes;
            delFlag=flag;
         }



    }
}
