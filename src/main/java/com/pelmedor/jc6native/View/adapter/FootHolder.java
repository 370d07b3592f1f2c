/*
 * Holder for the footer row; it wraps the view given to the adapter's addFooter and binds no
 * module data.
 */
package com.pelmedor.jc6native.View.adapter;

import android.view.View;

import com.pelmedor.jc6native.domain.ModuleInfo;

/**
 * Description: 底部
 */
public class FootHolder extends TypeAbstarctViewHolder {

    public FootHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindHolder(ModuleInfo item) {
    }
}
