/*
 * Serializable holder for one buy index; XLDataBuilder copies it into XLAllParams and marks that
 * channel's flag and name.
 */
package com.soldalin.platform.single.item;

import java.io.Serializable;

public class XLWoStoreSDKData implements Serializable {

    private static final long serialVersionUID = -3509052589081482226L;
    private String BuyIndex;

    public XLWoStoreSDKData(String buyIndex) {

        BuyIndex = buyIndex;
    }

    public String getBuyIndex() {
        return BuyIndex;
    }

    public void setBuyIndex(String buyIndex) {
        BuyIndex = buyIndex;
    }
}
