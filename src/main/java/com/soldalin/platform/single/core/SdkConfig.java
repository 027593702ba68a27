/*
 * Holds one process-wide config, made on the first getInstance call; OrderDatabase reads its IMSI
 * to stamp every imsi_record row.
 */
package com.soldalin.platform.single.core;

/**
 * Configuration of the pay SDK for this run: the distribution channel, the IMSI of the SIM card and
 * whether payments are recorded in the local statistics.
 */
public class SdkConfig {

	/** Distribution channel; 1 shows the channel's own download prompts. */
	public static int channel = 0;

	/**
	 * Created lazily under the class lock in getInstance, so every caller shares this one object.
	 */
	private static SdkConfig instance;

	private String imsi = "";
	private boolean statEnabled = true;
	private boolean recordEnabled = true;

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public String getImsi() {
		return imsi;
	}

	public boolean isStatEnabled() {
		return statEnabled;
	}

	public boolean isRecordEnabled() {
		return recordEnabled;
	}
}
