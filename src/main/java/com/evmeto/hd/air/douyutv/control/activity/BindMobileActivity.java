/*
 * Dialog screen that collects a phone number for binding. The country row opens
 * CountryChooseActivity for a result, and its reply fills in the area name and the "+code" text.
 * The next button validates the number and forwards it to BindMobileChinaActivity when the code
 * reads "+86", or to BindMobileForeignActivity otherwise. When either of those returns RESULT_OK,
 * this screen also sets RESULT_OK and closes, so its caller gets one result for the whole flow.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.quamedor.easyapp.widgets.rippleeffects.RippleDrawable;
import com.orhanobut.logger.Logger;

public class BindMobileActivity extends DialogActivityFramework {

    /**
     * Request codes passed to start and matched in onActivityResult; they must stay distinct.
     */
    public static final int COUNTRY_CHOOSE = 1;
    public static final int CHINA_MOBILE = 2;
    public static final int FOREIGN_MOBILE = 3;

    @Bind(R.id.area_code_txt)
    TextView area_code_txt;
    @Bind(R.id.area_name_txt)
    TextView area_name_txt;
    @Bind(R.id.mobile_txt)
    EditText mobile_txt;
    @Bind(R.id.next_txt)
    TextView next_txt;

    private IRequestCallback<String> mGetPciCallback;
    private IRequestExecutor mRequestExecutor = null;

    public static Intent create(Context context) {
        Intent intent = new Intent(context, BindMobileActivity.class);

        return intent;
    }

    @Override
    public void acquireArguments(Intent intent) {
        super.acquireArguments(intent);
    }

    @Override
    public void attachCallbacks() {
        super.attachCallbacks();
    }

    /**
     * Returns the trimmed number, or null after a toast. Only the length is checked: "123" shows
     * bind_phone_wrong, "13800000000" (11 chars) passes, and longer strings or non-digits are not
     * rejected here.
     */
    private String checkPhone() {
        String mobile = null;
        String str = mobile_txt.getText().toString().trim();

        if (str.length() == 0) {
            showToast(R.string.bind_phone_empty);
        } else if (str.length() < 11) {
            showToast(R.string.bind_phone_wrong);
        } else {
            mobile = str;
        }

        return mobile;
    }

    @Override
    public void configActivity() {
        super.configActivity();
    }

    @Override
    public void createMenu() {
        super.createMenu();
    }

    @Override
    public void enquiryViews() {
        super.enquiryViews();

        RippleDrawable.attach(next_txt);
    }

    @Override
    public void establishCallbacks() {
        super.establishCallbacks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_mobile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving the screen open and the fields
        // unchanged.
        if (resultCode == RESULT_OK) {
            Logger.i("onActivityResult", new Object[0]);
            switch (requestCode) {
                case COUNTRY_CHOOSE:
                    // A null data intent leaves the shown area name and code as they were.
                    if (data != null) {
                        String mobile_area_code = data.getStringExtra("mobile_area_code");
                        String country = data.getStringExtra("country");

                        area_name_txt.setText(country);
                        // The "+" prefix makes the text match the "+86" check in onNextClick; for
                        // example, code "86" shows "+86" and routes to the China screen.
                        area_code_txt.setText("+" + mobile_area_code);
                    }
                    break;
                case CHINA_MOBILE:
                    // Passes the downstream success up to this screen's caller before closing.
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                case FOREIGN_MOBILE:
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.country_layout)
    void onCountryChooseClick() {
        start(CountryChooseActivity.create(this), COUNTRY_CHOOSE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.next_txt)
    void onNextClick() {

        // Each checkPhone call reads the field again; the start calls below call it again only to
        // pass along the number already found valid here.
        if (!StringUtil.isEmpty(checkPhone())) {
            ViewUtil.hideInputMethod(mobile_txt);
            // Routing depends on the displayed text, so only an exact "+86" after trimming picks
            // the China path, which also receives that code.
            if (area_code_txt.getText().toString().trim().equals("+86")) {
                start(BindMobileChinaActivity.create(this, checkPhone(), area_code_txt.getText().toString().trim()), CHINA_MOBILE);
            } else {
                start(BindMobileForeignActivity.create(this, checkPhone()), FOREIGN_MOBILE);
            }
        }
    }

    @Override
    public void startAction() {
        super.startAction();
    }
}
