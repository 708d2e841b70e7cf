package tv.douyu.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evmeto.hd.air.douyutv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tv.douyu.model.bean.WebRoom.WebRoom;

@RunWith(RobolectricTestRunner.class)
public class WebRoomParserTest {
    @Test
    public void parsesChatRecordsWithEscapesAndLists() {
        WebRoom record = WebRoomParser.parse("type@=chatmsg/nn@=a@Sb/txt@=1@A2/empty@=/");
        assertEquals("chatmsg", record.get("type"));
        assertEquals("a/b", record.get("nn"));
        assertEquals("1@2", record.get("txt"));
        assertEquals("", record.get("empty"));
        assertNull(WebRoomParser.parse(""));

        WebRoom list = WebRoomParser.parse("type@=ranklist/list@=uid@A=1@Snn@A=x@S@Suid@A=2@Snn@A=y@S/");
        List<WebRoom> items = WebRoomParser.parseList(list, "list");
        assertEquals(2, items.size());
        assertEquals("list", items.get(0).get("type"));
        assertEquals("2", items.get(1).get("uid"));
        assertEquals("y", items.get(1).get("nn"));
    }

    @Test
    public void mapsChatErrorCodesToTexts() {
        assertEquals("错误：聊天过于频繁", WebRoomParser.getErrorMessage(290));
        assertEquals("", WebRoomParser.getErrorMessage(1));
    }

    @Test
    public void classifiesPasswordStrengthForRegistration() {
        assertEquals("10", ComplexityLevel.classify("a1!"));
        assertEquals("10", ComplexityLevel.classify("abc12345"));
        assertEquals("20", ComplexityLevel.classify("abc1234!"));
        assertEquals("10", ComplexityLevel.classify("abcdefghij"));
        assertEquals("30", ComplexityLevel.classify("abcdefgh1234567!"));
        assertEquals("10", ComplexityLevel.classify("abcdefghijklmnopqrstuvwxyz1!"));
    }

    @Test
    public void appResourcesAreLinked() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.evmeto.hd.air.douyutv", context.getPackageName());
        assertEquals(context.getString(R.string.app_name),
                context.getResources().getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName())));
    }
}
