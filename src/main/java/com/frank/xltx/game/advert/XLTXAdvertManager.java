/*
 * Holds the most recent advert list as a plain reference.
 */
package com.frank.xltx.game.advert;

import java.util.List;

public class XLTXAdvertManager {
    /**
     * Null until setAdverts is first called; the list is stored and returned as is, without a
     * copy.
     */
    private List<XLTXAdvertEntity> adverts;

    /**
     * @return the adverts
     */
    public List<XLTXAdvertEntity> getAdverts() {
        return adverts;
    }

    /**
     * @param adverts the adverts to set
     */
    public void setAdverts(List<XLTXAdvertEntity> adverts) {
        this.adverts = adverts;
    }
}
