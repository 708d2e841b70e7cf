/*
 * Static helpers that parse a JSON string with fastjson and pull values out by key, either as
 * single values or as a wrapper holding a flag, a payload and a message. Every method that takes
 * text first goes through parseJSONObject. Where a call is wrapped in try, parse errors, missing
 * keys and type mismatches are swallowed, so callers get a default instead: false, 0, null, or a
 * result object with fields left unset. An empty or null key skips that lookup entirely.
 */
package com.quamedor.easyapp.swipe.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Parser {
    @NonNull
    public static ObjectResult<Boolean> parseBoolean(@Nullable String jsonString,
                                                     @Nullable String flagKey,
                                                     @Nullable String BooleanKey,
                                                     @Nullable String messageKey) {
        // Goes through the generic parseObject, so getString reads the value as text and
        // JSON.parseObject then converts it to Boolean; parseDouble and parseFloat below work the
        // same way.
        return parseObject(jsonString, Boolean.class, flagKey, BooleanKey, messageKey);
    }

    public static boolean parseBoolean(@Nullable String jsonString, @Nullable String key) {
        JSONObject jsonObject;
        boolean result;

        // Stays false when the text isn't JSON, the key is empty or the lookup throws; getBoolean
        // returns a boxed value, so a missing key unboxes null into a NullPointerException, which
        // is why that exception is caught.
        result = false;
        if ((jsonObject = parseJSONObject(jsonString)) != null
                && !TextUtils.isEmpty(key)) {
            try {
                result = jsonObject.getBoolean(key);
            } catch (NullPointerException | JSONException | ClassCastException e) {

            }
        }

        return result;
    }

    @NonNull
    public static ObjectResult<Double> parseDouble(@Nullable String jsonString,
                                                   @Nullable String flagKey,
                                                   @Nullable String DoubleKey,
                                                   @Nullable String messageKey) {
        return parseObject(jsonString, Double.class, flagKey, DoubleKey, messageKey);
    }

    public static double parseDouble(@Nullable String jsonString, @Nullable String key) {
        JSONObject jsonObject;
        double result;

        // Defaults to 0 on the same failures as parseBoolean, including a missing key whose null
        // is unboxed.
        result = 0;
        if ((jsonObject = parseJSONObject(jsonString)) != null
                && !TextUtils.isEmpty(key)) {
            try {
                result = jsonObject.getDouble(key);
            } catch (NullPointerException | JSONException | ClassCastException e) {

            }
        }

        return result;
    }

    @NonNull
    public static ObjectResult<Float> parseFloat(@Nullable String jsonString,
                                                 @Nullable String flagKey,
                                                 @Nullable String FloatKey,
                                                 @Nullable String messageKey) {
        return parseObject(jsonString, Float.class, flagKey, FloatKey, messageKey);
    }

    public static float parseFloat(@Nullable String jsonString, @Nullable String key) {
        JSONObject jsonObject;
        float result;

        result = 0;
        if ((jsonObject = parseJSONObject(jsonString)) != null
                && !TextUtils.isEmpty(key)) {
            try {
                result = jsonObject.getFloat(key);
            } catch (NullPointerException | JSONException | ClassCastException e) {

            }
        }

        return result;
    }

    public static int parseInt(@Nullable String jsonString, @Nullable String key) {
        JSONObject jsonObject;
        int result;

        // getInteger also returns a boxed value, so a missing key ends in the caught
        // NullPointerException and 0 is returned, the same as a stored zero.
        result = 0;
        if ((jsonObject = parseJSONObject(jsonString)) != null
                && !TextUtils.isEmpty(key)) {
            try {
                result = jsonObject.getInteger(key);
            } catch (NullPointerException | JSONException | ClassCastException e) {

            }
        }

        return result;
    }

    @Nullable
    public static JSONObject parseJSONObject(@Nullable String jsonString) {
        JSONObject jsonObject;

        jsonObject = null;
        // Text that fastjson rejects raises JSONException, which is caught here, so callers get
        // null instead.
        try {
            jsonObject = JSON.parseObject(jsonString);
        } catch (JSONException e) {

        }

        return jsonObject;
    }

    @NonNull
    public static <ITEM> ListResult<ITEM> parseList(@Nullable String jsonString,
                                                    @NonNull Class<ITEM> clazz,
                                                    @Nullable String flagKey,
                                                    @Nullable String listKey,
                                                    @Nullable String messageKey) {
        JSONObject jsonObject;
        ListResult<ITEM> listResult;

        // The wrapper is returned even for unparseable text, so callers must check its fields
        // rather than test for null.
        listResult = new ListResult<>();
        if ((jsonObject = parseJSONObject(jsonString)) != null) {
            if (!TextUtils.isEmpty(flagKey)) {
                // getIntValue gives a primitive, so a missing or null flag becomes 0 instead of
                // throwing.
                listResult.setFlag(jsonObject.getIntValue(flagKey));
            }
            if (!TextUtils.isEmpty(listKey)) {
                try {
                    // The array is turned back into JSON text and re-parsed as a typed list of
                    // clazz. A missing key makes getJSONArray return null, the toString call
                    // throws a caught NullPointerException, and the list stays unset while flag
                    // and message are still filled.
                    listResult.setList(JSON.parseArray(jsonObject.getJSONArray(listKey).toString(), clazz));
                } catch (NullPointerException | JSONException | ClassCastException e) {

                }
            }
            if (!TextUtils.isEmpty(messageKey)) {
                // A missing message key leaves the message null.
                listResult.setMessage(jsonObject.getString(messageKey));
            }
        }

        return listResult;
    }

    @Nullable
    public static <ITEM> List<ITEM> parseList(@Nullable String jsonString, @NonNull Class<ITEM> clazz, @Nullable String key) {
        JSONObject jsonObject;
        List<ITEM> itemArray;

        // Returns null on any failure, while an empty array that is present yields an empty list,
        // so null marks a missing or bad value.
        itemArray = null;
        if ((jsonObject = parseJSONObject(jsonString)) != null && !TextUtils.isEmpty(key)) {
            try {
                itemArray = JSON.parseArray(jsonObject.getJSONArray(key).toString(), clazz);
            } catch (NullPointerException | JSONException | ClassCastException e) {

            }
        }

        return itemArray;
    }

    @Nullable
    public static <ITEM> ITEM parseObject(@Nullable String jsonString, @NonNull Class<ITEM> clazz, @Nullable String key) {
        // Parses the text once and passes the object to the overload below, which callers can also
        // use directly to read several keys from one parsed JSONObject.
        return parseObject(parseJSONObject(jsonString), clazz, key);
    }

    @Nullable
    public static <ITEM> ITEM parseObject(@Nullable JSONObject jsonObject, @NonNull Class<ITEM> clazz, @Nullable String key) {
        ITEM result;

        result = null;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                // getString yields the value's JSON text, for example {"id":1} for a nested
                // object, which is then mapped onto clazz; any of the caught exceptions leaves
                // null.
                result = JSON.parseObject(jsonObject.getString(key), clazz);
            } catch (NullPointerException | JSONException | ClassCastException e) {

            }
        }

        return result;
    }

    @NonNull
    public static <ITEM> ObjectResult<ITEM> parseObject(@Nullable String jsonString,
                                                        @NonNull Class<ITEM> clazz,
                                                        @Nullable String flagKey,
                                                        @Nullable String objectKey,
                                                        @Nullable String messageKey) {
        JSONObject jsonObject;
        ObjectResult<ITEM> objectResult;

        // As in parseList, flag, object and message are each read separately, so a bad object
        // still leaves the flag and message set.
        objectResult = new ObjectResult<>();
        if ((jsonObject = parseJSONObject(jsonString)) != null) {
            if (!TextUtils.isEmpty(flagKey)) {
                objectResult.setFlag(jsonObject.getIntValue(flagKey));
            }
            if (!TextUtils.isEmpty(objectKey)) {
                try {
                    objectResult.setObject(JSON.parseObject(jsonObject.getString(objectKey), clazz));
                } catch (NullPointerException | JSONException | ClassCastException e) {

                }
            }
            if (!TextUtils.isEmpty(messageKey)) {
                objectResult.setMessage(jsonObject.getString(messageKey));
            }
        }

        return objectResult;
    }

    @Nullable
    public static String parseString(@Nullable String jsonString, @Nullable String key) {
        String result;
        JSONObject jsonObject;

        result = null;
        if ((jsonObject = parseJSONObject(jsonString)) != null
                && !TextUtils.isEmpty(key)) {
            // No try block here: getString only turns the stored value into text, and a missing
            // key gives null.
            result = jsonObject.getString(key);
        }

        return result;
    }

    @NonNull
    public static ObjectResult<String> parseString(@Nullable String jsonString,
                                                   @Nullable String flagKey,
                                                   @Nullable String StringKey,
                                                   @Nullable String messageKey) {
        JSONObject jsonObject;
        ObjectResult<String> stringResult;

        stringResult = new ObjectResult<>();
        if ((jsonObject = parseJSONObject(jsonString)) != null) {
            if (!TextUtils.isEmpty(flagKey)) {
                stringResult.setFlag(jsonObject.getIntValue(flagKey));
            }
            if (!TextUtils.isEmpty(StringKey)) {
                // Stores the raw string without a second JSON parse, so plain text values are kept
                // as they are instead of being passed to JSON.parseObject.
                stringResult.setObject(jsonObject.getString(StringKey));
            }
            if (!TextUtils.isEmpty(messageKey)) {
                stringResult.setMessage(jsonObject.getString(messageKey));
            }
        }

        return stringResult;
    }
}
