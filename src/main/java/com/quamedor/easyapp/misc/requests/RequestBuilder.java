package com.quamedor.easyapp.misc.requests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes one request: base url and path kept apart, query, form body and headers in insertion
 * order. The maps are returned live, so signers may change them in place.
 */
public class RequestBuilder {
    private String mTag;
    private String mBaseUrl = "";
    private String mPath = "";
    private Map<String, String> mQuery = new LinkedHashMap<>();
    private Map<String, String> mBody = new LinkedHashMap<>();
    private Map<String, String> mHeaders = new LinkedHashMap<>();

    public RequestBuilder(String tag) {
        mTag = tag;
    }

    public RequestBuilder addBody(String key, String value) {
        mBody.put(key, value);
        return this;
    }

    public RequestBuilder addBody(String key, int value) {
        return addBody(key, String.valueOf(value));
    }

    public RequestBuilder addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public RequestBuilder addQuery(String key, String value) {
        mQuery.put(key, value);
        return this;
    }

    public RequestBuilder addQuery(String key, int value) {
        return addQuery(key, String.valueOf(value));
    }

    public void clearQuery() {
        mQuery.clear();
    }

    public Map<String, String> getBody() {
        return mBody;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getPath() {
        return mPath;
    }

    public Map<String, String> getQuery() {
        return mQuery;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Base url, then path, then the remaining query pairs url-encoded; joined with '&' when the
     * path already carries a query.
     */
    public String getUrl() {
        StringBuilder url = new StringBuilder(mBaseUrl).append(mPath);

        if (!mQuery.isEmpty()) {
            int mark = url.indexOf("?");
            if (mark < 0) {
                url.append('?');
            } else if (mark < url.length() - 1 && url.charAt(url.length() - 1) != '&') {
                url.append('&');
            }
            url.append(encode(mQuery));
        }

        return url.toString();
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * A full url; the path part stays empty.
     */
    public RequestBuilder setUrl(String url) {
        return setUrl(url, "");
    }

    public RequestBuilder setUrl(String baseUrl, String path) {
        mBaseUrl = baseUrl;
        mPath = path;
        return this;
    }

    /**
     * Form-urlencoded pairs in insertion order; a null value is sent empty.
     */
    public static String encode(Map<String, String> pairs) {
        StringBuilder result = new StringBuilder();

        try {
            for (Map.Entry<String, String> pair : pairs.entrySet()) {
                if (result.length() > 0) {
                    result.append('&');
                }
                result.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
                      .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        return result.toString();
    }
}
