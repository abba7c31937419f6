/*
 * Starts a Baidu LocationClient whose listener writes each fix into the shared static fields
 * Constants.MY_LOCATION and Constants.MY_ADDRESS. getLatitude and getLongitude read the position
 * back by splitting that text on Constants.COMMA, so they depend on MY_LOCATION already holding a
 * fix, or text of the same shape.
 */
package net.quanotec.app.jdguanjiaEngineer.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import net.quanotec.app.jdguanjiaEngineer.activity.MainActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;

/**
 * 定位: 把位置记在 Constants.MY_LOCATION("纬度,经度")和 Constants.MY_ADDRESS
 */
public class LocationUtils {

    private Context mContext;

    public LocationUtils(Context context) {
        mContext = context;
    }

    /**
     * 开始定位, 每 MainActivity.SCAN_SPAN 毫秒更新一次
     */
    public void startLocation() {
        // A new client is created on each call; it takes the application context rather than the
        // given context.
        LocationClient client = new LocationClient(mContext.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                Constants.MY_LOCATION = location.getLatitude() + Constants.COMMA + location.getLongitude();
                // A fix without an address keeps the previous address.
                if (location.getAddrStr() != null) {
                    Constants.MY_ADDRESS = location.getAddrStr();
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType(MainActivity.COOR_TYPE);
        option.setScanSpan(MainActivity.SCAN_SPAN);
        option.setAddrType(MainActivity.ADDR_TYPE);
        client.setLocOption(option);
        client.start();
    }

    /**
     * @return 最近的纬度
     */
    public double getLatitude() {
        // Parsing throws when MY_LOCATION is null or its first part is not a number.
        return Double.parseDouble(Constants.MY_LOCATION.split(Constants.COMMA)[0]);
    }

    /**
     * @return 最近的经度
     */
    public double getLongitude() {
        // Needs at least two parts after the split; otherwise index 1 throws.
        return Double.parseDouble(Constants.MY_LOCATION.split(Constants.COMMA)[1]);
    }
}
