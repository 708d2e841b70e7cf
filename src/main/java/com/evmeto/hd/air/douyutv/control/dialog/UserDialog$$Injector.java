/*
 * Binds a UserDialog instance to its inflated view. Each widget field is looked up by its resource
 * id name and assigned. Five container views get click listeners that forward to the dialog's
 * matching no-argument methods. Ids are resolved by string at runtime through the app's package
 * resources, so every name here must match a layout id exactly. The code writes package-private
 * fields and calls package-private methods of UserDialog, so this class must stay in the same
 * package.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class UserDialog$$Injector<TARGET extends UserDialog> implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View view) {
        // Resources and the package name are fetched once and reused for every getIdentifier
        // lookup below.
        final Resources getter = view.getResources();
        final String packageName = view.getContext().getPackageName();

        // Each cast fixes the widget type, so the id named here must belong to a view of that type
        // in the layout.
        target.user_avatar =
                (SimpleDraweeView)view.findViewById(
                        getter.getIdentifier("user_avatar", "id", packageName));
        target.user_ball =
                (TextView)view.findViewById(getter.getIdentifier("user_ball", "id", packageName));
        target.user_email =
                (TextView)view.findViewById(getter.getIdentifier("user_email", "id", packageName));
        target.user_follow =
                (TextView)view.findViewById(getter.getIdentifier("user_follow", "id", packageName));
        target.user_phone =
                (TextView)view.findViewById(getter.getIdentifier("user_phone", "id", packageName));
        target.user_qq =
                (TextView)view.findViewById(getter.getIdentifier("user_qq", "id", packageName));
        // Each listener captures the final target, so a click calls back into the same dialog that
        // was injected. The clicked view passed to onClick is not used.
        view.findViewById(getter.getIdentifier("user_avatar_root", "id", packageName)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.user_avatar_root();
                    }
                });
        view.findViewById(getter.getIdentifier("user_email_root", "id", packageName)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.user_email_root();
                    }
                });
        view.findViewById(getter.getIdentifier("user_logout", "id", packageName)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.user_logout();
                    }
                });
        view.findViewById(getter.getIdentifier("user_phone_root", "id", packageName)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.user_phone_root();
                    }
                });
        view.findViewById(getter.getIdentifier("user_qq_root", "id", packageName)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.user_qq_root();
                    }
                });
    }
}
