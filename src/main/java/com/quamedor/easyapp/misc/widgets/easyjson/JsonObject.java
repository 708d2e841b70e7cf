/*
 * Holds a JSON object as a key-sorted map filled by JsonParser.parseObject, with typed getters
 * that convert stored values and a toString that writes them back as JSON text. Validity of the
 * source text is kept in mValid by the same length and end-index checks JsonArray uses.
 */
package com.quamedor.easyapp.misc.widgets.easyjson;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class JsonObject extends TreeMap<String, Object> {
    private static final long serialVersionUID = -915181436972118280L;
    private boolean mValid = true;

    public JsonObject() {

    }

    public JsonObject(String json) {
        int length = json.length();

        // Same rules as JsonArray but with braces: parsing must stop exactly at the final '}'.
        switch (length) {
            case 0:
            case 1: {
                mValid = false;
                break;
            }
            case 2: {
                mValid = json.equals("{}");
                break;
            }
            default: {
                mValid = json.charAt(0) == '{' && json.charAt(length - 1) == '}'
                        && JsonParser.parseObject(this, json, 1, length - 1) == length - 1;
                break;
            }
        }

        if (!mValid) {
            System.out.println("Invalid json!");
        }
    }

    public String getString(String key) {
        // String.valueOf turns a missing key or a null value into the text "null", which the
        // numeric getters below then fail to parse with NumberFormatException.
        return String.valueOf(get(key));
    }

    /**
     * Parsed scalars are stored as Strings, so each numeric getter parses text; for {"a":1},
     * getInteger("a") parses "1" to 1.
     */
    public int getInteger(String key) {
        return Integer.valueOf(getString(key));
    }

    public float getFloat(String key) {
        return Float.valueOf(getString(key));
    }

    public long getLong(String key) {
        return Long.valueOf(getString(key));
    }

    public double getDouble(String key) {
        return Double.valueOf(getString(key));
    }

    public JsonArray getJsonArray(String key) {
        return (JsonArray) get(key);
    }

    public JsonObject getJsonObject(String key) {
        return (JsonObject) get(key);
    }

    public boolean isValid() {
        return mValid;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();

        str.append("{");
        // TreeMap iterates keys in sorted order, so output order can differ from input order; only
        // String values get quotes, and because the parser stores numbers as Strings, {"a":1}
        // prints as {"a":"1"}.
        for (Iterator<Map.Entry<String, Object>> iterator = this.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> entry = iterator.next();

            Object value = entry.getValue();
            boolean isString = value instanceof String;
            str.append("\"").append(entry.getKey()).append("\":");
            if (isString) {
                str.append("\"");
            }
            str.append(value == null ? "null" : value.toString());
            if (isString) {
                str.append("\"");
            }

            if (iterator.hasNext()) {
                str.append(",");
            }
        }
        str.append("}");

        return str.toString();
    }
}
