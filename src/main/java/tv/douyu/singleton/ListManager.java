/*
 * Keeps list data as JSON text in the ApplicationFramework string store: game categories,
 * favourite games, browsing history and search keywords, each under its own key. Getters parse the
 * stored text on every call and savers rewrite the whole list, so callers follow a read, modify,
 * save order and no copy is held in memory. Categories are refreshed by loadGameCategories, whose
 * asynchronous response passes through listCallback into saveGameCategories. History helpers build
 * on getOfflineHistory and saveOfflineHistory to add, reorder, cap and refresh entries.
 */
package tv.douyu.singleton;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.JsonUtil;
import com.quamedor.easyapp.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.api.API;
import tv.douyu.model.bean.Game;
import tv.douyu.model.bean.History;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.GameListParser;

public class ListManager {
    private static ListManager instance = null;
    /**
     * Used only by listCallback to turn the category response into a list of Game.
     */
    GameListParser gameListParser = new GameListParser();
    /**
     * Handles the response started by loadGameCategories. A parsed list that is empty is not
     * saved, and a failure does nothing, so in both cases the previously cached categories stay in
     * place.
     */
    private IRequestCallback<String> listCallback = new IRequestCallback<String>() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, String result) {
            List<Game> gameCategoryList;

            gameCategoryList = gameListParser.parse(result).getList();
            if (!ListUtil.isEmpty(gameCategoryList)) {
                saveGameCategories(gameCategoryList);
            }
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
        }
    };

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static ListManager getInstance() {
        if (instance == null) {
            synchronized (ListManager.class) {
                if (instance == null) {
                    instance = new ListManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取默认关注游戏
     */
    public List<Game> getDefaultGames() {
        // Builds a new list of twelve fixed entries on every call, each pairing a category id with
        // a display name. getFavouriteGames stores this list when no favourites have been saved
        // yet.
        List<Game> games = new ArrayList<>();
        Game game;

        game = new Game();
        game.setCate_id("1");
        game.setGame_name("英雄联盟");
        games.add(game);

        game = new Game();
        game.setCate_id("2");
        game.setGame_name("炉石传说");
        games.add(game);

        game = new Game();
        game.setCate_id("3");
        game.setGame_name("DOTA2");
        games.add(game);

        game = new Game();
        game.setCate_id("33");
        game.setGame_name("穿越火线");
        games.add(game);

        game = new Game();
        game.setCate_id("32");
        game.setGame_name("暗黑破坏神3");
        games.add(game);

        game = new Game();
        game.setCate_id("5");
        game.setGame_name("魔兽世界");
        games.add(game);

        game = new Game();
        game.setCate_id("4");
        game.setGame_name("星际争霸");
        games.add(game);

        game = new Game();
        game.setCate_id("19");
        game.setGame_name("主机游戏");
        games.add(game);

        game = new Game();
        game.setCate_id("124");
        game.setGame_name("户外直播");
        games.add(game);

        game = new Game();
        game.setCate_id("133");
        game.setGame_name("御宅职人");
        games.add(game);

        game = new Game();
        game.setCate_id("132");
        game.setGame_name("全民星秀");
        games.add(game);

        game = new Game();
        game.setCate_id("8");
        game.setGame_name("体育频道");
        games.add(game);

        return games;
    }


    /**
     * 从本地缓存读取游戏分类列表
     *
     * @return 游戏分类列表
     */
    public List<Game> getGameCategories() {
        // Unlike getOfflineHistory and getSearchKeywords there is no fallback here, so whatever
        // JsonUtil.toList returns for absent or unparsable text reaches the caller unchanged.
        return JsonUtil.toList(
                ApplicationFramework.getInstance().readString("gameCategoryList", null), Game.class);
    }

    /**
     * 保存游戏分类列表至本地缓存
     *
     * @param gameCategoryList 需要缓存的游戏分类列表
     */
    public void saveGameCategories(@NonNull List<Game> gameCategoryList) {
        ApplicationFramework.getInstance().writeString("gameCategoryList", JsonUtil.toString(gameCategoryList));
    }

    /**
     * 读取关注游戏
     *
     * @return 未选择返回默认关注游戏
     */
    public List<Game> getFavouriteGames() {
        List<Game> games;

        games = JsonUtil.toList(
                ApplicationFramework.getInstance().readString("favouriteGameList", null), Game.class);
        // A null result means no favourites are stored. The defaults are written back so that
        // later reads, and any edits the caller saves, start from a stored list.
        if (games == null) {
            games = getDefaultGames();
            saveFavouriteGames(games);
        }

        return games;
    }

    /**
     * 保存关注游戏
     *
     * @param favouriteGameList 需要缓存的关注游戏列表
     */
    public void saveFavouriteGames(@NonNull List<Game> favouriteGameList) {
        ApplicationFramework.getInstance().writeString("favouriteGameList",
                JsonUtil.toString(favouriteGameList));
    }

    /**
     * 获取本地缓存的离线历史浏览记录
     *
     * @return 历史浏览记录列表
     */
    public List<History> getOfflineHistory() {
        List<History> histories = JsonUtil.toList(
                ApplicationFramework.getInstance().readString("offlineHistoryList", null),
                History.class);

        // Never returns null. Missing data becomes an empty mutable list, which addHistory,
        // updateHistory and getHistoryRoomIds depend on.
        if (histories == null) {
            histories = new ArrayList<>();
        }

        return histories;
    }

    /**
     * 获取全部历史记录的房间号<br>
     * 以逗号分隔
     *
     * @return 返回全部房间号
     */
    public String getHistoryRoomIds() {
        List<History> histories = getOfflineHistory();
        StringBuilder idBuilder = new StringBuilder();
        int length;

        length = histories.size();
        // Joins the room ids with commas and leaves no trailing comma, because the last id is
        // appended outside the loop. For example, ids 12, 34, 56 give "12,34,56", and an empty
        // history gives "".
        if (length > 0) {
            for (int i = 0; i < length - 1; i++) {
                idBuilder.append(histories.get(i).getRoom_id()).append(",");
            }
            idBuilder.append(histories.get(length - 1).getRoom_id());
        }

        return idBuilder.toString();
    }

    /**
     * 向本地缓存添加一条历史记录<br>
     * 如果传入的记录与本地记录重复，那么只会把它移到最后一条<br>
     * 历史记录条目不能超过100条
     *
     * @param room 历史房间
     */
    public void addHistory(@NonNull Room room) {
        List<History> histories = getOfflineHistory();
        History history = History.from(room);

        // contains and remove rely on History equality, so a repeat visit is taken out and
        // re-appended. This moves it to the end without growing the list. Only a new entry reaches
        // the cap check: at exactly 100 entries the oldest one, at index 0, is dropped first, so
        // the size stays at 100.
        if (histories.contains(history)) {
            histories.remove(history);
        } else if (histories.size() == 100) {
            histories.remove(0);
        }
        histories.add(history);
        saveOfflineHistory(histories);
    }

    /**
     * 更新本地历史记录
     *
     * @param rooms 房间列表
     */
    public void updateHistory(@NonNull List<Room> rooms) {
        List<History> histories = getOfflineHistory();
        int length = histories.size();
        int index;
        History history;
        Room room;

        for (int i = 0; i < length; i++) {
            history = histories.get(i);
            // rooms.indexOf compares each room against the stored History by equality. A matched
            // entry is updated in place through set, unmatched entries are kept as they are, and
            // the list is saved even if nothing matched.
            index = rooms.indexOf(history);
            if (index > -1) {
                room = rooms.get(index);
                history.set(room);
            }
        }
        saveOfflineHistory(histories);
    }

    /**
     * 保存历史记录至本地缓存
     *
     * @param historyList 需要缓存的历史记录
     */
    public void saveOfflineHistory(@Nullable List<History> historyList) {
        // Accepts null and stores whatever JsonUtil.toString produces for it. getOfflineHistory
        // turns a null parse back into an empty list.
        ApplicationFramework.getInstance().writeString("offlineHistoryList",
                JsonUtil.toString(historyList));
    }

    /**
     * 读取本地缓存的搜索关键词
     *
     * @return 返回搜索历史记录
     */
    public List<String> getSearchKeywords() {
        List<String> keywords = JsonUtil.toList(
                ApplicationFramework.getInstance().readString("searchKeywordList", null),
                String.class);

        if (keywords == null) {
            keywords = new ArrayList<>();
        }

        return keywords;
    }

    /**
     * 保存搜索关键词列表至本地缓存
     *
     * @param searchKeywords 需要缓存的关键词列表
     */
    public void saveSearchKeywords(@Nullable List<String> searchKeywords) {
        ApplicationFramework.getInstance().writeString("searchKeywordList",
                JsonUtil.toString(searchKeywords));
    }

    /**
     * 清空搜索关键词缓存
     */
    public void clearSearchKeywords() {
        // Clears the keywords by saving null rather than an empty list. getSearchKeywords still
        // hands readers an empty list whenever that stored value parses to null.
        saveSearchKeywords(null);
    }

    /**
     * 加载游戏分类
     *
     * @param context 上下文
     */
    public void loadGameCategories(Context context) {
        // Returns right after sending the request. The categories arrive later through
        // listCallback, so getGameCategories called right after this still returns the old cache.
        LoaderHelper.makeStringExecutor().request(API.h()).execute(context, listCallback);
    }
}
