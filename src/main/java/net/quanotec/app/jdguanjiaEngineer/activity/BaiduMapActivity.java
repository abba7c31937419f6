/*
 * Shows a Baidu map, locates the device, and on the first location fix plans a transit route from
 * there to a destination given in the launching intent's "address", "latitude" and "longitude"
 * extras. The map engine is set up in onCreate, the view hooks wire the widgets, and onResume
 * starts the location client and binds a SearchListener to the search object. Location fixes
 * arrive in MyLocationListenner, which issues the route search. The result comes back to
 * SearchListener, which draws the route and appends the distance to the address box. mLatitude,
 * mLongitude and the address box text are the shared state that sendLocation hands back to the
 * caller with RESULT_OK.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import java.util.Locale;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import net.quanotec.app.jdguanjiaEngineer.R;

public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {

	public static final String ADDR_TYPE = "all";
	public static final String COOR_TYPE = "gcj02";
	/**
	 * Scale between degrees and the integer micro-degree units GeoPoint takes; 30.5 degrees
	 * becomes 30500000.
	 */
	public static final double E6 = 1E06;
	/**
	 * Interval in milliseconds between location fixes; at 30000 the client reports every 30
	 * seconds rather than only once.
	 */
	public static final int SCAN_SPAN = 30000;
	public static final String TAG = "map";
	public static final int ZOOM = 17;

	private MapView mMapView;
	private MKSearch mSearch;
	private MapController mMapController;
	private MyLocationOverlay mLocationOverlay;

	public BDLocation mLastLocation; // 最后位置
	private LocationClient mLocClient;
	public NotifyLister mNotifyer;
	private BMapManager mBMapManager;

	/**
	 * Coordinates handed back by sendLocation; each location fix overwrites them, as do address
	 * results and picker results.
	 */
	private double mLatitude;
	private double mLongitude;

	private ProgressDialog mProgressDialog;
	private Button mSendButton;
	private EditText mEtAddress;
	private ImageView mIvLocation;
	/**
	 * Destination name from the intent's "address" extra, reused in the route text and in the
	 * failure toast.
	 */
	private String mEndAddress;
	private Drawable mMarker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sets up the map engine before the layout holding the MapView is inflated.
		if (this.mBMapManager == null) {
			initEngineManager(getApplicationContext());
		}
		setMyContentView(R.layout.activity_baidumap);
	}

	@Override
	public void initView() {
		// Caches the widgets and builds the controller, search object, marker drawable and
		// location overlay. initDatas, the listeners and the lifecycle methods all use these, so
		// this has to run before them.
		mMapView = (MapView) findViewById(R.id.bmapView);
		mSendButton = (Button) findViewById(R.id.btn_location_send);
		mEtAddress = (EditText) findViewById(R.id.et_address);
		mIvLocation = (ImageView) findViewById(R.id.iv_location);

		mMapController = mMapView.getController();
		mSearch = new MKSearch();
		mMarker = getResources().getDrawable(R.drawable.icon_marka);
		mLocationOverlay = new MyLocationOverlay(mMapView);
	}

	@Override
	public void initDatas() {
		// 初始化地图
		mMapView.setLongClickable(true);
		// Hiding the address box doubles as a flag. The first location fix finds it GONE, runs the
		// route search and shows it, so the later fixes every 30 seconds skip the search.
		mEtAddress.setVisibility(View.GONE);
		mMapView.getController().setZoom(ZOOM); // 设置地图zoom级别
		mMapView.getController().enableClick(true);// 启用单击事件
		mMapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件

		// 地图显示
		showMapWithLocationClient();

		// Lifts the pin icon so its bottom edge sits at half the screen height. With a 1920-pixel
		// screen and a 60-pixel marker, y becomes 900 and the tip lands at 960.
		mIvLocation.setY(mScreenHeight / 2 - mMarker.getIntrinsicHeight());

		mSearch.setDrivingPolicy(1);
	}

	@Override
	public void initListener() {
		mEtAddress.setOnClickListener(this);
		mMapView.setOnTouchListener(mTouchListener);
	}


	/**
	 * Hides the keyboard on any map touch; returning false leaves the event to the map, so panning
	 * and zooming still work.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard();
			return false;
		}
	};

	/**
	 * Only POI taps do anything: the tapped place's name is shown as a toast.
	 */
	public MKMapViewListener mMapListener = new MKMapViewListener() {

		@Override
		public void onMapMoveFinish() {

		}

		@Override
		public void onClickMapPoi(MapPoi mapPoiInfo) {
			// 在此处理地图poi点击事件
			if (mapPoiInfo != null) {
				showText(mapPoiInfo.strText);
			}
		}

		@Override
		public void onGetCurrentMap(Bitmap bitmap) {

		}

		@Override
		public void onMapAnimationFinish() {

		}
	};

	/**
	 * Creates the manager only once, then registers the app key from resources. If init returns
	 * false, the user sees an init error toast and the screen stays open.
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(getString(R.string.key_baidu), new MyGeneralListener())) {
			showText(R.string.toast_init_error);
		}
	}

	/**
	 * Turns GCJ-02 degrees into micro-degree integers, converts them to Baidu coordinates, centres
	 * the map there and returns the converted point. For example, 30.5, 120.25 becomes
	 * GeoPoint(30500000, 120250000) before conversion.
	 */
	private GeoPoint showMap(double lat, double lng) {
		GeoPoint p = new GeoPoint((int) (lat * E6), (int) (lng * E6));
		// 转换Gcj地理坐标
		GeoPoint transPoint = CoordinateConvert.fromGcjToBaidu(p);
		mMapController.setCenter(transPoint);
		return transPoint;
	}

	/**
	 * 使用地图sdk内置定位SDK进行定位。
	 */
	private void showMapWithLocationClient() {
		// The spinner stays up until a fix dismisses it; cancelling it with back closes the whole
		// screen through onBackPressed.
		mProgressDialog = new ProgressDialog(BaiduMapActivity.this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.lable_location));
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Log.d(TAG, "cancel retrieve location");
				onBackPressed();
			}
		});
		mProgressDialog.show();

		// The client is only configured here; onResume starts it and onPause stops it, both
		// guarded on mLocClient being set.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType(COOR_TYPE); // 设置坐标类型
		option.setScanSpan(SCAN_SPAN); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setOpenGps(true);
		option.setAddrType(ADDR_TYPE);
		mLocClient.setLocOption(option);

		mMapView.regMapViewListener(mBMapManager, mMapListener);

		// mLastLocation is only set by a location fix, so this centring happens only if a fix
		// arrived before this method ran.
		if (mLastLocation != null) {
			showMap(mLastLocation.getLatitude(), mLastLocation.getLongitude());
		}

		mMapView.refresh();
		mMapView.invalidate();
	}

	/**
	 * 对定位图标下方的地图位置进行反地理编码
	 */
	private void searchAddress() {
		// Geocodes the map point under the pin's tip, which is the bottom-centre pixel of the
		// icon: its x plus half the marker width and its y plus the marker height. The answer
		// arrives later in SearchListener.onGetAddrResult.
		float x = mIvLocation.getX() + mMarker.getIntrinsicWidth() / 2;
		float y = mIvLocation.getY() + mMarker.getIntrinsicHeight();
		Projection projection = mMapView.getProjection();
		GeoPoint point = projection.fromPixels((int) x, (int) y);
		int latitude = point.getLatitudeE6();
		int longitude = point.getLongitudeE6();
		mSearch.reverseGeocode(new GeoPoint(latitude, longitude));
		d(latitude + "------" + longitude);
	}

	/**
	 * 定位SDK监听函数
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Each fix enables sending, stores its GCJ-02 degrees, closes the spinner and becomes
		 * mLastLocation before the route search runs. This lets the search's failure branch read
		 * mLastLocation's address.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mSendButton.setEnabled(true); // 定位完成后发送按钮可以点击
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				mLastLocation = location;

				GeoPoint point = new GeoPoint((int) (location.getLatitude() * E6), (int) (location.getLongitude() * E6));
				// 由Gcj坐标转换后的百度坐标
				GeoPoint transPoint = CoordinateConvert.fromGcjToBaidu(point);

				if (mEtAddress.getVisibility() == View.GONE) {
					MKPlanNode stNode = new MKPlanNode();
					stNode.pt = transPoint;
					MKPlanNode enNode = new MKPlanNode();
					mEndAddress = getIntent().getStringExtra("address");
					mEtAddress.setText(mEndAddress);
					// Missing latitude or longitude extras default to 0, so the end node falls
					// back to the converted 0,0 point.
					double endLatitude = getIntent().getDoubleExtra("latitude", 0);
					double endLongitude = getIntent().getDoubleExtra("longitude", 0);
					GeoPoint endpoint = new GeoPoint((int) (endLatitude * E6), (int) (endLongitude * E6));
					GeoPoint endTransPoint = CoordinateConvert.fromGcjToBaidu(endpoint);
					enNode.pt = endTransPoint;
					String cityName = location.getCity();
					// Searches within the fix's city; the result reaches the SearchListener bound
					// in onResume.
					mSearch.transitSearch(cityName, stNode, enNode);
					mEtAddress.setVisibility(View.VISIBLE);
					mMapView.getController().setZoom(ZOOM); // 设置地图zoom级别
					mMapView.refresh();
					mMapController.animateTo(transPoint); // 移动
				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	public class NotifyLister extends BDNotifyListener {
		public void onNotify(BDLocation mlocation, float distance) {

		}
	}

	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Codes 2 and 3 each map to their own toast; other network states are ignored.
			if (iError == 2) {
				showText(R.string.toast_net_error);
			} else if (iError == 3) {
				showText(R.string.toast_search_error);
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// 授权Key错误：
				Log.e(TAG, "permissio denied. check your app key");
			}
		}
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		// Locating and the compass stop while the map is hidden; onResume starts both again.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocationOverlay.disableCompass();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		if (mLocClient != null) {
			mLocClient.start();
		}
		// Binds a new SearchListener on every resume and starts the engine, so route and address
		// results have a receiver.
		if (mSearch != null && mBMapManager != null) {
			mSearch.init(mBMapManager, new SearchListener());
			mBMapManager.start();
		}
		mLocationOverlay.enableCompass();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// The locating dialog goes with the screen when no fix has dismissed it yet.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// Without a map, a refused account closed the screen before initView.
		if (mMapView != null) {
			mMapView.destroy();
			mLocationOverlay.disableCompass();
		}
		if (mBMapManager != null) {
			// Nulling the manager lets a later initEngineManager build a new one instead of
			// reusing the destroyed one.
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	public class SearchListener implements MKSearchListener {

		/**
		 * Only error 0 with a result draws a route. The overlay is built on a worker thread from
		 * the first plan's first line, and every view change is posted back to the UI thread.
		 */
		@Override
		public void onGetTransitRouteResult(final MKTransitRouteResult res, int error) {
			if (error == 0 && res != null) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						final TransitOverlay routeOverlay = new TransitOverlay(BaiduMapActivity.this, mMapView);
						MKTransitRoutePlan plan = res.getPlan(0);
						MKLine line = plan.getLine(0);
						int distanceM = line.getDistance();
						// Splits metres into whole kilometres and a three-digit remainder, padded
						// under a fixed locale: 12345 gives "12.345" and 800 gives "0.800".
						final String distanceKm = distanceM / 1000 + "." + String.format(Locale.US, "%03d", distanceM % 1000);
						routeOverlay.setData(plan);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mEtAddress.setText(mEndAddress + getString(R.string.lable_km, distanceKm));
								// Clearing first leaves only the newest route on the map.
								mMapView.getOverlays().clear(); // 清除覆盖物
								mMapView.getOverlays().add(routeOverlay);// 添加普通覆盖物
								mMapView.invalidate();
								mMapView.getController().animateTo(res.getStart().pt);
								mMapView.refresh();// 刷新地图
							}
						});
					}
				}).start();
			} else {
				// mLastLocation is set before any transit search is issued, so here it holds the
				// fix the search started from.
				showText(getString(R.string.toast_end_error, mLastLocation.getAddrStr(), mEndAddress));
			}
		}

		@Override
		public void onGetAddrResult(MKAddrInfo addrInfo, int type) {
			// Only a non-empty address replaces the stored coordinates, which then take the
			// integer micro-degree values of the result point.
			if (addrInfo != null) {
				String address = addrInfo.strAddr;
				if (address != null && !address.isEmpty()) {
					mLatitude = addrInfo.geoPt.getLatitudeE6();
					mLongitude = addrInfo.geoPt.getLongitudeE6();
				}
			}
		}

		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

	}

	/**
	 * 发送位置button点击事件
	 * 
	 * @param view
	 */
	public void sendLocation(View view) {
		// Writes the coordinates and the box text into the launching intent and returns it with
		// RESULT_OK even when the text is empty. The empty case only adds a failure toast before
		// closing.
		String address = mEtAddress.getText().toString();
		Intent intent = getIntent();
		intent.putExtra("latitude", mLatitude);
		intent.putExtra("longitude", mLongitude);
		intent.putExtra("address", address);
		setResult(RESULT_OK, intent);
		if (address == null || address.isEmpty()) {
			showText(R.string.toast_location_failure);
		}
		onBackPressed();
	}

	/**
	 * 取消发送位置
	 * 
	 * @param v
	 */
	public void cancel(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Every exit path goes through this finish with the slide-out animation instead of the
		// default back handling: the back key, cancel, the dialog cancel and sendLocation.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				// 接收选择的地址
				mLatitude = data.getIntExtra("latitude", 0);
				mLongitude = data.getIntExtra("longitude", 0);
				String address = data.getStringExtra("address");
				GeoPoint p = new GeoPoint((int) (mLatitude), (int) (mLongitude));
				// 转换Gcj地理坐标
				GeoPoint transPoint = CoordinateConvert.fromGcjToBaidu(p);
				mMapController.animateTo(transPoint);
				mEtAddress.setText(address);
				break;
			}
			// A RESULT_OK without data returns early and skips the superclass call; other result
			// codes fall through to it.
			return;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_address:
			// Opening the address box needs a fix first; without mLastLocation, only a failure
			// toast appears.
			if (mLastLocation == null) {
				showText(R.string.toast_location_failure);
				return;
			}
			overridePendingTransition(R.anim.in_from_left, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Angle factor used inside the sine and cosine terms of both converters below.
	 */
	public static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;

	/**
	 * 高德坐标 GCJ02 转百度BD09
	 * lat 纬度，lng 经度
	 */
	public static GeoPoint gcjToBaidu(double lat, double lng) {
		// Works in polar form on longitude x and latitude y. The radius and angle each get a small
		// periodic shift, then fixed offsets are added, and the resulting degrees are scaled to
		// micro-degrees for GeoPoint.
		double x = lng, y = lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double bdLng = z * Math.cos(theta) + 0.0065, bdLat = z * Math.sin(theta) + 0.006;

		return new GeoPoint((int) (bdLat * E6), (int) (bdLng * E6));
	}
	
	/**
	 * 百度坐标BD09 转高德GCJ02
	 * 百度转高德
	 * lat 纬度 ，lng经度
	 */
	public static GeoPoint baiduToGcj(double lat, double lng) {
		// Runs the steps of gcjToBaidu in reverse with opposite signs. The offsets are removed
		// first, then the radius and angle shifts are subtracted, with those shifts computed from
		// the already-offset values.
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gcjLng = z * Math.cos(theta), gcjLat = z * Math.sin(theta);

		return new GeoPoint((int) (gcjLat * E6), (int) (gcjLng * E6));
	}

}
