package tv.douyu.request;

import android.util.Base64;

import com.quamedor.easyapp.misc.helpers.PreferenceHelper;

import tv.douyu.api.ApiRequests;

public class DeviceIdentity {
    /**
     * The value has the form "<uuid>|v<version>". NO_WRAP keeps the Base64 on one line, so it can
     * be used as a header value. getBytes uses the platform default charset.
     */
    public static String buildDeviceId () {
        String deviceId = PreferenceHelper.getUUID() + "|v" + ApiRequests.version;

        return new String(Base64.encode(deviceId.getBytes(), Base64.NO_WRAP));
    }
}
