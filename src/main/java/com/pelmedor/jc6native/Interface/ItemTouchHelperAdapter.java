/*
 * Callback contract for moving an item between positions or dismissing it.
 */
package com.pelmedor.jc6native.Interface;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
