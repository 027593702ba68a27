/*
 * Opens the other-payment view from QuickPayView's popup. It passes the props and a new
 * ChannelViewValue copying the owner's channel list, name and config, with the view type set to
 * VT_PayMainOtherView.
 */
package com.soldalin.platform.single.pay.view;

import android.content.Intent;
import android.view.View;

import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.pay.channel.ChannelViewValue;

class OtherPayClickListener
		implements View.OnClickListener {
	final  QuickPayView owner;


	OtherPayClickListener(QuickPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// These extra keys are the same ones QuickPayView.onDataReady reads.
		intent.putExtra("cp_to_duoku_data", owner.propsInfo);

		ChannelViewValue value = new ChannelViewValue();
		value.setChannelList(owner.channelValue.getChannelList());
		value.setChannelName(owner.channelValue.getChannelName());
		value.setChannelConfig(owner.channelValue.getChannelConfig());
		value.setViewType(ViewType.VT_PayMainOtherView);

		intent
			.putExtra("channel_view_value", value);
		SdkManager.getInstance().getSession().getActivity().openView(ViewType.VT_PayMainOtherView, intent);
	}
}
