package app.render;

import android.view.View;

import app.sunrise.AppUtils;
import app.sunrise.RequestConfig;

import com.PelbeTia.flightinsky3d.StartActivity;

/**
 * Opens the store listing for a tapped app card and logs the tap.
 */
public class AppCardTapHandler implements FeedAdapter.OnItemClickListener {

    public final AppListResponseListener owner;

    public AppCardTapHandler(AppListResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View itemView, int position) {

        // The position must be a valid index into owner.apps; the packageName field of the entry is
        // passed as the listing target.
        AppUtils.openStoreListing(owner.activity, ((RequestConfig) owner.apps.get(position)).packageName);

        StartActivity.logEventFor(owner.activity, "SDApppClick", ((RequestConfig) owner.apps.get(position)).packageName);
    }

}
