/*
 * On click, opens the publisher page through AppUtils, then logs an SDAppsPage click event through
 * StartActivity.logEventFor.
 */
package app.render;

import android.view.View;

import app.sunrise.AppUtils;

import com.PelbeTia.flightinsky3d.StartActivity;

public class SdAppsMenuClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public SdAppsMenuClickListener(StartActivity activity) {
        this.activity = activity;
    }


    // Open SD Apps page
    @Override
    public void onClick(View v) {
        AppUtils.openPublisherPage(activity);

        StartActivity.logEventFor(activity, "SDAppsPage", "click");
    }
}
