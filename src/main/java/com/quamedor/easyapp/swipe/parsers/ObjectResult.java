package com.quamedor.easyapp.swipe.parsers;

/**
 * A parsed object with the envelope's flag and message. The flag stays -1 when nothing set it
 * (flag 0 is the API's success); object and message stay null.
 */
public class ObjectResult<ITEM> {
    private int mFlag = -1;
    private String mMessage;
    private ITEM mObject;

    public int getFlag() {
        return mFlag;
    }

    public String getMessage() {
        return mMessage;
    }

    public ITEM getObject() {
        return mObject;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setObject(ITEM object) {
        mObject = object;
    }
}
