/*
 * Covers the map screen reached from an order's navigation button. The device position is set
 * through the shadow LocationManager. The screen must show the order's address followed by the
 * distance in kilometres, and return that text with the device's coordinates as its result. Each
 * test starts from navigate, which grants fine location, places the device and taps through order
 * 1's row. The other tests check that a paused map takes no new positions and that back cancels.
 */
package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.BaiduMapActivity;
import net.quanotec.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NavigationTest extends OrderScreen {

    /**
     * The device position used by navigate. The expected distance is computed from it.
     */
    private static final double LAT = 39.9042, LNG = 116.4074;

    /** Puts the device at (lat, lng). */
    private static void place(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The shadow's last known GPS fix is the position the tests control. Calling place again
        // moves the device.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Puts the device at (LAT, LNG), opens the order list and navigates to order 1. */
    private BaiduMapActivity navigate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        place(LAT, LNG);
        openMain();
        // The first click opens order 1's operate menu. After navigation the menu must be hidden
        // again.
        click(1, R.id.ll_content);
        View row = click(1, R.id.btn_navigation);
        assertEquals(View.GONE, row.findViewById(R.id.rl_order_operate_menu).getVisibility());
        return follow(main, BaiduMapActivity.class);
    }

    @Test
    public void theMapShowsTheDistanceAndSendsThePlaceBack() {
        final BaiduMapActivity map = navigate();
        Store.Order o = server.order(1);
        // The map receives the order's street and address joined as its address extra.
        assertEquals(o.street + o.address, map.getIntent().getStringExtra("address"));
        final EditText address = (EditText) map.findViewById(R.id.et_address);
        // The distance appears only after a fix, so the test waits until the field is visible and
        // contains the kilometre unit.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return address.getVisibility() == View.VISIBLE && address.getText().toString().contains("公里");
            }
        });
        // the address, then the distance in km with three decimals
        String text = address.getText().toString();
        // Exactly three decimals are expected, for example 12.345.
        Matcher km = Pattern.compile("\\d+\\.\\d{3}").matcher(text);
        assertTrue(text, km.find());
        assertEquals(o.street + o.address + string(R.string.lable_km, km.group()), text);
        float[] metres = new float[1];
        Location.distanceBetween(LAT, LNG, o.latitude, o.longitude, metres);
        // Location.distanceBetween gives metres, and dividing by 1000 compares them with the shown
        // kilometres within 0.05. For example, 12345 m must show between 12.295 and 12.395.
        assertEquals(metres[0] / 1000, Double.parseDouble(km.group()), 0.05);
        assertTrue(map.findViewById(R.id.btn_location_send).isEnabled());

        map.findViewById(R.id.btn_location_send).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(address.getText().toString(), result.getStringExtra("address"));
        // The result carries the device's coordinates, not the order's.
        assertEquals(LAT, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(LNG, result.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void locatingStopsWhileTheMapIsHidden() {
        final BaiduMapActivity map = navigate();
        // Waits until send is enabled, that is, until a first fix has arrived.
        waitFor(() -> map.findViewById(R.id.btn_location_send).isEnabled());
        new Instrumentation().callActivityOnPause(map);
        place(LAT + 1, LNG + 1);
        // After the pause the device moves one degree, and the looper runs a full SCAN_SPAN plus a
        // second. Send must still return the old latitude, so no update was taken while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaiduMapActivity.SCAN_SPAN + 1000));
        map.findViewById(R.id.btn_location_send).performClick();
        assertEquals(LAT, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void backClosesTheMap() {
        BaiduMapActivity map = navigate();
        map.findViewById(R.id.btn_back).performClick();
        assertTrue(map.isFinishing());
        // Back finishes the map with RESULT_CANCELED and no address.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
    }
}
