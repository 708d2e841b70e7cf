/*
 * Runs the mission and captcha flows for a host activity. executeMission either shows an
 * explanatory dialog, starts a check-in query, or opens a picture captcha; executeGift goes
 * straight to the captcha for a box reward. Each network step asks TokenHelper for a token and
 * resumes in mTokenCallback by tag, and the response callbacks either hand control back through
 * TokenHelper.verifyShortToken or update the dialogs. mStringBuilder (picked cells), mKey (captcha
 * key) and mMissionId (which reward to claim) are shared across these steps, and results reach
 * subclasses through the abstract hooks.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.Injection;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.requests.ExecutorUtil;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.BinaryExecutor;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.DateUtil;
import com.quamedor.easyapp.misc.widgets.GridImageView;
import com.quamedor.easyapp.misc.interfaces.IDestroyable;
import com.quamedor.easyapp.misc.widgets.toast.Toaster;
import com.quamedor.easyapp.swipe.parsers.ObjectResult;
import com.quamedor.easyapp.swipe.parsers.Parser;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.CheckIn;
import tv.douyu.model.bean.Mission;
import tv.douyu.model.bean.Reward;

/**
 * Drives the captcha dialog and the mission dialogs. Every network step first asks TokenHelper for
 * a token, and the work runs in mTokenCallback under the tag passed with that request ("checkIn",
 * "captcha", "validate" or "reward").
 */
public abstract class MissionHelper implements GridImageView.OnGridClickListener, IDestroyable {
    /**
     * Ids compared with Mission.getTid() in executeMission.
     */
    private static final int MISSION_BIND_MAIL = 1;
    private static final int MISSION_AVATAR = 2;
    private static final int MISSION_SHARE = 3;
    private static final int MISSION_CHECKIN = 10;
    private static final int MISSION_BIND_PHONE = 14;
    private static final int MISSION_FIN = 59;
    /**
     * Not a task id: it marks a box claim started by executeGift, so requestReward sends
     * getBoxReward instead of getNcTaskReward.
     */
    private static final int MISSION_GIFT = -1;
    /**
     * The slot filled by a pick is the number of picks made before it, so the slots fill left to
     * right.
     */
    @InjectView({"validate_input_1", "validate_input_2", "validate_input_3", "validate_input_4"})
    ImageView[] validate_inputs;
    @InjectView
    TextView validate_info;
    @InjectView
    GridImageView validate_src;
    @InjectView
    ImageView validate_target;
    /**
     * Replaced by a new dialog on every executeMission call, so listeners must not keep an older
     * instance.
     */
    private AlertDialog mExecuteDialog;
    private AlertDialog mValidateDialog;

    private FragmentActivity mActivity;
    private BinaryExecutor mBinaryExecutor = LoaderHelper.makeBinaryExecutor();
    /**
     * Holds one digit per picked cell, at most four; its length is also the index of the next free
     * input slot.
     */
    private StringBuilder mStringBuilder;
    private int mMissionId;
    /**
     * Regenerated for every captcha load and sent with the claim, tying the picks to the image
     * that was shown.
     */
    private String mKey;
    /**
     * Cell from the last grid tap, kept here until the "validate" token arrives and the pick is
     * recorded.
     */
    private int mLine = 0;
    private int mRow = 0;
    private StringExecutor mStringExecutor = LoaderHelper.makeStringExecutor();
    private IRequestCallback<byte[]> mCaptchaCallback = new IRequestCallback<byte[]>() {
        @Override
        public void onFailure() {
            // Only a toast on failure; the picks and the dialog stay as they were.
            Toaster.show(mActivity, R.string.captcha_failure, 3000L);
        }

        @Override
        public void onSuccess(byte[] response) {
            Toaster.hide(mActivity);
            // Null or undecodable bytes give no bitmap, so the dialog is not shown, though the
            // loading toast is already hidden.
            Bitmap bitmap = response == null ? null
                    : BitmapFactory.decodeByteArray(response, 0, response.length);
            if (bitmap != null) {
                setValidateBitmap(bitmap);
            }
        }
    };
    private IRequestCallback<String> mValidateCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            validate_info.setText(R.string.connection_failure);
        }

        @Override
        public void onSuccess(String response) {
            // A response is parsed only when verifyShortToken accepts it; otherwise work goes on
            // under the "reward" tag, which resends the claim while four picks remain.
            if (TokenHelper.verifyShortToken(mActivity, response, "reward",
                    mTokenCallback)) {

                ObjectResult<Reward> reward = Parser.parseObject(response, Reward.class,
                        "error", "data", "data");
                // A failed claim shows the server message and loads a new captcha, which also
                // clears the picks.
                if (reward.getObject() == null) {
                    validate_info.setText(String.format("领取失败！%s",
                            Html.fromHtml(reward.getMessage())));
                    showCaptcha();
                } else {
                    // The dialog is closed and the info text cleared before the subclass sees the
                    // reward.
                    mValidateDialog.dismiss();
                    validate_info.setText("");
                    MissionHelper.this.onRewardSuccess(reward.getObject());
                }
            }
        }
    };
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {

        }

        @Override
        public void onTokenRequested(String type, String token) {
            Bitmap validateBitmap;
            switch (type) {
                case "checkIn":
                    // A check-in started while the string executor is busy is dropped.
                    if (ExecutorUtil.isFree(mStringExecutor)) {
                        // A duration of -1 keeps the toast until the check-in callback hides or
                        // replaces it.
                        Toaster.show(mActivity, R.string.checkin_loading, -1L);
                        mStringExecutor.request(ApiRequests.queryCheckState(token))
                                       .requestCallback(mCheckInCallback)
                                       .execute(mActivity);
                    }
                    break;
                case "captcha":
                    Toaster.show(mActivity, R.string.captcha_loading, -1L);
                    // Old picks and slot images are cleared first so indices from the previous
                    // image can't be sent with the new key.
                    mStringBuilder.delete(0, mStringBuilder.length());
                    for (ImageView input : validate_inputs) {
                        input.setImageDrawable(null);
                    }
                    mKey = PreferenceHelper.getMd5UUID();
                    // A captcha download still running is cancelled before the image for the new
                    // key is requested.
                    ExecutorUtil.cancel(mBinaryExecutor);
                    mBinaryExecutor.request(ApiRequests.checkCaptcha(mKey, token))
                                   .requestCallback(mCaptchaCallback)
                                   .execute(mActivity);
                    break;
                case "validate":
                    // Taps after the fourth pick are ignored until one is deleted.
                    if (mStringBuilder.length() < 4) {
                        // A null bitmap for the tapped cell leaves the pick unrecorded.
                        validateBitmap = validate_src.getBitmap(mRow, mLine);
                        if (validateBitmap != null) {
                            validate_inputs[mStringBuilder.length()].setImageBitmap(validateBitmap);
                            // Each chosen cell is recorded as its index in the 3-column grid
                            mStringBuilder.append(String.valueOf(mLine * 3 + mRow));
                            // The fourth digit triggers the claim; for example, taps at (row,
                            // line) (0,0), (2,0), (1,1), (2,1) record 0, 2, 4 and 5, giving
                            // "0245".
                            if (mStringBuilder.length() == 4) {
                                requestReward(token);
                            }
                        }
                    }
                    break;
                case "reward":
                    // Sends the claim again after a new token, unless a pick was deleted since.
                    if (mStringBuilder.length() == 4) {
                        requestReward(token);
                    }
                    break;
            }
        }
    };
    private IRequestCallback<String> mCheckInCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            Toaster.show(mActivity, R.string.mission_checkin_failure, 3000L);
        }

        @Override
        public void onSuccess(String response) {
            // Same pattern as the reward check: a rejected response continues under the "checkIn"
            // tag.
            if (TokenHelper.verifyShortToken(mActivity, response, "checkIn",
                    mTokenCallback)) {
                ObjectResult<CheckIn> checkin =
                        Parser.parseObject(response, CheckIn.class, "error", "data", "data");

                if (checkin.getObject() == null) {
                    Toaster.show(mActivity, R.string.mission_checkin_failure, 3000L);
                } else {
                    Toaster.hide(mActivity);
                    // The dialog filled here is the one executeMission just created for the
                    // check-in task, with only the cancel button.
                    mExecuteDialog.setMessage(mActivity.getString(R.string.mission_checkin,
                            DateUtil.parseSeconds(checkin.getObject().getOnline_time(), "",
                                    "",
                                    "", "")));
                    mExecuteDialog.show();
                }
            }
        }
    };
    /**
     * Set only by executeGift and read only for the box claim.
     */
    private String mRoomId;
    private int mLevel;

    /**
     * Inflates the captcha layout once and reuses it for every captcha; injection must come before
     * setOnGridClickListener because validate_src is null until then.
     */
    public MissionHelper(FragmentActivity activity) {
        View validateView = LayoutInflater.from(activity)
                                          .inflate(R.layout.dialog_validate, null, false);

        Injection.inject(this, validateView);
        validate_src.setOnGridClickListener(this);
        mValidateDialog = new AlertDialog.Builder(activity).setView(validateView).create();
        mExecuteDialog = new AlertDialog.Builder(activity).setNegativeButton(R.string.app_cancel, null)
                                          .create();
        mActivity = activity;
        mStringBuilder = new StringBuilder();
    }

    /**
     * Clears only the slot image; the caller removes the matching digit.
     */
    private void clearValidateInput(int position) {
        validate_inputs[position].setImageDrawable(null);
    }

    private void requestReward(String token) {
        // A claim made while another request runs is skipped, and the four picks stay in place.
        if (ExecutorUtil.isFree(mStringExecutor)) {
            validate_info.setText("正在验证 …");
            if (mMissionId == MISSION_GIFT) {
                mStringExecutor.request(
                        ApiRequests.getBoxReward(mKey,
                                mStringBuilder.toString(),
                                mLevel,
                                mRoomId,
                                token));
            } else {
                // The fourth argument is passed as "0" for every task claim.
                mStringExecutor.request(
                        ApiRequests.getNcTaskReward(mMissionId,
                                mKey,
                                mStringBuilder.toString(),
                                "0",
                                token));
            }
            // The callback and execute apply to whichever request was set just above.
            mStringExecutor.requestCallback(mValidateCallback)
                           .execute(mActivity);
        }
    }

    @Override
    public void destroy() {
        // Drops the activity and both dialogs; later calls that reach the dialogs would find them
        // null.
        mActivity = null;
        if (mValidateDialog != null) {
            mValidateDialog.dismiss();
            mValidateDialog = null;
        }
        if (mExecuteDialog != null) {
            mExecuteDialog.dismiss();
            mExecuteDialog = null;
        }
    }

    /**
     * Stores the box level and room for requestReward, then opens the captcha; the claim is sent
     * after the fourth pick.
     */
    public void executeGift(int level, String roomId) {
        mLevel = level;
        mRoomId = roomId;
        mMissionId = MISSION_GIFT;
        showCaptcha();
    }

    public void executeMission(Mission mission) {
        // Both dialogs are closed first so only the dialog for this mission is visible.
        mValidateDialog.dismiss();
        mExecuteDialog.dismiss();
        // Each task gets a dialog of its own, since the support AlertDialog lays out its buttons
        // when it is first shown: only 取消 until the task adds its own.
        mExecuteDialog = new AlertDialog.Builder(mActivity).setNegativeButton(R.string.app_cancel, null)
                                                            .create();
        mMissionId = mission.getTid();
        // With getPs() == 0 the mission is only explained: a listed id with getA() == 0 gets its
        // own message and button, while a nonzero getA() shows the server text.
        if (mission.getPs() == 0) {
            // An id not listed in this switch with getA() == 0 shows the dialog with no message
            // and only the cancel button.
            if (mission.getA() == 0) {
                switch (mMissionId) {
                    case MISSION_BIND_MAIL:
                        mExecuteDialog.setMessage(mActivity.getString(R.string.mission_bind_mail));
                        mExecuteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                mActivity.getString(R.string.mission_go),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mExecuteDialog.dismiss();
                                        onStartBindMail();
                                    }
                                });
                        break;
                    case MISSION_AVATAR:
                        mExecuteDialog.setMessage(mActivity.getString(R.string.mission_avatar));
                        mExecuteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                mActivity.getString(R.string.mission_go),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mExecuteDialog.dismiss();
                                        onStartEditAvatar();
                                    }
                                });
                        break;
                    case MISSION_CHECKIN:
                        // Returns without showing the dialog; mCheckInCallback fills and shows it
                        // once the state query succeeds.
                        TokenHelper.requestToken(mActivity, "checkIn", mTokenCallback);
                        return;
                    case MISSION_BIND_PHONE:
                        mExecuteDialog.setMessage(mActivity.getString(R.string.mission_bind_phone));
                        mExecuteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                mActivity.getString(R.string.mission_go),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mExecuteDialog.dismiss();
                                        onStartBindPhone();
                                    }
                                });
                        break;
                    case MISSION_FIN:
                        mExecuteDialog.setMessage(mActivity.getString(R.string.mission_fin));
                        mExecuteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                mActivity.getString(R.string.app_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mExecuteDialog.dismiss();
                                    }
                                });
                        break;
                }
            } else {
                mExecuteDialog.setMessage(mission.getText());
            }
            mExecuteDialog.show();
        } else if (mMissionId == MISSION_SHARE) {
            if (mission.getA() == 0) {
                mExecuteDialog.setMessage(mActivity.getString(R.string.mission_share, mission.getPs()));
                mExecuteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        mActivity.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mExecuteDialog.dismiss();
                            }
                        });
            } else {
                mExecuteDialog.setMessage(mission.getText());
            }
            mExecuteDialog.show();
        } else {
            mExecuteDialog.dismiss();
            showCaptcha();
        }
    }

    /**
     * Called after the captcha dialog is dismissed.
     */
    protected abstract void onRewardSuccess(Reward reward);

    /**
     * This and the next two hooks run from the execute dialog's positive button after it is
     * dismissed.
     */
    protected abstract void onStartBindMail();

    protected abstract void onStartEditAvatar();

    protected abstract void onStartBindPhone();

    /**
     * The cell is only stored here; it is recorded once the "validate" token arrives.
     */
    @Override
    public void onGridClick(int row, int line) {
        mRow = row;
        mLine = line;
        TokenHelper.requestToken(mActivity, "validate", mTokenCallback);
    }

    private void setValidateBitmap(Bitmap validateBitmap) {
        // The captcha image holds the selectable grid on top and the target strip below it
        Bitmap targetBitmap = Bitmap.createBitmap(validateBitmap, 0, 120, 165, 40);
        // Both crops need an image at least 165 by 160 pixels, or Bitmap.createBitmap throws; the
        // grid takes rows 0 to 119 and the strip rows 120 to 159.
        Bitmap srcBitmap = Bitmap.createBitmap(validateBitmap, 0, 0, 165, 120);

        validate_target.setImageBitmap(targetBitmap);
        validate_src.setImageBitmap(srcBitmap);
        // Shown only once an image has arrived; a refresh re-shows the same dialog with the new
        // image.
        mValidateDialog.show();
    }

    /**
     * Used by executeGift, executeMission, a failed claim and the refresh button; every call
     * clears the current picks.
     */
    public void showCaptcha() {
        TokenHelper.requestToken(mActivity, "captcha", mTokenCallback);
    }

    @InjectClick
    void validate_delete() {
        validate_info.setText("");
        if (mStringBuilder.length() > 0) {
            clearValidateInput(mStringBuilder.length() - 1);
            mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
        }
    }

    @InjectClick
    void validate_refresh() {
        showCaptcha();
    }
}
