/*
 * Module row view that, in edit mode, shows a show/hide checkbox and a right-hand marker for
 * office list and grid modules, and otherwise shows an arrow. setData stores the ModuleInfo, so
 * the checkbox listener and onClick act on the module bound most recently. Checking the box writes
 * the inverse of its state into the module's noShow flag. The up and down controls ask
 * ViewDataCache to move the module and, when it reports a change, post a LayoutEvent carrying the
 * refreshed OFFICE module list through EventControler.
 */
package com.pelmedor.jc6native.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jh.app.util.BaseToastV;
import com.jh.eventControler.EventControler;
import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.event.LayoutEvent;
import com.pelmedor.jc6native.model.ViewDataCache;

public class HorizontalView extends AbstractView implements View.OnClickListener {
    private CheckBox cb_offcie_show;
    private View iv_office_up;
    private View iv_office_down;
    private View iv_office_right;
    private View iv_office_arrow;
    private ModuleInfo info;
    public HorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.view_horizontal, this);
        cb_offcie_show = (CheckBox) findViewById(R.id.cb_offcie_show);
        iv_office_up = findViewById(R.id.iv_office_up);
        iv_office_down = findViewById(R.id.iv_office_down);
        iv_office_right = findViewById(R.id.iv_office_right);
        iv_office_arrow = findViewById(R.id.iv_office_arrow);
    }

    @Override
    public void setData(ModuleInfo info) {

        this.info = info;
        super.setData(info);


        boolean isEdit = ViewDataCache.getInstance().isEdit();
        // Edit controls need both edit mode and a list or grid office type; any other module type
        // in edit mode takes the else branch and shows the arrow.
        if (isEdit && ( info.getType() == Jc6Contant.MODULE_OFFICE_CONTENT_LIST || info.getType() == Jc6Contant.MODULE_OFFICE_CONTENT_GRID)) {
            cb_offcie_show.setVisibility(VISIBLE);
            iv_office_arrow.setVisibility(GONE);
            iv_office_right.setVisibility(VISIBLE);
            // Checked means shown, so a module whose noShow is true starts unchecked.
            cb_offcie_show.setChecked(!info.isNoShow());
        } else {
            cb_offcie_show.setVisibility(GONE);
            iv_office_right.setVisibility(GONE);
            iv_office_arrow.setVisibility(VISIBLE);
        }

        // The listener reads HorizontalView.this.info when the box changes, so it updates the
        // module bound most recently, not the one present when the listener was made.
        cb_offcie_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果isChecked==false说明没选中，没选中就不显示
                HorizontalView.this.info.setNoShow(!isChecked);
            }
        });


        iv_office_up.setOnClickListener(this);
        iv_office_down.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A click on any other view leaves isChange false and falls through to the toast.
        boolean isChange = false;
        if (v.getId() == R.id.iv_office_down) {//向下
            isChange = ViewDataCache.getInstance().changeItemLocation(info, false);
        } else if (v.getId() == R.id.iv_office_up) {//向上
           isChange= ViewDataCache.getInstance().changeItemLocation(info, true);
        }
        // Only a successful move rebuilds the layout; the event's list is fetched after the move,
        // so subscribers get the new order.
        if (isChange) {
            LayoutEvent layoutEvent = new LayoutEvent();
            layoutEvent.setList(ViewDataCache.getInstance().getShowModule(Jc6Contant.OFFICE));
            layoutEvent.setType(Jc6Contant.OFFICE);
            EventControler.getDefault().post(layoutEvent);
        }else{
            BaseToastV.getInstance(getContext()).showToastShort("不可操作");
        }
    }
}
