/*
 * Holds three numbers for one reward state, a gift count, a gift level and a lack_time, each read
 * and written through a matching getter and setter.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class Reward implements Serializable {
    private int gift_count;
    private int gift_level;
    /**
     * A long, unlike the two int fields, so values above 2147483647 fit.
     */
    private long lack_time;

    public int getGift_count() {
        return gift_count;
    }

    public int getGift_level() {
        return gift_level;
    }

    public long getLack_time() {
        return lack_time;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public void setGift_level(int gift_level) {
        this.gift_level = gift_level;
    }

    public void setLack_time(long lack_time) {
        this.lack_time = lack_time;
    }
}
