/*
 * Base for the event handlers that receive a DataKey map; PayChannelRouter is one of them.
 */
package com.soldalin.platform.single.pay;

import java.util.Map;

/**
 * Handles the event a view sends through XLContainerActivity.sendEvent.
 */
public abstract class Action {
	public abstract void handle(Map<DataKey, Object> data);
}
