/*
 * Passes a click on a feed row's title to the adapter's item click listener, with the whole row
 * view and the row's adapter position at that moment.
 */
package app.render;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TitleClickListener implements View.OnClickListener {
    public final FeedAdapter.ItemViewHolder holder;
    public final View view;
    private final FeedAdapter adapter;

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // Reading the position now tracks rows that have moved; NO_POSITION is skipped, and
            // nothing happens when no listener is set.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapter.itemClickListener.onItemClick(view, position);
            }
        }
    }

    public TitleClickListener(FeedAdapter.ItemViewHolder holder, FeedAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = itemView;
    }
}
