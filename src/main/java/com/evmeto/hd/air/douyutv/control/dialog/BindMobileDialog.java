/*
 * Collects a phone number and a country code, then passes the binding to a child dialog. The
 * country row opens CountryChooseDialog. Its choice arrives in onReceiveDataFromOtherFragment as
 * type "country" and sets the country name and the "+prefix" code. next() checks the number and
 * opens the China or the foreign bind dialog depending on that code. A "success" message from a
 * child closes this dialog.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.misc.utils.ViewUtil;

import tv.douyu.model.bean.CountryBean;

@InjectLayout
public class BindMobileDialog extends DialogFramework {

    public static BindMobileDialog create() {
        return new BindMobileDialog();
    }

    @Override
    public void argument(Bundle arguments) {

    }

    @Override
    public void config() {

    }

    @InjectView
    TextView area_code;
    @InjectView
    TextView area_name;
    @InjectView
    EditText mobile_input;
    /**
     * Each tap on next replaces the bind dialogs held here, while the country chooser is created
     * once and then reused.
     */
    private BindMobileChinaDialog mBindMobileChinaDialog;
    private BindMobileForeignDialog mBindMobileForeignDialog;
    private CountryChooseDialog mCountryChooseDialog;

    @InjectClick
    void country_layout() {
        // Created on the first tap and reused after that, so the chooser is registered as
        // destroyable only once.
        if (mCountryChooseDialog == null) {
            mCountryChooseDialog = CountryChooseDialog.create();
            registerDestroyable(mCountryChooseDialog);
        }
        mCountryChooseDialog.show(getChildFragmentManager(), "countryChooseDialog");
    }

    @Override
    public void launch() {

    }

    @InjectClick
    void next() {
        String phone = checkPhone();
        if (!StringUtil.isEmpty(phone)) {
            ViewUtil.hideInputMethod(mobile_input);
            // 决定调用哪个激活手机的DialogFragment
            if (area_code.getText().toString().trim().equals("+86")) {
                // Only a code that is exactly "+86" after trimming opens the China dialog, and
                // every other code opens the foreign one. Each tap creates the dialog anew with
                // the number and code now in the fields.
                // checkPhone runs again here. It passed just above, so it returns the same
                // trimmed number.
                mBindMobileChinaDialog = BindMobileChinaDialog.create(checkPhone(), area_code.getText().toString());
                registerDestroyable(mBindMobileChinaDialog);
                mBindMobileChinaDialog.show(getChildFragmentManager(), "bindMobileChinaDialog");
            } else {
                mBindMobileForeignDialog = BindMobileForeignDialog.create(checkPhone());
                registerDestroyable(mBindMobileForeignDialog);
                mBindMobileForeignDialog.show(getChildFragmentManager(), "bindMobileForeignDialog");
            }
        }
    }

    /**
     * 检查手机号码
     * @return 合法的手机号码
     */
    private String checkPhone(){
        String phone = null;
        // Only length is checked. After trimming, fewer than 11 characters is rejected, so a
        // 10-character entry fails and 11 or more passes.
        String raw_phone = mobile_input.getText().toString().trim();
        if(raw_phone.length() == 0){
            showToast(R.string.bind_phone_empty);
        }else{
            if(raw_phone.length()<11){
                showToast(R.string.bind_phone_wrong);
            }else{
                phone = raw_phone;
            }
        }

        return phone;
    }

    @Override
    public void onReceiveDataFromOtherFragment(@NonNull String from, @NonNull String type, @Nullable Object data) {
        // Other types are ignored; a null type would make this String switch throw, even though
        // the parameter is marked NonNull.
        switch (type){
            case "country":
                // The cast expects a CountryBean. Null data leaves the labels unchanged, and an
                // object of any other type would throw ClassCastException.
                CountryBean countryBean = (CountryBean)data;
                if(countryBean != null){
                    area_name.setText(countryBean.country);
                    // For example, prefix "86" gives "+86", the only code that next() sends to
                    // BindMobileChinaDialog.
                    area_code.setText(String.format("+%s", countryBean.mobile_prefix));
                }
                break;
            case "success":
                // BindMobileChinaDialog sends this type once a bind succeeds and the user has been
                // fetched again.
                dismiss();
                break;
        }
    }
}
