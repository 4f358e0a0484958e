package app.sunrise;

public class RequestConfig
{
    public String title;
    public String iconUrl;
    public String packageName;
    public String rank;
    public String author;

    public RequestConfig()
    {

    }

    /**
     * The icon url keeps https on every API level. banner is changed only locally and then
     * dropped.
     */
    public RequestConfig(String banner, String title, String iconUrl, String packageName, String rank, String author)
    {
        String proto = "https://";
        banner = banner.replace("https://", proto);
        this.title = title;
        this.iconUrl = iconUrl.replace("https://", proto);
        this.packageName = packageName;
        this.rank = rank;
        this.author = author;
    }
}
