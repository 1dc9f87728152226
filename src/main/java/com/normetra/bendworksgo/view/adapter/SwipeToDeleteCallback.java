/*
 * Turns horizontal swipes on project rows into delete requests: no drag directions are enabled,
 * and both left and right swipes are allowed. While a row is being swiped, onChildDraw paints a
 * red background that grows with the swipe distance and a delete icon pinned near the uncovered
 * side. When the swipe completes, onSwiped passes the row's adapter position to
 * ProjectListAdapter.onItemDeleteRequest, which leaves the actual removal to that adapter's
 * listener.
 */
package com.normetra.bendworksgo.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.normetra.bendworksgo.R;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private ProjectListAdapter mProjectListAdapter;
    private Drawable mDeleteIcon;
    private final ColorDrawable mBackground;

    public SwipeToDeleteCallback(Context context, ProjectListAdapter projectListAdapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mProjectListAdapter = projectListAdapter;
        mDeleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white);
        mBackground = new ColorDrawable(Color.RED);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every move, since drag-to-reorder is disabled.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The superclass call moves the item view by dX first; the background and icon are then
        // drawn onto the canvas beneath it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        // Extends the red area 20 pixels past the moving edge of the row so no gap shows between
        // the row and the background.
        int backgroundCornerOffset = 20;

        // Example: a 120 px row and a 48 px icon give a margin of 36 px, so the icon sits as far
        // from the side as from the top and bottom.
        int iconMargin = (itemView.getHeight() - mDeleteIcon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + (itemView.getHeight() - mDeleteIcon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + mDeleteIcon.getIntrinsicHeight();

        // Example: with dX = 150 the red area runs from the row's left edge to 170 px past it.
        if (dX > 0) { // Swiping to the right
            int iconLeft = itemView.getLeft() + iconMargin;
            int iconRight = iconLeft + mDeleteIcon.getIntrinsicWidth();
            mDeleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            mBackground.setBounds(itemView.getLeft(), itemView.getTop(),
                    itemView.getLeft() + ((int) dX) + backgroundCornerOffset, itemView.getBottom());
        } else if (dX < 0) { // Swiping to the left
            // dX is negative here; with dX = -150 the red area starts 170 px inside the row's
            // right edge.
            int iconLeft = itemView.getRight() - iconMargin - mDeleteIcon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMargin;
            mDeleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            mBackground.setBounds(itemView.getRight() + ((int) dX) - backgroundCornerOffset,
                    itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else { // view is unSwiped
            mBackground.setBounds(0, 0, 0, 0);
        }

        // The background is drawn first so the icon stays on top of it.
        mBackground.draw(c);
        mDeleteIcon.draw(c);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at the moment of the swipe and is passed on as the index of the
        // project to delete.
        int position = viewHolder.getAdapterPosition();
        mProjectListAdapter.onItemDeleteRequest(position);
    }
}
