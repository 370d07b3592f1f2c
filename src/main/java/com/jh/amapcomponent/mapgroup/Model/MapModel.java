/*
 * Holds one map marker: an id, a latitude and a longitude kept as decimal strings, and a top flag.
 * All are fixed at construction because there are no setters.
 */
package com.jh.amapcomponent.mapgroup.Model;

public class MapModel {
    private String flagId;
    private String ordinateLat;
    private String ordinateLon;
    private boolean isTop;

    public MapModel(String flagId, String ordinateLat, String ordinateLon, boolean isTop) {
        this.flagId = flagId;
        this.ordinateLat = ordinateLat;
        this.ordinateLon = ordinateLon;
        this.isTop = isTop;
    }

    public String getflagId() {
        return flagId;
    }

    public String getOrdinateLat() {
        return ordinateLat;
    }

    public String getOrdinateLon() {
        return ordinateLon;
    }

    public boolean isTop() {
        return isTop;
    }
}
