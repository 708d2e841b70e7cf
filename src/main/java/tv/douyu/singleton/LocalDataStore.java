/*
 * Keeps lists in shared preferences as JSON strings under fixed keys: favourite game categories,
 * the game category list, recently watched rooms and search keywords. Each read parses the stored
 * string anew and each save writes the whole list back, so callers edit a returned list and pass
 * it to the matching save method. Missing history or keywords come back as empty lists, while
 * missing favourites are seeded from a built-in default set and stored. gameListCallback is a
 * request callback that stores a parsed category list when it has entries.
 */
package tv.douyu.singleton;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.utils.JsonUtil;
import com.quamedor.easyapp.misc.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.Game;
import tv.douyu.model.bean.History;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.GameListParser;

public class LocalDataStore {
    private static LocalDataStore instance = null;
    private GameListParser gameListParser = new GameListParser();
    /**
     * A failed request or an empty parsed list leaves the stored categories unchanged.
     */
    private IRequestCallback<String> gameListCallback = new IRequestCallback<String>() {
        @Override
        public void onSuccess(String data) {
            parseGameList(data);
        }

        void parseGameList(String jsonString) {
            List<Game> categories;

            categories = gameListParser.parse(jsonString).getList();
            if (!ListUtil.isEmpty(categories)) {
                saveGameCategories(categories);
            }
        }

        @Override
        public void onFailure() {

        }
    };

    public LocalDataStore() {
    }

    public static LocalDataStore getInstance() {
        if (instance == null) {
            synchronized (LocalDataStore.class) {
                if (instance == null) {
                    instance = new LocalDataStore();
                }
            }
        }

        return instance;
    }

    /**
     * Moves the room to the end of the history: an entry already present (by History equality) is
     * removed and re-added last, keeping the size; a new one is appended, first dropping the
     * oldest entry at index 0 when the list holds exactly 100. Example: 100 entries plus an unseen
     * room leaves 100 with the new room last.
     */
    public void addOfflineHistory(@NonNull Room room) {
        List<History> historyList;
        History currentHistory;

        historyList = getOfflineHistory();
        currentHistory = History.from(room);
        if (historyList.contains(currentHistory)) {
            historyList.remove(currentHistory);
        } else {
            if (historyList.size() == 100) {
                historyList.remove(0);
            }
        }
        historyList.add(currentHistory);
        saveOfflineHistory(historyList);
    }

    public void clearSearchKeywords() {
        // Writes the JSON form of null under the keywords key rather than deleting the key.
        saveSearchKeywords(null);
    }

    /**
     * Builds a new list each call of twelve fixed category id and name pairs in display order; the
     * ids are not sequential.
     */
    public List<Game> getDefaultGames() {
        List<Game> categories = new ArrayList<>();
        Game category;

        category = new Game();
        category.setCate_id("1");
        category.setGame_name("英雄联盟");
        categories.add(category);
        category = new Game();
        category.setCate_id("2");
        category.setGame_name("炉石传说");
        categories.add(category);
        category = new Game();
        category.setCate_id("3");
        category.setGame_name("DOTA2");
        categories.add(category);
        category = new Game();
        category.setCate_id("33");
        category.setGame_name("穿越火线");
        categories.add(category);
        category = new Game();
        category.setCate_id("32");
        category.setGame_name("暗黑破坏神3");
        categories.add(category);
        category = new Game();
        category.setCate_id("5");
        category.setGame_name("魔兽世界");
        categories.add(category);
        category = new Game();
        category.setCate_id("4");
        category.setGame_name("星际争霸");
        categories.add(category);
        category = new Game();
        category.setCate_id("19");
        category.setGame_name("主机游戏");
        categories.add(category);
        category = new Game();
        category.setCate_id("124");
        category.setGame_name("户外直播");
        categories.add(category);
        category = new Game();
        category.setCate_id("133");
        category.setGame_name("御宅职人");
        categories.add(category);
        category = new Game();
        category.setCate_id("132");
        category.setGame_name("全民星秀");
        categories.add(category);
        category = new Game();
        category.setCate_id("8");
        category.setGame_name("体育频道");
        categories.add(category);

        return categories;
    }

    public List<Game> getFavouriteGames() {
        List<Game> categories;

        // A missing key reads as null, so the defaults are written once and later calls read the
        // stored copy.
        categories = JsonUtil.toList(PreferenceHelper.readString("favouriteGameList", null), Game.class);
        if (categories == null) {
            categories = getDefaultGames();
            saveFavouriteGames(categories);
        }

        return categories;
    }

    public List<History> getOfflineHistory() {
        List<History> history;

        history = JsonUtil.toList(PreferenceHelper.readString("offlineHistoryList", null), History.class);

        // An empty list returned here is not saved until saveOfflineHistory is called.
        return history == null ? new ArrayList<History>() : history;
    }

    public List<String> getSearchKeywords() {
        List<String> keywords;

        keywords = JsonUtil.toList(PreferenceHelper.readString("searchKeywordList", null), String.class);

        return keywords == null ? new ArrayList<String>() : keywords;
    }

    public void saveFavouriteGames(@NonNull List<Game> categories) {
        PreferenceHelper.writeString("favouriteGameList", JsonUtil.toString(categories));
    }

    public void saveGameCategories(@NonNull List<Game> categories) {
        // Overwrites the whole stored category list with the given one.
        PreferenceHelper.writeString("gameCategoryList", JsonUtil.toString(categories));
    }

    public void saveOfflineHistory(@Nullable List<History> history) {
        // A null list is serialised as well; getOfflineHistory turns an unparsable result into an
        // empty list.
        PreferenceHelper.writeString("offlineHistoryList", JsonUtil.toString(history));
    }

    public void saveSearchKeywords(@Nullable List<String> keywords) {
        PreferenceHelper.writeString("searchKeywordList", JsonUtil.toString(keywords));
    }
}
