/*
 * Parses a Room list from JSON with Parser.parseList and keeps only the rooms that match the
 * filter mode given at construction, using StatusFilter.
 */
package tv.douyu.model.parser;

import android.support.annotation.NonNull;

import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.model.bean.Room;

/**
 * 指定状态的Room对象JSON解析器
 */
public class StatusFilterListParser implements IListParser<Room> {
    /**
     * 过滤模式
     */
    private int filterMode;

    /**
     * 构建Room对象的JSON解析器实例
     *
     * @param filterMode 过滤模式
     */
    public StatusFilterListParser(int filterMode) {
        this.filterMode = filterMode;
    }

    @NonNull
    @Override
    public ListResult<Room> parse(String json) {
        // getList is called on this value without a check, so parseList must return a result here.
        ListResult<Room> result = Parser.parseList(json, Room.class, "error", "data", "data");

        // The filter removes rooms from the parsed list itself and hands the same list back.
        result.setList(StatusFilter.filterByStatus(result.getList(), filterMode));

        return result;
    }
}
