/*
 * Hand-rolled character scanner that fills JsonObject and JsonArray instances; the two methods
 * call each other whenever a '{' or '[' opens outside quotes, and each returns the index of its
 * closing brace or bracket so the caller resumes just past it. Scalars are stored as raw Strings:
 * quote marks are dropped, escape sequences are kept verbatim, and numbers, true, false and null
 * stay text. Both scan the half-open range [startIndex, endIndex) and return -1 when a quote is
 * left open, which nested calls pass straight up.
 */
package com.quamedor.easyapp.misc.widgets.easyjson;

public class JsonParser {
    /**
     * States of the element being collected: IDLE means nothing is pending, START means inside
     * quotes, and FINISH means a complete element waits to be committed at ',' or at the end.
     */
    private static final int CACHE_FINISH = 2;
    private static final int CACHE_IDLE = 0;
    private static final int CACHE_START = 1;

    /**
     * Parses string, unquoted (number, true, false, null) and container elements into the array.
     *
     * @return the index where parsing stopped, or -1 when a quoted element is left open
     */
    public static int parseArray(JsonArray jsonArray, String json, int startIndex, int endIndex) {
        // Capacity equals the range length, which suffices because each index appends at most one
        // char, and an escape appends two chars for two indices.
        CharBuilder arrayBuilder = new CharBuilder(endIndex - startIndex);
        int arrayCacheStatus = CACHE_IDLE;
        char currentChar;
        int i;

        for (i = startIndex; i < endIndex; ) {
            currentChar = json.charAt(i);
            // Brackets and braces act structurally only outside a quoted element. Returns the ']'
            // index so the caller's increment steps past it.
            if (currentChar == ']' && arrayCacheStatus != CACHE_START) {
                if (arrayCacheStatus != CACHE_IDLE) {
                    jsonArray.add(arrayBuilder.toString());
                    arrayBuilder.reset();
                }

                return i;
            } else if (currentChar == '{' && arrayCacheStatus != CACHE_START) {
                JsonObject object = new JsonObject();
                i = parseObject(object, json, i + 1, endIndex);
                if (i == -1) {
                    return -1;
                }
                jsonArray.add(object);
            } else if (currentChar == '[' && arrayCacheStatus != CACHE_START) {
                JsonArray array = new JsonArray();
                i = parseArray(array, json, i + 1, endIndex);
                if (i == -1) {
                    return -1;
                }
                jsonArray.add(array);
            } else if (currentChar == '\\' && arrayCacheStatus == CACHE_START && i + 1 < endIndex) {
                arrayBuilder.append(currentChar);
                arrayBuilder.append(json.charAt(i + 1));
                i += 2;
                continue;
            } else if (currentChar == '"') {
                if (arrayCacheStatus == CACHE_IDLE) {
                    arrayCacheStatus = CACHE_START;
                    i++;
                    continue;
                } else {
                    arrayCacheStatus = CACHE_FINISH;
                }
            } else if (currentChar == ',') {
                if (arrayCacheStatus == CACHE_FINISH) {
                    jsonArray.add(arrayBuilder.toString());
                    arrayBuilder.reset();
                    arrayCacheStatus = CACHE_IDLE;
                }
            } else if (arrayCacheStatus != CACHE_START && !Character.isWhitespace(currentChar)) {
                // An unquoted element runs up to the next ',' or ']'.
                arrayCacheStatus = CACHE_FINISH;
                arrayBuilder.append(currentChar);
            }
            if (arrayCacheStatus == CACHE_START) {
                arrayBuilder.append(currentChar);
            }
            i++;
        }

        // Running out of range inside quotes is the only failure detected at this level.
        if (arrayCacheStatus == CACHE_START) {
            return -1;
        }
        if (arrayCacheStatus != CACHE_IDLE) {
            jsonArray.add(arrayBuilder.toString());
            arrayBuilder.reset();
        }

        // Reached only when no ']' was found, so i equals endIndex; a nested call ending here
        // makes its caller step to endIndex + 1. For "[[1]", the inner call returns 3, the outer
        // loop steps to 4, and the constructor's comparison with 3 marks it invalid.
        return i;
    }

    /**
     * Parses key/value pairs and nested containers into the object.
     *
     * @return the index where parsing stopped, or -1 when a quoted key or value is left open
     */
    public static int parseObject(JsonObject jsonObject, String json, int startIndex, int endIndex) {
        // objectCacheStatus tracks the key (START inside its quotes, FINISH once closed),
        // valueCacheStatus becomes START after ':', and valueQuoteStatus is START inside a quoted
        // value; all three return to IDLE after each pair is stored.
        CharBuilder keyBuilder = new CharBuilder(endIndex - startIndex);
        CharBuilder valueBuilder = new CharBuilder(endIndex - startIndex);
        int objectCacheStatus = CACHE_IDLE;
        int valueCacheStatus = CACHE_IDLE;
        int valueQuoteStatus = CACHE_IDLE;
        char currentChar;
        int i;

        for (i = startIndex; i < endIndex; ) {
            currentChar = json.charAt(i);
            // Tested first, except inside a quoted value. Commits a pending unquoted value; a quoted
            // one was already committed by its closing quote.
            if (currentChar == '}' && valueQuoteStatus != CACHE_START) {
                if (objectCacheStatus == CACHE_FINISH && valueCacheStatus == CACHE_START) {
                    jsonObject.put(keyBuilder.toString(), valueBuilder.toString());
                }

                return i;
            } else if (objectCacheStatus == CACHE_FINISH) {
                // A ':' inside a value that is already open, as in "a:b", falls through and is
                // kept as value text.
                if (currentChar == ':') {
                    if (valueCacheStatus == CACHE_IDLE) {
                        valueCacheStatus = CACHE_START;
                        i++;
                        continue;
                    }
                } else if (currentChar == '[' && valueQuoteStatus != CACHE_START) {
                    JsonArray array = new JsonArray();
                    int arrayEndIndex = parseArray(array, json, i + 1, endIndex);
                    if (arrayEndIndex == -1) {
                        return -1;
                    }
                    jsonObject.put(keyBuilder.toString(), array);
                    objectCacheStatus = valueCacheStatus = CACHE_IDLE;
                    keyBuilder.reset();
                    valueBuilder.reset();
                    // Resume just past the nested array's closing ']'; the same happens below for
                    // a nested object's '}'.
                    i = arrayEndIndex + 1;
                    continue;
                } else if (currentChar == '{' && valueQuoteStatus != CACHE_START) {
                    JsonObject object = new JsonObject();
                    int objectEndIndex = parseObject(object, json, i + 1, endIndex);
                    if (objectEndIndex == -1) {
                        return -1;
                    }
                    jsonObject.put(keyBuilder.toString(), object);
                    objectCacheStatus = valueCacheStatus = CACHE_IDLE;
                    keyBuilder.reset();
                    valueBuilder.reset();
                    i = objectEndIndex + 1;
                    continue;
                } else if (currentChar == '\\' && valueQuoteStatus == CACHE_START && i + 1 < endIndex) {
                    valueBuilder.append(currentChar);
                    valueBuilder.append(json.charAt(i + 1));
                    i += 2;
                    continue;
                } else if (currentChar == '"') {
                    if (valueQuoteStatus == CACHE_IDLE) {
                        valueQuoteStatus = CACHE_START;
                        valueBuilder.reset();
                    } else {
                        jsonObject.put(keyBuilder.toString(), valueBuilder.toString());
                        objectCacheStatus = valueCacheStatus = valueQuoteStatus = CACHE_IDLE;
                        keyBuilder.reset();
                        valueBuilder.reset();
                    }
                    i++;
                    continue;
                } else if (currentChar == ',') {
                    // Commits an unquoted value such as a number, whose chars were collected since
                    // the ':'.
                    if (valueQuoteStatus != CACHE_START) {
                        jsonObject.put(keyBuilder.toString(), valueBuilder.toString());
                        objectCacheStatus = valueCacheStatus = valueQuoteStatus = CACHE_IDLE;
                        keyBuilder.reset();
                        valueBuilder.reset();
                    }
                }
            } else if (currentChar == '"') {
                if (objectCacheStatus == CACHE_IDLE) {
                    objectCacheStatus = CACHE_START;
                } else {
                    objectCacheStatus = CACHE_FINISH;
                }
                i++;
                continue;
            }
            if (objectCacheStatus == CACHE_START) {
                keyBuilder.append(currentChar);
            }
            if (valueCacheStatus == CACHE_START) {
                valueBuilder.append(currentChar);
            }
            i++;
        }

        if (objectCacheStatus == CACHE_START || valueQuoteStatus == CACHE_START) {
            return -1;
        }
        // Stores a trailing unquoted value that had no ',' after it: for {"a":1} the range 1 to 6
        // ends with "1" pending, stored under "a" as the String "1".
        if (objectCacheStatus == CACHE_FINISH && valueCacheStatus == CACHE_START) {
            jsonObject.put(keyBuilder.toString(), valueBuilder.toString());
        }

        return i;
    }
}
