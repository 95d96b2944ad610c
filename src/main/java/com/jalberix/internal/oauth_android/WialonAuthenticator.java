/*
 * Answers AccountManager requests for one account type. Adding an account, or asking for a token
 * when none is cached, returns a Bundle holding an intent to the login activity, which
 * AccountManager then starts. The intent carries the account type, the token type, the options and
 * the response object through which that activity reports back. When a token is cached, it is
 * returned at once with the account's name and type.
 */
package com.jalberix.internal.oauth_android;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Adds accounts through the server's login page (WialonAuthenticatorActivity) and hands out their stored tokens.
 */
public class WialonAuthenticator extends AbstractAccountAuthenticator {
    private final Context mContext;

    public WialonAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntent(response, accountType, authTokenType, options);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // peekAuthToken reads only the token AccountManager already holds for this account and
        // type; a null or empty token sends the user to log in again.
        String token = AccountManager.get(mContext).peekAuthToken(account, authTokenType);
        if (TextUtils.isEmpty(token)) {
            return loginIntent(response, account.type, authTokenType, options);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    private Bundle loginIntent(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                               Bundle options) {
        Intent intent = new Intent(mContext, WialonAuthenticatorActivity.class);
        intent.putExtra("accountType", accountType);
        // The extra keys are plain strings, so the login activity must use exactly these names to
        // read them.
        intent.putExtra("key_token_type_extra", authTokenType);
        // A null options Bundle is replaced by an empty one, so this extra is always present.
        intent.putExtra("key_options_extra", options != null ? options : new Bundle());
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        // Under KEY_INTENT, AccountManager launches the intent instead of treating the Bundle as a
        // result.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Any feature query is answered as not supported.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
