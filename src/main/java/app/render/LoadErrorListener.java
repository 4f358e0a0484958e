package app.render;

import android.view.View;
import android.widget.ProgressBar;

import com.PelbeTia.flightinsky3d.StartActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener for the author request: hides the spinner and logs the failure, without
 * requesting again.
 */
public class LoadErrorListener implements Response.ErrorListener {

    public final StartActivity activity;
    public final ProgressBar progressBar;

    public LoadErrorListener(StartActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Volley delivers errors on the main thread, so the view can be changed directly.
        progressBar.setVisibility(View.GONE);
        StartActivity.logEventFor(activity, "AuthorLoad", "false");
    }
}
