/*
 * Binds BindMobileChinaDialog to its layout by looking up view ids by name. It fills the captcha
 * image, the two code inputs, the label and the voice text, then attaches click listeners that
 * call the target's bind, captcha and voice methods.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class BindMobileChinaDialog$$Injector<TARGET extends BindMobileChinaDialog> implements IInject<TARGET> {

    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        // The captcha image is also a click target further down, so tapping the picture loads a
        // new captcha.
        target.bindmobilechina_captcha = (ImageView) source.findViewById(resources.getIdentifier("bindmobilechina_captcha", "id",
                packageName));
        target.bindmobilechina_code = (EditText) source.findViewById(resources.getIdentifier("bindmobilechina_code", "id",
                packageName));
        target.bindmobilechina_lable = (TextView) source.findViewById(resources.getIdentifier("bindmobilechina_lable", "id",
                packageName));
        target.bindmobilechina_validate = (EditText) source.findViewById(resources.getIdentifier("bindmobilechina_validate", "id",
                packageName));
        // The voice text is stored here and is also clicked; the target's countdown disables and
        // relabels this same view.
        target.bindmobilechina_voice = (TextView) source.findViewById(resources.getIdentifier("bindmobilechina_voice", "id",
                packageName));

        // Each listener captures the target parameter, which is why that parameter is declared
        // final.
        View.OnClickListener mBindMobileChinaBind = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.bindmobilechina_bind();
            }
        };
        // These chained calls expect every named view to be in the inflated layout; if a lookup
        // returned null, the call would throw here.
        source.findViewById(resources.getIdentifier("bindmobilechina_bind", "id", packageName)).setOnClickListener(mBindMobileChinaBind);
        View.OnClickListener mBindMobileChinaCaptcha = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.bindmobilechina_captcha();
            }
        };
        source.findViewById(resources.getIdentifier("bindmobilechina_captcha", "id", packageName)).setOnClickListener(mBindMobileChinaCaptcha);
        View.OnClickListener mBindMobileChinaVoice = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                target.bindmobilechina_voice();
            }
        };
        source.findViewById(resources.getIdentifier("bindmobilechina_voice", "id", packageName)).setOnClickListener(mBindMobileChinaVoice);
    }
}
