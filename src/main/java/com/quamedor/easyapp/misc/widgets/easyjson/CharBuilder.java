/*
 * Fixed-size char buffer that the parser fills one char at a time and reads back as a String; the
 * array never grows, so callers must size it for everything they will append.
 */
package com.quamedor.easyapp.misc.widgets.easyjson;

import java.util.Arrays;

public class CharBuilder {
    private int mCount = 0;
    private char[] mValue;

    public CharBuilder(int length) {
        mValue = new char[length];
    }

    public CharBuilder append(char p) {
        mValue[mCount] = p;
        mCount++;

        return this;
    }

    public CharBuilder reset() {
        mCount = 0;

        return this;
    }

    public CharBuilder clear() {
        Arrays.fill(mValue, (char) 0);
        mCount = 0;

        return this;
    }

    @Override
    public String toString() {
        return new String(mValue, 0, mCount);
    }
}
