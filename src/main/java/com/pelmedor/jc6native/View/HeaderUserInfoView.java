/*
 * Custom RelativeLayout that inflates a profile header and fills its image and three text views
 * with the current user's data. Loading runs in two stages: a GetTokenTask is queued on
 * JHTaskExecutor first, and whichever way it ends, a JC6UserInfoTask is queued on
 * ConcurrenceExcutor with this view passed in as its IUserInfoCallBack. A load starts once from
 * the constructor and again on each refresh call. refresh also stores the SwipeRefreshLayout whose
 * spinner both callbacks stop.
 */
package com.pelmedor.jc6native.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.IResultCallBack;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.Interface.IUserInfoCallBack;
import com.pelmedor.jc6native.domain.UserInfo;
import com.pelmedor.jc6native.domain.UserResultInfo;
import com.pelmedor.jc6native.task.GetTokenTask;
import com.pelmedor.jc6native.task.JC6UserInfoTask;

public class HeaderUserInfoView extends RelativeLayout implements IUserInfoCallBack {
    private SimpleDraweeView sdv_person_icon;
    private TextView tv_person_name;
    private TextView tv_person_positon;
    private TextView tv_person_department;
    /**
     * Null until refresh is first called, so the load started from the constructor finishes
     * without touching any spinner.
     */
    private SwipeRefreshLayout sr_person_content;

    public HeaderUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HeaderUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderUserInfoView(Context context) {
        super(context);
        initView();
    }


    private void initView() {

        View.inflate(getContext(), R.layout.view_person_info, this);
        sdv_person_icon = (SimpleDraweeView) findViewById(R.id.sdv_person_icon);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_positon = (TextView) findViewById(R.id.tv_person_positon);
        tv_person_department = (TextView) findViewById(R.id.tv_person_department);
        getJC6UserInfo();
    }


    /**
     * Keeps the given layout so success and fail can stop its refreshing indicator, then starts a
     * new load; a later call replaces the stored layout.
     */
    public void refresh(SwipeRefreshLayout sr_person_content) {
        this.sr_person_content = sr_person_content;
        getJC6UserInfo();
    }

    @Override
    public void success(UserResultInfo info) {

        if (sr_person_content != null)
            sr_person_content.setRefreshing(false);

        // A null result or a null UserInfo leaves the views showing whatever they held before.
        if (info != null) {
            UserInfo userInfo = info.getUserInfo();
            if (userInfo != null) {
                sdv_person_icon.setImageURI(userInfo.getUserImg());
                tv_person_name.setText(userInfo.getUserName());
                tv_person_positon.setText(userInfo.getPositionName());
                tv_person_department.setText(userInfo.getDeptName());
            }
        }
    }

    @Override
    public void fail(String msg) {
        if (sr_person_content != null)
            sr_person_content.setRefreshing(false);
        BaseToastV.getInstance(getContext()).showToastShort(msg);
    }

    private void getJC6UserInfo() {
        IResultCallBack<String> iResultCallBack = new IResultCallBack<String>() {
            @Override
            public void success(String accessToken) {
                // The token string is not read here; this only signals that the token step is
                // over, so the user lookup can start.
                ConcurrenceExcutor.getInstance().addTask(new JC6UserInfoTask(HeaderUserInfoView.this));
            }

            @Override
            public void fail(String errorMessage) {
                // Token failure still queues the user-info task, so a failed token fetch does not
                // block the lookup.
                ConcurrenceExcutor.getInstance().addTask(new JC6UserInfoTask(HeaderUserInfoView.this));
            }
        };
        // The token task gets the application-wide context from AppSystem rather than this view's
        // context.
        GetTokenTask getTokenTask=new GetTokenTask(AppSystem.getInstance().getContext(), iResultCallBack);
        JHTaskExecutor.getInstance().addTask(getTokenTask);

    }

}
