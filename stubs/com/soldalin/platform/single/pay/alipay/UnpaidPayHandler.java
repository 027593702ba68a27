package com.soldalin.platform.single.pay.alipay;

import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.Action;
import com.soldalin.platform.single.pay.DataKey;
import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.pay.model.PayOrderParams;
import com.soldalin.platform.single.util.MessageUtils;

import java.util.Map;

/**
 * Plain billing stand-in for the pay services that can't be had here: Alipay, Wo shop, Wo reader,
 * LangLang (ET_GOAlipayView, ET_GOWoShopView, ET_GOWoReaderView, ET_GOLangLangView), whose order gets
 * its id and ends unpaid at once, and the GB SDK (ET_GOCMGBView), which leaves CmGbPayHandler's order
 * unpaid. The pay listener hears 3011 each time.
 */
public class UnpaidPayHandler extends Action {

	@Override
	public void handle(Map<DataKey, Object> data) {
		if (data.get(DataKey.EVENTTYPE) == EventType.ET_GOCMGBView) {
			CmGbPayHandler.getInstance().handle(data);
			CmGbPayHandler.getInstance().onPayFailed();
			return;
		}
		Object uiData = data.get(DataKey.UIDATA);
		PayOrder order = uiData instanceof PayOrderParams ? ((PayOrderParams) uiData).getOrder() : (PayOrder) uiData;
		order.setOrderId(MessageUtils.generateId(24));
		order.failOrder(3011);
	}
}
