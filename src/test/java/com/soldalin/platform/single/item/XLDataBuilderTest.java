/*
 * Checks that XLDataBuilder merges each channel's data object into one XLAllParams. Every channel
 * that is set adds its name to getParamsType, turns on its is-flag and copies its fields. A
 * channel left unset or set to null keeps the defaults. The setters return the builder, so the
 * calls chain and toBuild ends the chain.
 */
package com.soldalin.platform.single.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class XLDataBuilderTest {

	@Test
	public void mergesEachChannelSetInItsOrder() {
		// The expected type list below runs opposite to the order of these calls, so the check
		// pins the builder's ordering, not the call order.
		XLAllParams all = new XLDataBuilder()
				.setXLWOSTOREData(new XLWoStoreSDKData("wo-7"))
				.setXLCTEGAMEData(new XLCTEGAMEData("alias", "tools"))
				.setXLCMMMData(new XLCMMMData("mm-id", "mm-key", "pay-3", "user", 2))
				.setXLCMGBData(new XLCMGBData("game", "cp", "cp-9", false, false, "bill-1", "param"))
				.setXLCMMdoData(new XLCMMdoData("prop-1", "6", "code", "10658", "chan"))
				.toBuild();
		// getParamsType is copied into an ArrayList so that its iteration order is part of the
		// comparison.
		assertEquals(Arrays.asList("cmmdo", "cmgbsdk", "cmmm", "ctegame", "wostoresdk"),
				new ArrayList<String>(all.getParamsType()));
		assertTrue(all.isMdoData() && all.isGBData() && all.isMMdata() && all.isCTEGame() && all.isCUWOGame());
		assertEquals("prop-1", all.getPropsId());
		assertEquals("6", all.getPrice());
		assertEquals("code", all.getCode());
		assertEquals("10658", all.getDest());
		assertEquals("chan", all.getChannelNum());
		assertEquals("game", all.getGameName());
		assertEquals("cp", all.getCpName());
		assertEquals("cp-9", all.getCpServerNum());
		assertFalse(all.isUserSms());
		assertFalse(all.isRepeated());
		assertEquals("bill-1", all.getBillingIndex());
		assertEquals("param", all.getCpParam());
		assertEquals("mm-id", all.getMMid());
		assertEquals("mm-key", all.getMMkey());
		assertEquals("pay-3", all.getPaycode());
		assertEquals("user", all.getUserdata());
		assertEquals(2, all.getSKIN());
		assertEquals("alias", all.getToolsAlias());
		assertEquals("tools", all.getToolsDesc());
		assertEquals("wo-7", all.getBuyIndex());
	}

	@Test
	public void aChannelLeftUnsetAddsNothing() {
		XLAllParams all = new XLDataBuilder().setXLCTEGAMEData(new XLCTEGAMEData("alias", "tools"))
				.setXLCMMMData(null).toBuild();
		assertEquals(Arrays.asList("ctegame"), new ArrayList<String>(all.getParamsType()));
		assertFalse(all.isMdoData() || all.isGBData() || all.isMMdata() || all.isCUWOGame());
		// With no GB data, isUserSms and isRepeated default to true. Likewise, paycode defaults to
		// an empty string, SKIN to -1 and propsId to null.
		assertTrue(all.isUserSms() && all.isRepeated());
		assertEquals("", all.getPaycode());
		assertEquals(-1, all.getSKIN());
		assertNull(all.getPropsId());
	}
}
