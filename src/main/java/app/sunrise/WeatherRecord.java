/*
 * Serializable cache entry holding a response body with its key and code, plus cache and expiry
 * times, read through getters while the public fields are set directly.
 */
package app.sunrise;

import java.io.Serializable;

public class WeatherRecord implements Serializable
{
    public long expiryTime;
    public long cacheTime;
    public String body;
    public String key;
    public int code;

    public String getKey()
    {
        return key;
    }

    public int getCode()
    {
        return code;
    }

    public String getBody()
    {
        return body;
    }

    public long getCacheTime()
    {
        return cacheTime;
    }

    public long getExpiryTime()
    {
        return expiryTime;
    }
}
