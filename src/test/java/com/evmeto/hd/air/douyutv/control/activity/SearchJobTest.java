package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evmeto.hd.air.douyutv.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Search from the main menu: a keyword, its results in two sort orders, a room opened from
 * them, and the keywords searched before.
 */
public class SearchJobTest extends MenuJobTestCase {
    private static void search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_input)).setText(keyword);
        search.findViewById(R.id.search_submit).performClick();
        idle(100);
    }

    @Test
    public void keywordShowsSortedResultsAndHistory() {
        shadowOf(mainActivity()).clickMenuItem(R.id.main_search);
        SearchActivity search = startedActivity(SearchActivity.class);
        RecyclerView keywords = search.findViewById(R.id.recycler_view);

        search(search, " 射 击 ");
        SearchResultActivity result = startedActivity(SearchResultActivity.class);
        RecyclerView rooms = result.findViewById(R.id.recycler_view);
        waitUntil("the results", () -> rooms.getAdapter().getItemCount() == 2);
        idle(100);
        assertEquals("搜索结果 - 综合", result.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("晚间射击练习", "射击高手对决"), itemTexts(rooms, R.id.room_name));
        result.findViewById(R.id.searchresult_sort_2).performClick();
        assertEquals("搜索结果 - 人气", result.getSupportActionBar().getTitle());
        settle();
        idle(100);
        assertEquals(Arrays.asList("晚间射击练习", "射击高手对决"), itemTexts(rooms, R.id.room_name));
        tapItem(rooms, 1);
        assertEquals("1007", startedActivity(RoomActivity.class).getIntent().getStringExtra("roomId"));

        search(search, "卡牌");
        assertEquals("卡牌", startedActivity(SearchResultActivity.class).getIntent().getStringExtra("query"));
        assertEquals(Arrays.asList("卡牌", "射击"), itemTexts(keywords, R.id.searchkeyword_text));
        tapItem(keywords, 1);
        assertEquals("射击", startedActivity(SearchResultActivity.class).getIntent().getStringExtra("query"));
        assertEquals(Arrays.asList("射击", "卡牌"), itemTexts(keywords, R.id.searchkeyword_text));

        search(search, "   ");
        assertFalse(String.valueOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .contains(SearchResultActivity.class.getName()));
        assertEquals(2, keywords.getAdapter().getItemCount());
        search.findViewById(R.id.search_clear).performClick();
        idle(100);
        assertEquals(Collections.emptyList(), itemTexts(keywords, R.id.searchkeyword_text));
    }

    @Test
    public void resultsLoadTheNextPageAtTheEnd() {
        shadowOf(mainActivity()).clickMenuItem(R.id.main_search);
        search(startedActivity(SearchActivity.class), "0");
        RecyclerView rooms = startedActivity(SearchResultActivity.class).findViewById(R.id.recycler_view);
        waitUntil("the first page", () -> rooms.getAdapter().getItemCount() == 20);
        idle(100);
        rooms.smoothScrollToPosition(19);
        waitUntil("the second page", () -> rooms.getAdapter().getItemCount() == 24);
    }
}
