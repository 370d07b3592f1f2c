/*
 * Base LinearLayout that inflates a layout holding a RecyclerView, binds a JHRecyclerAdapter to
 * it, and lets each subclass choose the layout manager. Every constructor calls initView right
 * after the superclass constructor, so a subclass's initView and initLayoutManager overrides run
 * before that subclass's own field initializers. setData replaces the adapter list and redraws
 * every row.
 */
package com.pelmedor.jc6native.View.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.Interface.ILayout;
import com.pelmedor.jc6native.View.adapter.JHRecyclerAdapter;
import com.pelmedor.jc6native.domain.ModuleInfo;

import java.util.List;

public abstract class AbstractLayout extends LinearLayout implements ILayout {

    protected RecyclerView.LayoutManager manager;
    protected RecyclerView rv;
    protected JHRecyclerAdapter recyclerAdapter;

    public AbstractLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AbstractLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbstractLayout(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        View.inflate(getContext(), R.layout.layout_abstract,this);

        rv = (RecyclerView) findViewById(R.id.rcv_content);
        recyclerAdapter = new JHRecyclerAdapter(getContext());
        rv.setAdapter(recyclerAdapter);
        // The adapter is already set, so subclasses may add headers, footers and decorations here;
        // they must also assign manager, because it is applied on the next line.
        initLayoutManager();
        rv.setLayoutManager(manager);

    }

    protected abstract void initLayoutManager();


    @Override
    public void setData(List<ModuleInfo> list) {
        recyclerAdapter.setList(list);
        // A full data-set change is signalled because the whole list is replaced, not edited item
        // by item.
        recyclerAdapter.notifyDataSetChanged();
    }
}
