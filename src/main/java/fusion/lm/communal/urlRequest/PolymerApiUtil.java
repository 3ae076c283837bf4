/*
 * Sends form-encoded POST requests to the server and turns the JSON answers into plain objects.
 * postNafCommon builds the body with channel, sdk_version and oaid first and then each non-null
 * param, posts it and returns the answer text. postNafCommonApi passes that text to fromJson,
 * which fills the declared fields of a new instance by reflection. codeOf reads only the numeric
 * "code" of an answer. Any exception in postNafCommon is logged and turned into "{}", so callers
 * get an empty object rather than an exception.
 */
package fusion.lm.communal.urlRequest;

import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.OaidUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Synchronous form posts to the server; call them off the main thread.
 */
public class PolymerApiUtil {
    private static final String TAG = "lmgame_sdk_PolymerApiUtil";

    /**
     * The answer read into a new instance of type. A failed request gives an empty instance.
     */
    public static <T> T postNafCommonApi(String channelName, String sdkVersion, String url, Map params, Class<T> type) {
        // A failed post yields "{}", which fromJson turns into an instance with no field set, so
        // type needs a public no-arg constructor even when the request fails.
        return fromJson(postNafCommon(channelName, sdkVersion, url, params), type);
    }

    /**
     * Posts params with the channel, SDK version and device id added. A failed request gives "{}".
     */
    public static String postNafCommon(String channelName, String sdkVersion, String url, Map<?, ?> params) {
        try {
            // String.valueOf turns a null channel or oaid into the text "null". A null sdkVersion
            // makes encode throw, which ends in the "{}" answer.
            StringBuilder body = new StringBuilder("channel=" + URLEncoder.encode(String.valueOf(channelName), "UTF-8")
                    + "&sdk_version=" + URLEncoder.encode(sdkVersion, "UTF-8") + "&oaid=" + URLEncoder.encode(String.valueOf(OaidUtils.oaid), "UTF-8"));
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // Entries with a null value are left out of the body, e.g.
                // {"amount":"6.48","x":null} adds only "&amount=6.48".
                if (entry.getValue() != null) {
                    body.append('&').append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Both limits are 10 seconds; a timeout throws and ends in the "{}" answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Set before getOutputStream so the connection accepts a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an HTTP error status such as 404 or 500, so those answers
            // also come back as "{}".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response header names.
            String result = answer.toString("UTF-8");
            LmGameLogger.d(TAG, url + " -> " + result);
            return result;
        } catch (Exception e) {
            LmGameLogger.e(TAG, url + " failed: " + e);
            return "{}";
        }
    }

    /**
     * The "code" of a JSON answer, or -1.
     */
    public static int codeOf(String answer) {
        try {
            // A missing or non-numeric code gives -1, and so does text that is not a JSON object,
            // e.g. "{}" from a failed post gives -1.
            return new JSONObject(answer).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Fills each field of a new instance from the JSON key of the same name; a nested object fills
     * a field of its own class. Bad JSON gives an empty instance.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // The instance is made before parsing so bad JSON still returns an object; a missing
            // no-arg constructor falls to the catch below.
            T bean = type.newInstance();
            JSONObject object;
            try {
                object = new JSONObject(json);
            } catch (Exception e) {
                return bean;
            }
            // Only fields declared on type itself are filled; inherited fields are skipped.
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                Object value = object.opt(name);
                // Keys absent from the JSON or set to null leave the field at its default, and
                // static fields are never written.
                if (value == null || value == JSONObject.NULL || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                // A nested object is parsed recursively into the field's declared class, e.g.
                // {"ext":{"sign":"s"}} fills an Ext for a field of type Ext.
                if (value instanceof JSONObject) {
                    value = fromJson(value.toString(), fieldType);
                } else if (fieldType == int.class) {
                    value = object.optInt(name);
                } else if (fieldType == long.class) {
                    value = object.optLong(name);
                } else if (fieldType == boolean.class) {
                    value = object.optBoolean(name);
                } else {
                    // All other values are stored as their text, e.g. the number 6.48 in a String
                    // field becomes "6.48".
                    value = String.valueOf(value);
                }
                // Lets private fields, such as those in UcOrder, be written.
                field.setAccessible(true);
                field.set(bean, value);
            }
            return bean;
        } catch (InstantiationException | IllegalAccessException e) {
            // Only construction or access failures are turned into this exception.
            throw new IllegalArgumentException(type + " needs a public no-arg constructor", e);
        }
    }
}
