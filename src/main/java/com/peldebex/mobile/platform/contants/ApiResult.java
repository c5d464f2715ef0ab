/*
 * Wraps one JSON API response. parserObject reads the raw string and marks success when the status
 * field equals SUCCESS_OK. It also records the end-of-list flag. On success it turns the data
 * field into either one typed object or a typed list inside a Data wrapper; otherwise it keeps the
 * server's message. The constructor is private, so instances come only from parserObject, which
 * fills them through the setters.
 */
package com.peldebex.mobile.platform.contants;

import android.text.TextUtils;

import com.peldebex.mobile.platform.utils.DebugLog;
import com.peldebex.mobile.platform.utils.JSONParserException;
import com.peldebex.mobile.platform.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ApiResult API 请求返回封装类
 * 
 */
public class ApiResult<T> {
    /**
     * Success is a string comparison with equals, so a status such as "00", an empty string or a
     * missing field all count as failure.
     */
    public final static String SUCCESS_OK = "0";
    public final static String MESSAGE = "msg";
    public final static String STATUS = "code";
    public final static String DATA = "data";

    /**
     * Set only once the input has parsed into a JSON object; it holds that object re-serialised,
     * not the raw input.
     */
    private String source;
    private String status;
    private Data<T> data;
    /**
     * parserObject never fills this string; it sets only the boolean isEnd.
     */
    private String is_end;
    /**
     * True only when the response's is_end field is exactly "1"; any other value or a missing
     * field gives false.
     */
    private boolean isEnd;
    private String message;
    private boolean success;

    private ApiResult() {
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data<T> getData() {
        return data;
    }

    public void setData(Data<T> data) {
        this.data = data;
    }

    /**
     * Always returns a result, never null. An empty string, or input that yields a null JSON
     * object, leaves success false with no data and no message. A null c skips data parsing, and
     * the message is read even when the status is success.
     */
    public static <T> ApiResult<T> parserObject(Class<T> c, String jsonStr) {
        ApiResult<T> result = new ApiResult<T>();
        if (TextUtils.isEmpty(jsonStr)) {
            result.setSuccess(false);
        } else {
            try {
                JSONObject json = JsonUtils.getJSONObject(jsonStr);
                if (json == null) {
                    result.setSuccess(false);
                    return result;
                }
                result.setSource(json.toString());
                result.setStatus(JsonUtils.getString(json, STATUS, ""));
                result.setSuccess(SUCCESS_OK.equals(result.getStatus()));
                result.setEnd("1".equals(JsonUtils.getString(json,"is_end","")));
                if (result.isSuccess() && c != null) {
                    Data<T> data = new Data<T>();
                    Object resultObject = JsonUtils.getObject(json, DATA);
                    // A JSON object maps to one T and a JSON array to a List<T> via setDatas. Any
                    // other value, such as a string or a number, goes through an unchecked cast to
                    // T. A mismatch with c therefore shows up only where the value is later used.
                    if (resultObject instanceof JSONObject) {
                        data.setData(JsonUtils.parserToObject(c, JsonUtils.getJSONObject(json, DATA)));
                    } else if (resultObject instanceof JSONArray) {
                        data.setDatas(JsonUtils.parserToList(c, JsonUtils.getJSONArray(json, DATA), false));
                    }else{
                        data.setData((T)resultObject);
                    }
                    result.setData(data);
                } else {
                    String error = JsonUtils.getString(json, MESSAGE, "");
                    result.setMessage(error);
                }
            } catch (JSONParserException e) {
                e.printStackTrace();
            }
            // Runs for every non-empty input, including input that failed to parse.
            DebugLog.i("ApiResult", (c != null ? c.getSimpleName() : null) + " json : " + jsonStr);
        }
        return result;
    }

}
