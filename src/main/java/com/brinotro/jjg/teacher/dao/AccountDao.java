package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Account;

import java.util.List;

/**
 * Accounts signed in on this device; the current one is the row with status 1.
 */
public final class AccountDao extends BaseDao {

	/**
	 * The num of the app team's service account, whose chat the home menu opens.
	 */
	public static String appKey = "100000";

	/**
	 * This caches the active account. It is volatile so a reset on one thread shows on others, and
	 * every write here clears it.
	 */
	private static volatile Account current;

	public static Account getCurrentAccount() {
		Account account = current;
		if (account == null) {
			// When no row has the active status the cache stays null, so the next call queries
			// again.
			account = findFirst(Account.class, "status=?", new String[] { String.valueOf(Account.STATUS_ACTIVE) });
			current = account;
		}
		return account;
	}

	/**
	 * The current account's num, or "" when nobody is signed in.
	 */
	public static String getCurrentNum() {
		Account account = getCurrentAccount();
		return account == null ? "" : account.num;
	}

	public static String getCurrentUserId() {
		return getCurrentNum();
	}

	public static String getTeamAccountId() {
		return appKey;
	}

	public static List<Account> listAll() {
		// Returned in ascending identity order.
		return query(Account.class, false, null, null, "identity ASC", null);
	}

	public static void saveAccount(Account account) {
		// num decides between insert and update. The old row's identity is copied, because update
		// matches rows by identity.
		Account old = findFirst(Account.class, "num=?", new String[] { account.num });
		if (old == null) {
			insert(account);
		} else {
			account.identity = old.identity;
			update(account);
		}
		// The saved row may change which account is active, so the cache is cleared.
		current = null;
	}

	public static void saveAccountClearToken(Account account) {
		if (account != null) {
			account.token = "";
			saveAccount(account);
		}
	}

	public static void logoutAll() {
		for (Account account : listAll()) {
			// Every row is marked inactive, so getCurrentAccount then returns null.
			account.status = Account.STATUS_UNACTIVE;
			update(account);
		}
		current = null;
	}

	public static void resetCurrent() {
		current = null;
	}

	public static void deleteCurrent() {
		Account account = getCurrentAccount();
		if (account != null) {
			deleteByNum(account.num);
		}
	}

	public static void deleteByNum(String num) {
		// This removes every row with that num, then clears the cache.
		for (Account account : query(Account.class, false, "num=?", new String[] { num }, null, null)) {
			delete(account);
		}
		current = null;
	}
}
