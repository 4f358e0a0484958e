/*
 * Turns one current-weather JSON answer into a new Forecast, copying condition, pressure, cloud
 * cover, temperature, humidity, wind, place and sunrise and sunset times field by field.
 */
package b.q;

import app.sunrise.Forecast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the weather service's current-weather answer into a Forecast.
 */
public class WeatherParser {

    /**
     * Throws JSONException when the text is not a current-weather answer, e.g. WeatherApi's "error".
     */
    public static Forecast parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        // Only the first entry of the weather array is read; an empty or absent array throws
        // JSONException, as does any required key missing below.
        JSONObject weather = root.getJSONArray("weather").getJSONObject(0);
        JSONObject main = root.getJSONObject("main");
        JSONObject wind = root.getJSONObject("wind");
        JSONObject sys = root.getJSONObject("sys");

        Forecast forecast = new Forecast();
        forecast.condition.id = weather.getInt("id");
        forecast.condition.main = weather.getString("main");
        forecast.condition.description = weather.getString("description");
        forecast.condition.icon = weather.getString("icon");
        forecast.condition.pressure = (float) main.getDouble("pressure");
        forecast.condition.clouds = root.getJSONObject("clouds").getInt("all");
        forecast.temperature.temp = (float) main.getDouble("temp");
        forecast.humidity.percent = main.getInt("humidity");
        forecast.wind.speed = (float) wind.getDouble("speed");
        // Wind direction and country are the only optional fields: a missing deg becomes 0 and a
        // missing country becomes an empty string.
        forecast.wind.direction = (float) wind.optDouble("deg", 0);
        forecast.current.id = root.getInt("id");
        forecast.current.name = root.getString("name");
        forecast.current.country = sys.optString("country");
        forecast.current.sunrise = sys.getLong("sunrise");
        forecast.current.sunset = sys.getLong("sunset");
        return forecast;
    }
}
