package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A row of the country table: its name and its mobile prefix without the plus sign, e.g. "86".
 */
public class CountryBean implements Serializable {
    public String country;
    public String mobile_prefix;
}
