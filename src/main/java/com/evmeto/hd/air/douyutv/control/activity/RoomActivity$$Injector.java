/*
 * Binds RoomActivity's views and listeners to an inflated view tree, resolving every id by name
 * with getIdentifier in the app's package. inject first assigns the target's view fields, casting
 * each one to the widget type the activity declares. It then attaches click listeners that call
 * same-named no-argument methods on the target, plus one touch listener on the chat list. Some
 * ids, such as room_chat_root, room_follow and room_gift_send_action, are both stored and given
 * listeners. Others, namely room_chat_emoji, room_chat_gift, room_share and room_chat_recycler,
 * are looked up only to attach a listener.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;
import com.quamedor.easyapp.misc.widgets.SoftInputEditText;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.sizeabledrawableviews.SizableDrawableTextView;

import tv.douyu.widget.danmakuview.NativeDanmakuView;
import tv.douyu.widget.media.VideoView;

public class RoomActivity$$Injector<TARGET extends RoomActivity> implements IInject<TARGET>
{
	@Override
	public void inject(final TARGET target, View root)
	{
		// One Resources and package-name pair serves every lookup in this method.
		Resources resources = root.getResources();
		String packageName = root.getContext().getPackageName();

		// A cast throws ClassCastException if the layout puts a different widget type under that
		// name, while uncast fields accept any View.
		target.room_avatar =
				(SimpleDraweeView) root.findViewById(resources.getIdentifier("room_avatar", "id", packageName));
		target.room_ball_change =
				root.findViewById(resources.getIdentifier("room_ball_change", "id", packageName));
		target.room_chat = root.findViewById(resources.getIdentifier("room_chat", "id", packageName));
		target.room_chat_input =
				(SoftInputEditText) root.findViewById(resources.getIdentifier("room_chat_input", "id", packageName));
		target.room_chat_input_dummy =
				root.findViewById(resources.getIdentifier("room_chat_input_dummy", "id", packageName));
		target.room_chat_input_root =
				root.findViewById(resources.getIdentifier("room_chat_input_root", "id", packageName));
		target.room_chat_root = root.findViewById(resources.getIdentifier("room_chat_root", "id", packageName));
		target.room_follow =
				(SizableDrawableTextView) root.findViewById(resources.getIdentifier("room_follow", "id", packageName));
		target.room_follow_change =
				(TextView) root.findViewById(resources.getIdentifier("room_follow_change", "id", packageName));
		target.room_game = (TextView) root.findViewById(resources.getIdentifier("room_game", "id", packageName));
		target.room_gift_send = root.findViewById(resources.getIdentifier("room_gift_send", "id", packageName));
		target.room_gift_send_action =
				root.findViewById(resources.getIdentifier("room_gift_send_action", "id", packageName));
		target.room_name = (TextView) root.findViewById(resources.getIdentifier("room_name", "id", packageName));
		target.room_nickname =
				(TextView) root.findViewById(resources.getIdentifier("room_nickname", "id", packageName));
		target.room_online = (TextView) root.findViewById(resources.getIdentifier("room_online", "id", packageName));
		target.room_operation = root.findViewById(resources.getIdentifier("room_operation", "id", packageName));
		// For these player casts to succeed, the layout must declare exactly these widget classes
		// or their subclasses under these names.
		target.room_player_controller =
				(ControllerLayout) root.findViewById(resources.getIdentifier("room_player_controller", "id", packageName));
		target.room_player_danmaku =
				(NativeDanmakuView) root.findViewById(resources.getIdentifier("room_player_danmaku", "id", packageName));
		target.room_player_root = root.findViewById(resources.getIdentifier("room_player_root", "id", packageName));
		target.room_player_video =
				(VideoView) root.findViewById(resources.getIdentifier("room_player_video", "id", packageName));
		target.room_user = root.findViewById(resources.getIdentifier("room_user", "id", packageName));
		target.room_user_avatar =
				(SimpleDraweeView) root.findViewById(resources.getIdentifier("room_user_avatar", "id", packageName));
		target.room_user_ball =
				(TextView) root.findViewById(resources.getIdentifier("room_user_ball", "id", packageName));
		target.room_user_fin =
				(TextView) root.findViewById(resources.getIdentifier("room_user_fin", "id", packageName));
		target.room_user_name =
				(TextView) root.findViewById(resources.getIdentifier("room_user_name", "id", packageName));
		target.room_weight = (TextView) root.findViewById(resources.getIdentifier("room_weight", "id", packageName));
		// Listeners are set directly on each lookup result, so every id named in this block must
		// exist in the layout, because findViewById returns null for a missing id.
		root.findViewById(resources.getIdentifier("room_chat_emoji", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_chat_emoji();
			    }
		    });
		root.findViewById(resources.getIdentifier("room_chat_gift", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_chat_gift();
			    }
		    });
		// room_chat_input_dummy and room_chat_root were assigned to fields above as well; the
		// repeated lookup yields the same view, and its listener forwards to the target method of
		// the same name.
		root.findViewById(resources.getIdentifier("room_chat_input_dummy", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_chat_input_dummy();
			    }
		    });
		root.findViewById(resources.getIdentifier("room_chat_root", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_chat_root();
			    }
		    });
		root.findViewById(resources.getIdentifier("room_follow", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_follow();
			    }
		    });
		root.findViewById(resources.getIdentifier("room_gift_send_action", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_gift_send_action();
			    }
		    });
		// room_share has no field on the target, so this listener is the only link between that
		// view and the activity.
		root.findViewById(resources.getIdentifier("room_share", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_share();
			    }
		    });
		root.findViewById(resources.getIdentifier("room_user", "id", packageName))
		    .setOnClickListener(new View.OnClickListener()
		    {
			    @Override
			    public void onClick(View v)
			    {
				    target.room_user();
			    }
		    });
		// Touch events on the chat list are passed to the target together with the MotionEvent,
		// unlike the click handlers, which pass nothing.
		root.findViewById(resources.getIdentifier("room_chat_recycler", "id", packageName))
		    .setOnTouchListener(new View.OnTouchListener()
		    {
			    @Override
			    public boolean onTouch(View v, MotionEvent event)
			    {
				    // Under the OnTouchListener contract, returning true consumes the event so the
				    // list's own touch handling never sees it, and returning false lets the list
				    // scroll and handle it as usual.
				    return target.room_chat_recycler(event);
			    }
		    });
	}
}
