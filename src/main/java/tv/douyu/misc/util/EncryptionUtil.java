/*
 * Rewrites a RequestBuilder so that its query and body parameters go through
 * DanmakuManager.buildUrl, and the string that call returns becomes the request path. Three fixed
 * query entries are placed ahead of the caller's own query entries. The query map is cleared
 * afterwards, and the same builder instance is returned.
 */
package tv.douyu.misc.util;

import com.quamedor.easyapp.requests.RequestBuilder;
import com.quamedor.easyapp.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.douyu.singleton.DanmakuManager;

public class EncryptionUtil {
    public static RequestBuilder encryptRequest(RequestBuilder request) {
        DanmakuManager manager = DanmakuManager.getInstance();
        Map<String, String> oldQuery = request.getQuery();
        Map<String, String> oldBody = request.getBody();
        // Keys and values are paired by position, which relies on keySet and values of the same
        // unchanged map iterating in matching order.
        List<String> newQueryKeys = new ArrayList<>(oldQuery.size() + 2);
        List<String> newQueryValues = new ArrayList<>(oldQuery.size() + 2);
        List<String> newBodyKeys = new ArrayList<>(oldBody.size() + 2);
        List<String> newBodyValues = new ArrayList<>(oldBody.size() + 2);

        newQueryKeys.add("aid");
        newQueryKeys.add("client_sys");
        newQueryKeys.add("time");
        newQueryKeys.addAll(oldQuery.keySet());
        newQueryValues.add("android");
        newQueryValues.add("android");
        // Integer division drops the milliseconds, so for example 12999 ms becomes "12".
        newQueryValues.add(String.valueOf(System.currentTimeMillis() / 1000));
        newQueryValues.addAll(oldQuery.values());
        // When the body map is empty these lists stay empty, and buildUrl receives null for both
        // body arrays instead of arrays.
        newBodyKeys.addAll(oldBody.keySet());
        newBodyValues.addAll(oldBody.values());
        // Body arrays are sized two slots larger than their content, leaving trailing null entries
        request.setPath(manager.buildUrl(request.getPath() + "?", newQueryKeys.toArray(new String[newQueryKeys.size()]), newQueryValues.toArray(new String[newQueryValues.size()]), ListUtil.isEmpty(newBodyKeys) ? null : newBodyKeys.toArray(new String[oldBody.size() + 2]), ListUtil.isEmpty(newBodyValues) ? null : newBodyValues.toArray(new String[oldBody.size() + 2]), 1));
        // Runs after setPath, so the caller's original query entries do not stay on the builder
        // next to the rebuilt path.
        request.clearQuery();

        return request;
    }
}
