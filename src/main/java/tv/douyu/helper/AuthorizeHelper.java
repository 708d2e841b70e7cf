/*
 * Checks the user's login state through UserManager and can prompt for login with a dialog.
 * validate reads the current AuthorizeStatus and, when asked to, shows the dialog with a message
 * for unauthorized or expired sessions. Pressing the positive button calls the subclass's
 * onStartLogin with the framework. The framework is held by a WeakReference, so once it is
 * collected no dialog is built and no login starts. The dialog is created lazily, reused across
 * calls, and dropped by release.
 */
package tv.douyu.helper;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.IFramework;

import java.lang.ref.WeakReference;

import tv.douyu.library.R;
import tv.douyu.model.enumeration.AuthorizeStatus;
import tv.douyu.singleton.UserManager;

public abstract class AuthorizeHelper extends MaterialDialog.ButtonCallback {
    private MaterialDialog mDialog = null;
    /**
     * Weak so that this helper does not keep the framework alive; getFramework returns null after
     * collection.
     */
    private WeakReference<IFramework> mFrameworkRef = null;
    private String mAuthorizeExpiredMessage;
    private String mUnauthorizedMessage;

    public AuthorizeHelper(IFramework framework) {
        // The framework must already have a context here, because both messages are read once at
        // construction.
        Context context = framework.getContext();

        mFrameworkRef = new WeakReference<>(framework);
        mUnauthorizedMessage = context.getString(R.string.login_unauthorized);
        mAuthorizeExpiredMessage = context.getString(R.string.login_authorize_expired);
    }

    private void checkDialog() {
        IFramework framework = getFramework();

        // Builds the dialog once and reuses it until release clears it; it also stays null
        // whenever the framework is gone.
        if (framework != null && mDialog == null) {
            mDialog = new MaterialDialog.Builder(framework.getContext())
                    .a(R.string.login_submit)
                    .o(R.string.app_ok)
                    .w(R.string.app_cancel)
                    .callback(this)
                    .i();
        }
    }

    private IFramework getFramework() {
        return mFrameworkRef == null ? null : mFrameworkRef.get();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        IFramework framework = getFramework();

        if (framework != null) {
            onStartLogin(framework);
        }
    }

    protected abstract void onStartLogin(IFramework framework);

    /**
     * After release, the next validate with showDialog set builds a new dialog.
     */
    public void release() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Returns false when the user is not logged in; with showDialog set it also tries to prompt
     * for login.
     */
    public boolean validate(boolean showDialog) {
        boolean validated = true;
        AuthorizeStatus authorizeStatus = UserManager.getInstance().getAuthorizeStatus();

        if (showDialog) {
            checkDialog();
            if (mDialog != null) {
                // When a dialog exists, only these two statuses fail validation; any other status
                // falls through and leaves the result true.
                switch (authorizeStatus) {
                    case Unauthorized:
                        mDialog.a(mUnauthorizedMessage);
                        mDialog.show();
                        validated = false;
                        break;
                    case AuthorizeExpired:
                        mDialog.a(mAuthorizeExpiredMessage);
                        mDialog.show();
                        validated = false;
                        break;
                }
            } else {
                // Without a dialog, because the framework was collected, the check falls back to
                // requiring Authorized exactly.
                if (authorizeStatus != AuthorizeStatus.Authorized) {
                    validated = false;
                }
            }
        } else {
            if (authorizeStatus != AuthorizeStatus.Authorized) {
                validated = false;
            }
        }

        return validated;
    }
}
