/*
 * Wraps one shared AsyncHttpClient. Each call sends either a GET whose URL is built by
 * Constants.URL.getAPI or a form POST, and hands the reply to a new ResponseHandler. The handler
 * parses the JSON envelope, converts data to the requested Type, and calls one of success or
 * failure for each response. Subclasses supply the two callbacks and must pass a Type matching T,
 * because the cast to T is unchecked.
 */
package net.quanotec.app.jdguanjiaEngineer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.utils.exception.HttpException;

/**
 * 接口请求. 服务器返回 {"code":0,"data":...}: code 为 0 时把 data 按 T 交给 success,
 * 其它 code 交给 failure(code), 无响应为 Constants.ERROR.NO_RESPONSE, 无法解析为
 * Constants.ERROR.JSON_ERROR. 回调在发起请求的线程(主线程)上执行.
 *
 * @param <T> data 的类型
 */
public abstract class API<T> {

    /** 所有请求共用一个客户端 */
    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    /** 上下文, 为 null 时不提示错误信息 */
    private Context mContext;

    public API(Context context) {
        mContext = context;
    }

    /**
     * 请求成功
     *
     * @param t 返回的数据
     */
    public abstract void success(T t);

    /**
     * 请求失败
     *
     * @param error 异常
     * @param code  错误码
     */
    public abstract void failure(HttpException error, String code);

    /**
     * GET 请求
     *
     * @param type   接口名
     * @param params 参数
     * @param typeOfT 返回数据的类型
     */
    public void request(String type, Map<String, Object> params, Type typeOfT) {
        // Constants.URL.getAPI builds the query URL from the map; a fresh handler per call keeps
        // each request's target type separate.
        CLIENT.get(Constants.URL.getAPI(type, params), new ResponseHandler(typeOfT));
    }

    /**
     * POST 表单请求
     *
     * @param type   接口名
     * @param params 参数
     * @param typeOfT 返回数据的类型
     */
    public void request(String type, RequestParams params, Type typeOfT) {
        // The URL is SERVER with type appended directly; no separator is added here.
        CLIENT.post(Constants.URL.SERVER + type, params, new ResponseHandler(typeOfT));
    }

    /**
     * 图片转为 Base64 文本(PNG)
     *
     * @param bitmap 图片
     * @return Base64 文本
     */
    public String getBitmapEncode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 has no effect for PNG, which is lossless; NO_WRAP keeps the Base64 text on
        // one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 解析响应并回调
     */
    private class ResponseHandler extends TextHttpResponseHandler {

        /**
         * The type the data element is converted to; comparing it with String.class selects the
         * raw-text handling.
         */
        private Type mType;

        ResponseHandler(Type type) {
            mType = type;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // An empty body is reported with the same NO_RESPONSE code as a network failure.
            if (responseString == null || responseString.isEmpty()) {
                failure(new HttpException(Constants.ERROR.NO_RESPONSE), Constants.ERROR.NO_RESPONSE);
                return;
            }
            int code;
            T data = null;
            try {
                JsonObject json = JsonParser.parseString(responseString).getAsJsonObject();
                // Malformed JSON, a non-object body, or a missing or non-numeric code throws a
                // RuntimeException, which the catch below reports as JSON_ERROR.
                code = json.get(Constants.KEY.CODE).getAsInt();
                JsonElement element = json.get(Constants.DATA);
                // Data is converted only for a success code with a present, non-null element, so a
                // success with missing or JSON-null data calls success(null).
                if (code == Constants.ERROR.CODE_SUCCESS && element != null && !element.isJsonNull()) {
                    if (mType == String.class) {
                        // 字符串取其值, 对象、数组、数字取原始 JSON
                        boolean isString = element.isJsonPrimitive() && element.getAsJsonPrimitive().isString();
                        // Example: "data":"abc" gives abc, while "data":{"a":1} gives the text
                        // {"a":1}.
                        data = (T) (isString ? element.getAsString() : element.toString());
                    } else {
                        // Gson conversion errors here are caught below and reported as JSON_ERROR.
                        data = (T) JsonDecoder.jsonToObject(element.toString(), mType);
                    }
                }
            } catch (RuntimeException e) {
                failure(new HttpException(e), Constants.ERROR.JSON_ERROR);
                return;
            }

            // code is always assigned here, because every exception path above has already
            // returned.
            if (code == Constants.ERROR.CODE_SUCCESS) {
                success(data);
            } else {
                // A mapped error code gets a long toast only when a context was given and its text
                // is non-empty; failure runs either way with the code as text, e.g. 3 becomes "3".
                String text = Constants.ERROR.ERROR_MAP.get(code);
                if (mContext != null && text != null && !text.isEmpty()) {
                    Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
                }
                failure(new HttpException(String.valueOf(code)), String.valueOf(code));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Transport errors and non-2xx statuses land here; the cause is wrapped and the code
            // is NO_RESPONSE, the same as for an empty body.
            failure(new HttpException(throwable), Constants.ERROR.NO_RESPONSE);
        }
    }
}
