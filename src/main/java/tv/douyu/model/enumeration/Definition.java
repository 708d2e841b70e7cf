/*
 * Pairs each of three definition levels with a display string resource and a bit-rate code. A
 * separate 0–2 position index, converted by get and indexOf, does not match the bit-rate codes.
 */
package tv.douyu.model.enumeration;

import tv.douyu.library.R;

public enum Definition {
    Standard(R.string.setting_system_definition_sd, 1), High(R.string.setting_system_definition_hd, 2), Extreme(R.string.setting_system_definition_ed, 0);

    private final int mBitRate;
    private int mTextId;

    Definition(int textId, int bitRate) {
        mTextId = textId;
        mBitRate = bitRate;
    }

    public static Definition get(int index) {
        // Any index other than 0 or 1, negative values included, yields Extreme.
        return index == 0 ? Standard : (index == 1 ? High : Extreme);
    }

    public static int indexOf(Definition definition) {
        return definition == Standard ? 0 : (definition == High ? 1 : 2);
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getTextId() {
        return mTextId;
    }
}
