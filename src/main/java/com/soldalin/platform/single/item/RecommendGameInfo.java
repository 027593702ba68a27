/*
 * Read-only holder of one recommended game; RecommendResponse calls its inherited parse once for
 * each games element.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.net.response.BaseResponse;

/**
 * A game the lottery screen recommends: its name, package, icon and a line about it.
 */
public class RecommendGameInfo extends BaseResponse {
	private String name;
	private String packageName;
	private String iconUrl;
	private String description;

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDescription() {
		return description;
	}
}
