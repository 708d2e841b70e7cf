/*
 * Binds a BallReceive widget to its inflated layout. It looks up four views by resource name and
 * stores them in the target's fields, then sends clicks on the ready and counting views to one
 * handler. Ids are resolved at runtime with Resources.getIdentifier against the app's package, so
 * each name must match an id in the layout.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.content.res.Resources;
import android.view.View;

import com.quamedor.easyapp.injection.IInject;
import com.quamedor.easyapp.misc.widgets.circluarprogresses.CircularProgressView;

public class BallReceive$$Injector<TARGET extends BallReceive> implements IInject<TARGET> {
    public void inject(final TARGET target, View source) {
        Resources resources = source.getResources();
        String packageName = source.getContext().getPackageName();
        target.room_controller_ball_receive = source.findViewById(resources.getIdentifier("room_controller_ball_receive", "id", packageName));
        target.room_controller_ball_receive_counting = source.findViewById(resources.getIdentifier("room_controller_ball_receive_counting", "id", packageName));
        target.room_controller_ball_receive_progress = (CircularProgressView) source.findViewById(resources.getIdentifier("room_controller_ball_receive_progress", "id", packageName));
        target.room_controller_ball_receive_ready = source.findViewById(resources.getIdentifier("room_controller_ball_receive_ready", "id", packageName));
        // One listener serves both views, and it passes on the clicked view so that
        // onBallReceiveClick can tell ready from counting.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                target.onBallReceiveClick(view);
            }
        };
        // If a name matches no view in source, findViewById returns null and this call throws
        // NullPointerException.
        source.findViewById(resources.getIdentifier("room_controller_ball_receive_ready", "id", packageName)).setOnClickListener(listener);
        source.findViewById(resources.getIdentifier("room_controller_ball_receive_counting", "id", packageName)).setOnClickListener(listener);
    }
}
