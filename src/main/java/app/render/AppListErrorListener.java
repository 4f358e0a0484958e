/*
 * Handles a failed Volley request for the app list. It hides the progress bar, rebuilds the list
 * from StartActivity's own items, and calls AppUtils.init for each recognised Volley error type.
 */
package app.render;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.sunrise.AppUtils;

import com.PelbeTia.flightinsky3d.R;
import com.PelbeTia.flightinsky3d.StartActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class AppListErrorListener implements Response.ErrorListener {

    public final ProgressBar progressBar;
    public final StartActivity activity;
    public final String message;
    public final RecyclerView resultList;

    public AppListErrorListener(StartActivity activity, ProgressBar progressBar, String message, RecyclerView resultList) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.message = message;
        this.resultList = resultList;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // INVISIBLE keeps the bar's space in the layout, unlike the GONE used after a successful
        // load.
        progressBar.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = activity.findViewById(R.id.frame_layout_sdapp_start);
        System.out.println(message);
        // The fallback list is shown whatever the error type, inside the frame layout found just
        // above.
        StartActivity.loadAppsListFor(activity, StartActivity.getAppItems(activity), resultList, progressBar, frameLayout);

        // The checks are independent, not else-if. NoConnectionError is a subclass of NetworkError
        // in Volley, so that error reaches AppUtils.init twice, while a plain VolleyError matches
        // none and skips it.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            error.getMessage();
            AppUtils.init();
        }
        if (error instanceof AuthFailureError) {
            error.getMessage();
            AppUtils.init();
        }
        if (error instanceof ServerError) {
            error.getMessage();
            AppUtils.init();
        }
        if (error instanceof NetworkError) {
            error.getMessage();
            AppUtils.init();
        }
        if (error instanceof ParseError) {
            error.getMessage();
            AppUtils.init();
        }


    }
}
