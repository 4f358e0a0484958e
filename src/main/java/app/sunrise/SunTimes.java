/*
 * Computes today's sunrise and sunset from a location held in two static fields. updateLocation
 * fills those fields from LocationTracker and computeSunTime reads them, so updateLocation must
 * run first or the times are for latitude and longitude 0. isDaytime compares the current time
 * with both results, and formatTime renders any of them as HH:mm.
 */
package app.sunrise;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.tan;

public class SunTimes {

    public static double longitude;
    public static double latitude;

    public static void updateLocation(final Context context)
    {
        boolean canGetLocation = false;
        int permissionCheckFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheckCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Either fine or coarse (approximate) location is enough; with neither granted, the old
        // values are kept.
        if((permissionCheckFine == PackageManager.PERMISSION_GRANTED) || (permissionCheckCoarse == PackageManager.PERMISSION_GRANTED))
        {
            canGetLocation = true;
        }

        if(canGetLocation)
        {
            // Creating the tracker registers for updates; stopUpdates below removes them once the
            // coordinates are copied.
            LocationTracker locationTracker = new LocationTracker(context);
            if (locationTracker.locationAvailable) {
                // Try to get user current location by getting latitude and longitude
                if (locationTracker.lastLocation != null) {
                    locationTracker.latitude = locationTracker.lastLocation.getLatitude();
                }

                // If a provider is on but had no cached fix, the tracker's coordinates are still 0
                // and replace the earlier values.
                latitude = locationTracker.latitude;
                // Try to get user current location by getting latitude and longitude
                if (locationTracker.lastLocation != null) {
                    locationTracker.longitude = locationTracker.lastLocation.getLongitude();
                }
                longitude = locationTracker.longitude;

                locationTracker.stopUpdates();
            }
        }

    }

    public static long getLocalTimeMillis()
    {
        Calendar c = Calendar.getInstance();

        TimeZone timeZone = c.getTimeZone();

        // getOffset for the current instant equals the zone and DST offsets read below, so the two
        // normally cancel and the result is the current epoch time.
        int offset = timeZone.getOffset(c.getTimeInMillis());

        int rawO = c.get(Calendar.ZONE_OFFSET);
        int dstO = c.get(Calendar.DST_OFFSET);

        long totalOffset = rawO + dstO;

        return c.getTimeInMillis() + totalOffset - offset;
    }


    public static long getSunriseMillis(Context context)
    {
        return computeSunTime(true);
    }

    public static boolean isDaytime(Context context)
    {
        // With sunrise before sunset this is true only between them, e.g. with rise at 06:00 and
        // set at 18:00, 12:00 gives true and 20:00 fails the second test. Each call recomputes
        // both times.
        return ((getLocalTimeMillis() > getSunsetMillis(context) || getLocalTimeMillis() > getSunriseMillis(context)) && (getLocalTimeMillis() < getSunsetMillis(context) || getLocalTimeMillis() < getSunriseMillis(context)));
    }

    public static String formatTime(long millis)
    {

        Calendar c = Calendar.getInstance();
        // The result is the hour and minute of millis in the default time zone.
        c.setTimeInMillis(millis);
        TimeZone timeZone = c.getTimeZone();

        int offset = timeZone.getOffset(c.getTimeInMillis());

        int rawO = c.get(Calendar.ZONE_OFFSET);
        int dstO = c.get(Calendar.DST_OFFSET);

        long totalOffset = rawO + dstO;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(c.getTimeInMillis() + totalOffset - offset);
        return sdf.format(c.getTime());
    }

    public static long getSunsetMillis(Context context)
    {
        return computeSunTime(false);
    }

    public static long computeSunTime(boolean rise) {

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_YEAR);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        // Uses 15 degrees of longitude per hour, e.g. 30 degrees east gives lngHour 2 and a rise t
        // of day + 4/24.
        double lngHour = longitude / 15;


        double t;
        if (rise) {
            t = day + ((6 - lngHour) / 24);
            System.out.println("rise:" + t);
        } else {
            t = day + ((18 - lngHour) / 24);
            System.out.println("set:" + t);
        }

        //calculate the Sun's mean anomaly
        double M = (0.9856 * t) - 3.289;

        //calculate the Sun's true longitude
        double L = M + (1.916 * sin(M * (Math.PI / 180))) + (0.020 * sin(2 * M * (Math.PI / 180))) + 282.634;
        // Over a year L runs roughly from 278 to 642, so a single wrap brings it into 0..360.
        if (L > 360) {
            L = L - 360;
        } else if (L < 0) {
            L = L + 360;
        }

        //calculate the Sun's right ascension
        double RA = atan(0.91764 * tan(L * (Math.PI / 180))) * (180 / Math.PI);
        if (RA > 360) {
            RA = RA - 360;
        } else if (RA < 0) {
            RA = RA + 360;
        }

        //right ascension value needs to be in the same quadrant as L
        double Lquadrant = (Math.floor(L / 90)) * 90;
        double RAquadrant = (Math.floor(RA / 90)) * 90;
        RA = RA + (Lquadrant - RAquadrant);

        //right ascension value needs to be converted into hours
        RA = RA / 15;

        //calculate the Sun's declination
        double sinDec = 0.39782 * sin(L * (Math.PI / 180));
        double cosDec = cos(asin(sinDec));

        //calculate the Sun's local hour angle
        double cosH = (cos(90.833 * (Math.PI / 180)) - (sinDec * sin(latitude * (Math.PI / 180)))) / (cosDec * cos(latitude * (Math.PI / 180)));

        double H;
        if (rise) {
            // Rising takes 360 minus the angle, and setting takes the angle itself.
            H = 360 - (acos(cosH) * (180 / Math.PI));
        } else {
            H = acos(cosH) * (180 / Math.PI);
        }
        //degrees to hours
        H = H / 15;

        //calculate local mean time of rising
        double T = H + RA - (0.06571 * t) - 6.622;

        //adjust back to UTC
        double UT = T - lngHour;
        if (UT > 24) {
            UT = UT - 24;
        } else if (UT < 0) {
            UT = UT + 24;
        }

        // c still holds the current instant here, so these are today's zone and DST offsets in ms.
        int offset = c.get(Calendar.ZONE_OFFSET);
        int dst = c.get(Calendar.DST_OFFSET);
        double tz = (offset + dst);
        tz = (long) tz;
        //convert UT value to local time

        long result = (long) (UT * 3600 * 1000 + tz);

        // clear resets the time fields, so set gives today's local midnight, to which the time of
        // day is added.
        c.clear();
        c.set(year, month, dayOfMonth);
        result = result + c.getTimeInMillis();

        Calendar c2 = Calendar.getInstance();
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH);
        int dayOfMonth2 = c2.get(Calendar.DAY_OF_MONTH);


        c2.setTimeInMillis(result);

        // Pins the result to today's date while keeping the hour and minute, so a time that
        // spilled past midnight comes back to today; the seconds stay as computed.
        c2.set(year2, month2, dayOfMonth2, c2.get(Calendar.HOUR_OF_DAY), c2.get(Calendar.MINUTE));
        return c2.getTimeInMillis();

    }

}
