package com.soldalin.platform.single.channel;

import java.io.Serializable;

/**
 * One SMS channel: the operators whose SIMs it serves ("cm,cu,ct") and its order gateway.
 */
public class ChannelDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String operators;
	private String gatewayUrl;

	public ChannelDetail(String operators, String gatewayUrl) {
		this.operators = operators;
		this.gatewayUrl = gatewayUrl;
	}

	public String getOperators() {
		return operators;
	}

	public String getGatewayUrl() {
		return gatewayUrl;
	}
}
