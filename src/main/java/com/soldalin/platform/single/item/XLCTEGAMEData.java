/*
 * Serializable pair of a tool alias and a tool description, set at construction and changeable
 * later; XLDataBuilder copies both into XLAllParams.
 */
package com.soldalin.platform.single.item;

import java.io.Serializable;

public class XLCTEGAMEData implements Serializable {

    private static final long serialVersionUID = 6070335226103402307L;
    private String ToolsAlias;
    private String ToolsDesc;

    /**
     * Either argument may be null; no check is made.
     */
    public XLCTEGAMEData(String toolsAlias, String toolsDesc) {
        ToolsAlias = toolsAlias;
        ToolsDesc = toolsDesc;
    }

    public String getToolsAlias() {
        return ToolsAlias;
    }

    public String getToolsDesc() {
        return ToolsDesc;
    }

    public void setToolsAlias(String toolsAlias) {
        ToolsAlias = toolsAlias;
    }

    public void setToolsDesc(String toolsDesc) {
        ToolsDesc = toolsDesc;
    }

}
