/*
 * Builds the office tab's view. drawView creates an OfficeLayout and asks the shared ViewDataModel
 * for the module list of the given type. It returns the layout as a View so ViewPresenterControl
 * can place it in a container.
 */
package com.pelmedor.jc6native.presenter;

import android.content.Context;
import android.view.View;

import com.pelmedor.jc6native.Interface.ICallBack;
import com.pelmedor.jc6native.Interface.ILayout;
import com.pelmedor.jc6native.Interface.IPresenter;
import com.pelmedor.jc6native.View.layout.OfficeLayout;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataModel;

import java.util.List;

public class OfficePresenter implements IPresenter<ILayout> {
    @Override
    public View drawView(Context context, int type) {
        ILayout layout = new OfficeLayout(context);
        // drawView returns the layout without waiting for this callback. The content is set only
        // when success delivers the module list, and a failure leaves the layout empty because
        // fail does nothing.
        ViewDataModel.getInstance().getViewData(type, new ICallBack() {
            @Override
            public void success(List<ModuleInfo> moduleInfoList) {
                layout.setData(moduleInfoList);
            }

            @Override
            public void fail(String errorMsg) {
            }
        });
        return (View) layout;
    }

    @Override
    public void refresh() {
    }
}
