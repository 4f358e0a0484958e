package app.sunrise;

import android.os.Build;

public class RequestConfig
{
    public String title;
    public String url;
    public String iconUrl;
    public String summary;
    public String type;

    public RequestConfig()
    {

    }

    /**
     * On API level 22 or below, https in the url is changed to http. expectedTitle is changed only
     * locally and then dropped.
     */
    public RequestConfig(String expectedTitle, String title, String url, String iconUrl, String summary, String type)
    {
        String proto = (Build.VERSION.SDK_INT <= 22) ? "http://" : "https://";
        expectedTitle = expectedTitle.replace("https://", proto);
        this.title = title;
        this.url = url.replace("https://", proto);
        this.iconUrl = iconUrl;
        this.summary = summary;
        this.type = type;
    }
}
