/*
 * Volley success callback for the install report: it treats the response as a JSONObject and
 * prints its "title"; a missing key throws JSONException, which is caught and printed.
 */
package app.sunrise;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSuccessListener implements com.android.volley.Response.Listener
{
    public JsonSuccessListener(AppInstallTask task)
    {
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject obj = (JSONObject) response;

        try
        {
            // Print out the "title" value of the JSON response
            System.out.println(obj.getString("title"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
