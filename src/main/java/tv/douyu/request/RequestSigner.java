package tv.douyu.request;

import com.evmeto.lib.http.MakeUrlClient;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.requests.RequestBuilder;
import com.quamedor.easyapp.misc.utils.ListUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.douyu.model.bean.RtmpEncrypt;
import tv.douyu.api.ApiRequests;
import tv.douyu.singleton.DanmuClient;
import tv.douyu.singleton.DouyuTv;

/**
 * Signs requests for the API. Each signing method changes the builder it is given and returns that
 * same builder.
 */
public class RequestSigner {
    public static RequestBuilder signRequest (RequestBuilder request) {
        return signRequestLocal(request, System.currentTimeMillis() / 1000);
    }

    public static RequestBuilder signRequestLocal (RequestBuilder request, long currentTimeSeconds) {
        final DanmuClient daClient = DanmuClient.getInstance();
        final Map<String, String> requestQuery = request.getQuery();
        final Map<String, String> requestBody = request.getBody();
        final List<String> encryptKeys = new ArrayList<>(), encryptValues = new ArrayList<>();
        final List<String> bodyKeys = new ArrayList<>(), bodyValues = new ArrayList<>();

        // Fixed parameters come first, then the caller's query. The keys and values are read from
        // the same map, so index i of each list pairs up.
        encryptKeys.add("aid");
        encryptKeys.add("client_sys");
        encryptKeys.add("time");
        encryptKeys.addAll(requestQuery.keySet());
        encryptValues.add(ApiRequests.appId);
        encryptValues.add("android");
        encryptValues.add(String.valueOf(System.currentTimeMillis() / 1000));
        encryptValues.addAll(requestQuery.values());
        bodyKeys.addAll(requestBody.keySet());
        bodyValues.addAll(requestBody.values());

        int encryptSize = encryptKeys.size();
        int bodySize = bodyKeys.size();

        // The signed query is folded into the path and the query map is cleared, so the parameters
        // are not sent twice. Empty body lists are passed as null.
        request.setPath(daClient.makeUrl(request.getPath() + "?", encryptKeys.toArray(new String[encryptSize]), encryptValues.toArray(new String[encryptSize]), ListUtil.isEmpty(bodyKeys) ? null : bodyKeys.toArray(new String[bodySize]), ListUtil.isEmpty(bodyValues) ? null : bodyValues.toArray(new String[bodySize]), 3, 1));
        request.clearQuery();
        request.addHeader("User-Device", DeviceIdentity.buildDeviceId());

        return request;
    }

    public static RequestBuilder signRequestAuth (RequestBuilder request) {
        return signRequestAuthAt(request, System.currentTimeMillis() / 1000);
    }

    /**
     * Signs with the given time and sends aid, auth and time as headers instead of query
     * parameters.
     */
    public static RequestBuilder signRequestAuthAt (RequestBuilder request, long currentTimeSeconds) {
        final Map<String, String> requestQuery = request.getQuery();
        final Map<String, String> requestBody = request.getBody();
        final List<String> encryptKeys = new ArrayList<>(), encryptValues = new ArrayList<>();
        final List<String> bodyKeys = new ArrayList<>(), bodyValues = new ArrayList<>();

        final String aid = ApiRequests.appId;
        final String time = String.valueOf(currentTimeSeconds);
        final String auth;

        // These entries overwrite any aid, time or client_sys the caller already put in the query.
        requestQuery.put("aid", aid);
        requestQuery.put("time", time);
        requestQuery.put("client_sys", "android");

        encryptKeys.addAll(requestQuery.keySet());
        encryptValues.addAll(requestQuery.values());
        bodyKeys.addAll(requestBody.keySet());
        bodyValues.addAll(requestBody.values());

        int encryptSize = encryptKeys.size();
        int bodySize = bodyKeys.size();

        auth = MakeUrlClient.getInstance().newmakeUrl(DouyuTv.getInstance(), request.getPath() + "?", encryptKeys.toArray(new String[encryptSize]), encryptValues.toArray(new String[encryptSize]), ListUtil.isEmpty(bodyKeys) ? null : bodyKeys.toArray(new String[bodySize]), ListUtil.isEmpty(bodyValues) ? null : bodyValues.toArray(new String[bodySize]), 3, 1);

        // aid and time leave the query because they travel as headers. client_sys stays in the
        // query.
        requestQuery.remove("aid");
        requestQuery.remove("time");
        request.addHeader("aid", aid);
        request.addHeader("auth", auth);
        request.addHeader("time", time);
        request.addHeader("User-Device", DeviceIdentity.buildDeviceId());

        return request;
    }

    public static RequestBuilder addVideoAuth (RequestBuilder request, String roomId) {
        RtmpEncrypt rtmpEncrypt = requestRtmpEncrypt(roomId);

        request.addQuery("cptl", rtmpEncrypt.getCptl());
        request.addQuery("csign", rtmpEncrypt.getCsign());

        // The signature uses the same timestamp that the video auth values were made with.
        return signRequestAuthAt(request, rtmpEncrypt.getTime());
    }

    public static RtmpEncrypt requestRtmpEncrypt (String roomId) {
        DouyuTv douyuTv = (DouyuTv) DouyuTv.getInstance();
        String[] videoAuth;
        long timeSeconds = douyuTv.getTimeSeconds();
        int roomId_i = 0;

        // A room id that is not a number is passed on as 0.
        try {
            roomId_i = Integer.valueOf(roomId);
        } catch (NumberFormatException e) {
        }

        videoAuth = MakeUrlClient.getInstance().getVideoAuth(douyuTv, roomId_i, timeSeconds, PreferenceHelper.getUUID());
        // Only the number of values is logged, the auth values themselves stay out of the log
        Logger.d("videoAuth=" + (videoAuth == null ? "null" : "[" + videoAuth.length + " values]"));

        // Expects at least three values: cptl, csign, and one more.
        return new RtmpEncrypt(timeSeconds, videoAuth[0], videoAuth[1], videoAuth[2]);
    }
}
