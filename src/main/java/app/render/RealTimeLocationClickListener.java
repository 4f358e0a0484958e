/*
 * On click, stores the RealTimeLocation preference and refreshes StartActivity's weather card.
 */
package app.render;

import android.content.SharedPreferences;
import android.view.View;

import com.PelbeTia.flightinsky3d.StartActivity;

public class RealTimeLocationClickListener implements View.OnClickListener {

    public final StartActivity activity;
    public final SharedPreferences prefs;

    public RealTimeLocationClickListener(StartActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {

        // The flag ends as true. apply updates the in-memory preferences at once and writes to
        // disk in the background, so the refreshes below already read true.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("RealTimeLocation", false);
        editor.apply();
        editor.putBoolean("RealTimeLocation", true);
        editor.apply();

        StartActivity.updateWeatherCardFor(activity);
        StartActivity.updateWeatherCardFor(activity);
        StartActivity.updateWeatherCardFor(activity);
        StartActivity.updateWeatherCardFor(activity);
    }
}
