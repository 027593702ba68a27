/*
 * PayChannelRouter builds a fresh map under the LDYS_ keys for the ldys handler; other handlers
 * get the view's own map.
 */
package com.soldalin.platform.single.pay;

/**
 * Keys of the map an Action is handed: the sending view's type and id, the event and its data; the
 * LDYS_ keys carry an SMS pay task's context, destination number, code and order.
 */
public enum DataKey {
	VIEWTYPE, EVENTTYPE, UIDATA, VIEWID, LDYS_PARAMCONTEXT, LDYS_DEST, LDYS_CODE, LDYS_ORDER
}
