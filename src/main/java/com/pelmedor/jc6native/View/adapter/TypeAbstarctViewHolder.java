/*
 * Base holder for every adapter row: subclasses implement bindHolder to show a ModuleInfo, and
 * setTag stores an int position on the item view under a resource key.
 */
package com.pelmedor.jc6native.View.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.domain.ModuleInfo;

public abstract class TypeAbstarctViewHolder extends RecyclerView.ViewHolder {
    private  View itemView;
    public TypeAbstarctViewHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
    }

   public abstract void bindHolder(ModuleInfo item);

    /**
     * 把位置设置tag，方便后面点击或者长按事件
     * @param positon
     */
    public void setTag(int positon){
        // A keyed tag leaves the view's plain tag and its other keyed tags, such as the one
        // OffcieHolder sets, untouched.
        itemView.setTag(R.layout.layout_abstract,positon);
    }

    public View getItemView() {
        return itemView;
    }
}
