/*
 * Meets the AppInit hook with an initApp that does nothing.
 */
package com.pelmedor.wpsoffice;

import android.app.Application;

import com.jh.component.AppInit;

public class WpsOfficeApp implements AppInit {


    @Override
    public void initApp(Application application, String xmlServerUrl) {
    }

 }
