/*
 * Runs a captcha session over HTTP(S) and keeps its values in one GT3GeetestBean.
 * check2Server(Map) fetches success, challenge and gt from the app's captcha URL and starts a
 * fresh cookie store. gettypeServer and getphpServer then query fixed gettype.php and get.php
 * endpoints with those values, gathering type data and the api and static server names.
 * getajaxServer posts Base64 fields to ajax.php on that api server and turns the result into slide
 * and validate values, and submitPostData posts form data to the validate URL with the stored
 * cookies. Failures are reported through GeetestListener and end in null or an empty string.
 */
package com.geetest.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries one session: the bean, the cookie store and the gettype list persist
 * between calls, so every step of a session must run on the same instance.
 */
@SuppressWarnings("deprecation")
public class GT3Geetest {

    /**
     * Written by the request methods and read back by the getters; a later call overwrites the
     * values an earlier one stored.
     */
    private final GT3GeetestBean geetestbean = new GT3GeetestBean();

    /**
     * Created anew by each readContentFromGet call, so only cookies from the latest
     * check2Server(Map) request survive; every other request method reads it without creating it.
     */
    private CookieManager cookieManager;

    /**
     * Target of check2Server(Map); validateURL below receives submitPostData.
     */
    private final String captchaURL;
    private final String validateURL;

    /**
     * Status of the most recent request on any connection; -1 is what HttpURLConnection reports
     * when it finds no valid status line.
     */
    private int responseCode;

    private Context context;

    private GeetestListener geetestListener;

    /**
     * Filled by gettypeServer with the data object of its reply and read at index 0 by
     * getajaxServer, which clears it.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();

    /**
     * Scratch list for getphpServer's static_servers array, emptied right after its text form is
     * stored.
     */
    private List<String> list22 = new ArrayList<String>();

    /**
     * A Boolean wrapper, so it is null before the first request; each request method sets it true
     * on entry and false in its finally block.
     */
    public Boolean isOperating;

    // 获取验证请求超时毫秒数
    private int mTimeout = 1000 * 30;
    /**
     * Each request method stores its connection in one of these fields, replacing the previous
     * one, and disconnects it in finally; these fields and responseCode are shared by every call
     * on the instance.
     */
    private HttpURLConnection mReadConnection;
    private HttpsURLConnection mSSLReadConnection;
    private HttpsURLConnection mSSLSubmitConnection;
    private HttpURLConnection mSubmitConneciton;


    /**
     * Both URLs are kept as given and are parsed only when a request runs.
     */
    public GT3Geetest(Context context, String captchaURL, String validateURL) {
        this.context = context;
        this.captchaURL = captchaURL;
        this.validateURL = validateURL;
    }


    public boolean getSuccess(){
    	int i=geetestbean.getSuccess();
    	boolean s = false;
    	// True only when the bean holds exactly 1; 0 or any other value gives false.
    	if(i==1){
    		s=true;
    	}else{
    		s=false;
    	}
    	return s;
    }
    
    public boolean getSuccess2(){
    	int i=geetestbean.getSuccess2();
    	boolean s = false;
    	// Same mapping as getSuccess, applied to the bean's second success value.
    	if(i==1){
    		s=true;
    	}else{
    		s=false;
    	}
    	return s;
    }

    public boolean getlogo(){
        return geetestbean.isLogo();
    }

    public String getChallenge(){
        return geetestbean.getChallenge();
    }

    public String getGt(){
        return  geetestbean.getGt();
    }

    public String getClick(){
        return geetestbean.getClick();
    }

    /**
     * Value found in the gettype data under the key equal to the ajax result, or an empty string
     * when that key is absent.
     */
    public String getSlide(){
        return geetestbean.getSlide();
    }

    /**
     * Result field from the last ajax reply that carried a data object.
     */
    public String getResult(){
        return geetestbean.getResult();
    }

    public String getApi_server(){
        return geetestbean.getApi_server();
    }

    /**
     * Text form of the static server list, e.g. "[s1, s2]".
     */
    public String getStatic_servers(){
        return geetestbean.getStatic_servers();
    }

    public String getStatic_servers2(){
        return geetestbean.getStatic_servers2();
    }

    /**
     * Set by getajaxServer only when the ajax data carries a validate field, so otherwise it keeps
     * an earlier value.
     */
    public String getValidate(){
        return geetestbean.getValidate();
    }


    /**
     * 设置http请求时的超时时间（当前不生效）
     *
     * @param timeout 毫秒
     */
    public void setTimeout(int timeout) {

    }


    /**
     * 设置GeetestListener, 定义了基本的回调方法
     */
    public void setGeetestListener(GeetestListener geetestListener) {
        // May stay null; every callback site in this class checks for null before calling.
        this.geetestListener = geetestListener;
    }


    /*
     * 解析服务器数据
     * @return JSONObject or Null
     */
    public JSONObject check2Server(JSONObject jsonObject){
        try {
            // An empty object returns null without any callback, unlike a parse failure.
            if (jsonObject.length()>0) {
                // Accepts either a wrapped reply {"data":{success, challenge, gt}} or the same
                // three keys at the top level.
                if (jsonObject.has("data")){
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    geetestbean.setSuccess(jsonObjectData.getInt("success"));
                    geetestbean.setChallenge(jsonObjectData.getString("challenge"));
                    geetestbean.setGt(jsonObjectData.getString("gt"));
                } else {
                    // Keys are stored in order, so if challenge or gt is missing, the success
                    // value is already in the bean when the exception reaches the catch.
                    geetestbean.setSuccess(jsonObject.getInt("success"));
                    geetestbean.setChallenge(jsonObject.getString("challenge"));
                    geetestbean.setGt(jsonObject.getString("gt"));
                }
                // Returns the object it was given, not the inner data object.
                return jsonObject;
            }
        } catch (Exception e) {
            // A missing key or wrong type ends here: the listener hears receiveInvalidParameters
            // and null is returned.
            if (geetestListener != null) {
                geetestListener.receiveInvalidParameters();
            }
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 向验证服务器发送http request，取回json格式的数据
     *
     * @param params 请求参数
     * @return JSONobject or Null
     */
    public JSONObject check2Server(Map<String, String> params) {
        try {
            // Each map entry goes out as an HTTP request header, not as a query parameter; this
            // call also replaces the cookie store with the reply's Set-Cookie values.
            String queryString = readContentFromGet(captchaURL, params);
            // An empty reply skips parsing and returns null with no receiveInvalidParameters
            // callback.
            if (queryString.length() > 0) {
            	Log.i("Geetest", "checkServer: " + queryString);
                // The body must be a flat JSON object with success, challenge and gt; a non-JSON
                // body or a missing key goes to the catch.
                JSONObject jsonObject1 = new JSONObject(queryString);
                geetestbean.setSuccess(jsonObject1.getInt("success"));
                geetestbean.setChallenge(jsonObject1.getString("challenge"));
                geetestbean.setGt(jsonObject1.getString("gt"));
                return jsonObject1;
            }
        } catch (Exception e) {
            if (geetestListener != null) {
                geetestListener.receiveInvalidParameters();
            }
            e.printStackTrace();
        }
        return null;
    }


    /*
     * 向验证服务器发送http get request，获取类型，取回json格式的数据
     *
     * @return JSONObject or Null
     */
    public JSONObject gettypeServer(){
        try {
            // Needs gt from a check2Server call before this one; otherwise the literal text "null"
            // is sent as gt. Uses readContentFromGet2 so the app server's cookies from
            // check2Server stay for submitPostData.
            String queryString = readContentFromGet2("https://api.geetest.com/gettype.php?gt="
                    +geetestbean.getGt()+"&client_type=android&pure=1", null);
            if (queryString.length() > 0){
                // Every parenthesis is removed, so a reply wrapped as ({...}) parses as plain
                // {...}.
                queryString = queryString.replace("(", "").replace(")", "");
                JSONObject jsonObject2 = new JSONObject(queryString);
                // errorCode is used only when a listener is set; with no listener the else branch
                // runs and reads data.
                if (jsonObject2.has("user_error") && geetestListener != null){
                    // The message is URL-decoded as UTF-8 and every ASCII letter is removed from
                    // the code, e.g. "abc123" becomes "123".
                    geetestListener.errorCode(URLDecoder.decode(jsonObject2.getString("user_error"), "utf-8"), jsonObject2.getString("error_code").replaceAll("[a-zA-Z]", ""));
                } else {
                    JSONObject jsonObject = jsonObject2.getJSONObject("data");
                    // Appended, not replaced: getajaxServer reads index 0, so the first entry
                    // added since the last clear is the one used.
                    list.add(jsonObject);
                }
                // The whole parsed reply is returned, whether it is an error or not.
                return jsonObject2;
            }
        } catch (Exception e){
            if (geetestListener != null) {
                geetestListener.receiveInvalidParameters();
            }
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject getphpServer(){
        try {
            // Needs gt and challenge from check2Server; goes out with the cookies that call
            // stored.
            String query = readContentFromGet2("https://api.geetest.com/get.php?gt="
                    +geetestbean.getGt()+"&challenge="+geetestbean.getChallenge()+"&client_type=android&pure=1", null);
            if (query.length() > 0){
                query = query.replace("(", "").replace(")", "");
                JSONObject jsonObject2 = new JSONObject(query);
                if (jsonObject2.has("user_error") && geetestListener != null){
                    geetestListener.errorCode(URLDecoder.decode(jsonObject2.getString("user_error"), "utf-8"), jsonObject2.getString("error_code").replaceAll("[a-zA-Z]", ""));
                } else {
                    JSONObject jsonObject = jsonObject2.getJSONObject("data");
                    // api_server is stored before theme is read, so a reply missing theme still
                    // leaves the new api_server in the bean while the static servers stay
                    // unchanged.
                    geetestbean.setApi_server(jsonObject.getString("api_server"));
                    geetestbean.setTheme(jsonObject.getString("theme"));
                    JSONArray jsonArray = jsonObject.getJSONArray("static_servers");
                    for  (int i = 0; i < jsonArray.length(); i++){
                        list22.add(jsonArray.getString(i));
                    }
                    // Stored as ArrayList text, e.g. entries s1 and s2 become "[s1, s2]"; clearing
                    // list22 next keeps a later call from adding onto these entries.
                    geetestbean.setStatic_servers(list22.toString());
                    list22.clear();
                }
                return jsonObject2;
            }
        } catch (Exception e){
            if (geetestListener != null) {
                geetestListener.receiveInvalidParameters();
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs gt and challenge from check2Server, api_server from getphpServer and an entry in list
     * from gettypeServer; without that entry list.get(0) throws, and the call returns null after
     * receiveInvalidParameters.
     */
    public JSONObject getajaxServer(String mi, String m, String light){
        JSONObject jsonObject2 = null;
        if (m!=null) {
            // Strips the brackets from a list text, e.g. "[1, 2, 3]" becomes "1, 2, 3", and the
            // space removal below turns it into "1,2,3" before encoding.
            m = m.replace("[", "").replace("]", "");
        }
        if (light!=null) {
            // Removes square brackets and braces, e.g. "[{x:1}, {y:2}]" becomes "x:1, y:2" and
            // then "x:1,y:2" once spaces go.
            light = light.replace("]", "").replace("[", "").replace("{", "").replace("}", "");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // mi is always sent and is encoded as given, with no bracket or space stripping; m and
            // light are left out of the body when null.
            jsonObject.put("mi", Base64Coder.encodeString(mi));
            if (m!=null) {
                jsonObject.put("m", Base64Coder.encodeString(m.replaceAll(" ", "")));
            }
            if (light!=null) {
                jsonObject.put("light", Base64Coder.encodeString(light.replaceAll(" ", "")));
            }
            jsonObject.put("gt", geetestbean.getGt());
            jsonObject.put("challenge", geetestbean.getChallenge());
            jsonObject.put("client_type", "android");
            jsonObject.put("pure", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // gt and challenge travel both in the query string and inside the JSON body.
            String queryString = submitPostAjaxData("https://"
                    +geetestbean.getApi_server()+"/ajax.php?gt="+geetestbean.getGt()+"&challenge="
                    +geetestbean.getChallenge()+"&client_type=android&pure=1", jsonObject, "utf-8");
            if (queryString.length() > 0){
                queryString = queryString.replace("(", "").replace(")", "");
                JSONObject response = new JSONObject(queryString);
                if (response.has("user_error") && geetestListener != null){
                    geetestListener.errorCode(URLDecoder.decode(response.getString("user_error"), "utf-8"), response.getString("error_code").replaceAll("[a-zA-Z]", ""));
                } else {
                    JSONObject jsonObjectData = response.getJSONObject("data");
                    // result is stored before the lookup, so it stays in the bean even if a later
                    // step throws.
                    geetestbean.setResult(jsonObjectData.getString("result"));

                    JSONObject jsonObjectList = list.get(0);
                    // The result string serves as a key into the gettype data, e.g. a result r
                    // picks data[r] as the slide value.
                    if (jsonObjectList.has(jsonObjectData.getString("result"))) {
                        geetestbean.setSlide(jsonObjectList.getString(jsonObjectData.getString("result")));
                    } else {
                        geetestbean.setSlide("");
                    }
                    // Cleared here, and again when the call ends in any way, so an old entry is
                    // never used by the next getajaxServer call.
                    list.clear();
                    if (jsonObjectData.has("validate")){
                        geetestbean.setValidate(jsonObjectData.getString("validate"));
                    }
                }
                // Reached after success or a reported error; an exception skips it, so the method
                // returns null.
                jsonObject2 = response;
            }
        } catch (Exception e) {
            if (geetestListener != null) {
                geetestListener.receiveInvalidParameters();
            }
            e.printStackTrace();
        } finally {
            list.clear();
        }
        return jsonObject2;
    }

    /**
     * Sends a GET with the map as request headers, using half of mTimeout for both connect and
     * read, i.e. 15000 ms with the default 30000; returns the UTF-8 body only for status 200,
     * otherwise an empty string.
     */
    private String readContentFromGet(String urlString, Map<String, String> params) throws IOException {
        isOperating = true;
        URL url = new URL(urlString);
        if ("https".equals(url.getProtocol().toLowerCase())) {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                mSSLReadConnection = (HttpsURLConnection) url.openConnection();
                // A fresh store replaces the old one, so cookies from an earlier call are dropped.
                cookieManager = new CookieManager();
                mSSLReadConnection.setDoInput(true);
                mSSLReadConnection.setDoOutput(false);
                mSSLReadConnection.setRequestMethod("GET");
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        mSSLReadConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                mSSLReadConnection.setConnectTimeout(mTimeout / 2);// 设置连接主机超时为超时限制的一半
                mSSLReadConnection.setReadTimeout(mTimeout / 2);// 设置从主机读取数据超时为超时限制的一半
                mSSLReadConnection.connect();

                Map<String, List<String>> map = mSSLReadConnection.getHeaderFields();
                String cookiesHeader;
                List<String> cookiesHeaderList;
                // Only the first cookie parsed from each Set-Cookie value is kept, and it is
                // stored with no URI, so later requests send it to whatever host they reach.
                if (map.get("Set-Cookie") != null) {
                    cookiesHeader = "Set-Cookie";
                    cookiesHeaderList = map.get(cookiesHeader);
                    if(cookiesHeaderList != null) {
                        for (String cookie : cookiesHeaderList) {
                            cookieManager.getCookieStore().add(null,HttpCookie.parse(cookie).get(0));
                        }
                    }
                }

                byte[] bytes = new byte[1024];
                int length = 0;
                // For a status of 400 or more getInputStream throws, so those replies end in a
                // catch, not at the status check below.
                InputStream inputStream = mSSLReadConnection.getInputStream();
                // The whole body is collected first and then decoded as UTF-8 at once.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while ((length = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, length);
                }
                stringBuffer.append(new String(byteArrayOutputStream.toByteArray(), "UTF-8"));
                inputStream.close();
                // The status is read after the body, so a body read under any status other than
                // 200 is thrown away.
                responseCode = mSSLReadConnection.getResponseCode();
                if (responseCode == 200) {
                    return stringBuffer.toString();
                } else if (responseCode == 408 || responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.readContentTimeout();
                    }
                }
            } catch (SocketTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.readContentTimeout();
                }
            } catch (ConnectTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.readContentTimeout();
                }
            } catch (Exception e) {
                if (geetestListener != null) {
                    geetestListener.readContentTimeout();
                }
            } finally {
                // Runs on every exit, including the return of the body, so isOperating is false
                // once the method returns.
                mSSLReadConnection.disconnect();
                isOperating = false;
            }
        } else {
            // Plain http follows the same steps, but only EOFException is caught here; any other
            // IOException, timeouts included, passes to the caller after finally runs.
            StringBuffer stringBuffer = new StringBuffer();
            try {
            mReadConnection = (HttpURLConnection) url.openConnection();
            cookieManager = new CookieManager();
            mReadConnection.setDoInput(true);
            mReadConnection.setDoOutput(false);
            mReadConnection.setRequestMethod("GET");
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    mReadConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            mReadConnection.setConnectTimeout(mTimeout / 2);// 设置连接主机超时为超时限制的一半
            mReadConnection.setReadTimeout(mTimeout / 2);// 设置从主机读取数据超时为超时限制的一半
            mReadConnection.connect();

            Map<String, List<String>> map = mReadConnection.getHeaderFields();
            String cookiesHeader;
            List<String> cookiesHeaderList;
            if (map.get("Set-Cookie") != null) {
                cookiesHeader = "Set-Cookie";
                cookiesHeaderList = map.get(cookiesHeader);
                if(cookiesHeaderList != null) {
                    for (String cookie : cookiesHeaderList) {
                        cookieManager.getCookieStore().add(null,HttpCookie.parse(cookie).get(0));
                    }
                }
            }

                mReadConnection.setConnectTimeout(mTimeout / 2);// 设置连接主机超时为超时限制的一半
                mReadConnection.setReadTimeout(mTimeout / 2);// 设置从主机读取数据超时为超时限制的一半
                mReadConnection.connect();
                byte[] bytes = new byte[1024];
                int length = 0;
                InputStream inputStream = mReadConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while ((length = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, length);
                }
                stringBuffer.append(new String(byteArrayOutputStream.toByteArray(), "UTF-8"));
                inputStream.close();
                responseCode = mReadConnection.getResponseCode();
                if (responseCode == 200) {
                    return stringBuffer.toString();
                } else if (responseCode == 408 || responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.readContentTimeout();
                    }
                }
            } catch (EOFException e) {
                e.printStackTrace();
            } finally {
                mReadConnection.disconnect();
                isOperating = false;
            }
        }
        // Reached by every failure that did not throw, so callers test for length 0.
        return "";
    }

    /**
     * Unlike readContentFromGet, keeps the existing cookie store, sends its cookies and uses the
     * full mTimeout (30000 ms by default) for both connect and read.
     */
    private String readContentFromGet2(String urlString, Map<String, String> params) throws IOException {
        isOperating = true;
        URL url = new URL(urlString);
        if ("https".equals(url.getProtocol().toLowerCase())) {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                mSSLReadConnection = (HttpsURLConnection) url.openConnection();
                mSSLReadConnection.setDoInput(true);
                mSSLReadConnection.setDoOutput(false);
                mSSLReadConnection.setRequestMethod("GET");
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        mSSLReadConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // The store is read here but never created, so readContentFromGet must have run
                // first; two stored cookies a=1 and b=2 are sent as a=1;b=2.
                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    // 以';'连接多个Cookie
                    mSSLReadConnection.setRequestProperty("Cookie",  TextUtils.join(";",  cookieManager.getCookieStore().getCookies()));
                }

                mSSLReadConnection.setConnectTimeout(mTimeout);
                mSSLReadConnection.setReadTimeout(mTimeout);
                mSSLReadConnection.connect();

                byte[] bytes = new byte[1024];
                int length = 0;
                InputStream inputStream = mSSLReadConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while ((length = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, length);
                }
                stringBuffer.append(new String(byteArrayOutputStream.toByteArray(), "UTF-8"));
                inputStream.close();
                responseCode = mSSLReadConnection.getResponseCode();
                if (responseCode == 200) {
                    return stringBuffer.toString();
                } else if (responseCode == 408 || responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.readContentTimeout();
                    }
                }
            } catch (Exception e) {
                if (geetestListener != null) {
                    geetestListener.readContentTimeout();
                }
                e.printStackTrace();
            } finally {
                mSSLReadConnection.disconnect();
                isOperating = false;
            }
        } else {
            // Same steps over plain http, where only EOFException is caught and other IOExceptions
            // reach the caller.
            StringBuffer stringBuffer = new StringBuffer();
            try {
            mReadConnection = (HttpURLConnection) url.openConnection();
            mReadConnection.setDoInput(true);
            mReadConnection.setDoOutput(false);
            mReadConnection.setRequestMethod("GET");
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    mReadConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (cookieManager.getCookieStore().getCookies().size() > 0) {
                // 以';'连接多个Cookie
                mReadConnection.setRequestProperty("Cookie",  TextUtils.join(";",  cookieManager.getCookieStore().getCookies()));
            }
            mReadConnection.setConnectTimeout(mTimeout);
            mReadConnection.setReadTimeout(mTimeout);
            mReadConnection.connect();
                byte[] bytes = new byte[1024];
                int length = 0;
                InputStream inputStream = mReadConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while ((length = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, length);
                }
                stringBuffer.append(new String(byteArrayOutputStream.toByteArray(), "UTF-8"));
                inputStream.close();
                responseCode = mReadConnection.getResponseCode();
                if (responseCode == 200) {
                    return stringBuffer.toString();
                } else if (responseCode == 408 || responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.readContentTimeout();
                    }
                }
            } catch (EOFException e) {
                e.printStackTrace();
            } finally {
                mReadConnection.disconnect();
                isOperating = false;
            }
        }
        return "";
    }

    /**
     * Returns null when the text is not a valid URL; the parse exception is dropped.
     */
    private URL getValidateURL(String validateURL) {
        URL validateURLTemp = null;
        try {
            validateURLTemp = new URL(validateURL);
        } catch (Exception e) {
        }
        return validateURLTemp;
    }

    /*
     * 向服务器发送http post request，取回结果
     *
     * @param postUrl 请求地址
     * @param jsonObject request body
     * @param encodeType 编码方式（未使用）
     *
     * @return String(response body)
     */
    public String submitPostAjaxData(String postUrl, JSONObject jsonObject, String encodeType) {
        // Posts the JSON text of jsonObject with the stored cookies; only a connect timeout of
        // mTimeout is set, with no read timeout, and the body is returned only for status 200.
        isOperating = true;
        URL validateURL = getValidateURL(postUrl);
        if ("https".equals(validateURL.getProtocol().toLowerCase())) {
            // The body is the JSON text as bytes in the platform default charset, and
            // Content-Length counts those bytes.
            byte[] mingbytes = jsonObject.toString().getBytes();
            try {
                mSSLSubmitConnection = (HttpsURLConnection) validateURL.openConnection();

                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    // 以';'连接多个Cookie
                    mSSLSubmitConnection.setRequestProperty("Cookie",  TextUtils.join(";",  cookieManager.getCookieStore().getCookies()));
                }

                mSSLSubmitConnection.setConnectTimeout(mTimeout);// 设置连接主机超时时间
                mSSLSubmitConnection.setDoInput(true);
                mSSLSubmitConnection.setDoOutput(true);// 设置POST方式请求数据
                mSSLSubmitConnection.setRequestMethod("POST");
                mSSLSubmitConnection.setUseCaches(false);

                mSSLSubmitConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                mSSLSubmitConnection.setRequestProperty("Content-Length", String.valueOf(mingbytes.length));
                mSSLSubmitConnection.getOutputStream().write(mingbytes);// 写入请求数据
                // getResponseCode sends the request and waits for the reply; 200 returns the body,
                // -1 fires submitPostDataTimeout and any other status returns the empty string.
                responseCode = mSSLSubmitConnection.getResponseCode();
                if (responseCode == 200) {
                    return dealResponseResult(mSSLSubmitConnection.getInputStream());
                } else if (responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.submitPostDataTimeout();
                    }
                }
            } catch (SocketTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (ConnectTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (Exception e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } finally {
                mSSLSubmitConnection.disconnect();
                isOperating = false;
            }
        } else {
            byte[] mingbytes = jsonObject.toString().getBytes();

            try {
                mSubmitConneciton = (HttpURLConnection) validateURL.openConnection();
                mSubmitConneciton.setConnectTimeout(mTimeout);// 设置连接主机超时时间
                mSubmitConneciton.setDoInput(true);
                mSubmitConneciton.setDoOutput(true);// 设置POST方式请求数据
                mSubmitConneciton.setRequestMethod("POST");
                mSubmitConneciton.setUseCaches(false);

                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    // 以';'连接多个Cookie
                    mSubmitConneciton.setRequestProperty("Cookie",  TextUtils.join(";",  cookieManager.getCookieStore().getCookies()));
                }

                mSubmitConneciton.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                mSubmitConneciton.setRequestProperty("Content-Length", String.valueOf(mingbytes.length));
                mSubmitConneciton.getOutputStream().write(mingbytes);// 写入请求数据
                responseCode = mSubmitConneciton.getResponseCode();
                if (responseCode == 200) {
                    return dealResponseResult(mSubmitConneciton.getInputStream());
                } else if (responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.submitPostDataTimeout();
                    }
                }
            } catch (SocketTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (ConnectTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (IOException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } finally {
                mSubmitConneciton.disconnect();
                isOperating = false;
            }
        }
        // The empty string marks every failure and every status other than 200.
        return "";

    }


    /*
     * 向二次验证服务器发送http post request，取回结果
     *
     * @param params request body form data
     * @param encodeType 编码方式
     *
     * @return String(response body)
     */
    public String submitPostData(Map<String, String> params, String encodeType) {
        // Same request as submitPostAjaxData, but sent to the validateURL given to the
        // constructor, with params form-encoded in encodeType by getRequestData.
        isOperating = true;
        URL validateURL = getValidateURL(this.validateURL);
        if ("https".equals(validateURL.getProtocol().toLowerCase())) {
            // e.g. {k: "a b"} with utf-8 becomes k=a+b, which is then turned into bytes in the
            // platform default charset.
            byte[] mingbytes = getRequestData(params, encodeType).toString().getBytes();
            try {
                mSSLSubmitConnection = (HttpsURLConnection) validateURL.openConnection();

                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    // 以';'连接多个Cookie
                    mSSLSubmitConnection.setRequestProperty("Cookie",  TextUtils.join(";",  cookieManager.getCookieStore().getCookies()));
                }

                mSSLSubmitConnection.setConnectTimeout(mTimeout);// 设置连接主机超时时间
                mSSLSubmitConnection.setDoInput(true);
                mSSLSubmitConnection.setDoOutput(true);// 设置POST方式请求数据
                mSSLSubmitConnection.setRequestMethod("POST");
                mSSLSubmitConnection.setUseCaches(false);

                mSSLSubmitConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                mSSLSubmitConnection.setRequestProperty("Content-Length", String.valueOf(mingbytes.length));
                mSSLSubmitConnection.getOutputStream().write(mingbytes);// 写入请求数据
                responseCode = mSSLSubmitConnection.getResponseCode();
                if (responseCode == 200) {
                    return dealResponseResult(mSSLSubmitConnection.getInputStream());
                } else if (responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.submitPostDataTimeout();
                    }
                }
            } catch (SocketTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (ConnectTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (Exception e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } finally {
                mSSLSubmitConnection.disconnect();
                isOperating = false;
            }
        } else {
            byte[] mingbytes = getRequestData(params, encodeType).toString().getBytes();

            try {
                mSubmitConneciton = (HttpURLConnection) validateURL.openConnection();
                mSubmitConneciton.setConnectTimeout(mTimeout);// 设置连接主机超时时间
                mSubmitConneciton.setDoInput(true);
                mSubmitConneciton.setDoOutput(true);// 设置POST方式请求数据
                mSubmitConneciton.setRequestMethod("POST");
                mSubmitConneciton.setUseCaches(false);

                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    // 以';'连接多个Cookie
                    mSubmitConneciton.setRequestProperty("Cookie",  TextUtils.join(";",  cookieManager.getCookieStore().getCookies()));
                }

                mSubmitConneciton.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                mSubmitConneciton.setRequestProperty("Content-Length", String.valueOf(mingbytes.length));
                mSubmitConneciton.getOutputStream().write(mingbytes);// 写入请求数据
                responseCode = mSubmitConneciton.getResponseCode();
                if (responseCode == 200) {
                    return dealResponseResult(mSubmitConneciton.getInputStream());
                } else if (responseCode == -1) {
                    if (geetestListener != null) {
                        geetestListener.submitPostDataTimeout();
                    }
                }
            } catch (SocketTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (ConnectTimeoutException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } catch (IOException e) {
                if (geetestListener != null) {
                    geetestListener.submitPostDataTimeout();
                }
            } finally {
                mSubmitConneciton.disconnect();
                isOperating = false;
            }
        }
        return "";

    }

    /**
     * 根据提交的参数的Map返回 String类型的StringBuffer（String + "&" + String + "&" ----- String， 尾部没有"&"）
     *
     * @param params    提交的参数Map
     * @param encodeType 编码方式
     * @return 提交的参数的Map对应的 String类型的StringBuffer(String + "&" + String + "&" ----- String)
     */
    private StringBuffer getRequestData(Map<String, String> params, String encodeType) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // Keys are written as given and only values are URL-encoded; the pair order follows
            // the map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(),
                                encodeType)).append("&");
            }
            // Removes the trailing &, e.g. "a=1&b=2&" becomes "a=1&b=2"; with an empty map there
            // is nothing to remove, the exception is caught and an empty body is returned.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            // An unknown encodeType also lands here, returning the text built so far, which ends
            // partway through an entry.
            e.printStackTrace();
        }
        return stringBuffer;
    }

    /**
     * 把http请求服务器responseServer端返回的结果转换成string
     *
     * @param inputStream inputStream
     * @return String 结果
     */
    private String dealResponseResult(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int length = 0;
        try {
            // Reads to the end of the stream in 1024-byte chunks; a read error is logged and the
            // bytes read so far are still returned.
            while ((length = inputStream.read(bytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoded in the platform default charset, unlike the explicit UTF-8 used by the GET
        // readers.
        return new String(byteArrayOutputStream.toByteArray());
    }

    //Listener
    public interface GeetestListener {

        // 读取内容超时
        void readContentTimeout();

        // 提交二次验证超时
        void submitPostDataTimeout();

        // 服务器返回参数不正常
        void receiveInvalidParameters();

        /**
         * Receives the URL-decoded user_error text and the error_code with its letters removed,
         * from gettypeServer, getphpServer or getajaxServer.
         */
        void errorCode(String error, String code);
    }
}
