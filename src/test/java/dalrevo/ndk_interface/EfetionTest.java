package dalrevo.ndk_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvalin.cmccuc.constants.MeetingConstant;
import com.obvalin.cmccuc.service.LoginService;
import com.obvalin.cmccuc.service.MeetingService;
import com.obvalin.cmccuc.tools.MeetingTools;
import com.obvalin.cmccuc.vo.MeetingMO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The engine (stubs/jni/efetion.c) answers the app's requests through the observers it was given. */
@RunWith(RobolectricTestRunner.class)
public class EfetionTest {

    private final List<Object[]> notes = new ArrayList<Object[]>();

    private final IObviser obv = new IObviser() {
        @Override
        public void OnNotify(int nEvt, String strNotify) {
            notes.add(Efetion.get_Efetion().DecodeCmdLine(strNotify));
        }
    };

    @Before
    public void init() {
        Efetion.init_Efetion(RuntimeEnvironment.getApplication());
    }

    /** Lets the main looper run (the engine answers from its own thread) until name is notified. */
    private Object[] await(String name) throws InterruptedException {
        for (int wait = 0; wait < 300; wait++) {
            for (Object[] note : notes) {
                if (name.equals(note[0])) {
                    notes.clear();
                    return note;
                }
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        throw new AssertionError(name + " not notified");
    }

    @Test
    public void bookedMeetingIsAnsweredAndListedThroughTheObserver() throws InterruptedException {
        MeetingTools.getInstance().setObviser(obv);
        Map<String, String> book = new HashMap<String, String>();
        book.put(MeetingConstant.BOOK_OPERATEID, "0");
        book.put(MeetingConstant.BOOK_USERID, "sip:13800000001");
        book.put(MeetingConstant.BOOK_CONVENER, "张三");
        book.put(MeetingConstant.BOOK_SUBJECT, "周例会");
        book.put(MeetingConstant.BOOK_MAXMEMBER, "10");
        book.put(MeetingConstant.BOOK_MEMBERLIST, "13800000001\u0002\u0004\u0002\u00041\u0002\u00041\u0002\u000413800000001\u0001\u0003");
        book.put(MeetingConstant.BOOK_BEGINTIME, "2099-01-01 09:00:00");
        book.put(MeetingConstant.BOOK_DURATION, "3600");
        book.put(MeetingConstant.BOOK_CONFTYPE, "1000");
        MeetingService.getMeetingService().bookMeeting(book);
        assertEquals("0", await("WMC_MediaConf_CreateExResp")[4]);

        MeetingService.getMeetingService().queryMeetingList("13800000001", 1, 10, 2, 0, "");
        Object[] resp = await("WMC_MediaConf_QueryListExResp");
        ArrayList<MeetingMO> list = MeetingService.getMeetingList((String) resp[5]);
        assertEquals(1, list.size());
        assertEquals("周例会", list.get(0).getSubject());
        assertEquals("张三", list.get(0).getBookerName());
        assertEquals(MeetingMO.STATE_TYPE_NOTSTART, list.get(0).getStateType());
        assertEquals(3600 * 1000L, list.get(0).getEndTime() - list.get(0).getStartTime());
    }

    @Test
    public void registrationSucceedsOrReportsItsReason() throws InterruptedException {
        Efetion e = Efetion.get_Efetion();
        e.FindSession("CWorkApp:App", true, true, obv, null);

        LoginService.login("13800000002", "", "1");
        await("WA_RegistFailure");
        assertEquals("帐号或密码错误", LoginService.getErrorReason(RuntimeEnvironment.getApplication()));

        LoginService.login("13800000002", "secret", "1");
        await("WA_Registed");
        assertEquals("13800000002", e.ReadProfile(2, "last_reg_id", "id", ""));
        assertEquals("1", e.ReadProfile(3, "ui_runtime", "CK_REG_SAVE_PW", ""));
        assertTrue(LoginService.getHistoryTel().contains("13800000002"));
    }
}
