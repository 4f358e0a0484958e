package app.sunrise;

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
     * The url keeps https on every API level. expectedTitle is changed only locally and then
     * dropped.
     */
    public RequestConfig(String expectedTitle, String title, String url, String iconUrl, String summary, String type)
    {
        String proto = "https://";
        expectedTitle = expectedTitle.replace("https://", proto);
        this.title = title;
        this.url = url.replace("https://", proto);
        this.iconUrl = iconUrl;
        this.summary = summary;
        this.type = type;
    }
}
