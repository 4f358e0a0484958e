/*
 * Reads a one-off location at construction: it checks which providers are on, registers itself for
 * updates, and copies the last known fix into public fields, trying network first and GPS only
 * when that gave none. Callers read lastLocation, latitude and longitude, then call stopUpdates to
 * unregister. The update callbacks are empty, so later updates do not change the fields.
 */
package app.sunrise;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationTracker extends Service implements LocationListener
{

    public final Context context;
    public LocationManager locationManager;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public boolean locationAvailable = false;
    public Location lastLocation;
    public double latitude;
    public double longitude;



    public LocationTracker(Context context)
    {
        super();
        this.context = context;
        try
        {
            // Uses the passed context rather than this object, because a Service created with new
            // has no base context of its own.
            locationManager = (LocationManager) this.context.getSystemService(LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, locationAvailable stays false and the coordinates stay 0.
            if(!gpsEnabled && !networkEnabled)
            {
                // Location cannot be retrieved
            }
            else
            {
                locationAvailable = true;

                //from Network
                if(networkEnabled)
                {
                    // Updates arrive at most every 600000 ms (10 minutes) and after 1000 m; the
                    // manager keeps this listener until stopUpdates.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 10, 1000, this);
                    Log.d("Network", "Network");
                    if(locationManager != null)
                    {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if(lastLocation != null)
                        {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }

                }

                //from GPS
                if(gpsEnabled && (lastLocation == null))
                {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60 * 10, 1000, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if(locationManager != null)
                    {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if(lastLocation != null)
                        {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }


        } catch(Exception ex)
        {
            // A missing location permission throws a SecurityException in the calls above, leaving
            // whatever fields were set before the failure.
            ex.printStackTrace();
        }
    }

    /**
     * Unregisters this listener from the manager; without this call the registrations above stay
     * active.
     */
    public void stopUpdates()
    {
        if(locationManager != null)
        {
            locationManager.removeUpdates(LocationTracker.this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
