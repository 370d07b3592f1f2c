/*
 * Forwards web-view operations to whatever implementation the ImplerControl registry returns for
 * JHWebviewConstants.COMPONENTNAME and a given interface-name string. Each method performs a fresh
 * lookup, casts the result to the expected interface and passes its arguments on unchanged;
 * nothing is cached or shared between calls. When the lookup yields null, the method prints a
 * message to System.err and returns null, an empty string or nothing, so callers must handle those
 * results.
 */
package com.tallelin.logincomponent.reflcet;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jh.component.getImpl.ImplerControl;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.interfaces.IGetJHWebActIntent;
import com.jh.webviewinterface.interfaces.IGetJHWebView;
import com.jh.webviewinterface.interfaces.IGetJHWebViewActName;
import com.jh.webviewinterface.interfaces.IGetJHWebViewFragment;
import com.jh.webviewinterface.interfaces.IJHWebViewInterface;
import com.jh.webviewinterface.interfaces.IRefreshJHWeb;
import com.jh.webviewinterface.interfaces.IRegister2JHWebView;
import com.jh.webviewinterface.interfaces.IShowJHWebTitle;
import com.jh.webviewinterface.interfaces.IStartJHWebViewActivity;
import com.jh.webviewinterface.interfaces.IUnRegister2JHWebView;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;

/**
 * Has only static methods and no fields, so it holds no state between calls.
 */
public class JHWebReflection {
	/**
	 * 以Activity的形式打开Web
	 * @param acitivity
	 * @param viewData
	 */
	public static void startJHWebview(Context acitivity,JHWebViewData viewData){
		// A null lookup result passes the cast and takes the else branch; an object not
		// implementing IStartJHWebViewActivity would throw ClassCastException here.
		IStartJHWebViewActivity iStartJHWebViewActivity = (IStartJHWebViewActivity) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IStartJHWebViewActivity", null);
		if(iStartJHWebViewActivity!=null){
			// This overload always passes isNew as false.
			iStartJHWebViewActivity.startJHWebViewActivity(acitivity, viewData,false);
		}else{
			// When no implementation is found, the failure is only logged: the caller gets no
			// exception and no activity starts.
			System.err.println("start jhwebactivity error");
		}
	}
	
	/**
	 * 以Activity的形式打开Web
	 * @param acitivity
	 * @param viewData
	 * @param isNew 是否开启新的的activity
	 */
	public static void startJHWebview(Context acitivity,JHWebViewData viewData,boolean isNew){
		// Same lookup as the two-argument overload, but isNew is forwarded as given.
		IStartJHWebViewActivity iStartJHWebViewActivity = (IStartJHWebViewActivity) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IStartJHWebViewActivity", null);
		if(iStartJHWebViewActivity!=null){
			iStartJHWebViewActivity.startJHWebViewActivity(acitivity, viewData,isNew);
		}else{
			System.err.println("start jhwebactivity error");
		}
	}
	/**
	 * 获取一个JHWebViewFragment
	 * @param viewData
	 * @return
	 */
	public static Fragment getJHWebviewFragment(JHWebViewData viewData){
		// Stays null when no implementation is registered, and that null is what the caller
		// receives.
		Fragment fragment = null;
		IGetJHWebViewFragment getJHWebViewFragment = (IGetJHWebViewFragment) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IGetJHWebViewFragment", null);
		if(getJHWebViewFragment!=null){
			// The provider's return value is cast to the support-library Fragment, so a provider
			// returning another fragment type would throw ClassCastException here.
			fragment  = (Fragment) getJHWebViewFragment.getJHWebViewFragment(viewData);
		}else{
			System.err.println("start getJHWebviewFragment error");
		}
		return fragment;
	}
	
	/**
	 * 获取一个实现了cplus的webviewView
	 * @param context
	 * @return
	 */
	public static View getJHWebView(Context context){
		// Null is returned when the lookup fails, so callers must check before adding the view to
		// a layout.
		View webView = null;
		IGetJHWebView iGetJHWebView = (IGetJHWebView) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IGetJHWebView", null);
		if(iGetJHWebView!=null){
			webView  = iGetJHWebView.getJHWebView(context);
		}else{
			System.err.println("getJHWebView error");
		}
		return webView;
	}
	/**
	 * 注册cPlusClass到cPlusWebviewActivity中，以让C+网页使用
	 * @param cPlusClass
	 */
	public static void registerOperationClass(Class<? extends IJHWebViewInterface> cPlusClass){
		// Registration changes state held by the provider, not by this class;
		// unregisterOperationClass below undoes it through a separate IUnRegister2JHWebView
		// lookup.
		IRegister2JHWebView registerShouldOverideUrl = (IRegister2JHWebView) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IRegister2JHWebView", null);
		if(registerShouldOverideUrl!=null){
			registerShouldOverideUrl.addOperationClass(cPlusClass);
		}else{
			System.err.println("RegisterShouldOverideUrl error");
		}
	}
	/**
	 * 反注册cPlusClass
	 * @param cPlusClass
	 */
	public static void unregisterOperationClass(Class<? extends IJHWebViewInterface> cPlusClass){
		// Looked up under a different interface name than registration, yet it prints the same
		// error text on failure, so the log alone does not tell the two apart.
		IUnRegister2JHWebView registerShouldOverideUrl = (IUnRegister2JHWebView) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IUnRegister2JHWebView", null);
		if(registerShouldOverideUrl!=null){
			registerShouldOverideUrl.removeOperationClass(cPlusClass);
		}else{
			System.err.println("RegisterShouldOverideUrl error");
		}
	}
	/**
	 * 获得Web Activity的名字
	 */
	public static String getJHWebActName(){
		// Starts as an empty string, so a missing provider yields "" rather than null.
		String jhwebActName = "";
		IGetJHWebViewActName iJHWebViewActName = (IGetJHWebViewActName) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IGetJHWebViewActName",
				null);
		if (iJHWebViewActName != null) {
			jhwebActName = iJHWebViewActName.getJHWWebActName();
		} else {
			System.err.println("getJHWebActName error");
		}
		return jhwebActName;
	}
	/**
	 * 获取以Activity的形式打开Web的Intent
	 * @param context
	 * @param viewData
	 */
	public static Intent getJHWebViewActIntent(Context context,JHWebViewData viewData){
		// Returns null when no provider exists; this two-argument form passes isNew as false.
		Intent intent = null;
		IGetJHWebActIntent iGetJHWebActIntent = (IGetJHWebActIntent) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IGetJHWebActIntent",
				null);
		if (iGetJHWebActIntent != null) {
			intent = iGetJHWebActIntent.getJHWebActIntent(context,viewData,false);
		} else {
			System.err.println("getJHWebViewActIntent error");
		}
		return intent;
	}
	
	/**
	 * 获取以Activity的形式打开Web的Intent
	 * @param context
	 * @param viewData
	 * @param isNew 是否开启新的的activity
	 */
	public static Intent getJHWebViewActIntent(Context context,JHWebViewData viewData,boolean isNew){
		// Identical to the overload above, except that isNew comes from the caller.
		Intent intent = null;
		IGetJHWebActIntent iGetJHWebActIntent = (IGetJHWebActIntent) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IGetJHWebActIntent",
				null);
		if (iGetJHWebActIntent != null) {
			intent = iGetJHWebActIntent.getJHWebActIntent(context, viewData,isNew);
		} else {
			System.err.println("getJHWebViewActIntent error");
		}
		return intent;
	}
	/**
	 * 按指定url刷新
	 * @param url
	 */
	public static void reFresh(String url){
		// reFresh(String), reFresh() and reFreshHomePage() all resolve the same IRefreshJHWeb name
		// and differ only in the method they call on it.
		IRefreshJHWeb iRefreshJHWeb = (IRefreshJHWeb) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IRefreshJHWeb",
				null);
		if (iRefreshJHWeb != null) {
			// The url is forwarded without checks, so handling of a null or empty url rests with
			// the provider.
			iRefreshJHWeb.reFresh(url);
		} else {
			System.err.println("reFresh url error");
		}
	}
	/**
	 *  刷新
	 */
	public static void reFresh(){
		// No url is passed; which page is refreshed is decided by the provider.
		IRefreshJHWeb iRefreshJHWeb = (IRefreshJHWeb) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IRefreshJHWeb",
				null);
		if (iRefreshJHWeb != null) {
			iRefreshJHWeb.reFresh();
		} else {
			System.err.println("reFresh error");
		}
	}
	/**
	 *  刷新首页
	 */
	public static void reFreshHomePage() {
		IRefreshJHWeb iRefreshJHWeb = (IRefreshJHWeb) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IRefreshJHWeb",
				null);
		if (iRefreshJHWeb != null) {
			iRefreshJHWeb.reFreshHomePage();
		} else {
			System.err.println("reFreshHomePage  error");
		}
	}
	/**
	 * 设置左侧返回微标是否显示
	 */
	public static void setRetunBtVisibility(int visiable) {
		// The title setters below share one lookup pattern on IShowJHWebTitle and pass the int
		// straight through; nothing here checks it against any set of allowed values.
		IShowJHWebTitle iShowJHWebTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle",
				null);
		if (iShowJHWebTitle != null) {
			iShowJHWebTitle.setRetunBtVisibility(visiable);
		} else {
			System.err.println("setRetunBtVisibility  error");
		}
	}
	/**
	 * 设置全部标题栏是否显示
	 */
	public static void setAllTitleVisibility(int visiable) {
		// Each call repeats the registry lookup, so a provider registered later is picked up on
		// the next call.
		IShowJHWebTitle iShowJHWebTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle",
				null);
		if (iShowJHWebTitle != null) {
			iShowJHWebTitle.setAllTitleVisibility(visiable);
		} else {
			System.err.println("setAllTitleVisibility  error");
		}
	}
	/**
	 * 设置左侧关闭微标是否显示
	 */
	public static void setLeftCloseBtVisibility(int visiable) {
		IShowJHWebTitle iShowJHWebTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle",
				null);
		if (iShowJHWebTitle != null) {
			iShowJHWebTitle.setLeftCloseBtVisibility(visiable);
		} else {
			System.err.println("setLeftCloseBtVisibility  error");
		}
	}
	/**
	 * 设置右侧布局是否显示
	 */
	public static void setRightViewVisibility(int visiable) {
		IShowJHWebTitle iShowJHWebTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle",
				null);
		if (iShowJHWebTitle != null) {
			iShowJHWebTitle.setRightViewVisibility(visiable);
		} else {
			System.err.println("setRightViewVisibility  error");
		}
	}
	/**
	 * 设置标题是否显示
	 */
	public static void setTitleVisibility(int visiable) {
		IShowJHWebTitle iShowJHWebTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle",
				null);
		if (iShowJHWebTitle != null) {
			iShowJHWebTitle.setTitleVisibility(visiable);
		} else {
			System.err.println("setTitleVisibility  error");
		}
	}
	/**
	 * 设置右侧关闭微标是否显示
	 */
	public static void setRightCloseVisibility(int visiable) {
		IShowJHWebTitle iShowJHWebTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(
				JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle",
				null);
		if (iShowJHWebTitle != null) {
			// The provider method's name ends in BtVisibility, even though this wrapper's name
			// does not.
			iShowJHWebTitle.setRightCloseBtVisibility(visiable);
		} else {
			System.err.println("setRightCloseVisibility  error");
		}
	}
	
}
