/*
 * A mutable bean that PayChannelRouter fills and that the pay views and handle read. Every field
 * starts null or false until a setter runs, and PayChannelRouter sets neither channelList nor
 * channelConfig.
 */
package com.soldalin.platform.single.pay.channel;

import com.soldalin.platform.single.channel.ChannelDetail;
import com.soldalin.platform.single.config.ChannelConfig;
import com.soldalin.platform.single.item.XLAllParams;
import com.soldalin.platform.single.pay.ViewType;

import java.io.Serializable;
import java.util.List;

/**
 * The pay view to show and the channel it pays through; travels between views as an intent extra.
 */
public class ChannelViewValue implements Serializable {

	/**
	 * A fixed value keeps serialized copies readable after compatible changes to the class; it
	 * must change when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private ViewType viewType;
	private String channelName;
	private String payMode;
	/**
	 * False unless the price has an entry in the channel config.
	 */
	private boolean sdkAllowed;
	/**
	 * Because the class is Serializable, an instance can be written only if the objects in these
	 * fields are serializable too; otherwise writing throws NotSerializableException.
	 */
	private XLAllParams allParams;
	private ChannelDetail channelDetail;
	private List<String> channelList;
	private ChannelConfig channelConfig;

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public boolean isSdkAllowed() {
		return sdkAllowed;
	}

	public void setSdkAllowed(boolean sdkAllowed) {
		this.sdkAllowed = sdkAllowed;
	}

	public XLAllParams getAllParams() {
		return allParams;
	}

	public void setAllParams(XLAllParams allParams) {
		this.allParams = allParams;
	}

	public ChannelDetail getChannelDetail() {
		return channelDetail;
	}

	public void setChannelDetail(ChannelDetail channelDetail) {
		this.channelDetail = channelDetail;
	}

	public List<String> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<String> channelList) {
		this.channelList = channelList;
	}

	public ChannelConfig getChannelConfig() {
		return channelConfig;
	}

	public void setChannelConfig(ChannelConfig channelConfig) {
		this.channelConfig = channelConfig;
	}
}
