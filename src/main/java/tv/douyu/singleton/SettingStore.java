/*
 * Caches one Setting object read from the "setting" preference as JSON, using a new default
 * Setting when nothing usable is stored. setSetting replaces the cached object and writes it at
 * once; saveSetting writes the cached object, so callers that change a returned Setting in place
 * must call it to persist.
 */
package tv.douyu.singleton;

import android.support.annotation.Nullable;

import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.utils.JsonUtil;

import tv.douyu.model.bean.Setting;

public class SettingStore {
    private static SettingStore instance = null;
    private Setting setting = null;

    public SettingStore() {

    }

    public static SettingStore getInstance() {
        if (instance == null) {
            synchronized (SettingStore.class) {
                if (instance == null) {
                    instance = new SettingStore();
                }
            }
        }

        return instance;
    }

    public Setting getSetting() {
        // Loads on the first call under a lock; a default built here is cached but not written
        // until saveSetting or setSetting runs.
        if (setting == null) {
            synchronized (Setting.class) {
                if (setting == null) {
                    loadSetting();
                    if (setting == null) {
                        setting = new Setting();
                    }
                }
            }
        }

        return setting;
    }

    public void setSetting(@Nullable Setting setting) {
        // After setSetting(null) the next getSetting reloads from the stored string, falling back
        // to a new Setting.
        this.setting = setting;
        saveSetting();
    }

    private void loadSetting() {
        setting = JsonUtil.toObject(PreferenceHelper.readString("setting", null), Setting.class);
    }

    public void saveSetting() {
        PreferenceHelper.writeString("setting", JsonUtil.toString(setting));
    }
}
