/*
 * Loads emoji and other small images from the assets folder under the app's files directory,
 * sizing each by the prefix of its path, and lists the available emoji names. The Html.ImageGetter
 * it hands out resolves image sources through loadDrawable, so images inside HTML text get the
 * same sizes.
 */
package tv.douyu.singleton;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.utils.DirUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情Manager
 */
public class EmojiManager {
    private static EmojiManager instance = null;

    /**
     * Pixel sizes are fixed from MetricHelper.Density when the instance is built. At density 2.0 a
     * ball is 48 px, an emoji 64 px, and other images 64 by 32 px. The cast drops fractions, so at
     * density 1.33 a ball is 31 px.
     */
    private int ballSize = (int) (24 * MetricHelper.Density);
    private int emojiSize = (int) (32 * MetricHelper.Density);
    private int defaultHeight = (int) (16 * MetricHelper.Density);
    private int defaultWidth = (int) (32 * MetricHelper.Density);

    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            return loadDrawable(source);
        }
    };

    /**
     * 获取EmojiManager实例
     *
     * @return EmojiManager的唯一实例
     */
    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }

        return instance;
    }

    /**
     * 加载指定路径的表情图片,如果指定地址为空或找不到图片,则返回null,若成功返回Drawable对象
     *
     * @param path 表情的路径
     * @return 加载指定路径的表情图片的Drawable对象
     */
    public Drawable loadDrawable(String path) {
        Drawable size = null;

        if (!TextUtils.isEmpty(path)) {
            // createFromPath returns null when the file cannot be read or decoded, and then no
            // bounds are set.
            size = Drawable.createFromPath(PackageHelper.FilesDir + "/assets/" + path);
            if (size != null) {
                // The bounds decide the size the image takes when it is drawn in text.
                if (path.startsWith("emoji")) {
                    size.setBounds(0, 0, emojiSize, emojiSize);
                } else if (path.startsWith("ball")) {
                    size.setBounds(0, 0, ballSize, ballSize);
                } else {
                    size.setBounds(0, 0, defaultWidth, defaultHeight);
                }
            }
        }

        return size;
    }

    /**
     * 列出所有的表情名称,不含.png后缀."del"也在其中.失败则返回null.
     *
     * @return 所有的表情名称
     */
    public List<String> listEmojiNames() {
        File[] files = DirUtil.getDirFiles(PackageHelper.FilesDir + "/assets/emoji");
        List<String> result = null;

        if (files != null) {
            // One extra slot is reserved for the "del" entry added after the loop.
            result = new ArrayList<String>(files.length + 1);
            for (int i = 0; i < files.length; i++) {
                // replace removes every ".png" in the name, not only the one at the end.
                result.add(files[i].getName().replace(".png", ""));
            }
            result.add("del");
        }

        return result;
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }
}
