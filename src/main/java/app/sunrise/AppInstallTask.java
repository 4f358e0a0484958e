/*
 * Looks up the advertising id in the background as AdIdFetchTask does, then on the main thread
 * reports the target package to an install endpoint with a Volley GET. The id returned by
 * doInBackground becomes the aid parameter, and both listeners only log the reply. Nothing is sent
 * when the target is this app itself.
 */
package app.sunrise;

import android.content.Context;
import android.os.AsyncTask;


import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

public final class AppInstallTask extends AsyncTask<Void, Void, String>  {

   public final Context context;
   public final String targetPackage;

    @Override
    public String doInBackground(Void... voids)
    {

        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If the user has an ID
            if (adInfo != null) {
                AppUtils.setAdvertisingId(adInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the shared value, which is still the fallback id built in AppUtils if no lookup
        // has succeeded yet.
        return AppUtils.getAdvertisingId();
    }

    @Override
    public void onPostExecute(String advertisingId)
    {


        // https on every API level.
        String proto = "https://";
        String aid = "";
        // A null id gets the same "0-" fallback format AppUtils uses for its default, so the aid
        // parameter is never missing.
        if(advertisingId != null)
        {
            aid = "&aid=" + advertisingId;
        }
        else
        {

            aid = new StringBuilder("&aid=0-").append("Flight in the Sky 3D".hashCode()).append("~").append(AppUtils.getDeviceName().hashCode()).toString();
        }
        // A report for the app's own package is skipped.
        if(!context.getPackageName().equals(targetPackage))
        {
            // code is the hash of this app's package name, hl is always en, loc is the default
            // locale's country, and only spaces in the device name are escaped, e.g. "Google Pixel
            // 7" becomes Google%20Pixel%207.
            String api_url = proto + "installs.example/apps/installapp.php?code=" + context.getPackageName().hashCode() + "&appid=" + targetPackage + "&hl=" + "en" + "&loc=" + Locale.getDefault().getCountry() + aid + "&did=" + AppUtils.getDeviceName().replaceAll(" ", "%20");
            AppUtils.init();

            // Request a JSON Object response from the provided URL.
            Request jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    api_url,
                    null,
                    new JsonSuccessListener(this),
                    new ErrorListener(this)
            );

            // Instantiate the RequestQueue.
            RequestQueue queue = Volley.newRequestQueue(context);
            // A 50 second timeout, one retry and a backoff multiplier of 1, so the timeout grows by
            // itself and the retry waits 100 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    50000,
                    1,
                    1f
            ));

            // Add the request to the RequestQueue.
            queue.add(jsonObjectRequest);

        }

    }

    public AppInstallTask(final Context context, final String targetPackage)
    {
        super();
        this.context = context;
        this.targetPackage = targetPackage;
    }



}
