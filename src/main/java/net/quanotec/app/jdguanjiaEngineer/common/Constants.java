/*
 * Gathers the app's shared constants together with mutable static state: the logged-in user's
 * details, the current location, caches of activities and orders, and shared date formatters.
 * Other code reads and writes these fields directly, with no locking and no ordering rules. It
 * also resolves storage folders from the external storage state, maps server error codes to
 * display messages, and builds request URLs. To build a URL, getAPI appends a command name and
 * URL-encoded query parameters to the server base address.
 */
package net.quanotec.app.jdguanjiaEngineer.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;

/**
 * 项目常量
 */
@SuppressLint("SimpleDateFormat")
public final class Constants {

    /** 控制台输出信息 **/
    public static final boolean DEBUG = true;

    /** 字符集 **/
    public static final String CHARSET_NAME = "utf-8";

    /** 组 **/
    public static final String GROUP = "group_data";
    /** 参数名 **/
    public static final String DATA = "data";

    /** 登录账号 **/
    public static final String ACCOUNT = "account_data";

    public static final int MIN_VELOCITX = 0;

    /** 清晰度 **/
    public static final float CLARITY = 0.8f;

    /** 通用的上传图片大小 **/
    public static final int IMG_SIZE = 80;

    /** 最大字符数 **/
    public static final int MAX_LENGHT = 14;

    /** 广播值 **/
    public static final String JSON_DATA = "json_data";

    /** 窗口大小 **/
    public static final int SMALL_NAV = 50;
    /**
     * This is the numeric page size, 12 items. KEY.PAGE_SIZE is a different constant: it holds
     * only the parameter name "pageSize".
     */
    public static final int PAGE_SIZE = 12;
    public static final String PAGE = "page";
    public static final String POINTS = "points";

    /** 通用参数 **/
    public static final String POST = "post_data";

    /** 数据类型 **/
    public static final String TYPE_DATA = "type";

    /** 时间相关 **/
    public static boolean isFirst = true;
    /**
     * These formatters are shared static instances and are not final, so any code can replace
     * them. Each one formats differently: SF gives a Chinese-style year, month and day, SDF gives
     * dashed year-month-day, and Y_M_D gives the same date with dots.
     */
    public static SimpleDateFormat SF = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Despite its name, YYMMDD uses a four-digit year and adds the hour followed by 点.
     */
    public static SimpleDateFormat YYMMDD = new SimpleDateFormat("yyyy年MM月dd日HH点");
    public static SimpleDateFormat Y_M_D = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * HH_MM_SS formats a full date and time with seconds, and SDF_COMPLETE formats the same
     * without seconds. SDF_HMS gives only the time, and MM_DD gives only month and day.
     */
    public static SimpleDateFormat SDF_COMPLETE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat SDF_HMS = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat MM_DD = new SimpleDateFormat("MM-dd");
    /** 微信 **/
    public static final String WECHAT = "Wechat";
    /** Facebook **/
    public static final String FACEBOOK = "Facebook";
    /** QQ **/
    public static final String QQ = "QQ";
    /** 新浪微博 **/
    public static final String SINA_WEIBO = "SinaWeibo";
    /** 腾讯微博 **/
    public static final String TENCENT_WEIBO = "TencentWeibo";

    /** 年龄 **/
    public static final String DATA_AGE_MIN = "data_age_min";
    /**
     * Pairs with DATA_AGE_MIN as the upper bound key of an age range.
     */
    public static final String DATA_AGE_MAX = "data_age_max";
    /** 性别 **/
    public static final String DATA_SEX = "data_sex";
    /** 种族 **/
    public static final String DATA_RACE = "data_race";
    /** 运动爱好 **/
    public static final String DATA_SPORT = "data_sport";
    /** 兴趣爱好 **/
    public static final String DATA_GOOD = "data_good";
    /** 单选 **/
    public static final String DATA_CHOOSE = "data_choose";

    /** Intent参数 **/
    /** 上个Activity传过来的对象 **/
    public static final String INTENT_DATA = "data_intent";
    /** 上个Activity传过来的数值或状态值 **/
    public static final String INTENT_DATA_A = "intentDataA";
    /** 上个Activity传过来的数值或状态值 **/
    public static final String INTENT_DATA_B = "intentDataB";
    /** 上个Activity传过来的数值或状态值 **/
    public static final String INTENT_DATA_C = "intentDataC";
    /** Activity Type **/
    public static final String INTENT_TYPE = "type_intent";

    /** URL附加项 */
    public static final String DATA_PID = "pid";

    /** 请求码与结果码 **/
    public static final int REQUST_CODE = 0;
    /**
     * These request and result codes sit in two groups, 10 to 12 and 10000 to 10001. REQUST_LOGIN
     * and REQUEST_CODE are different values despite similar names.
     */
    public static final int REQUST_LOGIN = 10;
    /**
     * This is 11, not Android's Activity.RESULT_OK, which is -1. A result set with one and checked
     * against the other will never match.
     */
    public static final int RESULT_OK = 11;
    public static final int LOGIN_RESULT_CODE = 12;
    public static final int REQUEST_CODE = 10000;
    public static final int REQUEST_QRCODE = 10001;

    /** 版本号 **/
    public static final String VERSION = "VERSION";
    /** 逗号 **/
    public static final String COMMA = ",";

    /** 软件内全局操作 **/
    public static final int MSG_SHAKE = 0;
    /**
     * Message codes run 0 to 4, so each one is distinct and can be told apart in a single switch.
     */
    public static final int MSG_COMPLETE = 1;
    public static final int MSG_REFRESH = 2;
    public static final int MSG_GET_MORE = 3;
    public static final int MSG_REFRESH_TIME = 4;

    /** 跳转拨号界面的URI **/
    public static final Uri URI = Uri.parse("tel:4000000000");

    public static final int NAME_LENGHT = 10;
    public static final int VERTICAL_MIN_DISTANC = 120;

    /** 冒号 **/
    public static final String COLON = "：";
    /**
     * Holds the same pattern text as the SF formatter, for code that needs the pattern as a string
     * rather than a formatter.
     */
    public static final String YYYY_MM_DD = "yyyy年MM月dd日";

    /** 当前GPS位置 **/
    public static String MY_ADDRESS = "未知位置信息";
    /**
     * This default is two comma-separated decimal numbers, held until other code overwrites it.
     * Like MY_ADDRESS, it is a plain mutable static field.
     */
    public static String MY_LOCATION = "39.547,116.2317";

    /** 图片缓存地址 **/
    public static String IMAGE_PATH;

    /** 用户名 **/
    public static String USER_NAME;

    /** 用户id **/
    public static String USER_ID;

    /** 推送id */
    public static String PUSH_ID;

    /** 头像url **/
    public static String ICON_URL;

    /**
     * Mutable flag that starts true and is read and written as shared global state.
     */
    public static boolean isReceive = true;

    /** 网页内容类型 */
    public static final String MIME_TYPE = "text/html";

    /** 剪切出来的头像生成位置 **/
    public static String getSDPath() {
        // Chooses external storage only when its state equals MEDIA_MOUNTED. Any other state,
        // including mounted read-only, falls back to the system root directory.
        File sdDir = null;
        // The state is compared as a string. MEDIA_MOUNTED_READ_ONLY is a different value, so a
        // read-only card counts as absent here.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        } else {
            sdDir = Environment.getRootDirectory();
        }
        // The returned path always ends with a slash, so callers can append a file name directly.
        return sdDir.toString() + "/sportie_icon/";
    }

    /** 照片保存位置 **/
    public static String getPath() {
        // Makes the same choice as getSDPath through isExistSD, but returns a different folder
        // name.
        File sdDir = null;
        if (isExistSD()) { // 判断sd卡是否存在
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        } else {
            sdDir = Environment.getRootDirectory();
        }
        return sdDir.toString() + "/Sportie/";
    }

    /** 判断SD卡是否存在 */
    public static boolean isExistSD() {
        // Returns true only for the fully mounted state, the same test getSDPath performs inline.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }

    /**
     * 分类
     */
    public static final class TYPE {
        /** 维修范围 **/
        public static final int TYPE_MAINTAIN = 1;
        /**
         * Each range constant shares its value with the type above it: 1, 2 and 3. Either name
         * matches the same int, but both cannot be case labels in one switch, because that would
         * be a duplicate case.
         */
        public static final int TYPE_HITCH_RANGE = 1;
        /** 回收范围 **/
        public static final int TYPE_RECYCLE = 2;
        public static final int TYPE_RECYCLE_RANGE = 2;
        /** 贴膜范围 **/
        public static final int TYPE_PASTING = 3;
        public static final int TYPE_FOIL_RANGE = 3;
        /** 延期**/
        public static final int TYPE_DELAY = 4;
        /** 订单范围 **/
        public static final int TYPE_ORDER_RANGE = 0;
    }

    /** 接单状态 **/
    public static final class STATUS {
        /**
         * -1 sits outside the order-progress sequence 0 to 6. The audit statuses below reuse 0, 1
         * and 2, so a value is meaningful only when you know which kind of status field it came
         * from.
         */
        public static final int STATUS_ILLEGALITY = -1;
        /** 未接单 状态 **/
        public static final int STATUS_NOT_RECEIVE = 0;
        /** 已接单 状态 **/
        public static final int STATUS_RECEIVED = 1;
        /** 联系客户 状态 **/
        public static final int STATUS_VISIT = 2;
        /** 维修中 状态 **/
        public static final int STATUS_MAINTAINING = 3;
        /** 已维修 状态 **/
        public static final int STATUS_MIANTAINED = 4;
        /** 已收款 状态 **/
        public static final int STATUS_PAIED = 5;
        /** 提交订单 状态 **/
        public static final int STATUS_COMMIT = 6;

        /** 审核中状态 */
        public static final int STATUS_AUDITING = 0;
        /** 审核未通过状态 */
        public static final int STATUS_AUDIT_NOT_PASS = 1;
        /** 审核完成状态 */
        public static final int STATUS_AUDIT_COMPLETE = 2;
    }

    /** 系统 */
    public static final class OS {
        /**
         * These OS codes are strings, not ints, so they compare with equals.
         */
        public static final String ANDROID = "1";
        public static final String IOS = "2";
    }

    /** URI地址 **/
    public static final String URI_CUS = "tel:%s";

    /**
     * Formats "tel:%s" with the given number; for example "123" becomes "tel:123". String.format
     * turns null into "null". The method shares its name with the URI field, which Java allows.
     */
    public static final Uri URI(String tel) {
        return Uri.parse(String.format(URI_CUS, tel));
    }

    /**
     * 性别 <br>
     * -1=保密 0=男 1=女;
     */
    public static final class SEX {
        /**
         * Sex codes are strings: "-1" secret, "0" male, "1" female.
         */
        public static final String NONE = "-1";
        public static final String MAN = "0";
        public static final String WOMEN = "1";
    }

    /** PID */
    public static final class PID {
        /** 服务星球 */
        public static final int PID_FRAGMENT_ONE = 0;
        /** 服务列表 */
        public static final int PID_FRAGMENT_TWO = 1;
        /** 购买 */
        public static final int PID_FRAGMENT_THREE = 2;
        /** 订单 */
        public static final int PID_FRAGMENT_FOUR = 3;
        /** 我的 */
        public static final int PID_FRAGMENT_FIVE = 4;
    }

    /** 通用参数 **/
    public static final class KEY {
        /**
         * The values come in two kinds: capitalised names such as "LoginEngineer" and lower-camel
         * names such as "engineerId".
         */
        public static final String REGISTER_ENGINEER = "RegisterEngineer";
        public static final String LOGIN_ENGINEER = "LoginEngineer";
        public static final String ENGINEER_ID = "engineerId";
        public static final String SEND_VERIFY = "SendVerify";
        public static final String LIST_BRAND = "ListBrand";
        public static final String LIST_CATEGORY = "ListCategory";
        public static final String HITCH_DETAIL = "HitchDetail";
        public static final String COMMAND = "command";
        public static final String DEL_ENG_RANGE = "DelEngRange";
        public static final String MODIFY_ENG = "ModifyEng";
        public static final String LIST_MESSAGE = "ListMessage";
        public static final String MODIFY_STATUS = "ModifyStatus";
        public static final String LIST_ENG_RANGE = "ListEngRange";
        public static final String MODIFY_TEL = "ModifyTel";
        public static final String MODIFY_PRICE = "ModifyPrice";
        /**
         * "ModifyStatu" differs from MODIFY_STATUS ("ModifyStatus") only by the final letter, so
         * they are separate keys.
         */
        public static final String MODIFY_STATU = "ModifyStatu";
        public static final String MODIFY_SCOPE = "ModifyScope";
        public static final String LIST_MONEY_LOG = "ListMoneyLog";

        public static final String ORDER_RANGE = "orderRange";
        public static final String MODEL_ID = "modelId";
        public static final String COLOR_ID = "colorId";
        public static final String END_ENG_ORDER = "EndEngOrder";
        public static final String ADDRESS = "address";
        public static final String MODIFY_HITCHS = "ModifyHitchs";
        public static final String RECEIVE = "receive";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String SEX = "sex";
        public static final String OS = "os";
        public static final String CONTENT = "content";
        public static final String NAME = "name";
        public static final String DECLAR = "declar";
        public static final String EXPERIENCE = "experience";
        public static final String MODIFY_IMAGE = "ModifyImage";
        public static final String HOME = "home";
        public static final String EDU_BACK = "eduBack";
        public static final String CATEGORY = "category";
        public static final String IMAGE = "image";
        public static final String PAGE_SIZE = "pageSize";
        public static final String PAGE = "page";
        public static final String BRAND = "brand";
        public static final String PUSH_ID = "pushId";
        public static final String TYPE = "type";
        public static final String DATE = "date";
        public static final String HITCHS = "hitchs";
        public static final String RESULT = "result";
        public static final String LIST_ORDER = "ListOrder";
        public static final String ORDER_ID = "orderId";
        public static final String CATEGORY_ID = "categoryId";
        public static final String STATU_F = "statuF";
        public static final String STATU_T = "statuT";
        public static final String TEL = "tel";
        public static final String MSG = "msg";
        public static final String ORDER_SCOPE = "orderScope";
        public static final String PASSWORD = "password";
        public static final String PRICE = "price";
        public static final String CODE = "code";
        public static final String ENG_SERVICE_ID = "engServiceId";
    }

    /** 错误码 **/
    public static final class ERROR {

        /**
         * These two are string markers, unlike the int codes below, and they have no entry in
         * ERROR_MAP.
         */
        public static final String JSON_ERROR = "json error";
        /** 连接错误 */
        public static final String NO_RESPONSE = "no response";

        /** 成功 */
        public static final int CODE_SUCCESS = 0;
        /** 用户不存在 */
        public static final int CODE_ACCOUNT_NOT_EXIST = 1001;
        /** 参数错误 */
        public static final int CODE_PARAM_ERROR = 1002;
        /** 未知错误 */
        public static final int CODE_OTHER_ERROR = 1003;
        /** 用户已存在 */
        public static final int CODE_ACCOUNT_IS_EXIST = 1004;
        /** 没有数据 */
        public static final int CODE_NO_DATA = 1005;
        /** 短信发送失败 */
        public static final int CODE_TEL_SEND_FAILED = 1006;
        /** 密码错误 */
        public static final int CODE_LOGIN_FALSE = 1007;
        /**
         * 1008 has no message in ERROR_MAP. SparseArray.get returns null for a missing key, so a
         * lookup of this code gives null unless a default is passed.
         */
        public static final int CODE_LOG_SQL = 1008;
        /** 手机号已存在 */
        public static final int CODE_LOG_ISTEL = 1009;
        /** 订单不存在 */
        public static final int CODE_LOG_ORDERN = 1010;
        /** 评论已存在 */
        public static final int CODE_LOG_COMMENT = 1011;
        /** 产品已存在 */
        public static final int CODE_LOG_SERVICE = 1012;
        /** 优惠券已存在 */
        public static final int CODE_LOG_COUPON = 1013;
        /** pushId为空 */
        public static final int CODE_LOG_PUSH = 1014;
        /** 很抱歉，该订单已被别人抢走 */
        public static final int CODE_ORDER_ROB = 1015;

        /** 错误信息对应表 */
        public static final SparseArray<String> ERROR_MAP = new SparseArray<String>();
        static {
            // Put order does not matter, because SparseArray keeps its keys sorted. The table
            // covers 0 and 1001 to 1015, except 1008.
            ERROR_MAP.put(CODE_SUCCESS, "成功！");
            ERROR_MAP.put(CODE_ACCOUNT_NOT_EXIST, "用户不存在！");
            ERROR_MAP.put(CODE_PARAM_ERROR, "参数错误！");
            ERROR_MAP.put(CODE_OTHER_ERROR, "未知错误！");
            ERROR_MAP.put(CODE_ACCOUNT_IS_EXIST, "用户已存在！");
            ERROR_MAP.put(CODE_NO_DATA, "没有数据！");
            ERROR_MAP.put(CODE_TEL_SEND_FAILED, "短信发送失败！");
            ERROR_MAP.put(CODE_LOGIN_FALSE, "用户名或密码错误！");
            ERROR_MAP.put(CODE_LOG_PUSH, "pushId为空！");
            ERROR_MAP.put(CODE_LOG_SERVICE, "该产品已存在！");
            ERROR_MAP.put(CODE_LOG_ISTEL, "手机号已存在！");
            ERROR_MAP.put(CODE_LOG_ORDERN, "订单不存在！");
            ERROR_MAP.put(CODE_LOG_COMMENT, "评论已存在！");
            ERROR_MAP.put(CODE_LOG_COUPON, "优惠券已存在！");
            ERROR_MAP.put(CODE_ORDER_ROB, "很抱歉，该订单已被别人抢走！");
        }

    }

    /** 缓存 **/
    public static final class CACHES {
        /** 放入未显示的Activity */
        public static final Map<String, Activity> ACTIVITY_MAP = new LinkedHashMap<String, Activity>();
        /** 放入未显示的订单 */
        public static final Map<String, Order> ORDER_MAP = new LinkedHashMap<String, Order>();

        /** 当前工程师 **/
        public static Engineer ENGINEER;

    }

    /** URL **/
    public static final class URL {
        /** 正式服务器地址 */
        public static final String SERVER = System.getProperty("api.server", "http://api.service.example/appapi/");
        /** 正式版 API地址 */
        public static final String API = "api";

        /** 普通连接分隔符 */
        private static final String MARK_QUESTION = "?";
        /**
         * Query pairs are joined with "&" and each key is separated from its value by "=".
         */
        private static final String MARK_AND = "&";
        private static final String MARK_EQUAL = "=";

        /**
         * Builds SERVER + type + "?" and then appends key=value& for each entry, trimming the
         * final "&". For example, type "ListOrder" with a LinkedHashMap {page=1, tel=null} gives
         * SERVER + "ListOrder?page=1&tel=". The type is appended without encoding.
         */
        public static final String getAPI(String type, Map<String, Object> paraMap) {
            StringBuffer buffer = new StringBuffer(SERVER);
            buffer.append(type);
            buffer.append(MARK_QUESTION);

            // A null map skips both the loop and the trim, so the result ends in "?". A non-null
            // map always gets its last character trimmed.
            if(paraMap != null) {
                // Pairs appear in the map's key iteration order, so a LinkedHashMap keeps
                // insertion order.
                for (String key : paraMap.keySet()) {
                    try {
                        // Keys are appended as-is without encoding, so they must already be
                        // URL-safe.
                        buffer.append(key);
                        buffer.append(MARK_EQUAL);
                        Object object = paraMap.get(key);
                        // A null value becomes an empty string, giving "key=" rather than
                        // "key=null".
                        if (object == null) {
                            object = "";
                        }
                        // URLEncoder uses form encoding with UTF-8, so a space becomes "+" and "a
                        // b" is sent as "a+b".
                        buffer.append(URLEncoder.encode(String.valueOf(object), CHARSET_NAME));
                        buffer.append(MARK_AND);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 去掉末尾多余的分隔符
                buffer.deleteCharAt(buffer.length() - 1);
            }
            // With an empty non-null map, the trim removes the "?" itself, so the result is just
            // SERVER + type.
            return buffer.toString();
        }
    }
}
