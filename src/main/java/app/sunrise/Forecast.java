/*
 * Plain data holder for one weather reading: a city with its sunrise and sunset, plus condition,
 * wind, temperature and humidity parts. Each of these five fields is created along with the
 * Forecast, so none of them is null on a fresh instance.
 */
package app.sunrise;

public class Forecast
{
    public City current = new City();

    /**
     * The nested classes are inner, not static, so each instance needs an enclosing Forecast, as
     * the field initialisers here provide.
     */
    public class City {
        public String name;
        public int id;
        public String country;
        public long sunrise;
        public long sunset;
    }

    public class Condition {
        public int id;
        public String main;
        public String description;
        public String icon;

        public void setMain(String main) {

        }

        public float pressure;
        public float clouds;
    }

    public class Wind {
        public void setSpeed(float speed) {
        }

        public void setDirection(float direction) {
        }

        public float speed;
        public float direction;
    }

    public class Humidity {

        public int percent;

        public int getPercent() {
            return percent;
        }
    }

    public class Temperature {


        public float getMinTemp() {
            return minTemp;
        }

        public float getMaxTemp() {
            return maxTemp;
        }

        public float maxTemp;

        public float minTemp;

        public float temp;
    }


    public Condition condition = new Condition();
    public Wind wind = new Wind();
    public Temperature temperature = new Temperature();
    public Humidity humidity = new Humidity();

}
