/*
 * Holder for the header row; it wraps the view given to the adapter's addheader and binds no
 * module data.
 */
package com.pelmedor.jc6native.View.adapter;

import android.view.View;

import com.pelmedor.jc6native.domain.ModuleInfo;

/**
 * Description: 头部
 */
public class HeadHolder extends TypeAbstarctViewHolder {

    public HeadHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindHolder(ModuleInfo item) {
    }
}
