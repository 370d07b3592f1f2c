/*
 * Holder for the personal module row: it casts its root view to AbstractView and passes each bound
 * ModuleInfo to that view's setData, with no listeners.
 */
package com.pelmedor.jc6native.View.adapter;

import android.view.View;

import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.View.AbstractView;
import com.pelmedor.jc6native.domain.ModuleInfo;

/**
 * Description: 个人
 */
public class PersonHolder extends TypeAbstarctViewHolder{

    private AbstractView mAbstractView;

    public PersonHolder(View itemView) {
        super(itemView);
        mAbstractView = (AbstractView) itemView;
        itemView.setTag(R.id.tv_title, 2);
    }

    @Override
    public void bindHolder(ModuleInfo item) {

        mAbstractView.setData(item);
    }
}
