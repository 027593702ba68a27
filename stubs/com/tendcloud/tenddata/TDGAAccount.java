package com.tendcloud.tenddata;

import android.util.Log;

/** Replacement for the TalkingData account (see TalkingDataGA): the current account in memory. */
public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	private static TDGAAccount current;
	private final String accountId;
	private AccountType accountType;
	private int level;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * The account is only kept in memory and logged, where TalkingData reports it to its servers.
	 */
	public static synchronized TDGAAccount setAccount(String accountId) {
		current = new TDGAAccount(accountId);
		Log.i(TalkingDataGA.TAG, "account " + accountId);
		return current;
	}

	public static synchronized TDGAAccount getCurrent() {
		return current;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public void setLevel(int level) {
		this.level = level;
		Log.i(TalkingDataGA.TAG, "account " + accountId + " level " + level);
	}

	public String getAccountId() {
		return accountId;
	}

	public AccountType getAccountType() {
		return accountType;
	}

	public int getLevel() {
		return level;
	}
}
