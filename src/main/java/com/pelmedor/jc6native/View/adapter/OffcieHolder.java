/*
 * Holder for office and personal rows whose root view is an AbstractView; binding passes the
 * ModuleInfo to its setData and sets a long-click listener that consumes the press only in edit
 * mode.
 */
package com.pelmedor.jc6native.View.adapter;

import android.view.View;

import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.View.AbstractView;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataCache;

public class OffcieHolder extends TypeAbstarctViewHolder implements View.OnLongClickListener {

    private AbstractView mAbstractView;

    public OffcieHolder(View itemView) {
        super(itemView);
        mAbstractView = (AbstractView) itemView;
        itemView.setTag(R.id.tv_title, 2);
    }


    @Override
    public void bindHolder(ModuleInfo item) {

        mAbstractView.setData(item);
        mAbstractView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        boolean isEdit = ViewDataCache.getInstance().isEdit();
        return isEdit;
    }
}
