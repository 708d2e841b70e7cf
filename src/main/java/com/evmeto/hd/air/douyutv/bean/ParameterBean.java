/*
 * One String key and value pair, held in public mutable fields.
 */
package com.evmeto.hd.air.douyutv.bean;

public class ParameterBean {
    public String key;
    public String value;

    public ParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
