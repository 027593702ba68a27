/*
 * Holds the game that a prize's awardExtra describes, filled field by field through setters.
 * PrizeInfo types awardExtra as Object so it can hold either the raw text or one of these. Several
 * fields have only a setter.
 */
package com.soldalin.platform.single.item;

/**
 * The game that gives a prize, read from the prize's awardExtra: what the download panel shows.
 */
public class PrizeDetail {
	private String gameId;
	private String gameName;
	private String iconUrl;
	private String downloadUrl;
	private String apkName;
	private String apkSize;
	private String packageName;
	/**
	 * Stored as an int but handed out as text by getVersion.
	 */
	private int versionCode;
	/**
	 * Kept as text, as it is set.
	 */
	private String downloaded;
	private int hdownFlag;
	private String hdownApkName;
	private String downloadDesc;

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/** The version code, as the installed-version check takes it. */
	public String getVersion() {
		// For example, versionCode 12 gives "12", and an unset code gives "0".
		return String.valueOf(versionCode);
	}

	public String getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}

	public void setHdownFlag(int hdownFlag) {
		this.hdownFlag = hdownFlag;
	}

	public void setHdownApkName(String hdownApkName) {
		this.hdownApkName = hdownApkName;
	}

	public void setDownloadDesc(String downloadDesc) {
		this.downloadDesc = downloadDesc;
	}
}
