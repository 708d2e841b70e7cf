package tv.douyu.request.hotword;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quamedor.easyapp.base.application.ApplicationFramework;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hot words are shipped with the app in assets/hotwords.json, a JSON object from category id to
 * its list of words.
 */
public class HotWordRequest {
    private static final String HOT_WORDS_FILE = "hotwords.json";

    /**
     * Reads the file on each call. A category without words, or an unreadable file, gives an empty
     * list.
     */
    public static List<String> getHotWords(String cateId) {
        try (InputStream in = ApplicationFramework.getInstance().getAssets().open(HOT_WORDS_FILE)) {
            Map<String, List<String>> hotWords = JSON.parseObject(in, new TypeReference<Map<String, List<String>>>() {
            }.getType());
            List<String> words = hotWords.get(cateId);

            return words == null ? new ArrayList<String>() : words;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
