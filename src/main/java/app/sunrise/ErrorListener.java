package app.sunrise;

import c.b.b.VolleyError;

public class ErrorListener implements c.b.b.Response.ErrorListener
{
    public ErrorListener(AppInstallTask task)
    {
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Request failures are only logged; no retry or callback follows.
        error.printStackTrace();
    }
}
