/*
 * Empty RecyclerView item decoration, so it keeps the default behaviour: nothing is drawn and no
 * offsets are added.
 */
package com.pelmedor.jc6native.View.divider;

import android.support.v7.widget.RecyclerView;

public class OfficeRecycleViewDivider extends RecyclerView.ItemDecoration{
}
