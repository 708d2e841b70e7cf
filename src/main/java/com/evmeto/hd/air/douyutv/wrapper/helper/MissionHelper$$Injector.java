/*
 * Binds a MissionHelper's view fields and click handlers to the views inside a layout it is given,
 * resolving every id by name at run time with Resources.getIdentifier in the app's own package. It
 * fills the info text, the four input slots in order, the selectable grid and the target image,
 * then routes the delete and refresh buttons to the target's methods.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;
import com.quamedor.easyapp.misc.widgets.GridImageView;

public class MissionHelper$$Injector<TARGET extends MissionHelper>
        implements IInject<TARGET> {
    @Override
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();

        target.validate_info = (TextView) source.findViewById(
                resources.getIdentifier("validate_info", "id", packageName));
        // Array order follows validate_input_1 to validate_input_4, which MissionHelper fills by
        // index as picks are made, so slot 0 shows the first pick.
        target.validate_inputs = new ImageView[]{(ImageView) source.findViewById(
                resources.getIdentifier("validate_input_1", "id", packageName)), (ImageView) source.findViewById(
                resources.getIdentifier("validate_input_2", "id", packageName)), (ImageView) source.findViewById(
                resources.getIdentifier("validate_input_3", "id", packageName)), (ImageView) source.findViewById(
                resources.getIdentifier("validate_input_4", "id", packageName))
        };
        target.validate_src = (GridImageView) source.findViewById(
                resources.getIdentifier("validate_src", "id", packageName));
        target.validate_target = (ImageView) source.findViewById(
                resources.getIdentifier("validate_target", "id", packageName));

        // The listeners capture the final target; each listener's own View parameter shadows the
        // outer source and is not used.
        source.findViewById(resources.getIdentifier("validate_delete", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                target.validate_delete();
            }
        });
        source.findViewById(resources.getIdentifier("validate_refresh", "id", packageName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                target.validate_refresh();
            }
        });
    }
}
