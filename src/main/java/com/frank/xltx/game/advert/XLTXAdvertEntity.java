/*
 * Holds one advert or game entry; XLTXAdvertManager keeps a list of these, and XLTXGameService
 * returns that list from getMoreGame.
 */
package com.frank.xltx.game.advert;

import java.io.Serializable;

/**
 * Plain bean with a getter and setter for each field and no checks on the values.
 */
public class XLTXAdvertEntity implements Serializable {
    /**
     * Fixed serial id, so Java serialization treats saved forms as the same class after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;
    private String advertName;// 广告名
    private String downloadUrl;//广告下载链接地址
    private String picUrl;//广告图片地址
    private String gameName;
    private String packageName;
    /**
     * Boxed, so it is null when never set, and unboxing it to int would then throw.
     */
    private Integer packageSize;
    private String gameDesc;
    private String gameVersion;
    /**
     * Boxed like packageSize, and null when unset.
     */
    private Integer recommendLevel;
    /**
     * Primitive, so it reads 0 when never set, unlike the Integer fields.
     */
    private int gameId;
    /**
     * @return the advertName
     */
    public String getAdvertName() {
        return advertName;
    }
    /**
     * @param advertName the advertName to set
     */
    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }


    /**
     * @return the downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }
    /**
     * @param downloadUrl the downloadUrl to set
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    /**
     * @return the picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }
    /**
     * @param picUrl the picUrl to set
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    /**
     * @return the gameName
     */
    public String getGameName() {
        return gameName;
    }
    /**
     * @param gameName the gameName to set
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }
    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    /**
     * @return the packageSize
     */
    public Integer getPackageSize() {
        // May return null; callers must check before unboxing.
        return packageSize;
    }
    /**
     * @param packageSize the packageSize to set
     */
    public void setPackageSize(Integer packageSize) {
        this.packageSize = packageSize;
    }
    /**
     * @return the gameDesc
     */
    public String getGameDesc() {
        return gameDesc;
    }
    /**
     * @param gameDesc the gameDesc to set
     */
    public void setGameDesc(String gameDesc) {
        this.gameDesc = gameDesc;
    }
    /**
     * @return the gameVersion
     */
    public String getGameVersion() {
        return gameVersion;
    }
    /**
     * @param gameVersion the gameVersion to set
     */
    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
    /**
     * @return the recommendLevel
     */
    public Integer getRecommendLevel() {
        // May return null, as with getPackageSize.
        return recommendLevel;
    }
    /**
     * @param recommendLevel the recommendLevel to set
     */
    public void setRecommendLevel(Integer recommendLevel) {
        this.recommendLevel = recommendLevel;
    }
    /**
     * @return the gameId
     */
    public int getGameId() {
        return gameId;
    }
    /**
     * @param gameId the gameId to set
     */
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
    
}
