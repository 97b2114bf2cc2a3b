/*
 * Plugs this app's account type into Android's AccountManager. addAccount either refuses or
 * returns an intent for GEAuthentActivity. getAuthToken tries, in turn, the cached token, a
 * refresh-token call and a fresh login with the stored password, and if all fail it returns that
 * same login activity. Token calls go through AuthServiceFactory, and the refresh token lives in
 * the account's user data under key_profile_refresh_token.
 */
package com.alsadex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;

import java.util.Map;

import timber.log.Timber;

public class GEAuthenticator extends AbstractAccountAuthenticator {
	
	private Context mContext;

	public GEAuthenticator(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		// Not handled
		return null;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {

		// Without a non-zero event id no login screen is offered. The caller gets a bundle with
		// booleanResult false and neither an intent nor an account.
		long eventID = options.getLong("key_event_id", 0);

		if (eventID == 0) {
			Bundle result = new Bundle();
			result.putBoolean("booleanResult", false);
			return result;
		}
		
		final Intent intent = new Intent(mContext, GEAuthentActivity.class);
		intent.putExtra("key_event_id", eventID);
		intent.putExtra("arg_auth_type", authTokenType);
		intent.putExtra("arg_is_adding_new_account", true);
		intent.putExtra("arg_login_hint", options.getString("extra_auth_hintlogin"));
		intent.putExtra("arg_password_hint", options.getString("extra_auth_hintpassword"));
		// Forwarding the response lets the activity report the new account back to the
		// AccountManager request that started it.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle getAuthToken(final AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) throws NetworkErrorException {
		String profileAccessToken;
		// Gets the current account auth token
		AccountManager am = AccountManager.get(mContext);
		// peekAuthToken only reads the cached token and makes no network call, so a hit goes
		// straight to the result branch below.
		profileAccessToken = am.peekAuthToken(account, authTokenType);
		if (TextUtils.isEmpty(profileAccessToken)) {
			// Gets the refresh token from the account manager
			final String profileRefreshToken = am.getUserData(account,
					"key_profile_refresh_token");
			// RefreshToken
			if (!TextUtils.isEmpty(profileRefreshToken)) {
				// Credential-type failures are logged and network errors propagate to
				// AccountManager. Any other exception is dropped, and each failure leaves the
				// token empty for the login stage.
				try {
					JsonNode result = AuthServiceFactory.getInstance().refreshToken(profileRefreshToken);
					if (result != null) {
						profileAccessToken = result.get(
								"access_token").asText();
					}
				} catch (ExpiredTokenException | WrongCredentialsException | MissingTokenException e) {
					Timber.e(e, "RefreshToken error");
				} catch (NetworkErrorException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}

		if (TextUtils.isEmpty(profileAccessToken)) {
			Map<String, Object> map;
			final long eventID = options.getLong("key_event_id");
			// The login call needs the event id. Without it the request ends with a
			// bad-authentication error bundle rather than an intent.
			if (eventID == 0) {
				Bundle result = new Bundle();
				result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
				result.putString(AccountManager.KEY_ERROR_MESSAGE, "error");
				return result;
			}
			
			final String password = am.getPassword(account);
			if (password != null) {
				try {
					map = AuthServiceFactory.getInstance().loginProfile(eventID, account.name, password, null, null);
					profileAccessToken = map.get("access_token").toString();

					Bundle userData = new Bundle();
					userData.putString("key_profile_refresh_token",
							map.get("refresh_token").toString());
					// The new refresh token is stored in the account's user data.
					am.addAccountExplicitly(account, password, userData);
					// addAccountExplicitly returns false and changes nothing when the account
					// already exists, so this setUserData call is what stores the new refresh
					// token in that case.
					am.setUserData(account, "key_profile_refresh_token",
							userData.getString("key_profile_refresh_token"));
				} catch (ExpiredTokenException e) {
					Timber.e(e, "Auth error");
				} catch (WrongCredentialsException e) {
					Timber.e(e, "Auth error");
				} catch (MissingTokenException e) {
					Timber.e(e, "Auth error");
				}
			}
		}

		if (!TextUtils.isEmpty(profileAccessToken)) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, profileAccessToken);
            return result;
		}

		// No token available: return an intent to authenticate the user
		final Intent i = new Intent(mContext, GEAuthentActivity.class);
		i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		// Unlike the intent from addAccount, this one carries no event id and no hints.
		i.putExtra("arg_account_type", account.type);
		i.putExtra("arg_auth_type", authTokenType);

		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, i);
		return bundle;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// Only the "full" token type has a label; every other type gets null.
		if ("full".equals(authTokenType)) {
			return "Full access to everything";
		} else {
			return null;
		}
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		return null;
	}

}
