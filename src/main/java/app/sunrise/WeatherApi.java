/*
 * Fetches current weather from OpenWeatherMap with one blocking GET and returns the body as text.
 * The caller supplies the coordinate part of the query and picks one of three keys by index; any
 * failure yields the string "error".
 */
package app.sunrise;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherApi {
    public static String baseUrl = "https://api.openweathermap.org/data/2.5/weather?";
    public static String unitsSuffix = "&mode=json&units=metric";
    public static String apiKeyPrimary = "&APPID=YOUR_API_KEY_1";
    public static String apiKeySecondary = "&APPID=YOUR_API_KEY_2";
    public static String apiKeyTertiary = "&APPID=YOUR_API_KEY_3";

    /**
     * An index of 0 selects the primary key and 1 the secondary; any other value, negative
     * included, selects the tertiary key.
     */
    public static String fetchWeather(String coords, int index) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        try {
            // create connection
            urlConnection = (HttpURLConnection)
                    new URL(
                                    baseUrl
                                            + coords
                                            + unitsSuffix
                                            + (index == 0 ? apiKeyPrimary : (index == 1 ? apiKeySecondary : apiKeyTertiary)))
                            .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(true);
            urlConnection.setReadTimeout(20000);
            urlConnection.setDoInput(true);
            // No request body: output on would make HttpURLConnection switch GET to POST.
            urlConnection.setDoOutput(false);
            // This is blocking network I/O, so it must run off the main thread, where Android
            // throws NetworkOnMainThreadException.
            urlConnection.connect();

            // read the output from the server
            StringBuffer buffer = new StringBuffer();
            // For an HTTP error status this throws, so such responses also end as "error".
            inputStream = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets a CRLF ending.
                buffer.append(line + "\r\n");
            }

            inputStream.close();
            urlConnection.disconnect();
            return buffer.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // After an early failure inputStream or urlConnection is null; the empty catches
            // absorb that and also the repeated close after a successful read.
            try {
                inputStream.close();
            } catch (Throwable t) {
            }
            try {
                urlConnection.disconnect();
            } catch (Throwable t) {
            }
        }
        return "error";
    }
}
