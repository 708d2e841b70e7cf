/*
 * Answers device questions: the installed app version name, whether the product model string marks
 * a particular device or a TV, and whether the default display's diagonal reaches six inches.
 * Model checks read the ro.product.model system property through MySystemProperties.
 */
package com.evmeto.hd.air.douyutv.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evmeto.hd.air.douyutv.base.SoraApplication;

public class DeviceUtils {
    public boolean enabled = false;

    public static String getVersionName(Context context) {
        String versionName;
        try{
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e){
            e.printStackTrace();
            // Any lookup failure yields the fixed placeholder text instead of null.
            versionName = "版本";
        }

        return versionName;
    }

    public static boolean isSamsungN900() {
        String model = MySystemProperties.get("ro.product.model");
        boolean result = false;
        // The contains test already covers both exact matches, so any model containing SM-N900
        // returns true.
        if(model.contains("SM-N900")  || "SM-N900".equals(model) || "SM-N900V".equals(model)) {
            result = true;
        }

        return result;
    }


    // 屏幕对角线是否不小于6英寸
    public static boolean isLargeScreen(){
        WindowManager windowManager = (WindowManager)SoraApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        float width = (float)display.getWidth();
        float height = (float)display.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Pixels divided by dots per inch give physical inches per axis; for example 1080 by 1920
        // pixels at 400 dpi gives 2.7 and 4.8 inches, a diagonal of about 5.51, so the result is
        // false.
        double widthInchesSquared = Math.pow((double)((float)metrics.widthPixels / metrics.xdpi), 2.0D);
        double heightInchesSquared = Math.pow((double)((float)metrics.heightPixels / metrics.ydpi), 2.0D);
        return Math.sqrt(widthInchesSquared + heightInchesSquared) >= 6.0D;
    }

    public static boolean isTvDevice() {
        String model = MySystemProperties.get("ro.product.model");
        // The test is case sensitive, so a model containing lowercase tv does not match.
        return model != null && model.contains("TV");
    }

    public static boolean isDm1001Device() {
        String model = MySystemProperties.get("ro.product.model");
        return model != null && model.equals("DM1001");
    }
}
