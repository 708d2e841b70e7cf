/*
 * Keeps the user's channel list as selected and unselected rows through ChannelDao, plus two
 * static lists: five default channels built from a string array when the class loads, and
 * allChannels, which is filled from the remote game list. getSelectedChannels returns the stored
 * selected rows, or rewrites the defaults when there are none. getUnselectedChannels returns the
 * stored unselected rows, or falls back to allChannels. fetchChannels requests the game list until
 * unselected rows have been seen. Its callback adds non-default games to allChannels, persists
 * them as unselected and sends message 0 to the handler, so setHandler must be called before a
 * fetch succeeds.
 */
package com.evmeto.hd.air.douyutv.manage;

import android.content.ContentValues;
import android.database.SQLException;
import android.os.Handler;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.bean.GameBean;
import com.evmeto.hd.air.douyutv.callback.GameBeanCallback;
import com.evmeto.hd.air.douyutv.sql.ChannelDao;
import com.evmeto.hd.air.douyutv.sql.SQLHelper;
import com.evmeto.hd.air.douyutv.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChannelManage {
    /**
     * Set true after a successful fetch and false after an error.
     */
    boolean loaded = false;
    Handler handler;
    /**
     * Only ever set to true, by getSelectedChannels finding stored rows; getUnselectedChannels
     * uses it to decide whether to fall back to allChannels.
     */
    private boolean hasSelected = false;   //是否已选择
    /**
     * Set true when stored unselected rows are found; from then on fetchChannels sends no request.
     */
    private boolean hasUnselected = false;//是否有未选择
    /**
     * Shared static lists returned by reference from the getters, so changes callers make to a
     * returned list change these as well.
     */
    public static List<ChannelItem> defaultChannels;  //默认频道列表
    public static List<ChannelItem> allChannels;    //全部频道列表
    /**
     * Drops games already seen in earlier fetches, by GameBean equality.
     */
    HashSet<GameBean> gameSet=new HashSet<GameBean>();


    private ChannelDao channelDao;

    /**
     * The field is always null for a new instance, so the DAO is built from the helper's context
     * each time the constructor runs.
     */
    private ChannelManage(SQLHelper paramSQLHelper) throws SQLException {
        if (channelDao == null) {
            channelDao = new ChannelDao(paramSQLHelper.getContext());
        }
    }

    // id 为 0~4 的是默认频道
    private boolean isCustomId(String id) {
        // Only the exact strings "0" to "4" count as default. Example: "3" gives false and "7"
        // gives true.
        boolean result = true;
        switch (id) {
            case "0":
            case "3":
            case "1":
            case "2":
            case "4":
                result = false;
                break;
        }
        return result;
    }

    private GameBeanCallback createGameCallback() {
        return new GameBeanCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<GameBean> response) {
                super.onSuccess(response);
                for (GameBean bean : response) {
                    if (gameSet.add(bean)) {
                        if (isCustomId(bean.getId())) {
                            // The id must parse as an int, or parseInt throws inside the callback;
                            // the new item gets orderId 0 and selected 0.
                            allChannels.add(new ChannelItem(Integer.parseInt(bean.getId()), bean.getName(), 0, 0));
                        }
                    }
                }
                // Persists the whole of allChannels, including items from earlier fetches, and
                // reassigns their orderIds by list position.
                saveUnselected(allChannels);
                loaded = true;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                LogUtil.d("11111", "onFailure");
                loaded = false;
            }
        };
    }

    //频道名字
    static {
        // Needs the application instance and at least five array entries. The ids 0, 3, 1, 2, 4
        // get orderIds 0 to 4 in that order, and only the first is marked selected.
        String[] properties = SoraApplication.getInstance().getResources().getStringArray(R.array.chanel);
        allChannels = new ArrayList<ChannelItem>();
        defaultChannels = new ArrayList<ChannelItem>();
        defaultChannels.add(new ChannelItem(0, properties[0], 0, 1));
        defaultChannels.add(new ChannelItem(3, properties[1], 1, 0));
        defaultChannels.add(new ChannelItem(1, properties[2], 2, 0));
        defaultChannels.add(new ChannelItem(2, properties[3], 3, 0));
        defaultChannels.add(new ChannelItem(4, properties[4], 4, 0));
    }


    /**
     * 初始化频道管理类
     *
     * @param paramSQLHelper  SQLHelper实例
     * @return ChannelManage
     * @throws SQLException
     */
    public synchronized static ChannelManage getInstance(
            SQLHelper paramSQLHelper) throws SQLException {
        // The helper argument matters only on the first call; later calls return the existing
        // instance.
        if (instance == null) {
            instance = new ChannelManage(paramSQLHelper);
        }
        return instance;
    }

    public static ChannelManage instance;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 保存编辑后的频道
     */
    public void saveChannel(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("orderId", item.getOrderId());
        values.put("selected", item.getSelected());
        // Updates the stored row whose id matches the item; all four columns are overwritten.
        channelDao.updateChannels(values, "id= ?", new String[]{String.valueOf(item.getId())});
    }


    /**
     * 删除选中频道
     */
    public void deleteSelected() {
        channelDao.deleteChannels("selected= ?", new String[]{"1"});
    }

    /**
     * 清除所有频道
     */
    public void clearAll() {
        channelDao.clearChannels();
    }


    /**
     * 获取已选择频道
     */
    public List<ChannelItem> getSelectedChannels() {
        List<ChannelItem> list = null;
        // Names are stored URL-encoded and decoded here; if decoding fails the name stays unset.
        List<Map<String, String>> objectList = channelDao.queryChannelList("selected= ?", new String[]{"1"});
        if (objectList != null && !objectList.isEmpty()) {
            hasSelected = true;
            list = new ArrayList<ChannelItem>();
            for (int i = 0, l = objectList.size(); i < l; i++) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setId(Integer.valueOf(objectList.get(i).get("id")));
                //解码
                String name = objectList.get(i).get("name");
                try {
                    channelItem.setName(URLDecoder.decode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                channelItem.setOrderId(Integer.valueOf(objectList.get(i).get("orderId")));
                channelItem.setSelected(Integer.valueOf(objectList.get(i).get("selected")));
                list.add(channelItem);
            }
        } else {
            // With no selected rows, every row is cleared and the defaults are written as
            // selected. The shared defaultChannels list itself is returned, with orderIds 0 to 4
            // in list order.
            resetToDefault();
            list = defaultChannels;
        }
        return list;
    }

    /**
     * 获取可选频道
     */
    public List<ChannelItem> getUnselectedChannels() {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        // Names are used as stored, without decoding.
        List<Map<String, String>> objectList = channelDao.queryChannelList("selected= ?", new String[]{"0"});
        if (objectList != null && !objectList.isEmpty()) {
            hasUnselected = true;
            for (int i = 0, l = objectList.size(); i < l; i++) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setId(Integer.valueOf(objectList.get(i).get("id")));
                channelItem.setName(objectList.get(i).get("name"));
                channelItem.setOrderId(Integer.valueOf(objectList.get(i).get("orderId")));
                channelItem.setSelected(Integer.valueOf(objectList.get(i).get("selected")));
                list.add(channelItem);
            }
        } else if (!hasSelected) {
            // Falls back to allChannels only if no selected rows were ever found; otherwise an
            // empty list is returned.
            list = allChannels;
        }
        return list;
    }

    /**
     * 保存已选择频道
     */
    public void saveSelected(List<ChannelItem> dataList) {
        // Changes the passed items in place: orderId becomes the list index and selected becomes 1
        // before each row is added.
        for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelItem = (ChannelItem) dataList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(1);
            channelDao.addChannel(channelItem);
        }
    }

    /**
     * 保存可选频道
     */
    public void saveUnselected(List<ChannelItem> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            ChannelItem channelItem = (ChannelItem) dataList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            channelDao.addChannel(channelItem);
        }
    }

    public void fetchChannels() {
        if (!hasUnselected) {
            APIInvoke.getInstance().getGameList(SoraApplication.getInstance(), createGameCallback());
        }
    }

    public void resetToDefault() {
        // Clears first, which also removes unselected rows, so afterwards only the defaults remain
        // stored.
        clearAll();
        saveSelected(defaultChannels);
    }

}
