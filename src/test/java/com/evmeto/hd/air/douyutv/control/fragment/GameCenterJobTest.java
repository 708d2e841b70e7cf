package com.evmeto.hd.air.douyutv.control.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.MainTestCase;
import com.evmeto.hd.air.douyutv.control.activity.GameCenterDetailsActivity;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

/**
 * The game center lists the games; a game downloads through the system's download manager
 * and installs when the download completes, or opens its page in the browser; a card opens the
 * game's details.
 */
public class GameCenterJobTest extends MainTestCase {
    @Test
    public void downloadInstallAndDetails() throws Exception {
        MainActivity main = launchMain();
        GameCenterFragment center = showTab(main, 4);
        RecyclerView games = list(center.getView(), 2);
        assertEquals("射击训练营", text(games, 0, R.id.game_name));
        assertEquals("Android", text(games, 0, R.id.game_developer));

        View download = games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.game_download);
        download.performClick();
        assertEquals("开始下载", toast(main));
        download.performClick();
        assertEquals("该游戏正在下载", toast(main));
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        long id = 0;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals(System.getProperty("douyutv.api.base") + "upload/game/1.apk", request.getUri().toString());

        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{'P', 'K'});
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(100);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        GameCenterDetailsActivity details = Robolectric.buildActivity(GameCenterDetailsActivity.class, started(GameCenterDetailsActivity.class)).setup().get();
        assertEquals("卡牌对决", ((TextView) details.findViewById(R.id.game_name)).getText().toString());
        assertEquals("大小：30MB", ((TextView) details.findViewById(R.id.game_size)).getText().toString());
        list(details.findViewById(R.id.recycler_view_root), 1);
        details.findViewById(R.id.game_download).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(System.getProperty("douyutv.api.base") + "static/gamecenter/2.html", browser.getDataString());
    }
}
