/*
 * Stores the logged-in user, password, token and token expiry in the ApplicationFramework store,
 * and decides the login status from the stored user and expiry. requestUserInfo fetches the user
 * only when authorized; userLoadCallback saves the parsed user and then notifies the caller's
 * callback. Avatars are shown from a cached file named after an avatar id, or downloaded into that
 * file. The caller callbacks are held through weak references, so a pending request does not keep
 * the caller alive.
 */
package tv.douyu.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.requests.executors.ImageExecutor;
import com.quamedor.easyapp.utils.FileUtil;
import com.quamedor.easyapp.utils.JsonUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import tv.douyu.misc.api.API;
import tv.douyu.model.bean.User;
import tv.douyu.model.enumeration.AuthorizeStatus;

public class UserManager {
    //Member--------------------------------------------------------------------
    private static UserManager instance = null;
    /**
     * Id of the most recent showAvatar call. showAvatar sets it before loadAvatar reads it to name
     * the cache file.
     */
    int avatarId;
    private WeakReference<IRequestCallback<Bitmap>> avatarCallback = null;
    private WeakReference<IRequestCallback<User>> userCallback = null;
    /**
     * Shared handler for requestUserInfo. It looks up the caller's callback only when the response
     * arrives, so a callback that has been collected by then, or replaced by a newer request, is
     * the one affected.
     */
    private IRequestCallback<String> userLoadCallback = new IRequestCallback<String>() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, String result) {
            IRequestCallback<User> callback = getUserCallback();
            User user;

            // The user is saved before the caller is notified, so getUser already returns it
            // inside the caller's onSuccess. A response without a parsable "data" object is
            // reported as a failure.
            user = Parser.parseObject(result, User.class, "data");
            if (user != null) {
                setUser(user);
                if (callback != null) {
                    callback.onSuccess(executor, url, user);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(executor, url);
                }
            }
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
            IRequestCallback<User> callback = getUserCallback();

            if (callback != null) {
                callback.onFailure(executor, url);
            }
        }
    };

    //Initial--------------------------------------------------------------------
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }

        return instance;
    }

    public final void initialize() {

    }

    //Logic--------------------------------------------------------------------
    public final void clearLogin() {
        // Clears only the user and the password. The token and its expiry keep their stored
        // values.
        setUser(null);
        setPassword(null);
    }

    private void clearAvatarCallback() {
        if (avatarCallback != null) {
            avatarCallback.clear();
            avatarCallback = null;
        }
    }

    private void clearUserCallback() {
        if (userCallback != null) {
            userCallback.clear();
            userCallback = null;
        }
    }

    final IRequestCallback<Bitmap> getAvatarCallback() {
        return avatarCallback != null ? avatarCallback.get() : null;
    }

    //Static Logic--------------------------------------------------------------------
    public String getAvatarUrl() {
        User user = getUser();

        // Yields null when no user is stored. In that case showAvatar does nothing.
        return user != null ? user.getAvatar().getBig() : null;
    }

    public String getPassword() {
        return ApplicationFramework.getInstance().readString("password", null);
    }

    public void setPassword(@Nullable String password) {
        ApplicationFramework.getInstance().writeString("password", password);
    }

    public String getToken() {
        return ApplicationFramework.getInstance().readString("token", null);
    }

    public void setToken(@Nullable String token) {
        ApplicationFramework.getInstance().writeString("token", token);
    }

    public long getTokenExpiry() {
        // Expiry is in epoch seconds, with 0 when it has never been set. getAuthorizeStatus
        // therefore treats a stored user without an expiry as expired.
        return ApplicationFramework.getInstance().readLong("tokenExp", 0);
    }

    public void setTokenExpiry(long tokenExpiry) {
        ApplicationFramework.getInstance().writeLong("tokenExp", tokenExpiry);
    }

    final IRequestCallback<User> getUserCallback() {
        return userCallback != null ? userCallback.get() : null;
    }

    public User getUser() {
        return JsonUtil
                .toObject(ApplicationFramework.getInstance().readString("user", null), User.class);
    }

    /**
     * 保存当前账号信息至本地缓存
     *
     * @param user 当前账号信息
     */
    public void setUser(@Nullable User user) {
        ApplicationFramework.getInstance().writeString("user", JsonUtil.toString(user));
    }

    public int getUid() {
        User user = getUser();

        // Uses 0 when no user is stored. showCurrentAvatar passes this value as the avatar id.
        return user != null ? user.getUid() : 0;
    }

    public final boolean isAuthorized() {
        // Not a pure check: through getAuthorizeStatus, an expired token clears the stored login.
        return getAuthorizeStatus() == AuthorizeStatus.Authorized;
    }

    private void loadAvatar(@NonNull ImageView imageView, @NonNull String avatarUrl,
                            IRequestCallback<Bitmap> callback) {
        ImageExecutor executor = LoaderHelper.makeImageExecutor();
        // The id is captured now, so the downloaded bitmap is written under the id of this request
        // even if a later showAvatar call changes avatarId first.
        final int requestAvatarId = avatarId;
        final WeakReference<IRequestCallback<Bitmap>> requestCallback =
                new WeakReference<IRequestCallback<Bitmap>>(callback);

        clearAvatarCallback();
        avatarCallback = new WeakReference<>(callback);
        // The appended seconds timestamp changes the URL every second, and its leading & adds it
        // to a query string already in avatarUrl. The callbacks below pass the caller null for
        // both the executor and the url.
        executor.request(avatarUrl + "&time=" + System.currentTimeMillis() / 1000).imageView(
                imageView).execute(new IRequestCallback<Bitmap>() {
            @Override
            public void onSuccess(IRequestExecutor executor, String url, Bitmap result) {
                IRequestCallback<Bitmap> target = requestCallback.get();

                FileUtil.writeBitmap(
                        ApplicationFramework.CacheDir + "/temps/avatar_" + requestAvatarId, result);
                if (target != null) {
                    target.onSuccess(null, null, result);
                }
            }

            @Override
            public void onFailure(IRequestExecutor executor, String url) {
                IRequestCallback<Bitmap> target = requestCallback.get();

                if (target != null) {
                    target.onFailure(null, null);
                }
            }
        });
    }

    public void showAvatar(@NonNull ImageView imageView, @NonNull String avatarUrl, boolean force,
                           int avatarId) {
        showAvatar(imageView, avatarUrl, force, avatarId, null);
    }

    public void showCurrentAvatar(@NonNull ImageView imageView, boolean force,
                                  IRequestCallback<Bitmap> callback) {
        showAvatar(imageView, getAvatarUrl(), force, getUid(), callback);
    }

    public void showCurrentAvatar(@NonNull ImageView imageView, boolean force, int avatarId,
                                  IRequestCallback<Bitmap> callback) {
        showAvatar(imageView, getAvatarUrl(), force, avatarId, callback);
    }

    public void showCurrentAvatar(@NonNull ImageView imageView, boolean force, int avatarId) {
        showAvatar(imageView, getAvatarUrl(), force, avatarId, null);
    }

    public void showAvatar(@NonNull ImageView imageView, @Nullable String avatarUrl, boolean force,
                           int avatarId, IRequestCallback<Bitmap> callback) {
        File avatarFile;
        Bitmap avatarBitmap;
        IRequestCallback<Bitmap> imageCallback;

        // A null URL does nothing at all, and the callback is never called.
        if (avatarUrl != null) {
            this.avatarId = avatarId;
            if (force) {
                loadAvatar(imageView, avatarUrl, callback);
            } else {
                avatarFile = new File(
                        ApplicationFramework.CacheDir + "/temps/avatar_" + this.avatarId);
                // Without force, the cached file at CacheDir/temps/avatar_<id> is used when it
                // exists and decodes. A missing or unreadable file falls back to downloading.
                if (avatarFile.exists()) {
                    avatarBitmap = FileUtil.readBitmap(avatarFile);
                    if (avatarBitmap != null) {
                        imageView.setImageBitmap(avatarBitmap);
                        if (callback != null) {
                            imageCallback = callback;
                            imageCallback.onSuccess(null, null, avatarBitmap);
                        }
                    } else {
                        loadAvatar(imageView, avatarUrl, callback);
                    }
                } else {
                    loadAvatar(imageView, avatarUrl, callback);
                }
            }
        }
    }

    public void requestUserInfo(@NonNull Context context, @Nullable IRequestCallback<User> callback) {
        // When not authorized, the callback fails right away with null arguments and no request is
        // sent. Registering a new callback replaces any earlier one, so only the latest caller
        // hears about a response.
        if (isAuthorized()) {
            clearUserCallback();
            userCallback = new WeakReference<>(callback);
            LoaderHelper.makeStringExecutor().request(API.n()).execute(context, userLoadCallback);
        } else {
            if (callback != null) {
                callback.onFailure(null, null);
            }
        }
    }

    //Dynamic Logic--------------------------------------------------------------------
    public final AuthorizeStatus getAuthorizeStatus() {
        AuthorizeStatus authorizeStatus;

        if (getUser() == null) {
            authorizeStatus = AuthorizeStatus.Unauthorized;
        } else if (System.currentTimeMillis() / 1000L > getTokenExpiry()) {
            clearLogin();
            authorizeStatus = AuthorizeStatus.AuthorizeExpired;
        } else {
            authorizeStatus = AuthorizeStatus.Authorized;
        }

        return authorizeStatus;
    }
}
