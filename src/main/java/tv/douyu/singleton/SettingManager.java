/*
 * Holds one Setting object in memory, read lazily from the "setting" preference as JSON and
 * written back whole on save. getSetting returns that same instance, so callers change it and then
 * call saveSetting to persist the change.
 */
package tv.douyu.singleton;

import android.support.annotation.Nullable;

import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.utils.JsonUtil;

import tv.douyu.model.bean.Setting;

public class SettingManager
{
  private static SettingManager instance = null;
  private Setting setting = null;
  
  public static SettingManager getInstance()
  {
    if (instance == null) {
      synchronized (SettingManager.class)
      {
        if (instance == null) {
          instance = new SettingManager();
        }
      }
    }
    return instance;
  }
  
  private void loadSetting()
  {
    setting = JsonUtil.toObject(PreferenceHelper.readString("setting", null), Setting.class);
  }
  
  public Setting getSetting()
  {
    // Loads only once. If there is no stored value, or it does not parse, a default Setting is
    // created. Note that this default is not written to storage until saveSetting is called.
    if (setting == null) {
      synchronized (Setting.class)
      {
        if (setting == null)
        {
          loadSetting();
          if (setting == null) {
            setting = new Setting();
          }
        }
      }
    }
    return setting;
  }
  
  public void saveSetting()
  {
    PreferenceHelper.writeString("setting", JsonUtil.toString(setting));
  }
  
  public void setSetting(@Nullable Setting setting)
  {
    // Passing null also persists null. The next getSetting then reloads from the preference and
    // falls back to a new Setting if that read yields null.
    this.setting = setting;
    saveSetting();
  }
}
