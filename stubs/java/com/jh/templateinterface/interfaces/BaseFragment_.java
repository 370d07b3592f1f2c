// Stand-in for the platform template's fragment base (used only as a type here).
package com.jh.templateinterface.interfaces;

import android.support.v4.app.Fragment;

public class BaseFragment_ extends Fragment {
}
