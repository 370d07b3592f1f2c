package com.jh.placerTemplateTwoStage.Interface;

/**
 * What the widgets of a two-stage screen may switch on the screen's pull-to-refresh.
 */
public interface IrectangleTwoStageActivity {

	void onHeaderRefreshComplete();

	/**
	 * Each call replaces the previous setting.
	 */
	void setNoRefresh(boolean isNoRefresh);

	void setNoAddMore(boolean isNoAddMore);
}
