// Stand-in for the platform's collecting fragment-activity base.
package com.jh.common.collect;

import android.support.v4.app.FragmentActivity;

public class BaseCollectFragmentActivity extends FragmentActivity {
}
