/*
 * Fetches the device advertising id on a background thread, stores it through
 * AppUtils.setAdvertisingId and returns whatever AppUtils then holds; onPostExecute ignores that
 * result, so the stored value is the only effect.
 */
package app.sunrise;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdIdFetchTask extends AsyncTask<Void, Void, String>  {

    public final Context context;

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
            // If the lookup threw, adInfo is still null and this line throws too; the catch keeps
            // the previously stored id.
            AppUtils.setAdvertisingId(adInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtils.getAdvertisingId();
    }

    @Override
    public void onPostExecute(String advertisingId)
    {



    }


    public AdIdFetchTask(final Context context)
    {
        super();
        this.context = context;
    }
}
