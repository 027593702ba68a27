/*
 * Serializable pair of an operator list and a gateway address, so it can travel with
 * ChannelConfig. The address is stored raw and passed through HttpClient2.resolve only when it is
 * read.
 */
package com.soldalin.platform.single.channel;

import com.soldalin.platform.single.net.HttpClient2;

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

	/** The gateway's address, sent to the sdk.server stand-in when that is set. */
	public String getGatewayUrl() {
		return HttpClient2.resolve(gatewayUrl);
	}
}
