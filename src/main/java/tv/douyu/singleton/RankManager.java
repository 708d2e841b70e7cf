/*
 * Sorts ranks strongest first and finds the RankRule that matches a rank's strength. The rules sit
 * in a static list that is filled in one of two ways: from the asynchronous response of loadRules,
 * which also persists them under "rankRule", or lazily from that persisted copy on the first
 * getRuleForRank call. The manager is itself the Comparator that sortRanks passes to
 * Collections.sort.
 */
package tv.douyu.singleton;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.JsonUtil;
import com.quamedor.easyapp.utils.ListUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.douyu.misc.api.API;
import tv.douyu.model.bean.RankRule;
import tv.douyu.model.bean.WebRoom.Rank;

public class RankManager
        implements Comparator<Rank> {
    private static RankManager instance = null;
    /**
     * Static cache shared by every caller. Null means it has not been loaded from the network or
     * from storage yet.
     */
    private static List<RankRule> rankRules = null;

    private IRequestCallback<String> rulesCallback = new IRequestCallback<String>() {

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
        }

        @Override
        public void onSuccess(IRequestExecutor executor, String url, String result) {
            List<RankRule> rules = Parser.parseList(result, RankRule.class, "data");

            // A failed parse leaves both the stored copy and the in-memory rules unchanged.
            if (rules != null) {
                ApplicationFramework.getInstance().writeString("rankRule", JsonUtil.toString(rules));
                rankRules = rules;
            }
        }
    };

    public static RankManager getInstance() {
        if (instance == null) {
            synchronized (RankManager.class) {
                if (instance == null) {
                    instance = new RankManager();
                }
            }
        }

        return instance;
    }

    @Override
    public int compare(Rank lhs, Rank rhs) {
        return compareByStrength(lhs, rhs);
    }

    /**
     * Subtracting lhs from rhs sorts in descending order. For example, lhs 5 and rhs 8 give 3, so
     * lhs is placed after rhs.
     */
    public int compareByStrength(Rank lhs, Rank rhs) {
        return rhs.getStr() - lhs.getStr();
    }

    public RankRule getRuleForRank(Rank rank) {
        RankRule result = null;
        RankRule rule;
        int strength;

        // Returns null when rank is null or when no rules could be loaded from memory or storage.
        if (rank != null) {
            if (rankRules == null) {
                rankRules = JsonUtil.toList(ApplicationFramework.getInstance().readString("rankRule", null), RankRule.class);
            }
            if (!ListUtil.isEmpty(rankRules)) {
                strength = rank.getStr();
                result = rankRules.get(0);
                // Rules are compared in list order. For thresholds 10, 50, 100: strength 5 keeps
                // the first rule; strength 30 passes 10 and stops at i=1 because 30 lies in (10,
                // 50], giving the 50 rule; strength 200 matches no range, so the last rule (100)
                // is returned.
                if (strength >= result.getStrength()) {
                    // Falls back to the last rule when no range matches
                    for (int i = 1; i < rankRules.size(); i++) {
                        rule = rankRules.get(i);
                        result = rule;
                        if (strength > rankRules.get(i - 1).getStrength() && strength <= rule.getStrength()) {
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    public void sortRanks(List<Rank> ranks) {
        Collections.sort(ranks, this);
    }

    /**
     * The request is asynchronous. Until rulesCallback runs, getRuleForRank uses whatever rules
     * are already in memory or in storage.
     */
    public void loadRules(IFramework framework) {
        LoaderHelper.makeStringExecutor().request(API.f()).execute(framework.getContext(), rulesCallback);
    }
}
