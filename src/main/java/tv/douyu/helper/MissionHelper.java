/*
 * Drives the mission and gift reward flows around a tile-picking image captcha and a set of
 * per-mission dialogs. executeMission either opens a dialog for missions whose getPs() is 0 or,
 * for any other value, starts the captcha, while executeGift always starts the captcha.
 * showValidate downloads a captcha image for a fresh key, setValidateBitmap splits it into a
 * tappable grid and a target strip, and onGridClick collects four tile picks and submits them with
 * that key. mMissionId, mKey, mLevel, mRoomId and the pick buffer are shared across these steps,
 * so a flow's values are set before its answer is submitted. Subclasses supply the actions run
 * after a reward or after a mission dialog's positive button.
 */
package tv.douyu.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.ObjectResult;
import com.quamedor.easyapp.parsers.Parser;
import com.quamedor.easyapp.requests.ExecutorUtil;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.requests.executors.BinaryExecutor;
import com.quamedor.easyapp.requests.executors.StringExecutor;
import com.quamedor.easyapp.utils.DateUtil;
import com.quamedor.easyapp.widgets.GridImageView;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.quamedor.easyapp.widgets.rippleeffects.RippleStyle;

import java.lang.ref.WeakReference;

import tv.douyu.library.R;
import tv.douyu.misc.api.API;
import tv.douyu.model.bean.CheckIn;
import tv.douyu.model.bean.Mission;
import tv.douyu.model.bean.User;
import tv.douyu.singleton.UserManager;

/**
 * Serves as the positive-button callback for every mission dialog it builds and as the listener
 * for the captcha grid, delete and refresh views, so all of these events act on the same
 * instance's shared state.
 */
public abstract class MissionHelper extends MaterialDialog.ButtonCallback implements View.OnClickListener,
        GridImageView.OnGridClickListener {
    /**
     * Task ids compared with Mission.getTid() in executeMission and onPositive; MISSION_GIFT is
     * assigned only by executeGift and selects the gift reward URL in onGridClick.
     */
    private static final int MISSION_BIND_MAIL = 1;
    private static final int MISSION_AVATAR = 2;
    private static final int MISSION_SHARE = 3;
    private static final int MISSION_CHECKIN = 10;
    private static final int MISSION_BIND_PHONE = 14;
    private static final int MISSION_GIFT = 100;
    /**
     * mLevel and mRoomId are set only by executeGift; mRoomId is also passed to the mission reward
     * URL, so there it holds whatever the last gift call stored, or null if there was none.
     */
    private int mLevel;
    private String mRoomId;
    /**
     * Id of the flow in progress; onGridClick reads it to choose the reward URL and onPositive
     * reads it to choose the hook, then resets it to 0.
     */
    private int mMissionId;
    private MaterialDialog mValidateDialog;
    TextView validate_info;
    private GridImageView validate_src;
    private ImageView validate_target;
    private View validate_delete;
    private View validate_refresh;
    /**
     * Four slots showing the tiles picked so far, filled in the same order as characters are
     * appended to mStringBuilder, so slot i matches character i.
     */
    private ImageView[] validate_inputs = new ImageView[4];
    /**
     * Captcha key generated by each showValidate call; the same key is sent with the image request
     * and with the answer for that image, and a refresh replaces both.
     */
    private String mKey;

    /**
     * The captcha answer as picked tile indices; its length doubles as the index of the next empty
     * input slot and is capped at 4 by onGridClick.
     */
    private StringBuilder mStringBuilder = new StringBuilder();

    /**
     * A weak reference, so the framework can be collected while this helper lives; every framework
     * use goes through getFramework and is skipped when it returns null.
     */
    private WeakReference<IFramework> mFrameworkRef = null;
    /**
     * Set while a request started here is pending; each callback sets its executor back to null,
     * and ExecutorUtil.isFree is checked before a new request is started.
     */
    BinaryExecutor mBinaryExecutor = null;
    /**
     * The most recent mission or check-in dialog, closed by dismiss.
     */
    MaterialDialog mExecuteDialog = null;
    StringExecutor mStringExecutor = null;
    /**
     * Bytes that BitmapFactory cannot decode yield null and a retry toast instead of the captcha
     * dialog.
     */
    private IRequestCallback<byte[]> mValidateCaptchaCallback = new IRequestCallback<byte[]>() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, byte[] response) {
            IFramework framework = getFramework();

            mBinaryExecutor = null;
            if (framework != null) {
                framework.hideToast();
                Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
                if (bitmap != null) {
                    setValidateBitmap(bitmap);
                } else {
                    framework.showToast("无法获得图形验证码，请重试！");
                }
            }
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
            IFramework framework = getFramework();

            mBinaryExecutor = null;
            if (framework != null) {
                framework.showToast("无法获得图形验证码，请重试！");
            }
        }
    };
    /**
     * Handles the answer submission: Parser.parseString reads the response with the keys error and
     * data, and a flag of 0 counts as success, closing the dialogs and refreshing the user before
     * onRewardValidateSuccess runs.
     */
    private IRequestCallback<String> mValidateRewardCallback = new IRequestCallback<String>() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, String response) {
            IFramework framework = getFramework();
            ObjectResult objectResult;

            mStringExecutor = null;
            if (framework != null) {
                objectResult = Parser.parseString(response, "error", "data", "data");
                if (objectResult.getFlag() == 0) {
                    MissionHelper.this.dismiss();
                    framework.showToast("领取成功！");
                    UserManager.getInstance()
                               .requestUserInfo(framework.getContext(), mUpdateUserCallback);
                } else {
                    // Concatenating the Spanned from Html.fromHtml uses its string form, so the
                    // server message appears as plain text without markup. The four picks stay in
                    // place; the user clears one with delete or fetches a new image with refresh.
                    validate_info.setText("领取失败！" + Html.fromHtml(objectResult.getMessage()));
                }
            }
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
            mStringExecutor = null;
            // The picks stay full, so sending again needs a pick deleted and redone, which
            // resubmits once four are chosen.
            validate_info.setText("无法连接服务器，请重试！");
        }
    };
    /**
     * onRewardValidateSuccess runs only after the user info refresh succeeds; a failed refresh
     * ends the flow without calling it.
     */
    IRequestCallback<User> mUpdateUserCallback = new IRequestCallback<User>() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, User user) {
            onRewardValidateSuccess();
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
        }
    };
    /**
     * A null CheckIn from the parser is treated as a failed check-in, with the same toast as a
     * network failure.
     */
    private IRequestCallback<String> mCheckInCallback = new IRequestCallback<String>() {
        @Override
        public void onSuccess(IRequestExecutor executor, String url, String response) {
            IFramework framework = getFramework();
            ObjectResult<CheckIn> objectResult;
            CheckIn checkIn;

            mStringExecutor = null;
            if (framework != null) {
                objectResult = Parser.parseObject(response, CheckIn.class, "error", "data", "data");
                checkIn = objectResult.getObject();
                if (checkIn != null) {
                    framework.hideToast();
                    // Closes any open dialogs before replacing mExecuteDialog with one built from
                    // the mission_checkin string, filled with the time DateUtil.parseSeconds
                    // derives from getOnline_time() and four empty strings.
                    MissionHelper.this.dismiss();
                    mExecuteDialog =
                            new MaterialDialog.Builder(framework.getContext()).w(R.string.app_cancel)
                                                                              .a((CharSequence)
                                                                                      framework.getContext()
                                                                                               .getString(
                                                                                                       R.string.mission_checkin,
                                                                                                       DateUtil.parseSeconds(
                                                                                                               checkIn.getOnline_time(),
                                                                                                               "",
                                                                                                               "",
                                                                                                               "",
                                                                                                               ""))).i();
                    mExecuteDialog.show();
                } else {
                    framework.showToast(R.string.mission_checkin_failure);
                }
            }
        }

        @Override
        public void onFailure(IRequestExecutor executor, String url) {
            IFramework framework = getFramework();

            mStringExecutor = null;
            if (framework != null) {
                framework.showToast(R.string.mission_checkin_failure);
            }
        }
    };

    /**
     * Builds the captcha dialog once here; if the framework is already gone, the dialog and its
     * views stay null for this instance's lifetime.
     */
    public MissionHelper(IFramework framework) {
        mFrameworkRef = new WeakReference<IFramework>(framework);
        buildValidateDialog();
    }

    /**
     * Inflates dialog_validate, wires the grid, delete and refresh views back to this object and
     * wraps the view in mValidateDialog, which every captcha round reuses.
     */
    private void buildValidateDialog() {
        IFramework framework = getFramework();
        View view;

        if (framework != null) {
            view =
                    LayoutInflater.from(framework.getContext()).inflate(R.layout.dialog_validate, null);
            validate_inputs[0] = (ImageView) view.findViewById(R.id.validate_input_1);
            validate_inputs[1] = (ImageView) view.findViewById(R.id.validate_input_2);
            validate_inputs[2] = (ImageView) view.findViewById(R.id.validate_input_3);
            validate_inputs[3] = (ImageView) view.findViewById(R.id.validate_input_4);
            validate_target = (ImageView) view.findViewById(R.id.validate_target);
            validate_src = (GridImageView) view.findViewById(R.id.validate_src);
            validate_delete = view.findViewById(R.id.validate_delete);
            validate_refresh = view.findViewById(R.id.validate_refresh);
            validate_info = (TextView) view.findViewById(R.id.validate_info);
            validate_src.setOnGridClickListener(this);
            validate_delete.setOnClickListener(this);
            validate_refresh.setOnClickListener(this);
            RippleDrawable.attach(validate_delete, RippleStyle.Light);
            RippleDrawable.attach(validate_refresh, RippleStyle.Light);
            mValidateDialog = new MaterialDialog.Builder(framework.getContext()).a(view, false)
                                                                                .i();
        }
    }

    /**
     * index must be 0 to 3, the range of validate_inputs.
     */
    private void clearValidateInput(int index) {
        validate_inputs[index].setImageDrawable(null);
    }

    /**
     * Closes both the mission dialog and the captcha dialog if they exist; it runs before a new
     * mission dialog and after a successful reward or check-in.
     */
    public void dismiss() {
        if (mExecuteDialog != null) {
            mExecuteDialog.dismiss();
        }
        if (mValidateDialog != null) {
            mValidateDialog.dismiss();
        }
    }

    /**
     * Starts the gift flow; the stored level and room id are sent with the captcha answer in
     * onGridClick.
     */
    public void executeGift(int level, String roomId) {
        mMissionId = MISSION_GIFT;
        mLevel = level;
        mRoomId = roomId;
        showValidate();
    }

    /**
     * Creates a builder with this object as the button callback, closes open dialogs and records
     * the mission's tid. With getPs() equal to 0, a known tid opens its dialog or, for check-in,
     * sends the check-in request, and an unknown tid does nothing further.
     */
    public void executeMission(Mission mission) {
        IFramework framework = getFramework();
        MaterialDialog.Builder builder;

        if (framework != null) {
            builder =
                    new MaterialDialog.Builder(framework.getContext()).w(R.string.app_cancel)
                                                                      .a(this);
            dismiss();
            mMissionId = mission.getTid();
            if (mission.getPs() == 0) {
                switch (mMissionId) {
                    case MISSION_BIND_MAIL:
                        // When getA() is 0 the dialog is built from the mission_bind_mail and
                        // mission_go strings, otherwise from mission.getText(); the avatar, share
                        // and phone cases follow the same pattern.
                        if (mission.getA() == 0) {
                            mExecuteDialog = builder.g(R.string.mission_bind_mail)
                                                    .o(R.string.mission_go)
                                                    .i();
                            mExecuteDialog.show();
                        } else {
                            mExecuteDialog = builder.b(mission.getText()).i();
                            mExecuteDialog.show();
                        }
                        break;
                    case MISSION_AVATAR:
                        if (mission.getA() == 0) {
                            mExecuteDialog = builder.g(R.string.mission_avatar)
                                                    .o(R.string.mission_go)
                                                    .i();
                            mExecuteDialog.show();
                        } else {
                            mExecuteDialog = builder.b(mission.getText()).i();
                            mExecuteDialog.show();
                        }
                        break;
                    case MISSION_SHARE:
                        // In this branch getPs() is 0, so 0 is the value formatted into
                        // mission_share.
                        if (mission.getA() == 0) {
                            mExecuteDialog =
                                    builder.b(framework.getContext()
                                                       .getString(R.string.mission_share,
                                                               mission.getPs()))
                                           .o(R.string.app_ok)
                                           .i();
                            mExecuteDialog.show();
                        } else {
                            mExecuteDialog =
                                    builder.b(framework.getContext().getString(R.string.mission_share)+ mission.getText())
                                           .i();
                            mExecuteDialog.show();
                        }
                        break;
                    case MISSION_CHECKIN:
                        if (mission.getA() == 0) {
                            // Only one check-in request runs at a time; while one is pending, a
                            // repeat call only closes the open dialogs.
                            if (ExecutorUtil.isFree(mStringExecutor)) {
                                framework.showToast(R.string.empty_loading, true);
                                mStringExecutor = LoaderHelper.makeStringExecutor();
                                mStringExecutor.request(API.getCheckInUrl())
                                               .execute(framework.getContext(), mCheckInCallback);
                            }
                        } else {
                            mExecuteDialog = builder.b(mission.getText()).i();
                            mExecuteDialog.show();
                        }
                        break;
                    case MISSION_BIND_PHONE:
                        if (mission.getA() == 0) {
                            mExecuteDialog = builder.g(R.string.mission_bind_phone)
                                                    .o(R.string.mission_go)
                                                    .i();
                            mExecuteDialog.show();
                        } else {
                            mExecuteDialog = builder.b(mission.getText()).i();
                            mExecuteDialog.show();
                        }
                        break;
                }
            } else {
                // mMissionId keeps this tid, so the captcha answer later goes to
                // getMissionRewardUrl.
                showValidate();
            }
        }
    }

    /**
     * Returns null when no reference was set or the framework has been collected; callers skip
     * their work in that case.
     */
    final IFramework getFramework() {
        return mFrameworkRef == null ? null : mFrameworkRef.get();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Delete clears the info text and removes the newest pick, both its character and its
        // image slot, since that slot's index is the buffer length minus one. Refresh starts a new
        // round with a new key.
        if (viewId == R.id.validate_delete) {
            validate_info.setText("");
            if (mStringBuilder.length() > 0) {
                clearValidateInput(mStringBuilder.length() - 1);
                mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
            }
        } else if (viewId == R.id.validate_refresh) {
            showValidate();
        }
    }

    /**
     * Receives the cell tapped in the source grid; taps are ignored once four picks are held or
     * when the cell yields no bitmap.
     */
    @Override
    public void onGridClick(int x, int y) {
        IFramework framework = getFramework();
        Bitmap bitmap;

        if (framework != null && mStringBuilder.length() < 4) {
            bitmap = validate_src.getBitmap(x, y);
            if (bitmap != null) {
                // Fills the next empty slot before the append below grows the buffer; for example
                // x = 2, y = 1 appends 5.
                validate_inputs[mStringBuilder.length()].setImageBitmap(bitmap);
                // 按三列网格计算图块序号
                mStringBuilder.append(String.valueOf(y * 3 + x));
                // The fourth pick submits at once with mKey; if a submission is still pending,
                // nothing is sent and the full answer waits until a pick is deleted and redone.
                if (mStringBuilder.length() == 4) {
                    if (ExecutorUtil.isFree(mStringExecutor)) {
                        // The gift URL carries the level and room id, and the mission URL carries
                        // the tid and room id.
                        if (mMissionId == MISSION_GIFT) {
                            mStringExecutor = LoaderHelper.makeStringExecutor();
                            mStringExecutor.request(API.getGiftRewardUrl(mKey, mStringBuilder.toString(), mLevel, mRoomId))
                                           .execute(framework.getContext(), mValidateRewardCallback);
                        } else {
                            mStringExecutor = LoaderHelper.makeStringExecutor();
                            mStringExecutor.request(API.getMissionRewardUrl(mMissionId, mKey, mStringBuilder.toString(), mRoomId))
                                           .execute(framework.getContext(), mValidateRewardCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the subclass hook for the recorded tid; share and check-in have no action. Resetting
     * mMissionId to 0 afterwards means a second press matches no case.
     */
    @Override
    public void onPositive(MaterialDialog dialog) {
        IFramework framework = getFramework();

        if (framework != null) {
            switch (mMissionId) {
                case MISSION_BIND_MAIL:
                    onStartBindMail(framework);
                    break;
                case MISSION_AVATAR:
                    onStartEditAvatar(framework);
                    break;
                case MISSION_SHARE:
                    break;
                case MISSION_CHECKIN:
                    break;
                case MISSION_BIND_PHONE:
                    onStartBindPhone(framework);
                    break;
            }
            mMissionId = 0;
        }
    }

    /**
     * Expects an image at least 165 pixels wide and 160 tall, since Bitmap.createBitmap throws
     * IllegalArgumentException for a smaller one; the dialog is shown only after both parts are
     * set.
     */
    final void setValidateBitmap(Bitmap bitmap) {
        // 上方 120px 为可选图块，下方 40px 为目标图
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 120, 165, 40);
        Bitmap srcBitmap = Bitmap.createBitmap(bitmap, 0, 0, 165, 120);

        validate_target.setImageBitmap(targetBitmap);
        validate_src.setImageBitmap(srcBitmap);
        mValidateDialog.show();
    }

    /**
     * Starts a round unless an image download is pending: clears the info text, the answer and all
     * four slots, creates a new key with getMd5UUID and requests the image for it. The dialog
     * appears only when that image arrives and decodes.
     */
    private void showValidate() {
        IFramework framework = getFramework();

        if (framework != null) {
            if (ExecutorUtil.isFree(mBinaryExecutor)) {
                validate_info.setText("");
                mStringBuilder.delete(0, mStringBuilder.length());
                for (int i = 0; i < 4; i++) {
                    clearValidateInput(i);
                }
                mKey = ApplicationFramework.getMd5UUID(framework);
                framework.showToast("正在获取图形验证码…", true);
                mBinaryExecutor = LoaderHelper.makeBinaryExector();
                mBinaryExecutor.request(API.getCaptchaUrl(mKey))
                               .execute(framework.getContext(), mValidateCaptchaCallback);
            }
        }
    }

    /**
     * Called after a successful reward and user info refresh.
     */
    protected abstract void onRewardValidateSuccess();

    /**
     * Called from onPositive for the matching tid, with the framework that getFramework returned.
     */
    protected abstract void onStartBindMail(IFramework framework);

    protected abstract void onStartBindPhone(IFramework framework);

    protected abstract void onStartEditAvatar(IFramework framework);
}
