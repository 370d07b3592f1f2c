/*
 * Base tile for one module. It binds a ModuleInfo to a title, an icon and a count badge, and opens
 * the module when tapped. Each constructor calls the subclass initView and then init, so the views
 * the subclass inflates must be in place before init looks them up by id. setData stores the
 * module, sets up the click routing, and fills the badge from the red-dot data cached in
 * ViewDataCache. onEventMainThread refreshes the badge from each RedDotEvent while the view is
 * attached. The click path either runs a native action or builds a page URL with login parameters
 * and opens it in JHCordovaActivity.
 */
package com.pelmedor.jc6native.View;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.common.app.application.AppSystem;
import com.jh.common.download.UriEncoder;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.qrcodecomponentinterface.IStartQRcodeActivity;
import com.jh.utils.UrlResolution;
import com.jh.wmenuinterface.interfaces.IShowWorkMenuView;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.tallelin.logincomponentinterface.interfaces.IStartActivityForAccSafe;
import com.tallelin.logincomponentinterface.interfaces.IStartActivityForAttachmentManager;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.activity.JHCordovaActivity;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.Interface.IView;
import com.pelmedor.jc6native.domain.GetTurnsFigureAndPgCtIcnLnkDto;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.event.RedDotEvent;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.ui.AUIView;
import com.pelmedor.jc6native.ui.JHAboutDialog;
import com.pelmedor.jc6native.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 抽象出用户生成数据的框架
 * 
 * 
 */
public abstract class AbstractView extends LinearLayout implements IView<ModuleInfo>{

	//IPublicClientCache的实例
	private IPublicClientCache publicClientCache;
	
	/**
	 * 模块名称
	 */
	private TextView tv_title;
	
	/**
	 * 模块数字
	 */
	private TextView tv_num;
	
	/**
	 * 图标
	 */
	private AUIView img_view;
	
	/**
	 * The module currently shown; null until setData runs. Click handling and badge updates read
	 * it when they run, not when they were set up.
	 */
	protected ModuleInfo info;
	
	/**
	 * initView runs inside the superclass constructor, before any subclass field initializers have
	 * run, so it must not depend on subclass fields.
	 */
	public AbstractView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		init();
	}

	public AbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		init();
	}

	public AbstractView(Context context){
		super(context);
		initView();
		init();
	}
	
	/**
	 * 用于实始化视图类
	 */
	protected abstract void initView();
	
	/**
	 * 用于视图类数据设定
	 */
	private void init(){
		//初始化IPublicClientCache
		publicClientCache = (IPublicClientCache) ImplerControl
				.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
		// These ids must exist in the layout that initView inflates; otherwise the fields stay
		// null and setData fails on the first setText.
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		img_view = (AUIView) findViewById(R.id.img_view);
		// Kept so that the click handler can read appSign from it.
		cpsp = CPlusLoginResultSharePreference.getInstance(getContext());
	}
	@Override
	public void setData(ModuleInfo info) {
		// The listener below reads AbstractView.this.info at click time, so a later setData call
		// also changes where the tile leads.
		this.info = info;
		tv_title.setText(info.getModuName());
		String moduPics = info.getModuPic();
		// With an empty picture, img_view keeps whatever background it already had.
		if (!TextUtils.isEmpty(moduPics)) {
			img_view.setBackGround(moduPics);
		}
		// Each setData call replaces the previous listener, so a tile holds only one click route.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While in edit mode, taps on list and grid modules (types 2 and 3) are ignored,
				// so that editing gestures do not open pages.
				if (ViewDataCache.getInstance().isEdit() && (AbstractView.this.info.getType() == Jc6Contant.MODULE_OFFICE_CONTENT_LIST ||
						AbstractView.this.info.getType() == Jc6Contant.MODULE_OFFICE_CONTENT_GRID)) {
					
				}else {
					String moduUrl = AbstractView.this.info.getModuUrl();
					// The attendance page opens the native map sign screen when the JH_WorkMenu
					// component provides it; otherwise it goes through normal URL handling below.
					if(moduUrl.contains("Attendance/autoAttendance.html")){
						IShowWorkMenuView iShowWorkMenuView = (IShowWorkMenuView) ImplerControl.getInstance().getImpl(
								"JH_WorkMenu", "IShowMapSignView", null);
						if(iShowWorkMenuView != null){
							iShowWorkMenuView.startMapSignActivity(getContext()); 
							return;
						}
					}
					String launchUrl="";
					// Absolute http or https URLs are opened as they are; only local pages get the
					// login query parameters appended below.
					if(!TextUtils.isEmpty(moduUrl) && (moduUrl.startsWith("http:") || 
							moduUrl.startsWith("https:"))){
						launchUrl = moduUrl;
					}else{
						// Every ".." is stripped from the URL, and "&amp;" is turned into "&". For
						// example, "../a.html?x=1&amp;y=2" becomes "/a.html?x=1&y=2", which is
						// then appended to ".../view".
						String newlaunchUrl = moduUrl.replaceAll("\\.\\.", "");
						newlaunchUrl = newlaunchUrl.replaceAll("&amp;", "&");
						try {
							// List, grid and H2 to H4 tiles use the downloaded OAPlus path when it
							// is set, and otherwise fall back to the bundled asset copy. H1 tiles
							// first check for native actions, either by an appkey marker in the
							// URL or by exact module name. Unmatched H1 tiles, and all other
							// types, fall through to the default branch.
							switch (AbstractView.this.info.getType()) {
							case Jc6Contant.MODULE_OFFICE_CONTENT_GRID:
							case Jc6Contant.MODULE_OFFICE_CONTENT_LIST:
							case Jc6Contant.MODULE_PERSONAL_CONTENT_H_4:
							case Jc6Contant.MODULE_PERSONAL_CONTENT_H_3:
							case Jc6Contant.MODULE_PERSONAL_CONTENT_H_2:
								if (!TextUtils.isEmpty(ViewDataCache.getInstance().getOaPlusPath())) {
									launchUrl = UriEncoder.encode("file:///" + ViewDataCache.getInstance().getOaPlusPath() + 
											"view" + newlaunchUrl);
								}else {
									launchUrl = UriEncoder.encode("file:///android_asset/www/OAPlus/view" + newlaunchUrl);
								}
								break;
							case Jc6Contant.MODULE_PERSONAL_CONTENT_H_1:
								if(AbstractView.this.info.getModuUrl().contains("appkey-richScan") 
										|| "扫一扫".equals(AbstractView.this.info.getModuName().trim().toString())){
									IStartQRcodeActivity iStartQRcodeActivity = (IStartQRcodeActivity) ImplerControl
											.getInstance().getImpl("qrcode", "IStartQRcodeActivity", null);
									// If no QR code component is registered, a toast is shown
									// instead; in both cases the tile opens no page.
									if(iStartQRcodeActivity != null){
										iStartQRcodeActivity.startQRcodeActivity((Activity) getContext());
									}else{
										Toast.makeText(getContext(), "请打二维码组件", Toast.LENGTH_SHORT).show();
									}
									return;
								}else if(AbstractView.this.info.getModuUrl().contains("appkey-clearcachedata")
										|| "清除缓存数据".equals(AbstractView.this.info.getModuName().trim().toString())){
									// This action shows the toast and returns without opening a
									// page.
									Toast.makeText(getContext(), "缓存数据已清除", Toast.LENGTH_SHORT).show();
									return;
								}else if(AbstractView.this.info.getModuUrl().contains("appkey-aboutBtn")
										|| "关于".equals(AbstractView.this.info.getModuName().trim().toString())){
									if(getContext() instanceof Activity){
										JHAboutDialog aboutDialog = new JHAboutDialog(getContext());
										aboutDialog.show();
										return;
									}
									break;
								}else if(AbstractView.this.info.getModuUrl().contains("appkey-accountsafe")
										|| "账号安全".equals(AbstractView.this.info.getModuName().trim().toString())){
									// The account security screen comes from the login component;
									// the method returns even when that component is missing.
									IStartActivityForAccSafe iStartActivityForAccSafe = (IStartActivityForAccSafe) ImplerControl
											.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IStartActivityForAccSafe", null);
									if(iStartActivityForAccSafe != null){
										iStartActivityForAccSafe.startActivityForAccSafe((Activity) getContext());
									}
									return;
								}else if(AbstractView.this.info.getModuUrl().contains("appkey-myaccessories")
										|| "我的附件".equals(AbstractView.this.info.getModuName().trim().toString())){
									if(getContext() instanceof Activity){
										IStartActivityForAttachmentManager iStartActivityForAttachmentManager = (IStartActivityForAttachmentManager) ImplerControl
												.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IStartActivityForAttachmentManager", null);
										if(iStartActivityForAttachmentManager != null){
											iStartActivityForAttachmentManager.startActivityForAttachmentManager((Activity) getContext());
										}
										return;
									}
									break;
								}
								// 其余情况按默认路径处理
							default:
								launchUrl = UriEncoder.encode("file:///" + ViewDataCache.getInstance().getOaPlusPath() + 
										"view" + newlaunchUrl);
								break;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						// For service type "c6", a URL containing "我的短语" is rebuilt on the OAPlus
						// path, replacing whatever the switch produced, including the asset
						// fallback.
						if(CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance()
								.getContext()).getAppServiceType().equals("c6")
								&& AbstractView.this.info.getModuUrl().contains("我的短语")){
							try {
								launchUrl = UriEncoder.encode("file:///" + ViewDataCache.getInstance().getOaPlusPath() + 
										"view" + newlaunchUrl);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						// domain keeps the last non-empty value from CommonUtils across clicks. It
						// is then appended, together with appSign, service type, user id and user
						// name, as raw "&"-joined pairs; the values are not encoded.
						if (!TextUtils.isEmpty(CommonUtils.getDomain())) {
							domain = CommonUtils.getDomain();
						}
						//处理获取请求的参数
						launchUrl = launchUrl + "&appSign=" + cpsp.getAppSign() + "&appServer=" + CPlusLoginResultSharePreference.getInstance(AppSystem
								.getInstance().getContext()).getAppServiceType() + "&isLogin=1&state=tallelin&jhCordova=1&serviceUrl="+
								domain+"&userId="+CPlusLoginResultSharePreference.getInstance(AppSystem
										.getInstance().getContext()).getUserId()
										+"&userName="+CPlusLoginResultSharePreference.getInstance(AppSystem
												.getInstance().getContext()).getUserName();
					}
					//处理获取请求的参数
					Map<String, String> params = UrlResolution.URLRequest(launchUrl);
					// The query is parsed into a map so that "newpage" can be dropped; the
					// remaining pairs are passed back with the URL to UriEncoder.appendParams.
					if (params.containsKey("newpage")) {
						params.remove("newpage");
					}
					// The module name is passed along with the final URL to JHCordovaActivity.
					JHCordovaActivity.startCordovaActivity(getContext(), UriEncoder.appendParams(params, launchUrl),
							AbstractView.this.info.getModuName());
				}
			}
		});
		// The badge is filled from cached counts by matching URL substrings, and the first match
		// wins. For example, a URL containing "/workFlow/myWaitApproval.html" with approveDb 3
		// shows "(3)". With no cached DTO, no page counts, or no matching URL, the badge is
		// hidden. This mapping is repeated in onEventMainThread, and the two must stay in sync.
		GetTurnsFigureAndPgCtIcnLnkDto redDto = ViewDataCache.getInstance().getRedDto();
		if (redDto != null) {
			GetTurnsFigureAndPgCtIcnLnkDto.PageCount pageCount = redDto.getPageCount();
			if (pageCount == null) {
				tv_num.setVisibility(View.GONE);
			}else {
				if (info.getModuUrl().contains("/workFlow/myWaitApproval.html")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getApproveDb() + ")");
				}else if (info.getModuUrl().contains("noReadNetCall.html")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getCallnosee() + ")");
				}else if (info.getModuUrl().contains("zwaitRead.html")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getWaitRead() + ")");
				}else if (info.getModuUrl().contains("/workFlowMY/myWaitApproval.html?title=贸易待办流程")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getApproveDbMy() + ")");
				}else if (info.getModuUrl().contains("/workFlowTZ/myWaitApproval.html?title=投资待办流程")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getApproveDbTz() + ")");
				}else {
					tv_num.setVisibility(View.GONE);
				}
			}
		}else {
			tv_num.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * 设置数字提示
	 * 
	 * @param event
	 */
	public void onEventMainThread(RedDotEvent event) {
		// Applies the same URL-to-count mapping as setData, but to the DTO carried by the event.
		// An empty URL, a null DTO or null page counts hides the badge. setData must have run
		// before an event arrives, since info is read here.
		GetTurnsFigureAndPgCtIcnLnkDto dto = event.getDto();
		if (!TextUtils.isEmpty(info.getModuUrl()) && dto != null) {
			GetTurnsFigureAndPgCtIcnLnkDto.PageCount pageCount = dto.getPageCount();
			if (pageCount != null) {
				if (info.getModuUrl().contains("/workFlow/myWaitApproval.html")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getApproveDb() + ")");
				}else if (info.getModuUrl().contains("noReadNetCall.html")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getCallnosee() + ")");
				}else if (info.getModuUrl().contains("zwaitRead.html")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getWaitRead() + ")");
				}else if (info.getModuUrl().contains("/workFlowMY/myWaitApproval.html?title=贸易待办流程")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getApproveDbMy() + ")");
				}else if (info.getModuUrl().contains("/workFlowTZ/myWaitApproval.html?title=投资待办流程")) {
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText("(" + pageCount.getApproveDbTz() + ")");
				}else {
					tv_num.setVisibility(View.GONE);
				}
			}else {
				tv_num.setVisibility(View.GONE);
			}	
		}else {
			tv_num.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Registration follows the window: a detached tile is unregistered and gets no
		// RedDotEvent, which stops the event bus from keeping it alive. The register and
		// unregister calls must stay paired.
		EventControler.getDefault().register(this);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		EventControler.getDefault().unregister(this);
	}
	
	/**
	 * Null until CommonUtils first returns a non-empty domain; after that it keeps the latest one.
	 */
	private String domain;
	private CPlusLoginResultSharePreference cpsp;
}
