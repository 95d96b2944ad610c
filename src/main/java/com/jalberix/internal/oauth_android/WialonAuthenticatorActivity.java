/*
 * Runs a browser-based OAuth login inside a WebView and turns the final redirect into an Android
 * account that holds an auth token. onCreate picks the base server address, and loadPage then
 * builds the login and redirect URLs on a worker thread (getServerUrls, getUrlPair, getContent).
 * The results come back through Callback, which hops to the UI thread before touching the WebView.
 * OAuthWebViewClient checks each navigation against the redirect prefix; on a match it extracts
 * the token and user name, registers the account with AccountManager and finishes the activity.
 * mServerUrl is read and rewritten by both the UI thread and the worker thread. mAlertDialog is
 * shared so that the error paths never stack their dialogs.
 */
package com.jalberix.internal.oauth_android;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WialonAuthenticatorActivity extends AccountAuthenticatorActivity {
    /**
     * Hosts the login page; loadPage hides it and OAuthWebViewClient.onPageFinished shows it
     * again.
     */
    protected WebView mWebView;
    /**
     * Base server address. It is set in onCreate and updateServerUrl and may be normalized and
     * replaced by the worker thread in getServerUrls once a probe succeeds.
     */
    private String mServerUrl;
    private EditText mServerUrlEditText;
    /**
     * Last error dialog created by loadPage or onReceivedError; each of those paths shows a new
     * one only when this is null or no longer showing.
     */
    private AlertDialog mAlertDialog;
    private View mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);

        // For that one calling package, the base URL extra is overwritten inside the intent's
        // options bundle so the lookup below reads the forced value.
        if ("com.jalberix.wialon_client_new".equals(getIntent().getBundleExtra("key_options_extra")
                .getString("key_package_extra"))) {
            getIntent().getBundleExtra("key_options_extra")
                    .putString("key_base_url_extra", "http://hosting.wialon.com");
        }

        // Precedence is the options bundle extra, then the address saved in shared preferences by
        // getServerUrls after a successful probe, then a fixed default.
        mServerUrl = getIntent().getBundleExtra("key_options_extra").getString("key_base_url_extra",
                getSharedPreferences("wialon_account_shared_prefs", MODE_PRIVATE)
                        .getString("key_base_url_extra", "http://telematics-host.example"));

        // This one API address is swapped for the hosting login address before any page is built.
        if ( (mServerUrl != null) && (mServerUrl.equals ("https://hst-api.wialon.com"))) {
            mServerUrl="http://hosting.wialon.com";
        }

        mProgressView = findViewById(R.id.progress);
        mWebView = (WebView) findViewById(android.R.id.copyUrl);
        mServerUrlEditText = (EditText) findViewById(R.id.server_url);
        // Enter, Done or Go re-runs the load with the typed address; returning false leaves the
        // event unconsumed so default editor handling still happens.
        mServerUrlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                            || (actionId == EditorInfo.IME_ACTION_GO)) {
                    updateServerUrl(v);
                }
                return false;
            }
        });
        // The address field container is revealed only when the user may pick a server;
        // userCanChangeServer currently returns false.
        if (userCanChangeServer()) {
            findViewById(R.id.server_url_container).setVisibility(View.VISIBLE);
        }
        // Loading starts only when an address is known, and the field mirrors it.
        if (mServerUrl != null) {
            mServerUrlEditText.setText(mServerUrl);
            loadPage();
        }
    }

    /**
     * Resets the UI for a fresh attempt, then hands URL resolution to a worker thread. Both
     * callback methods post back with runOnUiThread because WebView and dialog calls belong on the
     * UI thread.
     */
    private void loadPage() {
        try {
            mProgressView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // setSavePassword is only called below API 18.
            if (Build.VERSION.SDK_INT < 18) {
                mWebView.getSettings().setSavePassword(false);
            }
            // Clearing the cache makes each attempt fetch the login page again instead of reusing
            // stored content.
            mWebView.clearCache(true);
            // Kept invisible until onPageFinished sees a load that had no error.
            mWebView.setVisibility(View.INVISIBLE);
            getServerUrls(new Callback() {
                @Override
                public void onServerUrlResolved(final String urlToLoad,
                                                final String redirectUrl,
                                                final String pageContent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // All three values are non-null only after a successful resolution;
                            // the fixed-server path passes an empty content string, which still
                            // passes this check.
                            if ((urlToLoad != null)
                                    && (redirectUrl != null)
                                        && (pageContent != null)) {
                                // A new client per load makes the redirect prefix match the
                                // resolved server and starts with isTokenReceived cleared.
                                mWebView.setWebViewClient(
                                        new OAuthWebViewClient(redirectUrl));
                                mWebView.loadUrl(urlToLoad);
                                // Rewrites the field because getServerUrls may have normalized
                                // mServerUrl, for example by adding a scheme or dropping a
                                // trailing slash.
                                mServerUrlEditText.setText(mServerUrl);
                                mWebView.requestFocus();
                            } else
                                if ((mAlertDialog == null) || (mAlertDialog != null
                                        && !mAlertDialog.isShowing())) {
                                    mProgressView.setVisibility(View.INVISIBLE);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            WialonAuthenticatorActivity.this)
                                            .setMessage(R.string.invalid_server_address)
                                            .setCancelable(false)
                                            .setNegativeButton(android.R.string.ok, null);

                                    mAlertDialog = builder.create();

                                    // A failure to show the dialog is only logged.
                                    try {
                                        mAlertDialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                        }
                    });
                }

                @Override
                public void onSslException(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((mAlertDialog == null) || (mAlertDialog != null
                                    && !mAlertDialog.isShowing())) {
                                mProgressView.setVisibility(View.INVISIBLE);
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        WialonAuthenticatorActivity.this)
                                        .setMessage(R.string.notification_error_ssl_cert)
                                        .setCancelable(false)
                                        .setNegativeButton(android.R.string.ok, null);

                                mAlertDialog = builder.create();

                                try {
                                    mAlertDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception thrown while setting up the load cancels the authenticator result and
            // closes the activity.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public void updateServerUrl(View view) {
        if (view != null && view.getWindowToken() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The typed address is lowercased before reloading, e.g. "Host.Example" becomes
        // "host.example".
        mServerUrl = mServerUrlEditText.getText().toString().toLowerCase();
        loadPage();
    }

    /**
     * Watches every navigation for the redirect URL. canShowPage is cleared by onReceivedError so
     * a failed page stays hidden, and the next navigation that is not intercepted sets it again.
     */
    private class OAuthWebViewClient extends WebViewClient {
        private String mRedirectUrl;
        /**
         * processUrl is called from both shouldOverrideUrlLoading and onPageStarted, so the same
         * redirect can arrive twice; this flag makes the second call return false and skip adding
         * the account again.
         */
        private volatile boolean isTokenReceived = false;
        boolean canShowPage = true;

        OAuthWebViewClient(String redirectUrl) {
            mRedirectUrl = redirectUrl;
        }

        private boolean processUrl(String url) {
            // The reported URL is matched against the ASCII (punycode) form of the redirect, the
            // same form getUrlPair used to build it.
            if (url.startsWith(IDN.toASCII(mRedirectUrl)) && !isTokenReceived) {
                Intent resuldIntent = new Intent("com.jalberix.auth-token");
                Uri uri = Uri.parse(url);
                // The regex captures only word characters, so "access_token=ab12&x=1" yields
                // "ab12"; only when nothing matches does it fall back to the parsed query
                // parameter.
                String accessToken = getAccessToken(url);
                if (accessToken.isEmpty())
                    accessToken = uri.getQueryParameter("access_token");
                String userName = uri.toString();
                try {
                    // If decoding fails, the raw URL string is kept and parsing continues.
                    userName = URLDecoder.decode(uri.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The user name is the decoded text after the first "user_name=", cut at the next
                // '&'. For example "...?access_token=ab12&user_name=jo%20doe&x=1" gives "jo doe".
                userName = userName.substring(userName.indexOf("user_name=") + "user_name=".length());
                if (userName.contains("&"))
                    userName = userName.split("&")[0];
                // Appending a backslash and the server gives a separate account name per server;
                // getUrlPair strips this suffix when the name is sent back as key_exists_user.
                if (userCanChangeServer())
                    userName += "\\" + mServerUrl;
                final Account account = new Account(userName, getIntent().getStringExtra("accountType"));
                AccountManager am = AccountManager.get(getBaseContext());
                final Bundle userData = new Bundle();
                String packageName = getIntent().getBundleExtra("key_options_extra")
                        .getString("key_package_extra");
                // Without a caller package in the options, this app's own package name is recorded
                // as the creator.
                if (packageName == null)
                    packageName = getPackageName();
                long creationTime = System.currentTimeMillis();

                // The creation time is stored twice, under the creator's package name as key and
                // under a fixed key, next to the creator package and base URL.
                userData.putString("key_base_url_extra", mServerUrl);
                userData.putString(packageName, String.valueOf(creationTime));
                userData.putString("key_credentials_account_creator_package_extra",
                        packageName);
                userData.putString("key_credentials_account_creation_time_extra",
                        String.valueOf(creationTime));
                // Adds the account with no password, then stores the token under the token type
                // from the intent. addAccountExplicitly returns false for an existing account, but
                // the token is still set.
                am.addAccountExplicitly(account, null, userData);
                am.setAuthToken(account, getIntent().getStringExtra("key_token_type_extra"),
                        accessToken);
                // AccountAuthenticatorActivity delivers this bundle to the waiting AccountManager
                // response when the activity finishes. The token is also copied under a custom
                // key.
                final Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, userName);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE,
                        getIntent().getStringExtra("accountType"));
                result.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
                result.putString("key_token_extra", accessToken);
                setAccountAuthenticatorResult(result);
                setResult(RESULT_OK, resuldIntent);
                finish();
                // finish only schedules the close, so this line still runs and blocks later calls
                // for the same redirect.
                isTokenReceived = true;
                return true;
            }
            return false;
        }

        /**
         * Returns an empty string rather than null so the caller can use isEmpty directly.
         */
        private String getAccessToken(String url){
            Pattern pattern = Pattern.compile("access_token=(\\w+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()){
                return matcher.group(1);
            }
            return "";
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (processUrl(url))
                return true;
            canShowPage = true;
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            processUrl(url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton(R.string.continue_, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressView.setVisibility(View.INVISIBLE);
            if (canShowPage) {
                view.setVisibility(View.VISIBLE);
                view.requestFocus();
            }
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mProgressView.setVisibility(View.INVISIBLE);
            canShowPage = false;
            try {
                if ((mAlertDialog == null)
                        || (mAlertDialog != null && !mAlertDialog.isShowing())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            WialonAuthenticatorActivity.this)
                            .setMessage(getString(R.string.error_open_page, description))
                            .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadPage();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });

                    mAlertDialog = builder.create();
                    mAlertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Methods are invoked on the worker thread started by getServerUrls, so implementations must
     * move to the UI thread themselves.
     */
    private interface Callback {
        void onServerUrlResolved(String urlToLoad, String redirectUrl, String pageContent);
        void onSslException(String msg);
    }

    private void getServerUrls(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device language is passed to the login page, with "sr" mapped to "rs" and
                // "et" to "ee".
                String lang = Locale.getDefault().getLanguage();
                // Map these language codes to the ones passed to the login page
                if (lang.equals("sr")) {
                    lang = "rs";
                } else if (lang.equals("et")) {
                    lang = "ee";
                }
                // The format slots are the base URL, encoded client id, access type, encoded
                // redirect URL, activation time and duration, all filled by getUrlPair. The
                // language is concatenated in directly and flags is fixed at 1.
                String redirectParams = "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s"
                        + "&activation_time=%d&lang="
                + lang + "&duration=%d&flags=1";
                Bundle addInfo = getIntent().getBundleExtra("key_options_extra");
                if (addInfo == null)
                    addInfo = new Bundle();
                // The default client id is the manufacturer with its first letter capitalised plus
                // the model, e.g. "acme" and "X1" give "Acme X1".
                String appName = addInfo.getString("key_client_id_extra",
                        Character.toUpperCase(Build.MANUFACTURER.charAt(0))
                        + Build.MANUFACTURER.substring(1) + " " + Build.MODEL);
                // Missing extras default to access type -1 and to 0 for activation time and
                // duration.
                int accessType = addInfo.getInt("key_access_type_extra", -1);
                int activationTime = addInfo.getInt("key_activation_time_extra", 0);
                int duration = addInfo.getInt("key_duration_extra", 0);

                // On the fixed-server path nothing is probed or saved; the URLs are built straight
                // from mServerUrl.
                if (!userCanChangeServer()) {
                    Pair<String, String> urlPair = getUrlPair(
                        redirectParams,
                        appName,
                        accessType,
                        activationTime,
                        duration,
                        addInfo,
                        mServerUrl);
            callback.onServerUrlResolved(urlPair.first, urlPair.second, "");
            return;
        }

        // LinkedHashMap keeps insertion order, so a scheme-less address is probed over http before
        // https.
        Map<String, Pair<String, String>> urlsPairList
            = new LinkedHashMap<String, Pair<String, String>>();
        if (mServerUrl.endsWith("/"))
            mServerUrl = mServerUrl.substring(0, mServerUrl.length() - 1);
        if (!mServerUrl.startsWith("http://") && !mServerUrl.startsWith("https://")) {
            if (mServerUrl.startsWith("www."))
                mServerUrl = mServerUrl.replaceFirst("(www.)", "");

            String serverHTTP = "http://" + mServerUrl;
            String serverHTTPS = "https://" + mServerUrl;

            urlsPairList.put(
                serverHTTP,
                getUrlPair(
                    redirectParams,
                    appName,
                    accessType,
                    activationTime,
                    duration,
                    addInfo,
                    serverHTTP));
            urlsPairList.put(
                serverHTTPS,
                getUrlPair(
                    redirectParams,
                    appName,
                    accessType,
                    activationTime,
                    duration,
                    addInfo,
                    serverHTTPS));
        } else {
            urlsPairList.put(
                mServerUrl,
                getUrlPair(
                    redirectParams,
                    appName,
                    accessType,
                    activationTime,
                    duration,
                    addInfo,
                    mServerUrl));
        }

        Iterator<Map.Entry<String, Pair<String, String>>> iterator
                = urlsPairList.entrySet().iterator();
        // Candidates are fetched in order, and the first response containing the login form action
        // "oauth.html" wins. Its base URL is kept and saved to preferences for the next onCreate.
        while (iterator.hasNext()) {
            Map.Entry<String, Pair<String, String>> pair = iterator.next();
            String responseString;
            try {
                responseString = getContent(pair.getValue().first);
            } catch (Exception e) {
                // A rethrown SSL exception ends probing at once, even if a later candidate
                // remains.
                callback.onSslException(e.toString());
                return;
            }
            if (responseString != null && responseString.contains("action=\"oauth.html")) {
                mServerUrl = pair.getKey();
                getSharedPreferences("wialon_account_shared_prefs",
                    MODE_PRIVATE).edit()
                        .putString("key_base_url_extra", mServerUrl)
                        .commit();
                callback.onServerUrlResolved(pair.getValue().first,
                    pair.getValue().second, responseString);
                return;
            }
        }

        // No candidate served the login form, so all-null values make loadPage show the
        // invalid-address dialog.
        callback.onServerUrlResolved(null, null, null);
            }
        }).start();
    }

    private static Pair<String, String> getUrlPair(
    String formatedParams,
    String appName,
    int accessType,
    int activationTime,
    int duration,
    Bundle addInfo,
    String baseUrl) {
        String url = null;
        String serverUrlPunycode = IDN.toASCII(baseUrl);
        String redirectUrl = String.format(
                Locale.US,
                "%s/checker.html",
                serverUrlPunycode);
        try {
            url = String.format(Locale.US,
            formatedParams,
            serverUrlPunycode,
            URLEncoder.encode(appName, "utf-8"),
            accessType,
            URLEncoder.encode(redirectUrl, "utf-8"),
            activationTime,
            duration);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A known user name has the "\server" suffix that processUrl adds removed, so only the
        // part before the first backslash is appended.
        String username = addInfo.getString("key_exists_user");
        if (username != null) {
            if (username.contains("\\"))
                username = username.split("\\\\")[0];
            url += "&user=" + username;
        }

        return new Pair<String, String>(url, redirectUrl);
    }

    /**
     * Returns the whole body with line breaks removed, which is enough for the substring check in
     * getServerUrls. Exceptions whose text contains "SSL" are rethrown to trigger onSslException;
     * any other failure is logged and yields null.
     */
    private String getContent(String strUrl)
    throws IOException, KeyManagementException, NoSuchAlgorithmException {
        StringBuilder stringBuilder = null;
        URL url = null;
        try {
            url = new URL(strUrl);

            URLConnection urlConnection = url.openConnection();

            BufferedReader readr = new BufferedReader(
                new InputStreamReader(urlConnection.getInputStream()));

            // Read and store the result line by line then return the entire string.
            String line;
            stringBuilder = new StringBuilder();
            while ((line = readr.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            if (e.toString().contains("SSL")) {
                throw e;
            } else {
                e.printStackTrace();
            }
            stringBuilder = null;
        }
        return stringBuilder != null ? stringBuilder.toString() : null;
    }

    /**
     * Gates the server field in onCreate, the server suffix in processUrl and the probing path in
     * getServerUrls.
     */
    private boolean userCanChangeServer() {
        return false;
    }
}
