/*
 * Parses bracketed JSON text into this list through JsonParser.parseArray, keeps in mValid whether
 * the whole text was consumed, and writes the list back out as text in toString.
 */
package com.quamedor.easyapp.misc.widgets.easyjson;

import java.util.ArrayList;
import java.util.Iterator;

public class JsonArray extends ArrayList<Object> {
    private static final long serialVersionUID = -2993904776639925238L;
    private boolean mValid = true;

    public JsonArray() {

    }

    public JsonArray(String json) {
        int length = json.length();

        // Lengths 0 and 1 cannot hold both brackets, and length 2 must be exactly "[]"; longer
        // text is valid only when parsing between the brackets stops at the final index, so
        // "[1]x]" fails because parsing returns 2, not 4.
        switch (length) {
            case 0:
            case 1: {
                mValid = false;
                break;
            }
            case 2: {
                mValid = json.equals("[]");
                break;
            }
            default: {
                mValid = json.charAt(0) == '[' && json.charAt(length - 1) == ']'
                        && JsonParser.parseArray(this, json, 1, length - 1) == length - 1;
                break;
            }
        }

        if (!mValid) {
            System.out.println("Invalid json!");
        }
    }

    public boolean isValid() {
        return mValid;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();

        str.append("[");
        for (Iterator<Object> iterator = this.iterator(); iterator.hasNext(); ) {
            Object o = iterator.next();
            // Only nested containers are written bare; every other element gets quotes, so the
            // number parsed from "[1]" comes back as ["1"].
            boolean isTextType = o instanceof JsonObject || o instanceof JsonArray;
            if (!isTextType) {
                str.append("\"");
            }
            str.append(o.toString());
            if (!isTextType) {
                str.append("\"");
            }
            if (iterator.hasNext()) {
                str.append(",");
            }
        }
        str.append("]");

        return str.toString();
    }
}
