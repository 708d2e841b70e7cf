/*
 * Keeps the login session in preferences under the keys user, token, tokenExp, shortToken and
 * longToken, and exposes it through one lazily created instance. saveSsoToken writes the four
 * token keys together and saveUser writes the user, while clearSession wipes both. checkToken
 * decides whether the stored token can be used, must first be refreshed through requestShortToken,
 * or is missing, and reports the outcome through a TokenCallback. loadUser builds on checkToken to
 * fetch the profile, and on one of three error codes it refreshes the short token and then retries
 * itself.
 */
package tv.douyu.singleton;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.utils.JsonUtil;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.orhanobut.logger.Logger;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Avatar;
import tv.douyu.model.bean.SSOToken;
import tv.douyu.model.bean.User;
import tv.douyu.model.bean.WebRoom.ShortToken;

/**
 * 管理当前的登录状态
 */
public class SessionManager {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile SessionManager sInstance = null;

    /**
     * Joins uid, biz type, short token, client type and long token id with underscores, in that
     * order; for example 7, 1, abc, 0 and 9 give 7_1_abc_0_9. The result is stored under the token
     * key and handed to callbacks as the token.
     */
    public static String buildTokenKey(@NonNull ShortToken shortToken) {
        return String.format("%s_%s_%s_%s_%s", shortToken.getUid(), shortToken.getBiz_type(), shortToken
                .getShort_token(), shortToken.getClient_type(), shortToken.getLong_token_id());
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both saw null from each creating an instance.
     */
    public static SessionManager getInstance() {
        if (sInstance == null) {
            synchronized (SessionManager.class) {
                if (sInstance == null) {
                    sInstance = new SessionManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Writes a null user and passes null to saveSsoToken, which blanks every token key and sets
     * the expiry to 0.
     */
    private void clearSession() {
        saveUser(null);
        saveSsoToken(null);
    }

    private String readLongToken() {
        return PreferenceHelper.readString("longToken", null);
    }

    public String getUserNickname() {
        User user = getUser();

        return user == null ? null : user.getNickname();
    }

    public ShortToken getShortToken() {
        return JsonUtil.toObject(PreferenceHelper.readString("shortToken", null), ShortToken.class);
    }

    private String readToken() {
        return PreferenceHelper.readString("token", null);
    }

    /**
     * With no stored token the session is wiped and onUnauthorized fires. Otherwise the stored
     * expiry, in seconds, is compared with the current time: if 86400 or fewer seconds remain, or
     * it has passed, or it was never set and reads 0, a new short token is requested first. An
     * expiry 100000 s ahead skips the refresh and hands over the stored token at once.
     */
    public synchronized void checkToken(@NonNull Context context, @NonNull TokenCallback callback) {
        String token = readToken();

        if (token == null) {
            clearSession();
            callback.onUnauthorized();
        } else if (readTokenExpiry() - (System.currentTimeMillis() / 1000) <= 24 * 60 * 60) {
            requestShortToken(context, callback);
        } else {
            callback.onTokenRequested(token);
        }
    }

    private long readTokenExpiry() {
        return PreferenceHelper.readLong("tokenExp", 0);
    }

    public User getUser() {
        return JsonUtil.toObject(PreferenceHelper.readString("user", null), User.class);
    }

    /**
     * Each outcome of checkToken maps onto UserCallback: an expired long token goes to onExpired,
     * a missing token to onUnauthorized, and a usable token leads to a profile request. A null
     * callback is allowed and only silences the results.
     */
    public synchronized void loadUser(@NonNull final Context context, @Nullable final UserCallback callback) {
        checkToken(context, new TokenCallback() {
            @Override
            public void onLongTokenExpired() {
                if (callback != null) {
                    callback.onExpired();
                }
            }

            @Override
            public void onTokenRequested(String token) {
                // The profile request uses the token handed over by checkToken; a failed request
                // reports a null user.
                LoaderHelper.makeStringExecutor().request(ApiRequests.getMyInfo(token)).requestCallback(new
                        IRequestCallback
                        () {
                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onUserRequested(null);
                        }
                    }

                    @Override
                    public void onSuccess(Object resultObject) {
                        handleResponse((String) resultObject);
                    }

                    public void handleResponse(String responseString) {
                        Logger.d("user=" + responseString);
                        JSONObject jsonObject = Parser.parseJSONObject(responseString);

                        // An unparseable response, or one with no error field, reports a null user
                        // and leaves the stored user untouched.
                        if (jsonObject == null) {
                            if (callback != null) {
                                callback.onUserRequested(null);
                            }
                        } else {
                            String errorString = jsonObject.getString("error");

                            if (errorString == null) {
                                if (callback != null) {
                                    callback.onUserRequested(null);
                                }
                            } else if (errorString.equals("902") || errorString.equals("903") || errorString
                                    .equals("110008")) {
                                // These three error codes trigger a short-token refresh, after
                                // which loadUser starts over from checkToken with the same
                                // callback. A refresh that finds the long token expired ends in
                                // onExpired instead.
                                requestShortToken(context, new TokenCallback() {
                                    @Override
                                    public void onLongTokenExpired() {
                                        if (callback != null) {
                                            callback.onExpired();
                                        }
                                    }

                                    @Override
                                    public void onTokenRequested(String token) {
                                        loadUser(context, callback);
                                    }

                                    @Override
                                    public void onUnauthorized() {
                                        if (callback != null) {
                                            callback.onUnauthorized();
                                        }
                                    }
                                });
                            } else {
                                // Any other error value is treated as a normal reply, and the user
                                // is read from its data field.
                                User user = Parser.parseObject(responseString, User.class, "data");

                                // The user is saved before the callback, which may read it
                                // back. A null parse result leaves the cached user in place.
                                if (user != null) {
                                    saveUser(user);
                                }
                                if (callback != null) {
                                    callback.onUserRequested(user);
                                }
                            }
                        }
                    }
                }).execute(context);
            }

            @Override
            public void onUnauthorized() {
                if (callback != null) {
                    callback.onUnauthorized();
                }
            }
        });
    }

    /**
     * Tries the big, then the middle, then the small picture URL and returns the first non-null
     * one, or null when there is no user, no avatar or no URL.
     */
    public String getAvatarUrl() {
        String avatarUrl = null;
        User user = getUser();

        if (user != null) {
            Avatar avatar = user.getAvatar();

            if (avatar != null) {
                String url = avatar.getBig();

                if (url != null) {
                    avatarUrl = url;
                } else {
                    url = avatar.getMiddle();
                    if (url != null) {
                        avatarUrl = url;
                    } else {
                        url = avatar.getSmall();
                        if (url != null) {
                            avatarUrl = url;
                        }
                    }
                }
            }
        }

        return avatarUrl;
    }

    /**
     * 0 stands for no stored user.
     */
    public int getUid() {
        User user = getUser();
        return user == null ? 0 : user.getUid();
    }

    /**
     * True only when the token, the long token and the user are all stored; a partial session
     * counts as logged out.
     */
    public boolean isLoggedIn() {
        return readToken() != null && readLongToken() != null && getUser() != null;
    }

    /**
     * The logout request is sent with no callback. The local session is cleared right away,
     * whatever the server replies.
     */
    public void logout(@NonNull Context context) {
        String longToken = readLongToken();

        if (longToken != null) {
            LoaderHelper.makeStringExecutor().request(ApiRequests.logout(longToken)).execute(context);
        }
        clearSession();
    }

    /**
     * Uses the stored long token to ask for a new SSO token. The reply is read with the error
     * field as the flag and the data field as the token object.
     */
    public void requestShortToken(Context context, final TokenCallback callback) {
        LoaderHelper.makeStringExecutor().request(ApiRequests.getShortToken(readLongToken())).requestCallback(new
                IRequestCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(Object resultObject) {
                handleResponse((String) resultObject);
            }

            public void handleResponse(String responseString) {
                ObjectResult result = Parser.parseObject(responseString, SSOToken.class, "error", "data", "data");
                int flag = result.getFlag();
                SSOToken ssoToken = (SSOToken) result.getObject();

                // Flags 120012 and 120013, or a reply without a token, wipe the session before
                // onLongTokenExpired. Otherwise the new tokens are saved first, so that readToken
                // returns the key built from the fresh short token.
                if (flag == 120012 || flag == 120013 || ssoToken == null) {
                    clearSession();
                    callback.onLongTokenExpired();
                } else {
                    saveSsoToken(ssoToken);
                    callback.onTokenRequested(readToken());
                }
            }
        }).execute(context);
    }

    private void writeLongToken(final String longToken) {
        PreferenceHelper.writeString("longToken", longToken);
    }

    /**
     * A null token, or one without a short token, blanks all four token keys and sets the expiry
     * to 0, which checkToken then treats as having no token. Otherwise the long token, the short
     * token as JSON, the built token key and the short token's expire_in value are written
     * together.
     */
    public void saveSsoToken(@Nullable SSOToken ssoToken) {
        if (ssoToken == null || ssoToken.getShort_token() == null) {
            writeLongToken(null);
            writeShortToken(null);
            writeToken(null);
            writeTokenExpiry(0);
        } else {
            writeLongToken(ssoToken.getLong_token());
            ShortToken shortToken = ssoToken.getShort_token();
            writeShortToken(shortToken);
            writeToken(buildTokenKey(shortToken));
            writeTokenExpiry(shortToken.getExpire_in());
        }
    }

    private void writeShortToken(ShortToken shortToken) {
        PreferenceHelper.writeString("shortToken", JsonUtil.toString(shortToken));
    }

    private void writeToken(String token) {
        PreferenceHelper.writeString("token", token);
    }

    private void writeTokenExpiry(long tokenExpiry) {
        PreferenceHelper.writeLong("tokenExp", tokenExpiry);
    }

    public void saveUser(@Nullable User user) {
        PreferenceHelper.writeString("user", JsonUtil.toString(user));
    }

    /**
     * Outcomes of a token check: the long token has expired, a usable token is available, or no
     * token is stored.
     */
    public interface TokenCallback {
        public void onLongTokenExpired();

        public void onTokenRequested(String token);

        public void onUnauthorized();
    }

    /**
     * Outcomes of loadUser; onUserRequested receives null when the profile could not be fetched or
     * parsed.
     */
    public interface UserCallback {
        public void onExpired();

        public void onUnauthorized();

        public void onUserRequested(User user);
    }
}
