/*
 * Fragment that makes sure the H5 resource component behind its menu item is copied to storage,
 * then draws the office or personal native view into a content layout. The constructor builds the
 * menu item, and onCreate derives componentName from the item's local URL. onViewCreated registers
 * this fragment with ComFilesCopyControl and, when it was built without a value, runs doData.
 * doData checks CopyStatusManager and then queues a copy task, loads the view, or starts an
 * update. The copy callbacks load the page or report failure and set alreadyLoadUrl. Every other
 * onResume requests a token, and a "400" failure routes through mHandler to finish the activity
 * and log out.
 */
package com.pelmedor.jc6native.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.IResultCallBack;
import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.net.NetworkUtils;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.ui.JHTopTitle;
import com.jh.ui.interfaces.IWidget;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.ICPlusLogout;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.cache.CopyStatusManager;
import com.pelmedor.cordova.common.ComAddressUtil;
import com.pelmedor.cordova.common.ComFilesCopyControl;
import com.pelmedor.cordova.common.CordovaFileUtil;
import com.pelmedor.cordova.common.SharePreferenceCordova;
import com.pelmedor.cordova.core.ICopyFileCallBack;
import com.pelmedor.cordova.serviceImpl.ResourcesUpdateServiceImpl;
import com.pelmedor.cordova.task.ResourcesTask;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.presenter.ViewPresenterControl;
import com.pelmedor.jc6native.task.GetTokenTask;
import com.pelmedor.jc6native.task.GetTurnsFigureAndPgCtIcnLnkTask;

public class Jc6OfficeFragment extends Fragment implements ICopyFileCallBack{

    /**
     * Error text that the token callback compares against to trigger re-login.
     */
    private static final String reqError_400 = "400";
    /**
     * Only message code mHandler handles; others pass through untouched.
     */
    private static final int messageWhat = 20180;
    private JHTopTitle title;
    /**
     * Read from preferences on every onHiddenChanged; "1" makes each show rerun doData.
     */
    private String isForce;
    private String componentName;
    /**
     * Set true once onCompleted or onFaild handles this component; onAllCompleted and
     * onHiddenChanged skip reloading while it is true, and nothing here sets it back to false.
     */
    private boolean alreadyLoadUrl;
    private LinearLayout ll_office_content;
    /**
     * Raw JSON of the menu item; empty means standalone use, which shows the back button and loads
     * in onViewCreated.
     */
    private String mValue;
    private JHMenuItem item;
    /**
     * Remote entry address, passed to updateWithH5NotExist when the local page is missing.
     */
    private static final String Url = "oaserver:jcplusclientOAPlus/view/login/login.html?hideShare=1&amp;hideTitle=1&amp;titleBase=5oiR&amp;jhFragment=1&amp;showTabName=3&amp;jhCordova=1&amp;jhParams=[userId|userName|deptName|appSign|appId|appServer]&amp;state=tallelin";
    private static final String loctionUrl = "file:///android_asset/www/OAPlus/view/login/login.html?hideTitle=1&amp;titleBase=5oiR&amp;title=5oiR&amp;jhFragment=1&amp;showTabName=3&amp;jhFragment=1&amp;jhCordova=1&amp;jhParams=[userId|userName|deptName|appSign|appId|appServer]&amp;state=tallelin&amp;serviceUrl=oaserver:jcplusclient";
    private FragmentActivity activity;

    /**
     * Leaves item null; onCreate then rebuilds it from the "itemString" argument.
     */
    public Jc6OfficeFragment() {
    }

    public Jc6OfficeFragment(String value) {
        mValue = value;
        if (!TextUtils.isEmpty(value)) {
            // Given JSON is parsed; otherwise a default office item is built. The business
            // renaming below then applies to either.
            item = GsonUtil.parseMessage(value, JHMenuItem.class);
        }else {
            item = new JHMenuItem();
            item.setBusiness("JoaNativeOffice");
            item.setURL(Url);
            item.setName("办公");
            item.setLocalUrl(loctionUrl);
        }
        // showView relies on this renaming: only "JoaToffice" selects the OFFICE layout.
        if ("JoaNativeOffice".equalsIgnoreCase(item.getBusiness())) {
            item.setBusiness("JoaToffice");
        } else if ("JoaNativeMyself".equalsIgnoreCase(item.getBusiness())) {
            item.setBusiness("JoaTMyself");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Builds a temporary fragment through the value constructor to reuse its parsing and
        // renaming. item must be set by one of the two paths before getLocalUrl is reached.
        if (item == null && getArguments() != null) {
            Jc6OfficeFragment restored = new Jc6OfficeFragment(getArguments().getString("itemString"));
            mValue = restored.mValue;
            item = restored.item;
        }
        String httpsUrl = item.getLocalUrl();
        if (TextUtils.isEmpty(httpsUrl)) {
            httpsUrl = loctionUrl;
        }
        // An empty result makes onViewCreated show an address-error toast instead of loading.
        componentName = CordovaFileUtil.getComNameByUrl(NetworkUtils.replaceHttpToHttps(httpsUrl));
        // Ensures the first onResume after creation requests a token.
        reqTimes = true;
    }

    /**
     * 处理更新
     */
    private void doData() {
        // allComStatus 0 queues a ResourcesTask. For 1, the view loads only if this component's
        // status is 2. For 2, status 2 loads and anything else calls dealUpdate. Any other value
        // does nothing.
        int allComStatus = CopyStatusManager.getInstance().getAllComCopyStatus();
        int comStatus = CopyStatusManager.getInstance().getComCopyStatus(componentName);
        if (allComStatus == 0) {
            JHTaskExecutor.getInstance().addTask(ResourcesTask.newInstance());
        } else if (allComStatus == 1) {
            if (comStatus == 2) {
                onCompleted(componentName, false);
            }
        } else if (allComStatus == 2) {
            if (comStatus == 2) {
                onCompleted(componentName, false);
            } else {
                dealUpdate();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_office, null);
        title = (JHTopTitle) view.findViewById(R.id.jhtoptitle_office_titile);
        // Widget 1 finishes the activity in standalone use and is hidden when a value was
        // supplied.
        IWidget widget = title.getWidget(1);
        if (TextUtils.isEmpty(mValue)) {
            widget.setOnJHClickListener(new MyListener());
        } else {
            widget.setVisible(View.GONE);
        }
        ll_office_content = (LinearLayout) view.findViewById(R.id.ll_office_content);
        title.setText(0, item.getName());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered before doData so copy callbacks can reach this fragment; onDestroyView
        // unregisters it.
        ComFilesCopyControl.getInstance().register(this);
        if (TextUtils.isEmpty(componentName)) {
            Toast.makeText(activity, "加载失败-地址错误", Toast.LENGTH_SHORT).show();
        } else {
            // With a value, loading waits for onHiddenChanged instead.
            if (TextUtils.isEmpty(mValue)) {
                doData();
            }
        }
    }

    private void dealUpdate() {
        // Only the "www" component is updated here; for any other name this does nothing.
        if (componentName.equals("www")) {
            ResourcesUpdateServiceImpl resourcesUpdateService = new ResourcesUpdateServiceImpl();
            resourcesUpdateService.updateWithH5NotExist(activity, componentName, null, null);
        }
    }

    /**
     * 资源拷贝完成
     *
     * @param comName    组件名
     * @param fromUpdate 是否来自更新
     */
    @Override
    public void onCompleted(String comName, boolean fromUpdate) {
        // The copy control is shared, so callbacks for other components are ignored.
        if (componentName.equals(comName)) {
            String httpsUrl = item.getLocalUrl();
            if (TextUtils.isEmpty(httpsUrl)) {
                httpsUrl = loctionUrl;
            }
            String filePath = ComAddressUtil.changeAssetsUrlToSDCardUrl(NetworkUtils.replaceHttpToHttps(httpsUrl)).replace("file:///", "");
            int loc = filePath.indexOf("?");
            String pagePath = loc == -1 ? filePath : filePath.substring(0, loc);
            ViewDataCache.getInstance().saveImagePath(pagePath, componentName);
            boolean fileExist = CordovaFileUtil.isSDCardFileExist(pagePath);
            ResourcesUpdateServiceImpl resourcesUpdateService = new ResourcesUpdateServiceImpl();
            // A present page is drawn at once; for "www", outside an update, an update check
            // follows. A missing "www" page downloads from the remote URL; otherwise it fails with
            // a toast.
            if (fileExist) {
                showView();
                if (componentName.equals("www") && !fromUpdate) {
                    resourcesUpdateService.updateWithH5Exist(activity, comName,null);
                }
            } else {
                if (componentName.equals("www") && !fromUpdate) {
                    resourcesUpdateService.updateWithH5NotExist(activity, comName, NetworkUtils.replaceHttpToHttps(item.getURL()),null);
                } else {
                    Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
            // Marked as handled whether the page loaded or not.
            alreadyLoadUrl = true;
        }
    }

    private void showView() {
        // Any business other than "JoaToffice", including "JoaTMyself", draws PERSONAL.
        ViewPresenterControl.getInstance().drawView(ll_office_content, "JoaToffice".equals(item.getBusiness()) ? Jc6Contant.OFFICE : Jc6Contant.PERSONAL);
    }

    @Override
    public void onFaild(String comName, String errorMsg, boolean fromUpdate) {
        if (componentName.equals(comName)) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            // Only retries through dealUpdate when the failure was not itself during an update.
            if (!fromUpdate) {
                dealUpdate();
            }
            alreadyLoadUrl = true;
        }
    }


    @Override
    public void onAllCompleted() {
        if (!alreadyLoadUrl) {
            // Covers the case where the batch finished without a per-component callback reaching
            // this fragment.
            if (CopyStatusManager.getInstance().getComCopyStatus(componentName) == 2) {
                onCompleted(componentName, false);
            } else {
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                dealUpdate();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ComFilesCopyControl.getInstance().unRegister(this);
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that constructs the
     * fragment; the token fail callback posts here instead of logging out directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageWhat:
                    ICPlusLogout iCPlusLogout = (ICPlusLogout)ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME,"ICPlusLogout",null);
                    // A null getActivity fails instanceof, so no finish or logout is attempted
                    // after detachment.
                    if(null != iCPlusLogout && getActivity() instanceof Activity){
                        getActivity().finish();
                        iCPlusLogout.cplusLogout(getActivity(),"密码已修改，请重新验证登录");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 本次onResume是否请求令牌，每次onResume后切换
     */
    private boolean reqTimes;

    @Override
    public void onResume() {
        if (reqTimes) {
            // 获取令牌
            IResultCallBack<String> iResultCallBack = new IResultCallBack<String>() {
                @Override
                public void success(String accessToken) {
                    // 获取推送红点
                    ConcurrenceExcutor.getInstance().addTask(new GetTurnsFigureAndPgCtIcnLnkTask());
                }

                @Override
                public void fail(String errorMessage) {
                    // Errors other than "400" are ignored.
                    if (errorMessage.equals(reqError_400)) {   //如果返回码为400，需要重新登录
                        mHandler.sendEmptyMessage(messageWhat);
                    }
                }
            };
            GetTokenTask getTokenTask = new GetTokenTask(getContext(), iResultCallBack);
            JHTaskExecutor.getInstance().addTask(getTokenTask);
        }
        // Toggled after the request check, so the current resume uses the old value.
        if (reqTimes) {
            reqTimes = false;
        }else {
            reqTimes = true;
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        isForce = SharePreferenceCordova.getInstance(AppSystem.getInstance().getContext()).getIsForce();
        // When isForce is "1", every show reloads. Otherwise a show reloads only before the first
        // load and only with a known componentName.
        if (isForce.equals("1")) {
            if (!hidden) {
                doData();
            }
        } else {
            if (!hidden && !alreadyLoadUrl && !TextUtils.isEmpty(componentName)) {
                doData();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Back action for standalone use; it finishes the hosting activity.
     */
    public class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    }
}
