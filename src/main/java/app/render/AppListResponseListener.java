/*
 * Turns a Volley JSON response into app cards. Entries from the "last" array that
 * StartActivity.isPackageMissingFor accepts are appended to the shared list and shown through a
 * FeedAdapter. AppCardTapHandler keeps a reference back to this listener and resolves taps against
 * the same list.
 */
package app.render;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.sunrise.RequestConfig;

import com.PelbeTia.flightinsky3d.R;
import com.PelbeTia.flightinsky3d.StartActivity;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListResponseListener implements Response.Listener {

    public final StartActivity activity;
    public final ArrayList apps;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;

    public AppListResponseListener(StartActivity activity, ArrayList apps, RecyclerView recyclerView, ProgressBar progressBar) {
        this.activity = activity;
        this.apps = apps;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            // getJSONArray and each getString throw JSONException when a key is absent. The catch
            // then skips the remaining entries, the adapter setup and the AuthorLoad event, though
            // entries appended earlier stay in the list.
            JSONArray jsonarray = json.getJSONArray("last");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String title = jsonobject.getString("title");
                String icon = jsonobject.getString("icon");
                String banner = jsonobject.getString("banner");
                String packagename = jsonobject.getString("packagename");
                String rank = jsonobject.getString("rank");
                String author = jsonobject.getString("author");

                if (apps != null) {
                    if (StartActivity.isPackageMissingFor(activity, packagename, activity)) {
                        // Note the argument order: banner comes first in the RequestConfig
                        // constructor.
                        apps.add(new RequestConfig(banner, title, icon, packagename, rank, author));
                    }
                }
            }

            if (apps != null) {
                // A new adapter is built on every response, and the progress bar is set GONE only
                // once the cards are in place. A null list skips both.
                FeedAdapter adapter = new FeedAdapter(activity, apps, R.layout.item_card_play, true);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new AppCardTapHandler(this));
                adapter.setShowLoader(false);
                adapter.refresh();
                progressBar.setVisibility(View.GONE);
            }
            StartActivity.logEventFor(activity, "AuthorLoad", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
