/*
 * Feeds a RecyclerView with RequestConfig rows showing title, author, rank and an icon loaded
 * through Picasso, with an optional loading spinner row. Each row's image, title, author and rank
 * views carry listeners that pass clicks to itemClickListener. showLoader decides, through
 * getItemViewType, which view type onCreateViewHolder builds.
 */
package app.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sunrise.RequestConfig;

import com.PelbeTia.flightinsky3d.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This field is static, so the constructor or setShowLoader of any FeedAdapter changes it for
     * all of them, and LoadingViewHolder reads it with no adapter at hand.
     */
    public static boolean showLoader = true;

    public final Context context;
    /**
     * This is the caller's own list, not a copy, so the caller's edits show up after refresh.
     */
    public final ArrayList<RequestConfig> items;
    /**
     * Passed to the inflater as the layout resource for item rows.
     */
    public int mode;
    public OnItemClickListener itemClickListener;


    public FeedAdapter(Context context, ArrayList<RequestConfig> items, int mode, boolean load) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.showLoader = load;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowLoader(boolean load) {
        this.showLoader = load;
    }

    public void refresh() {
        // Rebinds every row and recomputes the view types, so edited items or a new showLoader
        // value take effect here.
        notifyDataSetChanged();
    }

    // The loading row reuses the apps-wall layout for its progressBarConnection spinner; item rows
    // inflate the layout id the adapter was given.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            return new LoadingViewHolder(inflater.inflate(R.layout.tab1_fragment_appswall, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(mode, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            RequestConfig item = items.get(position);
            itemHolder.titleView.setText(item.title);
            itemHolder.authorView.setText(item.author);
            itemHolder.rankView.setText(item.rank);
            // Picasso loads the icon asynchronously into the image view; the callback ignores both
            // outcomes.
            Picasso.with(context).load(item.iconUrl).into(itemHolder.imageView, new EmptyCallback(this));
        }
    }

    // the last row is the loading row while the loader is shown
    @Override
    public int getItemViewType(int position) {
        // No extra row is added for the loader. With 10 items and showLoader true, position 9 gets
        // type 0 and shows the spinner in place of its item. An empty list shows no rows at all.
        if (position >= items.size() - 1 && showLoader) {
            return 0;
        }
        return 1;
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarConnection);

            // Visibility is fixed when the holder is built; a recycled holder keeps it even if
            // showLoader later changes.
            if(showLoader){
                progressBar.setVisibility(View.VISIBLE);
            }
            else{
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * This is an inner class, so each holder reaches its adapter through FeedAdapter.this.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView authorView;
        public final TextView rankView;
        public final FeedAdapter adapter;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            adapter = FeedAdapter.this;
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            titleView = (TextView) itemView.findViewById(R.id.text_view_title);
            authorView = (TextView) itemView.findViewById(R.id.text_view_author);
            rankView = (TextView) itemView.findViewById(R.id.text_view_rank);

            // Each listener holds this holder so it can read the position at click time. The
            // image, title and author listeners report the whole row view, not the child that was
            // tapped.
            imageView.setOnClickListener(new ImageClickListener(this, FeedAdapter.this, itemView));
            titleView.setOnClickListener(new TitleClickListener(this, FeedAdapter.this, itemView));
            authorView.setOnClickListener(new AuthorClickListener(this, FeedAdapter.this, itemView));
            rankView.setOnClickListener(new ViewClickListener(this, FeedAdapter.this, itemView));
        }
    }


    /**
     * Receives the row view and the row's current adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
