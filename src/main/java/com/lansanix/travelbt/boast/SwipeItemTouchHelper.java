/*
 * ItemTouchHelper callback that allows only a left swipe, with no long-press drag and no moves,
 * and reports the swiped row's adapter position to an optional listener set through the chainable
 * setListener.
 */
package com.lansanix.travelbt.boast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemTouchHelper extends ItemTouchHelper.Callback {

    private OnWipeListener listener;

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlag = ItemTouchHelper.LEFT;
        // Zero drag flags, so only a left swipe is recognized.
        return makeMovementFlags(0,swipeFlag);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if(listener != null){
            // getAdapterPosition returns -1 (NO_POSITION) if the item left the adapter meanwhile;
            // the listener receives it as is.
            listener.onSwipe(viewHolder.getAdapterPosition());
        }
    }

    public SwipeItemTouchHelper setListener(OnWipeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnWipeListener{
        void onSwipe(int position);
    }
}
