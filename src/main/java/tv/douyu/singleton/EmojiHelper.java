/*
 * Loads images previously copied to assets/ under the app's files dir and gives them display
 * bounds for text: paths starting with "emoji" get a 32 dp square, any other path a 32 by 16 dp
 * box. The same loader serves both createImageSpan and the Html.ImageGetter, so images from spans
 * and from parsed HTML are sized alike. getEmojiNames lists the emoji folder for picking.
 */
package tv.douyu.singleton;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.utils.DirUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiHelper {
    private static EmojiHelper instance = null;

    private int imageHeight;
    private int emojiSize;
    private int imageWidth;
    private Html.ImageGetter imageGetter;

    public EmojiHelper() {
        // Pixel sizes are truncated from density; density 1.5 gives 24 for the height and 48 for
        // the other two.
        imageHeight = (int) (MetricHelper.Density * 16);
        emojiSize = (int) (MetricHelper.Density * 32);
        imageWidth = (int) (MetricHelper.Density * 32);
        imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadDrawable(source);
            }
        };
    }

    public ImageSpan createImageSpan(String path) {
        return new ImageSpan(loadDrawable(path));
    }

    public static EmojiHelper getInstance() {
        if (instance == null) {
            synchronized (EmojiHelper.class) {
                if (instance == null) {
                    instance = new EmojiHelper();
                }
            }
        }

        return instance;
    }

    public Drawable loadDrawable(String path) {
        Drawable drawable;

        // A null or empty path returns null without touching storage; an unreadable file also
        // yields null, and bounds are then skipped.
        if (TextUtils.isEmpty(path)) {
            drawable = null;
        } else {
            drawable = Drawable.createFromPath(PackageHelper.FilesDir + "/assets/" + path);
            if (drawable != null) {
                // Sizing depends only on the path prefix: "emoji/dy007.png" gets a square,
                // "level_1.png" the wider box.
                if (path.startsWith("emoji")) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                } else {
                    drawable.setBounds(0, 0, imageWidth, imageHeight);
                }

            }
        }

        return drawable;
    }

    public List<String> getEmojiNames() {
        List<String> names;
        File[] files;

        // A null listing gives a null result rather than an empty list.
        files = DirUtil.getDirFiles(PackageHelper.FilesDir + "/assets/" + "emoji");
        if (files == null) {
            names = null;
        } else {
            // The extra slot holds the "del" entry appended after the file names, which keep the
            // order DirUtil returns.
            names = new ArrayList<>(files.length + 1);
            for (int i = 0; i < files.length; i++) {
                // Every ".png" in the name is removed, so "dy007.png" becomes "dy007".
                names.add(files[i].getName().replace(".png", ""));
            }
            names.add("del");
        }

        return names;
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }
}
