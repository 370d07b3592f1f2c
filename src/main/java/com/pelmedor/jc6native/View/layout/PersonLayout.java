/*
 * Personal tab screen: a twelve-column grid of modules, with a user info header and a footer
 * holding a logout button, inside a pull-to-refresh container. The base initView builds the
 * RecyclerView and calls initLayoutManager, and then this class's initView moves the RecyclerView
 * into the SwipeRefreshLayout from layout_person. While attached, the layout reloads on PERSONAL
 * LayoutEvents. Pull to refresh hands the container to the header view's refresh method.
 */
package com.pelmedor.jc6native.View.layout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.ICPlusLogout;
import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.View.HeaderUserInfoView;
import com.pelmedor.jc6native.View.divider.PersonRecycleViewDivider;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.event.LayoutEvent;

import java.util.List;

public class PersonLayout extends AbstractLayout implements SwipeRefreshLayout.OnRefreshListener {

    private HeaderUserInfoView infoView;
    private SwipeRefreshLayout sr_person_content;
    private View recyclerchildAt;


    public PersonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets a white background; the constructors used when inflating from XML
     * leave the background to the attributes.
     */
    public PersonLayout(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        super.initView();
        // move the recycler view created by the base layout into the swipe refresh container
        recyclerchildAt = getChildAt(0);
        removeAllViews();
        inflate(getContext(), R.layout.layout_person, this);
        sr_person_content = (SwipeRefreshLayout) findViewById(R.id.ll_person_content);
        sr_person_content.addView(recyclerchildAt);
        sr_person_content.setOnRefreshListener(this);
    }

    @Override
    protected void initLayoutManager() {
        // Twelve spans allow rows of 4, 3 or 2 equal items (12/3 = 4, 12/4 = 3, 12/6 = 2); any
        // other view type takes all 12 and fills its row.
        this.manager = new GridLayoutManager(getContext(), 12);

        ((GridLayoutManager) this.manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 12;
                if (recyclerAdapter.getItemViewType(position) == Jc6Contant.MODULE_PERSONAL_CONTENT_H_4) {
                    // 第一級 4个一排
                    spanSize = 3;
                } else if (recyclerAdapter.getItemViewType(position) == Jc6Contant.MODULE_PERSONAL_CONTENT_H_3) {
                    // 第二级 三个一排
                    spanSize = 4;
                } else if (recyclerAdapter.getItemViewType(position) == Jc6Contant.MODULE_PERSONAL_CONTENT_H_2) {
                    // 第三级 二个一排
                    spanSize = 6;
                }
                return spanSize;
            }
        });
        rv.addItemDecoration(new PersonRecycleViewDivider(getContext()));

        // Created here because initLayoutManager runs during the base initView; onRefresh relies
        // on infoView being set.
        infoView = new HeaderUserInfoView(getContext());

        recyclerAdapter.addheader(infoView);
        View footView = View.inflate(getContext(), R.layout.view_person_foot, null);
        recyclerAdapter.addFooter(footView);

        // Calls the overload that takes the footer, not the initView override; it wires the logout
        // button.
        initView(footView);

    }

    private void initView(View footView) {
        Button btn_person_exit = (Button) footView.findViewById(R.id.btn_person_exit);

        btn_person_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout implementation is looked up on every click, and nothing happens if
                // none is registered. Otherwise the hosting Activity is finished first when the
                // context is one, and cplusLogout is then called with that same context.
                ICPlusLogout iCPlusLogout = (ICPlusLogout) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "ICPlusLogout", null);
                if (iCPlusLogout != null) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                    iCPlusLogout.cplusLogout(getContext());
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events arrive only while the view
        // is attached.
        EventControler.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventControler.getDefault().unregister(this);
    }

    public void onEventMainThread(LayoutEvent event) {
        // Only PERSONAL events replace the data; events for other tabs are ignored.
        if (event.getType() == Jc6Contant.PERSONAL) {
            List<ModuleInfo> list = event.getList();
            setData(list);
        }
    }

    @Override
    public void onRefresh() {
        Log.i("zjd", "下拉刷新");
        // The header view receives the swipe container along with the refresh request.
        infoView.refresh(sr_person_content);

    }
}
