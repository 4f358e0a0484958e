/*
 * Volley error callback for the install report; it prints the stack trace and ignores its task
 * argument.
 */
package app.sunrise;

import com.android.volley.VolleyError;

public class ErrorListener implements com.android.volley.Response.ErrorListener
{
    public ErrorListener(AppInstallTask task)
    {
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        error.printStackTrace();
    }
}
