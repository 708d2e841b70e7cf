package com.quamedor.easyapp.swipe.parsers;

import java.util.List;

/**
 * A parsed list with the envelope's flag and message. The flag stays -1 when nothing set it (flag
 * 0 is the API's success); list and message stay null.
 */
public class ListResult<ITEM> {
    private int mFlag = -1;
    private List<ITEM> mList;
    private String mMessage;

    public int getFlag() {
        return mFlag;
    }

    public List<ITEM> getList() {
        return mList;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public void setList(List<ITEM> list) {
        mList = list;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
