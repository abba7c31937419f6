/*
 * Shared base for the app's screens. onCreate prepares the image loader, the "data" preferences
 * and a progress popup. Each subclass must then call setMyContentView, which binds the common
 * title and left button, builds the personal-centre fragment and runs initNavs before the abstract
 * initView, initDatas and initListener hooks, in that order. initNavs checks the cached engineer
 * on every screen except login, apply, reset and launch, and sends a missing or rejected account
 * back to sign-in. Helpers start screens with "pid", "data_intent" and "type_intent" extras, and
 * sendVerify, modifyScope and modifyStatus post "api" commands that report through overridable
 * success hooks.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.fragment.PersonalFragment;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.app.jdguanjiaEngineer.utils.LocationUtils;
import net.quanotec.app.jdguanjiaEngineer.view.Progress;
import net.quanotec.utils.exception.HttpException;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"}) public abstract class BaseActivity extends FragmentActivity {
    /**
     * 标签
     */
    private       String                mTag             = "BaseActivity";
    public static int                   POSITION;
    private       TextView              mTvTitle;
    /**
     * 上下文
     */
    protected     Context               mContext;
    /**
     * 加载进度对话框
     */
    private       Progress              mProgress;
    /**
     * 偏好设置
     */
    public        SharedPreferences     mPreferences;
    // Built in onCreate: a stub image shows while loading, a failure image shows for an empty URI
    // or an error, and results are cached in memory and on disc.
    public        DisplayImageOptions   mOptions;
    /**
     * 屏幕的高度,像素
     */
    public        int                   mScreenHeight;
    /**
     * 屏幕的宽度,像素
     */
    public        int                   mScreenWidth;
    /**
     * 个人中心视图
     */
    private       PersonalFragment      mPersonalFragment;
    /**
     * PersonalFragment
     */
    private static final String         FRAGMENT_TAG     = "PersonalFragment";
    /**
     * 下载图片
     */
    public        ImageLoader           mImageLoader     = ImageLoader.getInstance();
    /**
     * 上一个界面传入的跳转码
     */
    protected     int                   mPid;
    /**
     * Fragment视图
     */
    private       View                  mFragmentContentView;
    /**
     * 个人中心按钮
     */
    private       ImageView             mBtnPersonal;
    /**
     * 定位
     */
    private       LocationUtils         mLocation;
    /**
     * 退出标示
     */
    private       int                   mTime;

    // Must run before setMyContentView, because mContext, mPreferences and mProgress are used
    // there and in initNavs.
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 加载动画
        mProgress = new Progress();
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* 初始化Universal image loader库 */
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // The tag used by i, d and e becomes the concrete subclass name, so each screen logs under
        // its own class name.
        mTag = getClass().getSimpleName();
        // Every preference key used here (pushId, LoginEngineer, tel) lives in this one file named
        // "data".
        mPreferences = getSharedPreferences("data", Context.MODE_APPEND);
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_loading_s).showImageForEmptyUri(R.drawable.img_loading_failure_s).showImageOnFail(R.drawable.img_loading_failure_s).cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * 当前的网络
     *
     * @param context
     * @return false[无网络] , true[有网络]
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true at the first network the manager reports as CONNECTED. It returns false
        // when the service or the array is null, or when no entry is connected.
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo networkInfo[] = conManager.getAllNetworkInfo();    //获取网络状态信息
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {        //判断状态信息，连接判断网络
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        bisConnFlag = true;
                        break;
                    }
                }
            }
        }
        return bisConnFlag;
    }

    // Inflates the layout with no parent view and hands the result to setMyContentView(View),
    // which does all the shared setup.
    protected void setMyContentView(int layoutResID) {
        setMyContentView(LayoutInflater.from(mContext).inflate(layoutResID, null));
    }

    /**
     * 加载布局文件,初始化组件
     *
     * @param view
     */
    protected void setMyContentView(View view) {
        // The views are looked up only after setContentView. Each lookup may return null on
        // layouts without tv_title, fragment_content or iv_left, and later code checks for null
        // before use.
        setContentView(view);
        //基本视图
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // PersonalFragment
        mPersonalFragment = new PersonalFragment();
        mFragmentContentView = findViewById(R.id.fragment_content);
        mBtnPersonal = (ImageView) findViewById(R.id.iv_left);
        //定位
        mLocation = new LocationUtils(mContext);
        //左按钮
        if (this instanceof MainActivity && mBtnPersonal != null) {
            // Only the main screen turns on the personal button. On other screens iv_left keeps
            // whatever visibility its layout gives it.
            mBtnPersonal.setImageResource(R.drawable.selector_personal);
            mBtnPersonal.setVisibility(View.VISIBLE);
        }
        // initNavs must run before the subclass hooks, because it reads pid, checks the account
        // and measures the screen that those hooks may use.
        initNavs();
        // A refused account has been logged out and this screen is closing, so nothing more is set up.
        if (isFinishing()) {
            return;
        }
        // Order matters for subclasses: initView binds the views, initDatas then fills them, and
        // initListener attaches the handlers last.
        initTitleListener();
        initView();
        initDatas();
        initListener();
    }

    /**
     * 基本视图初始化
     */
    @SuppressLint("NewApi") private void initNavs() {
        //获取上一个页面点击button的id
        mPid = getIntent().getIntExtra("pid", 0);
        // 鉴权登录
        if (!(this instanceof LoginActivity || this instanceof ApplyActivity || this instanceof ResetActivity || this instanceof LaunchActivity)) {
            // A null cached engineer on a protected screen means no signed-in account.
            if (Constants.CACHES.ENGINEER == null) {
                // The toast and the logout happen here; setMyContentView then stops before
                // initView and the other init steps.
                illegaAccount(R.string.toast_account_past_due);
                return;
            }
            // Any status other than the three rejected ones falls through, and setup continues.
            int status = Constants.CACHES.ENGINEER.getStatus();
            if (status == Constants.STATUS.STATUS_ILLEGALITY) {
                illegaAccount(R.string.toast_account_illega);
                return;
            } else if (status == Constants.STATUS.STATUS_AUDITING) {
                illegaAccount(R.string.toast_auditing);
                return;
            } else if (status == Constants.STATUS.STATUS_AUDIT_NOT_PASS) {
                illegaAccount(R.string.toast_audit_failure);
                return;
            }
        }
        // 个人中心布局
        if (mFragmentContentView != null) {
            // The fragment gets the container view, and the container starts hidden. showFragment
            // makes it visible when the fragment is added.
            mPersonalFragment.setContentView(null, mFragmentContentView);
            mFragmentContentView.setVisibility(View.GONE);
        }
        //屏幕的高度和宽度
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Both sizes are in pixels, as filled in by Display.getSize.
        mScreenWidth = point.x;
        mScreenHeight = point.y;
        // 推送ID
        if (Constants.PUSH_ID == null) {
            // The push id is read from preferences only while the static field is still null. A
            // missing key leaves it null, so the read is tried again on the next screen.
            Constants.PUSH_ID = mPreferences.getString("pushId", null);
        }
    }

    /**
     * 不合法账号
     *
     * @param text 提示内容
     */
    public void illegaAccount(int text) {
        showText(text);
        // Logs out when a MainActivity instance exists or this is a protected screen; on the
        // sign-in screen without one, the user sees just the toast.
        if (MainActivity.mInstance != null || !(this instanceof LoginActivity)) {
            logout();
        }
    }

    /**
     * 退出
     */
    public void logout() {
        // Clearing LoginEngineer drops the stored session. commit writes synchronously, so the
        // value is gone before the login screen starts.
        mPreferences.edit().putString("LoginEngineer", null).commit();
        intent(LoginActivity.class, 0);
        finish();
        // The main screen is closed as well as this one, so no signed-in screen stays in the back
        // stack behind login.
        if (MainActivity.mInstance != null) {
            MainActivity.mInstance.finish();
        }
    }

    /**
     * 显示用户信息
     *
     * @return false:显示，true：隐藏
     */
    private boolean showFragment() {
        // 显示个人中心
        if (this instanceof MainActivity) {
            // Returns false only when it has just added the fragment. It returns true on non-main
            // screens or when the fragment is already added, and callers take true to mean "hide
            // it".
            if (!mPersonalFragment.isAdded()) {
                if (mFragmentContentView != null) {
                    mFragmentContentView.setVisibility(View.VISIBLE);
                }
                // The add is put on the back stack under FRAGMENT_TAG, so the transaction can be
                // popped later.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mPersonalFragment).addToBackStack(FRAGMENT_TAG).commit();
                return false;
            }
        }
        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key works as a toggle. When the personal button is visible and showFragment
            // returns true, the open fragment is hidden; otherwise showFragment has just added it.
            // The key event still goes on to super.
            if (mBtnPersonal != null && mBtnPersonal.getVisibility() == View.VISIBLE && showFragment()) {
                mPersonalFragment.hiddenFragment();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTitle(String title) {
        // Does nothing on layouts that have no tv_title.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override public void setTitle(int res) {
        mTvTitle.setText(getString(res));
    }

    public String getText(TextView textView) {
        // A null view gives an empty string instead of throwing.
        return textView != null ? textView.getText().toString() : "";
    }

    /**
     * 加载动画
     */
    public void showLoad(Context context) {
        // Skips when the context is null, the activity is finishing or the popup is already
        // showing, so repeated calls do not stack popups. The popup is centred with the title view
        // as its anchor.
        if (context != null && !isFinishing() && (mProgress == null || !mProgress.isShowing())) {
            mProgress.createProgressPopup(context, mTvTitle, Gravity.CENTER);
        }
    }

    /**
     * 取消加载动画
     */
    public void loadDismiss() {
        // Skipped while finishing, so no dismiss is attempted on a closing window.
        if (mProgress != null && !isFinishing()) {
            mProgress.dismiss();
        }
    }

    /**
     * 返回监听器
     */
    public void initTitleListener() {
        if (mBtnPersonal != null) {
            mBtnPersonal.setOnClickListener(mClickListener);
        }
    }

    /**
     * 点击事件监听器
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // The keyboard is hidden on every click before the id is checked; only the left button
            // opens the personal fragment.
            hideKeyboard();
            switch (v.getId()) {
                case R.id.iv_left:
                    showFragment();
                    break;
            }
        }
    };

    /**
     * 再按一次退出
     */
    public void showExitDailog(Context context) {
        // mTime is non-zero only during the one-second window after a first press. A second press
        // inside that window finishes every cached activity, then this one, then ends the process.
        if (mTime != 0) {
            // 结束所有缓存的界面
            Map<String, Activity> activitys = Constants.CACHES.ACTIVITY_MAP;
            for (String key : activitys.keySet()) {
                Activity activity = activitys.get(key);
                if (activity != null) {
                    activity.finish();
                }
            }
            finish();
            // killProcess ends the app outright after the finish calls, so no lifecycle callbacks
            // are waited for.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // First press: set the flag, toast the prompt and start the 1000 ms timer that clears
            // the flag.
            mTime++;
            showText(getString(R.string.exit_prompt));
            mCountDownTimer.start();
        }
    }

    /**
     * 计时器
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {

        @Override public void onTick(long millisUntilFinished) {
        }

        @Override public void onFinish() {
            // After one second without a second press, the next back press counts as a first press
            // again.
            mTime = 0;
        }
    };

    @Override public void onBackPressed() {
        // A true result from hiddenFragment means the press closed the fragment and is consumed.
        // Otherwise the main and login screens go through the double-press exit, and all other
        // screens just close.
        if (!mPersonalFragment.hiddenFragment()) {
            if (this instanceof MainActivity || this instanceof LoginActivity) {
                showTextDailog();
            } else {
                // super.finish is Activity.finish, so any finish override in a subclass is
                // bypassed here.
                super.finish();
            }
        }
    }

    /**
     * 界面跳转
     *
     * @param cls
     * @param pid
     */
    public void intent(Class<?> cls, int pid) {
        intent(cls, pid, null);
    }

    /**
     * 界面跳转
     *
     * @param cls     跳转界面
     * @param pid     跳转码
     * @param msg     携带数据
     */
    public void intent(Class<?> cls, int pid, Object msg) {
        // Uses the application context. msg is stored as its String.valueOf form, which
        // getIntentData reads back.
        Intent intent = new Intent(getApplicationContext(), cls);
        intent.putExtra("pid", pid);
        if (msg != null) {
            intent.putExtra("data_intent", String.valueOf(msg));
        }
        startActivity(intent);
    }
    public LocationUtils getLocation() {
        return mLocation;
    }
    public void setLocation(LocationUtils location) {
        mLocation = location;
    }

    /**
     * 界面跳转
     *
     * @param cls  跳转界面
     * @param pid  跳转码
     * @param msg  携带数据[String]
     * @param type 携带类型
     */
    public void intent(Class<?> cls, int pid, Object msg, Object type) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("pid", pid);
        if (msg != null) {
            intent.putExtra("data_intent", String.valueOf(msg));
        }
        // type is always written, so a null type arrives as the string "null". getIntentType reads
        // this extra.
        intent.putExtra("type_intent", String.valueOf(type));
        startActivity(intent);
    }
    /**
     * 返回携带的参数
     *
     * @return 携带的参数
     */
    public String getIntentData() {
        // Returns null when the starting intent carried no msg.
        return getIntent().getStringExtra("data_intent");
    }

    /**
     * 返回携带的类型
     *
     * @return 携带的类型
     */
    public String getIntentType() {
        return getIntent().getStringExtra("type_intent");
    }

    /**
     * 返回携带操作
     */
    public void intentForResult(int page) {
        Intent intent = new Intent();
        intent.putExtra("page", page);
        // The page number travels in the "page" extra.
        setResult(Constants.RESULT_OK, intent);
        // Finishing delivers Constants.RESULT_OK and the page extra to the caller's
        // onActivityResult.
        finish();
    }

    /**
     * home监听器
     */
    public BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Values compared with the extras of ACTION_CLOSE_SYSTEM_DIALOGS: "homekey" for a home
        // press and "recentapps" for the recent-apps list.
        String SYSTEM_REASON   = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra(SYSTEM_REASON);

                if(TextUtils.equals(reason, SYSTEM_HOME_KEY)){
                    //表示按了home键,程序到了后台
                    mImageLoader.clearDiscCache();//清除磁盘图片缓存
                    mImageLoader.clearMemoryCache();//清除内存图片缓存
                }else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){
                    //表示长按home键,显示最近使用的程序列表
                }


            }
        }
    };
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntentData and getIntentType calls see the new intent instead
        // of the one that first started the screen.
        setIntent(intent);
    }

    @Override public void onResume() {
        // Analytics and push tracking are paired with onPause: onResume/onActivityStarted here,
        // onPause/onActivityStoped there.
        MobclickAgent.onResume(mContext);
        super.onResume();
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        // The clicked-notification result is only logged here.
        Log.d("TPush", "onResumeXGPushClickedResult:" + click);
    }

    @Override public void onPause() {
        MobclickAgent.onPause(mContext);
        // The null check covers a pause that happens before setMyContentView has created the
        // fragment.
        if (mPersonalFragment != null) {
            mPersonalFragment.cancel();
        }
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * 输出Toast提示文本
     *
     * @param text
     */
    public void showText(String text) {
        // Null or empty text shows no toast.
        if (text != null && !text.isEmpty()) {
            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
        }
    }

    public void showText(int res) {
        // Passes an empty string as the format argument. String.format ignores extra arguments, so
        // resources without placeholders show unchanged.
        showText(res, "");
    }

    public void showText(int res, Object format) {
        showText(getString(res, format));
    }

    /**
     * 编码
     *
     * @param str 文字
     * @return String
     */
    public String getURLEncoder(String str) {
        try {
            // UTF-8 support is required on every Java platform, so the catch and the null return
            // do not occur in practice.
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对话框提示
     *
     * @param msg
     */
    public void showTextDailog(String title, String msg) {
        // The single button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setNegativeButton(getString(R.string.sure), null).create().show();
    }

    public void showTextDailog() {
        // This overload runs the double-press exit logic, not a plain dialog.
        showExitDailog(mContext);
    }

    /**
     * 输出消息类型日志
     *
     * @param msg
     */
    public void i(String msg) {
        if (msg != null) {
            // Null messages are dropped, because Log throws on a null message.
            Log.i(mTag, msg);
        }
    }

    /**
     * 输出调试类型日志
     *
     * @param msg
     */
    public void d(String msg) {
        if (msg != null) {
            Log.d(mTag, msg);
        }
    }

    /**
     * 输出错误类型日志
     *
     * @param msg
     */
    public void e(String msg) {
        if (msg != null) {
            Log.e(mTag, msg);
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示输入法
     */
    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 回调方法
     *
     * @param requestCode 标示
     */
    public void callback(int requestCode) {
    }

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initDatas();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * 发送验证码
     *
     * @param tel
     */
    public final void sendVerify(final String tel) {
        // Shows the loader, posts command SendVerify with tel to "api", and expects a String
        // result.
        showLoad(mContext);
        API<String> api = new API<String>(mContext) {

            @Override public void success(String t) {
                loadDismiss();
                // The subclass hook receives the response string before the success toast is
                // shown.
                sendVerifySuccess(t);
                showText(R.string.toast_send_verify);
            }

            @Override public void failure(HttpException error, String msg) {
                loadDismiss();
                showText(R.string.toast_send_verify_failure);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("command", "SendVerify");
        params.put("tel", tel);
        api.request("api", params, String.class);
    }

    /**
     * 验证码发送成功
     *
     * @param verify 验证码
     */
    public void sendVerifySuccess(String verify) {
    }

    /**
     * 缓存数据
     *
     * @param engineer 数据
     */
    public final void saveCaches(final Engineer engineer) {
        // 缓存数据
        new Thread(new Runnable() {

            // Runs on a background thread. tel and the JSON form of the engineer are committed
            // together, and LoginEngineer is the key that logout clears.
            @Override public void run() {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putString("tel", engineer.getTel());
                edit.putString("LoginEngineer", JsonDecoder.objectToJson(engineer));
                edit.commit();
            }
        }).start();
    }

    /**
     * 修改接单范围
     *
     * @param engineerId 工程师
     * @param orderScope 服务品牌
     * @param brand      品牌ID
     * @param category   类别ID
     */
    public final void modifyScope(final int type, final int engineerId, final String orderScope, final String brand, final String category) {
        showLoad(mContext);
        API<String> api = new API<String>(mContext) {

            @Override public void success(String t) {
                // The hook runs before the cache update, and the remaining lines still run even
                // when the hook calls finish.
                modifyScopeSuccess(type, engineerId, orderScope, brand, category);
                loadDismiss();
                // Only a non-null orderScope updates the cached engineer and persists it through
                // saveCaches. Brand and category changes leave the cache as it is.
                if (orderScope != null) {
                    Constants.CACHES.ENGINEER.setOrderScope(orderScope);
                    saveCaches(Constants.CACHES.ENGINEER);
                }
            }

            @Override public void failure(HttpException error, String msg) {
                loadDismiss();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("command", "ModifyScope");
        map.put("engineerId", engineerId);
        map.put("orderScope", orderScope);
        map.put("brand", brand);
        map.put("category", category);
        map.put("type", type);
        api.request("api", map, String.class);
    }

    /**
     * 修改接单范围成功
     *
     * @param type       类型
     * @param engineerId 工程师
     * @param orderScope 服务品牌
     * @param brand      品牌ID
     * @param category   类别ID
     */
    public void modifyScopeSuccess(int type, int engineerId, String orderScope, String brand, String category) {
    }

    /**
     * 改变按钮
     */
    public interface OnButtonChangeListener {

        /**
         * 改变按钮状态
         *
         * @param view     视图
         * @param isChange 按钮状态
         */
        void onFocusChanged(View view, int isChange);
    }

    public final void modifyStatus(final Order order, final int engineerId, final int statuT) {
        showLoad(mContext);
        API<String> api = new API<String>(mContext) {

            @Override public void success(String t) {
                loadDismiss();
                modifyStatusSuccess(order, engineerId, statuT);
            }

            @Override public void failure(HttpException error, String msg) {
                loadDismiss();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("command", "ModifyStatu");
        map.put("engineerId", engineerId);
        map.put("orderId", order.getId());
        // The order's current status goes out as statuF and the target as statuT, so the request
        // carries both ends of the change.
        map.put("statuF", order.getStatus());
        map.put("statuT", statuT);
        api.request("api", map, String.class);
    }

    // Empty by default. Screens override it to react once the server has accepted the status
    // change.
    public void modifyStatusSuccess(Order order, final int engineerId, int statuT) {
    }
}
