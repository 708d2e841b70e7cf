package com.evmeto.hd.air.douyutv.sql;

import android.content.ContentValues;

import com.evmeto.hd.air.douyutv.manage.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
    /**
     * 新增
     */
    public boolean addChannel(ChannelItem channelItem);

    /**
     * 删除
     *
     * @param selection     where子句语句
     * @param selectionArgs 占位符参数值
     */
    public boolean deleteChannels(String selection, String[] selectionArgs);

    /**
     * 修改
     *
     * @param contentValues 内容值
     * @param selection     where子句语句
     * @param whereArgs     占位符参数值
     */
    public boolean updateChannels(ContentValues contentValues, String selection, String[] whereArgs);

    /**
     * 查询sql数据库
     *
     * @param selection     SQL where
     * @param selectionArgs where的参数值
     */
    public Map<String, String> queryChannel(String selection, String[] selectionArgs);

    /**
     * 查询sql数据库
     *
     * @param selection     SQL where
     * @param selectionArgs where的参数值
     */
    public List<Map<String, String>> queryChannelList(String selection, String[] selectionArgs);

    public void clearChannels();
}
