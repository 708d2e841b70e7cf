/*
 * Builds a request URL whose auth parameter is an MD5 digest over the sorted query string, a
 * signing key and optional extra parameters. The main parameters gain fixed client fields and a
 * timestamp, are sorted by key, URL-encoded and joined after path. The extra parameters are sorted
 * separately and, like the key, enter only the digest, never the returned URL.
 */
package com.evmeto.hd.air.douyutv.util;

import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.bean.ParameterBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 加密的方式
 * 1.对输出进行ASCII排序
 * 2.通过url编码之后进行md5编码
 */
public class EncryptionUtil {
    /**
     * 通过一定的算法签名
     */
    public static String buildSignedUrl(String path, List<ParameterBean> pram, List<ParameterBean> baseParam) {
        //将所有参数排序  按ASCII码
        if (pram == null) {
            pram = new ArrayList<>();
        }
        // Fixed client fields and the current time in seconds are added to the caller's list
        // itself, so that list grows by three entries on each call.
        pram.add(new ParameterBean("aid", "android"));
        pram.add(new ParameterBean("client_sys", "android"));
        pram.add(new ParameterBean("time", String.valueOf(System.currentTimeMillis() / 1000)));
        Collections.sort(pram, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareByName((ParameterBean) o, (ParameterBean) o1);
            }

            public int compareByName(ParameterBean o1, ParameterBean o2) {
                // String.compareTo orders keys by UTF-16 code units, which for ASCII keys is ASCII
                // order; for example aid sorts before client_sys, which sorts before time.
                return o1.key.compareTo(o2.key);
            }
        });

        //拼接
        StringBuilder stringBuilder = new StringBuilder(path);
        // path is prepended unchanged, so it must already end with the separator that precedes the
        // first key; for example path p? with one entry b=2 gives
        // p?aid=android&b=2&client_sys=android&time=T.
        for (ParameterBean parameter : pram) {
            stringBuilder.append(parameter.key).append("=").append(URLEncoder.encode(parameter.value)).append("&");
        }

        if (pram.size() > 0) {
            // Removes the trailing ampersand left by the loop.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String url = stringBuilder.toString();
        LogUtil.d("tag","");
        // The URL was captured just before, so it never contains the key; the key is appended
        // directly after the last value, with no separator.
        stringBuilder.append(CMessage.getInstance().getSignKey(SoraApplication.getInstance()));

        if (baseParam != null && baseParam.size() > 0) {
            Collections.sort(baseParam, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareByName((ParameterBean) o, (ParameterBean) o1);
                }

                public int compareByName(ParameterBean o1, ParameterBean o2) {
                    return o1.key.compareTo(o2.key);
                }
            });
            stringBuilder.append("&");
            for (ParameterBean parameter : baseParam) {
                // These values are appended without URL encoding, unlike the main parameters.
                stringBuilder.append(parameter.key).append("=").append(parameter.value).append("&");
            }

            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        StringBuilder signedUrl = new StringBuilder(url);
        // The digest covers the URL, the key and the extra parameters, while only the URL plus
        // this auth field is returned.
        signedUrl.append("&auth=").append(MD5.getMD5(stringBuilder.toString()));

        return signedUrl.toString();
    }


}
