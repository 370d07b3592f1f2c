/*
 * Office tab screen: a four-column grid of modules inside a pull-to-refresh container, with a
 * header, a footer holding view-mode and edit buttons, drag handling through an ItemTouchHelper,
 * and a search bar that opens a full-text search page. The base initView builds the RecyclerView
 * and calls initLayoutManager, and then this class's initView moves the RecyclerView into the
 * SwipeRefreshLayout from layout_office. Shared state lives in the ViewDataCache singleton (edit
 * flag, office type, modules to show). The footer buttons change that state and reload the list
 * through changeView. While attached, the layout gets LayoutEvents on the main thread and reloads
 * only for OFFICE ones.
 */
package com.pelmedor.jc6native.View.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.app.util.BaseToast;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.download.UriEncoder;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.activity.JHCordovaActivity;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.Interface.ICallBack;
import com.pelmedor.jc6native.View.ItemTouchHelper.JHItemTouchHelperCallBack;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.event.LayoutEvent;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.model.ViewDataModel;
import com.pelmedor.jc6native.task.GetTurnsFigureAndPgCtIcnLnkTask;
import com.pelmedor.jc6native.ui.AUIView;
import com.pelmedor.jc6native.ui.CircleView;
import com.pelmedor.jc6native.ui.JHRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Serves as the JHRecyclerView callback (registered in setListener), the pull-to-refresh listener
 * and the click listener of the search bar.
 */
public class OfficeLayout extends AbstractLayout implements JHRecyclerView.CallBack, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ImageView iv_offcie_refresh;
    private SwipeRefreshLayout sr_office_content;
    /**
     * First child of the base layout's inflated content, held so it can be re-parented into
     * sr_office_content.
     */
    private View recyclerchildAt;

    private ItemTouchHelper touchHelper;
    private CircleView iv_login_list;
    private CircleView iv_login_icon_edit;
    private LinearLayout ll_office_sreach;
    /**
     * May be null when no implementation is registered; getDomain then falls back to the assets
     * file.
     */
    private IPublicClientCache publicClientCache;
    private CPlusLoginResultSharePreference cpsp;

    public OfficeLayout(Context context) {
        super(context);
    }

    public OfficeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bound to the main looper; handleMessage does only the default handling. As a field
     * initializer it is assigned only after the constructor's initView has run.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initView() {
        super.initView();
        // move the recycler view created by the base layout into the swipe refresh container
        recyclerchildAt = getChildAt(0);
        // Clearing the children leaves recyclerchildAt without a parent, so the addView into the
        // swipe container below does not throw IllegalStateException.
        removeAllViews();
        inflate(getContext(), R.layout.layout_office, this);
        iv_offcie_refresh = (ImageView) findViewById(R.id.iv_offcie_refresh);
        ll_office_sreach = (LinearLayout) findViewById(R.id.ll_office_sreach);
        sr_office_content = (SwipeRefreshLayout) findViewById(R.id.ll_office_content);
        sr_office_content.addView(recyclerchildAt);
        sr_office_content.setOnRefreshListener(this);

        ll_office_sreach.setOnClickListener(this);

        // Source of the appSign parameter appended in onClick.
        cpsp = CPlusLoginResultSharePreference.getInstance(getContext());

        // Looked up by interface name in the component registry; a null result is handled in
        // getDomain and onClick.
        publicClientCache = (IPublicClientCache) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
    }

    @Override
    protected void initLayoutManager() {
        // Runs inside super.initView, before the search bar and swipe container are looked up but
        // after the adapter exists.
        manager = new GridLayoutManager(getContext(), 4);

        ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of type 3 are shown four per row, everything else spans the full row
                return recyclerAdapter.getItemViewType(position) == Jc6Contant.MODULE_OFFICE_CONTENT_GRID ? 1 : 4;
            }
        });


        // Inflated with a null root, so neither view is attached here; the adapter adds them below
        // as footer and header rows.
        View view = inflate(getContext(), R.layout.office_foot_view, null);
        View headView = inflate(getContext(), R.layout.office_header_view, null);
        iv_login_list = (CircleView) view.findViewById(R.id.iv_login_list);
        iv_login_icon_edit = (CircleView) view.findViewById(R.id.iv_login_icon_edit);

        // The list button's icon follows the stored office type: the grid type shows login_tab,
        // any other type shows login_list.
        if (ViewDataCache.getInstance().getOfficeType() == Jc6Contant.MODULE_OFFICE_CONTENT_GRID) {
            iv_login_list.setBackGround(getResources().getColor(R.color.white), R.drawable.login_tab, AUIView.size);

        } else {
            iv_login_list.setBackGround(getResources().getColor(R.color.white), R.drawable.login_list, AUIView.size);
        }
        iv_login_icon_edit.setBackGround(getResources().getColor(R.color.white), R.drawable.login_icon_edit, AUIView.size);

        // Must come after the two button lookups above, because it attaches their click listeners.
        setListener();

        recyclerAdapter.addFooter(view);
        recyclerAdapter.addheader(headView);
        // Drag and swipe behaviour comes from JHItemTouchHelperCallBack once it is attached to rv.
        touchHelper = new ItemTouchHelper(new JHItemTouchHelperCallBack());
        touchHelper.attachToRecyclerView(rv);
    }

    private void setListener() {
        // The scroll callback that drives showSearch and hideSearch is wired only when the
        // inflated RecyclerView is a JHRecyclerView.
        if (rv instanceof JHRecyclerView) {
            ((JHRecyclerView) rv).setCallBack(this);
            ((JHRecyclerView) rv).setRefresh();
        }
        // In edit mode this button acts as cancel: it restores both icons, discards local module
        // changes, leaves edit mode and reloads the modules. Outside edit mode it calls
        // saveOfficeType, picks the icon from the resulting type at size 2.0f and redraws all
        // rows.
        iv_login_list.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewDataCache.getInstance().isEdit()) {
                    iv_login_list.setBackGround(getResources().getColor(R.color.white), ViewDataCache.getInstance().getOfficeType() == Jc6Contant.MODULE_OFFICE_CONTENT_GRID ? R.drawable.login_tab : R.drawable.login_list, AUIView.size);
                    iv_login_icon_edit.setBackGround(getResources().getColor(R.color.white), R.drawable.login_icon_edit, AUIView.size);
                    ViewDataCache.getInstance().cancleLocalModule();
                    ViewDataCache.getInstance().setEdit(false);
                    changeView();
                } else {
                    ViewDataCache.getInstance().saveOfficeType();
                    if (ViewDataCache.getInstance().getOfficeType() == Jc6Contant.MODULE_OFFICE_CONTENT_GRID) {
                        iv_login_list.setBackGround(getResources().getColor(R.color.white), R.drawable.login_tab, 2.0f);
                    } else {
                        iv_login_list.setBackGround(getResources().getColor(R.color.white), R.drawable.login_list, 2.0f);
                    }
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        });
        // Outside edit mode this button enters edit mode, reloads the list and switches the icons
        // to cancel and confirm. In edit mode it confirms: if saveLocalModule succeeds, edit mode
        // ends and the icons are restored; if it fails, a toast asks for a retry and edit mode
        // stays on.
        iv_login_icon_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewDataCache.getInstance().isEdit()) {
                    boolean isSuccess = ViewDataCache.getInstance().saveLocalModule();
                    if (isSuccess) {
                        iv_login_list.setBackGround(getResources().getColor(R.color.white), ViewDataCache.getInstance().getOfficeType() == Jc6Contant.MODULE_OFFICE_CONTENT_GRID ? R.drawable.login_tab : R.drawable.login_list, AUIView.size);
                        iv_login_icon_edit.setBackGround(getResources().getColor(R.color.white), R.drawable.login_icon_edit, AUIView.size);
                        ViewDataCache.getInstance().setEdit(false);
                        changeView();
                    } else {
                        BaseToast.getInstance(getContext(), "保存失败请重试").show();
                    }
                } else {
                    ViewDataCache.getInstance().setEdit(true);
                    changeView();
                    iv_login_list.setBackGround(getResources().getColor(R.color.white), R.drawable.login_edit_cancel, 2.0f);
                    iv_login_icon_edit.setBackGround(getResources().getColor(R.color.white), R.drawable.login_edit_sure, 2.0f);
                }
            }
        });
    }

    /**
     * Each caller sets the edit flag first and then calls this, so the modules are read from the
     * cache after the flag has changed.
     */
    private void changeView() {
        List<ModuleInfo> module = ViewDataCache.getInstance().getShowModule(Jc6Contant.OFFICE);
        recyclerAdapter.setList(module);
        recyclerAdapter.notifyDataSetChanged();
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

    /**
     * Called by the event bus for each LayoutEvent; only type OFFICE replaces the data, and events
     * for other tabs are ignored.
     */
    public void onEventMainThread(LayoutEvent event) {
        if (event.getType() == Jc6Contant.OFFICE) {
            List<ModuleInfo> list = event.getList();
            setData(list);
        }
    }


    /**
     * Does nothing here; refreshing is started by the SwipeRefreshLayout through onRefresh.
     */
    @Override
    public void initRefresh(float dx) {
    }

    @Override
    public void startRefresh() {
    }

    /**
     * Starts true because the bar rests in view; only the end handlers of the show and hide
     * animations change it.
     */
    private boolean isShowSearch = true;
    /**
     * True from the start to the end of a show or hide animation.
     */
    private boolean isRunAnim;

    @Override
    public void showSearch() {
        // Slides the bar from one full height above its place down to 0 in 200 ms; for a 120 px
        // bar, translationY goes from -120 to 0. The height is read at call time, so a bar that
        // has not been laid out yet gives 0 and does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_office_sreach, "translationY", -ll_office_sreach.getHeight(), 0)
                .setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRunAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself when it ends; each call builds a new animator and
                // listener.
                animation.removeListener(this);
                isShowSearch = true;
                isRunAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void hideSearch() {
        // Mirror of showSearch: translationY goes from 0 to minus the bar's height in 200 ms,
        // moving the bar up out of view, and isShowSearch turns false only when the animation
        // ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_office_sreach, "translationY", 0, -ll_office_sreach.getHeight())
                .setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRunAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                isShowSearch = false;
                isRunAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public boolean isShowSearch() {
        return isShowSearch;
    }

    @Override
    public boolean isRunAnim() {
        return isRunAnim;
    }

    @Override
    public void onRefresh() {
        Log.i("zjd", "下拉刷新");

        // Reloads all JC6 data from the network. On success it queues
        // GetTurnsFigureAndPgCtIcnLnkTask on the shared executor; the spinner stops on success or
        // failure. The list passed to success is not applied here.
        ViewDataModel.getInstance().getNetData(Jc6Contant.ALLJC6, new ICallBack() {
            @Override
            public void success(List<ModuleInfo> list) {
                ConcurrenceExcutor.getInstance().addTask(new GetTurnsFigureAndPgCtIcnLnkTask());
                sr_office_content.setRefreshing(false);

            }

            @Override
            public void fail(String msg) {
                sr_office_content.setRefreshing(false);

            }
        });
    }

    @Override
    public void setData(List<ModuleInfo> list) {
        super.setData(list);
    }

    @Override
    public void onClick(View v) {

        // Only the search bar uses this listener; the check keeps any other view from opening the
        // search page.
        if (v == ll_office_sreach) {
            String domain = getDomain();
            // Returns only when there is no client cache and appId.xml has no domain (getDomain
            // has already shown a toast in that case); when a cache exists, an empty domain still
            // continues.
            if (publicClientCache == null && TextUtils.isEmpty(domain)) {
                return;
            }
            // The page lives under the OA-plus path from the cache. The whole URL, query included,
            // is encoded first, and the login and server parameters are then appended unencoded.
            String url = "file:///" + ViewDataCache.getInstance().getOaPlusPath() + "view/lucene/luceneList.html?hideShare=1&newWebView=1&title=" + "全文检索";
            try {
                url = UriEncoder.encode(url);

                // appServer comes from a preference instance built with the application context,
                // while appSign comes from cpsp, built with the view's context.
                url += "&appSign=" + cpsp.getAppSign() + "&appServer=" + CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAppServiceType()
                        + "&isLogin=1"
                        + "&state=tallelin"
                        + "&jhCordova=1"
                        + "&serviceUrl=" + domain;

                JHCordovaActivity.startCordovaActivity(getContext(), url, "全文检索");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the client cache's domain when a cache exists. Otherwise it reads DomainNameWithCookie
     * from appId.xml in assets, and if that value is empty it shows a "feature not supported"
     * toast and returns "". So with no cache and no value, the caller gets "" after the toast.
     */
    private String getDomain() {
        String domin = "";
        if (publicClientCache != null) {
            domin = publicClientCache.getDomain();
        } else {
            domin = AppSystem.getInstance().readXMLFromAssets("appId.xml", "DomainNameWithCookie");
            if (TextUtils.isEmpty(domin)) {
                BaseToastV.getInstance(AppSystem.getInstance().getContext()).showToastShort("不支持此功能");
                return "";
            }
        }
        return domin;
    }
}
