/*
 * Application class that starts Fresco, silences the logger, optionally copies bundled emoji and
 * badge images out of the assets, installs the crash handler, loads request package info and then
 * syncs with the server clock. updateSeverTimeSeconds requests a server timestamp and stores its
 * offset from the device clock in mDiffTimeSeconds, which getTimeSeconds adds to local time. A
 * failed request is retried, and after ten retries the offset falls back to zero.
 */
package tv.douyu.singleton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quamedor.easyapp.base.application.ApplicationFramework;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.orhanobut.logger.LogLevel;

import tv.douyu.api.ApiRequests;

public class DouyuTv extends ApplicationFramework {
    /**
     * Server minus device time in seconds; zero until a timestamp request succeeds.
     */
    private long mDiffTimeSeconds = 0;
    private int mTimestampRetry = 0;

    /**
     * Example: device clock 1000 s and server 1005 s give an offset of 5, so later calls return
     * local seconds plus 5.
     */
    public long getTimeSeconds() {
        return System.currentTimeMillis() / 1000 + mDiffTimeSeconds;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);
        com.orhanobut.logger.Logger.init().logLevel(LogLevel.NONE).hideThreadInfo().methodCount(1);
        //拷贝Assets文件
        if (PackageHelper.AssetsEnabled) {
            PackageHelper.createFilesDir("assets/emoji");

            String num;

            // Pads the index to three digits: i = 7 gives "emoji/dy007.png" and i = 12 gives
            // "emoji/dy012.png", covering dy001 to dy017.
            for (int i = 1; i < 18; i++) {
                if (i < 10) {
                    num = "00";
                } else if (i < 100) {
                    num = "0";
                } else {
                    num = "";
                }
                PackageHelper.copyAsset("emoji/dy" + num + i + ".png", "");
            }
            // 0x65 to 0x89 is 101 to 137, so num is always empty here and the names run from
            // "emoji/dy101.png" to "emoji/dy137.png".
            for (int i = 0x65; i < 0x8a; i++) {
                if (i < 10) {
                    num = "00";
                } else if (i < 100) {
                    num = "0";
                } else {
                    num = "";
                }
                PackageHelper.copyAsset("emoji/dy" + num + i + ".png", "");
            }
            PackageHelper.copyAsset("emoji/del.png", "");
            PackageHelper.copyAsset("emoji/send.png", "");
            PackageHelper.copyAsset("administrator_room.png", "");
            PackageHelper.copyAsset("administrator_superior.png", "");
            PackageHelper.copyAsset("streamer.png", "");
            PackageHelper.copyAsset("ball.png", "");
            PackageHelper.copyAsset("level_0.png", "");
            PackageHelper.copyAsset("level_1.png", "");
            PackageHelper.copyAsset("level_2.png", "");
            PackageHelper.copyAsset("level_3.png", "");
            PackageHelper.copyAsset("level_max.png", "");
        }
        CrashHandler.getInstance().init(this, PackageHelper.ExternalStoragePackageDir);
        ApiRequests.initPackageInfo();
        updateSeverTimeSeconds();
    }

    public void updateSeverTimeSeconds() {
        LoaderHelper.makeStringExecutor().request(ApiRequests.getTimestamp()).requestCallback(new IRequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mTimestampRetry = 0;
                parseTimestamp(data);
            }

            @Override
            public void onFailure() {
                // The counter is shared across the chained calls: eleven failed attempts in a row
                // (the first plus ten retries) reset it and the offset; a success resets it too.
                if (mTimestampRetry < 10) {
                    mTimestampRetry++;
                    updateSeverTimeSeconds();
                } else {
                    mTimestampRetry = 0;
                    mDiffTimeSeconds = 0;
                }
            }

            void parseTimestamp(String jsonString) {
                // Reads the "data" field as seconds; e.g. server 1005 while the device reads 1000
                // stores 5.
                mDiffTimeSeconds = Parser.parseInt(jsonString, "data") - System.currentTimeMillis() / 1000;
            }
        }).execute(this);
    }
}
