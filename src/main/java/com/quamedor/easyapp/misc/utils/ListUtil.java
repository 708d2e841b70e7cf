package com.quamedor.easyapp.misc.utils;

import java.util.List;
import java.util.Random;

public final class ListUtil {
    private static final Random sRandom = new Random();

    /**
     * A random element; null for a null or empty list.
     */
    public static <T> T getRandomItem(List<T> list) {
        return isEmpty(list) ? null : list.get(sRandom.nextInt(list.size()));
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
