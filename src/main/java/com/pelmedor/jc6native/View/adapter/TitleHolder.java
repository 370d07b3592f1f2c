/*
 * Holder for section title rows: binding writes the module name into the title text view.
 */
package com.pelmedor.jc6native.View.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataCache;

/**
 * Description: 标题
 */
public class TitleHolder extends TypeAbstarctViewHolder {

    private TextView title;
    private View v_title_line;
    public TitleHolder(View itemView) {
        super(itemView);
        title= (TextView) itemView.findViewById(R.id.tv_title);
        v_title_line=itemView.findViewById(R.id.v_title_line);
    }

    @Override
    public void bindHolder(ModuleInfo item) {
        title.setText(item.getModuName());
        // The divider shows only when the cache's office style is grid, so it follows the current
        // style rather than the bound module.
        v_title_line.setVisibility(ViewDataCache.getInstance().getOfficeType()==Jc6Contant.MODULE_OFFICE_CONTENT_GRID?View.VISIBLE:View.GONE);
    }
}
