/*
 * RecyclerView adapter that lays out an optional header, the module list and an optional footer,
 * choosing a holder per module type. Adapter positions are offset by headCount, which becomes 1
 * once addheader is called, and every list lookup subtracts it. getItemViewType folds office list
 * and grid modules into one type chosen through ViewDataCache, and onCreateViewHolder turns each
 * type into a TitleHolder, OffcieHolder, PersonHolder, FootHolder or HeadHolder. onItemMove,
 * called from the drag callback, swaps modules here and in the cache's office result at the same
 * indices. setList and addList do not notify the view themselves.
 */
package com.pelmedor.jc6native.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.Interface.ItemTouchHelperAdapter;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JHRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private LayoutInflater mLayoutInflater;
    // 数据源
    private List<ModuleInfo> itemList = new ArrayList<ModuleInfo>();
    /**
     * Counted in getItemCount only when non-null; the footer holder wraps this same view instance.
     */
    private View footView;
    private View headerView;
    private int headCount = 0; //头布局的数量

    public JHRecyclerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * 添加底部view
     *
     * @param view
     */
    public void addFooter(View view) {
        this.footView = view;
    }

    /**
     * 添加头部view
     *
     * @param view
     */
    public void addheader(View view) {
        this.headerView = view;
        // Sets the position offset; a second call keeps it at 1 and only replaces the view.
        headCount = 1;
    }

    /**
     * 更新数据源
     */
    public void setList(List<ModuleInfo> list) {
        // Copies the given elements into the adapter's own list, so later adds or removes on the
        // caller's list are not seen; a null list leaves the adapter empty.
        itemList.clear();
        if (list != null)
            itemList.addAll(list);
    }

    public void addList(List<ModuleInfo> list) {
        if (list != null)
            itemList.addAll(list);
    }

    /**
     * type:1,标题 2,列表，3，网格 5，底部 6，头部 9，个人
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {

        // Checked before the header case. Example: header set, 5 modules, position 6 gives 6 - 1 =
        // 5 >= 5, so it is the footer. With no header and an empty list, position 0 is the footer
        // too.
        if (position - headCount >= itemList.size()) {   //如果到最底部
            return Jc6Contant.FOOT_VIEW;
        } else if (position == 0 && headerView != null) {//头部
            return Jc6Contant.HEAD_VIEW;
        } else {   //如果是类型
            int adapterType = itemList.get(position - headCount).getType();
            //如果是2，3，就只展示一种风格，如果type等于整个工作台的默认风格
            if (adapterType == Jc6Contant.MODULE_OFFICE_CONTENT_LIST || adapterType == Jc6Contant.MODULE_OFFICE_CONTENT_GRID) {
                // 如果是编辑模式
                if (ViewDataCache.getInstance().isEdit()) {
                    // In edit mode list and grid modules both become the list type, so they share
                    // one holder layout.
                    adapterType = Jc6Contant.MODULE_OFFICE_CONTENT_LIST;
                } else {
                    // Outside edit mode the cache's office type decides, giving every office
                    // content module the same style.
                    adapterType = ViewDataCache.getInstance().getOfficeType();
                }
            }

            return adapterType;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeAbstarctViewHolder holder = null;
        switch (viewType) {
            case Jc6Contant.MODULE_OFFICE_TITLE: //标题
                holder = new TitleHolder(mLayoutInflater.inflate(R.layout.view_title, null, false));
                break;
            case Jc6Contant.MODULE_OFFICE_CONTENT_LIST:  //列表
                // List and grid types differ only in the layout inflated; OffcieHolder casts the
                // root of each to AbstractView.
                holder = new OffcieHolder(mLayoutInflater.inflate(R.layout.view_list, null, false));
                break;
            case Jc6Contant.MODULE_OFFICE_CONTENT_GRID:  //网格布局
                holder = new OffcieHolder(mLayoutInflater.inflate(R.layout.view_grid, null, false));
                break;
            case Jc6Contant.MODULE_PERSONAL_CONTENT_H_4:  //网格布局
                holder = new OffcieHolder(mLayoutInflater.inflate(R.layout.view_grid2, null, false));
                break;
            case Jc6Contant.MODULE_PERSONAL_CONTENT_H_1: //个人
                holder = new PersonHolder(mLayoutInflater.inflate(R.layout.view_list, null, false));
                break;
            case Jc6Contant.MODULE_PERSONAL_CONTENT_V:  //办公（横板）
                holder = new OffcieHolder(mLayoutInflater.inflate(R.layout.view_grid2, null, false));
                break;
            case Jc6Contant.MODULE_PERSONAL_CONTENT_H_3:  //活动（横板）
                holder = new OffcieHolder(mLayoutInflater.inflate(R.layout.view_grid2, null, false));
                break;
            case Jc6Contant.MODULE_PERSONAL_CONTENT_H_2:  //小程序（横板）
                holder = new OffcieHolder(mLayoutInflater.inflate(R.layout.view_grid2, null, false));
                break;
            case Jc6Contant.FOOT_VIEW: // 底部
                // Footer and header holders reuse the single stored view instead of inflating a
                // new one.
                holder = new FootHolder(footView);
                break;
            case Jc6Contant.HEAD_VIEW: // 头部
                holder = new HeadHolder(headerView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //绑定数据

        TypeAbstarctViewHolder holder = (TypeAbstarctViewHolder) viewHolder;
        // The tag gets the raw adapter position, header included, not the list index.
        holder.setTag(i);
        // Skips binding for header and footer positions, whose index falls below 0 or at or after
        // the list size.
        if (i - headCount < itemList.size() && i - headCount >= 0) {
            holder.bindHolder(itemList.get(i - headCount));
        }


    }

    @Override
    public int getItemCount() {
        int foot = footView == null ? 0 : 1;
        int count = itemList.size();
        // Example: header added, 5 modules, footer added gives 5 + 1 + 1 = 7 positions.
        return count + foot + headCount;
    }


    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //数据中位置交换
        Collections.swap(itemList, fromPosition - headCount, toPosition - headCount);
        // Swapping the cache's office list at the same indices requires it to hold the same
        // modules in the same order as itemList.
        Collections.swap(ViewDataCache.getInstance().getOfficeResult(), fromPosition - headCount, toPosition - headCount);
        // notifyItemMoved takes the raw adapter positions, while the swaps above take list
        // indices.
        notifyItemMoved(fromPosition, toPosition);
        // Marks in the cache that the order has changed.
        ViewDataCache.getInstance().setChangeLocation(true);
    }
}
