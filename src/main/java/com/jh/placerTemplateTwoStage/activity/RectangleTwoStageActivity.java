/*
 * Second-stage screen for one top-level menu column. onCreate looks up the column named by the
 * "oneColum" extra in the shared menu controller and titles the screen with it. Placer then draws
 * the column's widgets into the body, bottom bar and both title areas, and a click handler is
 * installed on the shared WidgetControler menu binder. Pull-down posts a RefreshEvent and pull-up
 * posts a RefreshListViewEvent on the event bus, and a StopRefreshListViewEvent or the REFRESH_OK
 * message ends the spinners. onDestroy undoes the setup: WidgetControler is cleaned, the bus
 * registration is dropped and pending handler messages are removed.
 */
package com.jh.placerTemplateTwoStage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.fragment.JHFragmentActivity;
import com.jh.net.NetworkUtils;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplateTwoStage.Interface.IrectangleTwoStageActivity;
import com.jh.placerTemplateTwoStage.placer.Placer;
import com.jh.placerTemplateTwoStage.placer.WidgetControler;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.placerTemplateTwoStage.utils.Util;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.RefreshListViewEvent;
import com.jh.templateinterface.event.StopRefreshListViewEvent;
import com.jh.templateinterface.interfaces.IActivityLayout;
import com.jh.templateinterface.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.pelmedor.commonlib.R;
import com.pelmedor.moremenu.MoreMenuActivity;

public class RectangleTwoStageActivity extends JHFragmentActivity implements PullToRefreshView.OnHeaderRefreshListener,
		View.OnClickListener, IActivityLayout, IrectangleTwoStageActivity,PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Passed to Placer in onCreate; it stays -1 unless it is changed before onCreate reaches the
	 * Placer.
	 */
	protected int mResourceId = -1;

	private Button btnBack;
	// 填充布局的根布局
	private LinearLayout activityView;
	private LinearLayout loading_ll;
	private Animation loadAnimation;
	private LinearLayout ll_title_left;
	private LinearLayout ll_title_right;

	// 下拉刷新
	private PullToRefreshView pullToRefreshView;

	/**
	 * Message codes for mHandler: REFRESH_OK completes the header refresh, and AUTO_REFRESH_DATA
	 * starts one from code.
	 */
	public static final int REFRESH_OK = 0x0111;
	public static final int AUTO_REFRESH_DATA = 0x888;

	/**
	 * Looked up by name from the component registry and may be null; when it is null, the menu
	 * click handler skips every permission check.
	 */
	private IGetAuthority mIGetAuthority;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Registers this activity so onEventMainThread receives bus events; the matching
		// unregister is in onDestroy.
		EventControler.getDefault().register(this);
		setContentView(R.layout.placer_template_rectangle_stage_two_activity);
		initView();

		mIGetAuthority = (IGetAuthority) ImplerControl.getInstance().getImpl(
				"authority", "IGetAuthority", null);

		Intent intent = getIntent();
		String oneColum = intent.getStringExtra("oneColum");
		MenuControllerImpl controllerImpl = MenuControllerImpl.getInstance();
		// A null controller means no menu data is available, so the activity shows a toast and
		// finishes without drawing anything.
		if (controllerImpl == null) {
			BaseToastV.getInstance(this).showToastShort("操作太快导致数据获取失败,请刷新重试");
			this.finish();
		} else {
			// oneColum is used as a key into the main menu; an id the menu does not contain gives
			// a null item, and the screen closes.
			JHMenuItem item = controllerImpl.getMainMenu().get(
					oneColum);
			if (item == null) {
				BaseToastV.getInstance(this).showToastShort("菜单不存在");
				this.finish();
			} else {
				TextView titleText = (TextView) findViewById(R.id.title);
				titleText.setText(item.getName());
				// Placer fills the body container, the bottom bar and the right and left title
				// areas; notifyData is called only after this drawing is done.
				Placer placer = new Placer(oneColum, mResourceId);
				placer.draw((LinearLayout) findViewById(R.id.rectangle), (LinearLayout) findViewById(R.id.bottomView),
						ll_title_right, ll_title_left);
				WidgetControler.getInstance(this).notifyData();
				// The click handler is installed only on this success path, after the widgets
				// exist.
				initHomeClick();
			}
		}
	}
	
	
	private void initView(){
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.enterpriserefreshview);
		// Both pull directions start disabled; setNoRefresh and setNoAddMore, or a
		// StopRefreshListViewEvent, switch them on later.
		pullToRefreshView.setNoAddMore(true);
		pullToRefreshView.setNoRefresh(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		btnBack = (Button) findViewById(R.id.btnBack);
		ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Removing all callbacks and messages last drops any queued REFRESH_OK or
		// AUTO_REFRESH_DATA, so the handler cannot touch the refresh view after destruction.
		WidgetControler.getInstance(this).clean();
		EventControler.getDefault().unregister(this);
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 显示正在加载loading
	 */
	public void loading_ing(View view) {

		// The view must contain a custom_content_loading_image child, because the animation is
		// started on that child before the view is shown.
		loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		View iam = view.findViewById(R.id.custom_content_loading_image);
		iam.startAnimation(loadAnimation);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 停止加载loading效果
	 */
	public void loading_finish(View view) {
		view.setVisibility(View.GONE);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// This is a 10-second fallback queued before anything else, so the header spinner
		// completes even if no reply arrives. For example, a refresh at t=0 with no answer
		// completes at t=10 s.
		mHandler.sendEmptyMessageDelayed(REFRESH_OK, 10 * 1000);
		// 判断是否有网络连接
		if (!NetworkUtils.isNetworkAvailable(AppSystem.getInstance()
				.getContext())) {
			BaseToastV.getInstance(this).showToastShort("当前网络连接不可用");
			// Without a network the header is completed at once, and the queued REFRESH_OK
			// completes it again when it fires.
			pullToRefreshView.onHeaderRefreshComplete();
		} else {//刷新主数据
			// Other bus subscribers are asked to reload. Completion comes through
			// onHeaderRefreshComplete, a StopRefreshListViewEvent or the 10-second timeout.
			EventControler.getDefault().post(new RefreshEvent("", 0));
		}
	}

	@Override
	public void addActivityView(View activityView) {

		// activityView is never assigned, so nothing is added.
		if (null != this.activityView) {
			this.activityView.setVisibility(View.VISIBLE);
			this.activityView.addView(activityView);
		}

	}

	@Override
	public void onClick(View v) {

		// Only the back button is handled; a click on any other view does nothing.
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		}
	}

	/**
	 * Time of the last accepted menu click, shared by every click that goes through the handler
	 * below.
	 */
	private long lastClickTime = 0;
	private static final int MIN_CLICK_DELAY_TIME = 1000;

	private void initHomeClick() {
		WidgetControler.getInstance(this).getMenuBinder()
				.setHandler(new DefaultMenuClickHandler() {

					@Override
					public boolean click(Context context, JHMenuItem item) {
						boolean isJump = true;
						long currentTime = System.currentTimeMillis();
						// Debounce: a click within 1000 ms of the last accepted one returns false
						// and leaves lastClickTime unchanged. With clicks at 0, 800 and 1200 ms,
						// the one at 800 is dropped (800 <= 1000) and the one at 1200 passes (1200
						// - 0 > 1000).
						if (currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
							return false;
						}
						lastClickTime = currentTime;
						IPublicClientCache iPublicClientCache = (IPublicClientCache) ImplerControl
								.getInstance().getImpl(
										CPlusConstants.CPLUS_COMPONENT_NAME,
										"IPublicClientCache", null);
						if (iPublicClientCache != null) {
							// The item goes to domainReplace before any permission checks, and
							// only when the client-cache component is registered.
							iPublicClientCache.domainReplace(item);
						}
						if (mIGetAuthority != null) {
							// Items flagged isNewsCancel first get a level-0 check; if showToast
							// returns false, the method returns true without navigating.
							if (item.isNewsCancel()) {
								if (!mIGetAuthority.showToast(context,
										"PlacerAuthority", 0,
										item.getNavigateNote())) {
									return true;
								}
							}

							// The item's own authority group is turned into a level, and that
							// level is checked as the second gate.
							int authorLevel = mIGetAuthority.getAuthority(
									item.getAuthority(),
									"PlacerAuthority", null);
							if (!mIGetAuthority.showToast(context,
									"PlacerAuthority",
									authorLevel, item.getNavigateNote())) {
								return true;
							}

							// For news columns, the extended text is parsed as JSON into a
							// SideiItemDto whose authority group is a third gate. A parse failure
							// leaves dto null and skips this gate.
							if ("NewsColumn".equals(item.getBusiness())) {// 新闻栏目
								String Extended = item.getExtended().trim();
								SideiItemDto dto = null;
								try {
									dto = GsonUtil.parseMessage(Extended,
											SideiItemDto.class);
								} catch (GsonUtil.JSONException e) {
									e.printStackTrace();
								}
								if (dto != null) {
									authorLevel = mIGetAuthority
											.getAuthority(
													dto.getAuthorityGroup(),
													"PlacerAuthority",
													null);
									if (!mIGetAuthority.showToast(context,
											"PlacerAuthority",
											authorLevel,
											item.getNavigateNote())) {
										return true;
									}
								}
							}
						}
						// Branches are tried in order: home items, then function items with
						// extended data, then two-stage template items, then parent items, then
						// the default handler. A two-stage item with non-empty extended text
						// therefore takes the ClickEvent branch, and home items trigger a header
						// refresh 300 ms later.
						if (item.getBusiness().equals("home")
								|| item.getBusiness().equals("yijiehome")) {
							mHandler.sendEmptyMessageDelayed(
									AUTO_REFRESH_DATA, 300);
						} else if (!TextUtils.isEmpty(item.getExtended().trim())
								&& item.getType().equals("function")
								&& !TextUtils.isEmpty(item.getBusiness().trim())) {

							// The event carries this activity, the item and
							// RectangleContentActivity as the target class for a bus subscriber to
							// act on.
							ClickEvent click = new ClickEvent("", 0);
							click.setContext(RectangleTwoStageActivity.this);
							click.setObject(item);
							click.setClas(RectangleContentActivity.class);
							EventControler.getDefault().post(click);
						}
						// 跳转二级模板
						else if (item.getType().trim().equals("function")
								&& !TextUtils.isEmpty(item.getBusiness().trim())
								&& item.getBusiness().trim()
										.equals(TemplateConstants.TEMPLATE_STAGETWO_NAME)) {
							Util.goRectangleTwoStage(
									RectangleTwoStageActivity.this,
									item.getId());
						} else if (item.getParentflag() == 1) {

							MoreMenuActivity
									.StartMoreMenuActivity(
											context,
											item.getName(),
											item.getId(),
											RectangleContentActivity.class);
						} else {
							// The default handler's result is returned here; isJump stays true for
							// every other branch that gets past the debounce and permission
							// checks.
							isJump = super.click(context, item);
						}
						return isJump;
					}

					@Override
					public boolean click(Context context, SideiItemDto item) {

						boolean isJump = true;
						// Side items skip the debounce and permission checks and are always posted
						// as a ClickEvent targeting RectangleContentActivity.
						ClickEvent click = new ClickEvent("", 0);
						click.setContext(RectangleTwoStageActivity.this);
						click.setObject(item);
						click.setClas(RectangleContentActivity.class);
						EventControler.getDefault().post(click);
						return isJump;
					}

				});
	}

	// 处理handler事件
	private android.os.Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The no-argument Handler is bound to the Looper of the thread that builds the
			// activity, so these cases run on the main thread.
			switch (msg.what) {
			case REFRESH_OK:
				// loading_ll is never assigned, so this check is always false.
				if (loading_ll != null && loading_ll.getVisibility() == View.VISIBLE) {
					loading_finish(loading_ll);
				}
				if (pullToRefreshView != null) {
					// Reached from the 10-second timeout and from onHeaderRefreshComplete.
					pullToRefreshView.onHeaderRefreshComplete();
				}
				break;
			case AUTO_REFRESH_DATA:
				// Starts the header refresh from code; it is queued by the 300 ms delay after a
				// home-item click.
				pullToRefreshView.headerRefreshing();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onHeaderRefreshComplete() {

		if(mHandler!=null){
			// Going through the handler with zero delay means completion runs on the main thread
			// even when this method is called from another thread.
			mHandler.sendEmptyMessageDelayed(REFRESH_OK, 0);
		}
	}
	@Override
	public void setNoRefresh(boolean isNoRefresh) {

		pullToRefreshView.setNoRefresh(isNoRefresh);
	}

	//---------------------二级刷新------------------------
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		//刷新下一级数据内容
		RefreshListViewEvent event = new RefreshListViewEvent("", 0);
		// The two-stage flag matches the isTwo check in onEventMainThread, and refresh type 2 is
		// set on this footer request.
		event.setTwo(true);
		event.setRefreshType(2);
		EventControler.getDefault().post(event);
		
	}
	
	/**
	 * 是否显示加载效果
	 * @param isNoAddMore
	 */
	@Override
	public void setNoAddMore(boolean isNoAddMore) {

		pullToRefreshView.setNoAddMore(isNoAddMore);
	}

	// ---------------------公共区域------------------------
	/**
	 * 停止刷新
	 * @param event
	 */
	public void onEventMainThread(StopRefreshListViewEvent event) {
		
		// Only events flagged as second-stage are handled. Both the header and the footer are
		// completed, and load-more stays enabled only when isLoad is true; for example, isLoad
		// false leads to setNoAddMore(true).
		if(event.isTwo()){
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();//停止刷新
			boolean flag = event.isLoad();
			pullToRefreshView.setNoAddMore(!flag);//判断是否是加载更多
		}
	
	}
}
