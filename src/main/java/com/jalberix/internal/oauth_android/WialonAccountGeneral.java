/*
 * Remembers which account the app uses by storing only its name in private shared preferences. The
 * getter turns that name back into an Account by searching AccountManager's accounts of the given
 * type.
 */
package com.jalberix.internal.oauth_android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The account the app works with, kept by name in the shared preferences of the authenticator.
 */
public class WialonAccountGeneral {
    static final String SHARED_PREFS = "wialon_account_shared_prefs";
    static final String KEY_ACTIVE_ACCOUNT = "key_active_account_extra";

    public static Account getAppActiveAccount(Context context, String accountType) {
        String name = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getString(KEY_ACTIVE_ACCOUNT, null);
        for (Account account : AccountManager.get(context).getAccountsByType(accountType)) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        // Reached when no name is stored or no account of this type carries it, such as after the
        // account was removed.
        return null;
    }

    public static void setAppActiveAccount(Context context, Account account) {
        context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ACTIVE_ACCOUNT, account == null ? null : account.name).apply();
    }
}
