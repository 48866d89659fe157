/*
 * Gives one callback at a time a single latitude/longitude fix, as a MimoLocation, through a
 * lazily created singleton. requestLocation stores the callback and first tries the last known
 * location of each enabled provider. If that finds nothing, it registers up to three listeners
 * through startUpdates. All three listeners feed handleLocation and notifyCallback, which post to
 * the main thread, pass a MimoLocation (or null) to the stored callback and then remove every
 * listener. Permission and system-service failures surface as null or false rather than as
 * exceptions.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

import java.util.Iterator;

@SuppressLint("MissingPermission")
public final class LocationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three listeners behave the same, but each is a separate instance so it can be registered
     * with a different provider and removed on its own.
     */
    private final LocationListener providerListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1945, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            LocationProvider.handleLocation(LocationProvider.this, location);
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private final LocationListener secondProviderListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1946, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            LocationProvider.handleLocation(LocationProvider.this, location);
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private final LocationListener thirdProviderListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1947, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            LocationProvider.handleLocation(LocationProvider.this, location);
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * Can be null if getSystemService returned null; ensureLocationManager fetches it again before
     * use.
     */
    private LocationManager locationManager;
    /**
     * Only the latest callback is kept. A second requestLocation replaces it, so an update still
     * pending is delivered to the newer caller.
     */
    private LocationCallback callback;
    private static LocationProvider instance;

    public interface LocationCallback {
        void onLocation(MimoLocation mimoLocation);
    }

    private LocationProvider() {
        this.locationManager = (LocationManager) SdkGlobals.getAppContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
    }

    public static LocationProvider getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1934, new Class[0], LocationProvider.class);
        if (result.isSupported) {
            return (LocationProvider) result.result;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider();
                }
            }
        }
        return instance;
    }

    public void requestLocation(@NonNull LocationCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1935, new Class[]{LocationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored first because notifyCallback reads this field later on the main thread.
        this.callback = callback;
        MimoLocation lastLocation = getLastLocation();
        // A cached fix, or null when no listener could be registered, is delivered right away on
        // the calling thread. Otherwise delivery comes later, on the main thread, from a listener.
        if (lastLocation != null) {
            this.callback.onLocation(lastLocation);
        } else if (!startUpdates()) {
            this.callback.onLocation(null);
        }
    }

    public MimoLocation getLastLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1936, new Class[0], MimoLocation.class);
        if (result.isSupported) {
            return (MimoLocation) result.result;
        }
        try {
            if (!ensureLocationManager()) {
                return null;
            }
            // Continues if either of the two permissions is granted.
            if (!hasPermission(StringDecoder.decode(new byte[]{}, "")) && !hasPermission(StringDecoder.decode(new byte[]{}, ""))) {
                return null;
            }
            Location location = null;
            // getProviders(true) lists only enabled providers. The loop keeps the first non-null
            // last-known fix in the order LocationManager returns them.
            Iterator<String> it = this.locationManager.getProviders(true).iterator();
            while (it.hasNext()) {
                location = this.locationManager.getLastKnownLocation(it.next());
                if (location != null) {
                    break;
                }
            }
            if (location == null) {
                return null;
            }
            return new MimoLocation(location.getLatitude(), location.getLongitude());
        } catch (Exception ignored) {
            return null;
        }
    }

    // Registers a listener for each usable provider; returns whether any listener was registered.
    private boolean startUpdates() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1938, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!ensureLocationManager()) {
            return false;
        }
        // Removes earlier registrations first, so repeated requests do not leave the same listener
        // registered twice.
        removeAllListeners();
        boolean requested = false;
        try {
            // The first provider needs to be enabled and at least one of two permissions granted.
            if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))
                    && (hasPermission(StringDecoder.decode(new byte[]{}, "")) || hasPermission(StringDecoder.decode(new byte[]{}, "")))) {
                // Asks for updates at least 1000 ms and 100 m apart.
                this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.providerListener);
                requested = true;
            }
            // The second and third providers both depend on this single permission check.
            if (hasPermission(StringDecoder.decode(new byte[]{}, ""))) {
                if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
                    this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.secondProviderListener);
                    requested = true;
                }
                if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
                    this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.thirdProviderListener);
                    // Returns true right away once the third listener is registered, whatever
                    // happened before it. Example: first provider disabled, second enabled and
                    // third disabled leaves requested true from the second, and 335 returns it.
                    return true;
                }
            }
            return requested;
        } catch (Exception ignored) {
            // Any exception reports false, which makes requestLocation deliver null.
            return false;
        }
    }

    private void removeAllListeners() {
        // With no manager, nothing can have been registered, so there is nothing to remove.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1940, new Class[0], Void.TYPE).isSupported || this.locationManager == null) {
            return;
        }
        removeUpdates(this.providerListener);
        removeUpdates(this.secondProviderListener);
        removeUpdates(this.thirdProviderListener);
    }

    private void notifyCallback(final Location location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1937, new Class[]{Location.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback always runs on the main thread, whichever thread the listener update came
        // in on.
        MainThreadPoster.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1948, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (LocationProvider.this.callback != null) {
                    // A null location is passed on as a null result rather than converted.
                    if (location == null) {
                        LocationProvider.this.callback.onLocation(null);
                    } else {
                        LocationProvider.this.callback.onLocation(new MimoLocation(location.getLatitude(), location.getLongitude()));
                    }
                }
                // All listeners are removed after each delivery, so updates stop after a fix has
                // been reported.
                LocationProvider.stopListening(LocationProvider.this);
            }
        });
    }

    private boolean ensureLocationManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1939, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.locationManager == null) {
            // Retries the system-service lookup that the constructor may have failed.
            this.locationManager = (LocationManager) SdkGlobals.getAppContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return this.locationManager != null;
    }

    private void removeUpdates(LocationListener locationListener) {
        if (PatchProxy.proxy(new Object[]{locationListener}, this, changeQuickRedirect, false, 1941, new Class[]{LocationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Null manager or listener returns without calling removeUpdates, and exceptions from
            // removal are dropped.
            if (this.locationManager == null || locationListener == null) {
                return;
            }
            this.locationManager.removeUpdates(locationListener);
        } catch (Exception ignored) {
        }
    }

    private boolean hasPermission(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1942, new Class[]{String.class}, Boolean.TYPE);
        // 0 is PackageManager.PERMISSION_GRANTED. The check uses the application context from
        // SdkGlobals.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : ContextCompat.checkSelfPermission(SdkGlobals.getAppContext(), permission) == 0;
    }

    /**
     * Static bridge the three listeners use to reach the private notifyCallback.
     */
    public static void handleLocation(LocationProvider locationProvider, Location location) {
        if (PatchProxy.proxy(new Object[]{locationProvider, location}, null, changeQuickRedirect, true, 1943, new Class[]{LocationProvider.class, Location.class}, Void.TYPE).isSupported) {
            return;
        }
        locationProvider.notifyCallback(location);
    }

    /**
     * Static bridge the posted runnable uses to reach the private removeAllListeners.
     */
    public static void stopListening(LocationProvider locationProvider) {
        if (PatchProxy.proxy(new Object[]{locationProvider}, null, changeQuickRedirect, true, 1944, new Class[]{LocationProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        locationProvider.removeAllListeners();
    }

    /**
     * Returns the stored callback, which is null before the first requestLocation.
     */
    public static LocationCallback getCallback(LocationProvider locationProvider) {
        return locationProvider.callback;
    }
}
