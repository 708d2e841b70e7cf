package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The rule a Rank carries. No caller reads a member of it.
 */
public class RankRule implements Serializable {
}
