/*
 * ItemTouchHelper callback that lets OffcieHolder rows be long-press dragged up or down while
 * ViewDataCache is in edit mode; the swipe directions it returns are zero. A move is accepted only
 * between holders of the same class that are at most one position apart, and is passed to the
 * adapter's onItemMove when the adapter implements ItemTouchHelperAdapter. While a row is selected
 * it gets a drawable background, which clearView resets to transparent.
 */
package com.pelmedor.jc6native.View.ItemTouchHelper;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.ViewParent;

import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.Interface.ItemTouchHelperAdapter;
import com.pelmedor.jc6native.View.adapter.OffcieHolder;
import com.pelmedor.jc6native.model.ViewDataCache;

public class JHItemTouchHelperCallBack extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int movementFlags = 0;
        // Other holder types, or any holder outside edit mode, get zero flags and cannot be
        // dragged. Disabling a SwipeRefreshLayout parent keeps a vertical drag from being read as
        // pull-to-refresh.
        if (viewHolder instanceof OffcieHolder && ViewDataCache.getInstance().isEdit()) {
            ViewParent parent = recyclerView.getParent();
            if (parent instanceof SwipeRefreshLayout)
                ((SwipeRefreshLayout) parent).setEnabled(false);

            movementFlags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);

        }
        return movementFlags;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        Log.d("zjd", viewHolder.getClass().getSimpleName() + ":" + target.getClass().getSimpleName());
        //只有同种类型才可以进行拖拽位置改变
       if( viewHolder.getClass().getSimpleName().equals(target.getClass().getSimpleName())){
        int fromPostion = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
           // Limits each step to a neighbour: from 3 to 4 is applied, from 3 to 5 is refused.
           if (Math.abs(fromPostion-toPosition)<=1) {
               RecyclerView.Adapter adapter = recyclerView.getAdapter();
               if (adapter instanceof ItemTouchHelperAdapter) {
                   ((ItemTouchHelperAdapter) adapter).onItemMove(fromPostion, toPosition);
                   return true;
               }
           }
        }

        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state gets the highlight background; the reset happens in clearView rather
        // than on the idle call here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundResource(R.drawable.office_item_shape);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isLongPressDragEnabled() {

        return true;
    }


}
