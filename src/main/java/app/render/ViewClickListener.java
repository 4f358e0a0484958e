package app.render;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards a click on one view of a feed item to the adapter's item listener, reporting the
 * holder's current adapter position.
 */
public class ViewClickListener implements View.OnClickListener {

    public final FeedAdapter.ItemViewHolder holder;
    public final View view;

    @Override
    public void onClick(View view) {
        if (holder.adapter.itemClickListener != null) {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to an adapter position, so the click is
            // dropped.
            if (position != RecyclerView.NO_POSITION)
                holder.adapter.itemClickListener.onItemClick(this.view, position);
        }
    }

    /**
     * The adapter argument is not stored; the adapter is read through the holder on each click.
     */
    public ViewClickListener(FeedAdapter.ItemViewHolder viewHolder, FeedAdapter feedAdapter, View target) {
        this.holder = viewHolder;
        this.view = target;
    }
}
