/*
 * Pairs a CDN name with a Definition value, both given to the constructor and replaceable through
 * setters. It defines no equals or hashCode, so two instances compare by reference.
 */
package tv.douyu.model.bean;

import tv.douyu.model.enumeration.Definition;

public class CdnDefinition {
    private String cdn;
    private Definition definition;

    public CdnDefinition(String cdn, Definition definition) {
        this.cdn = cdn;
        this.definition = definition;
    }

    public String getCdn() {
        return cdn;
    }

    public Definition getDefinition() {
        return definition;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }
}
