/*
 * Round-trips a CMMessage through a real Parcel and checks that subtype-specific fields survive.
 * These are a group-name event's name and its text body, and a mention body's user list and text.
 * The casts after reading only hold if the original runtime types of the group event and the body
 * come back.
 */
package com.selrilin.sdk.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.selrilin.sdk.entity.groupinfo.SetNameMessage;
import com.selrilin.sdk.entity.messagebody.AtTextMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A CMMessage written to a Parcel and read back as Android reads it (the body and group event by their CREATOR).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMMessageParcelTest {

    private static CMMessage throughParcel(CMMessage message) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(message, 0);
            // Rewinds to the start so the read sees what was just written; without this,
            // readParcelable would begin past the end of the data.
            parcel.setDataPosition(0);
            // CMMessage's own class loader is passed so that the nested body and group-event
            // classes can be found when they are read back.
            return parcel.readParcelable(CMMessage.class.getClassLoader());
        } finally {
            // The Parcel is recycled even when the read or a cast throws, because it sits in a
            // finally block.
            parcel.recycle();
        }
    }

    @Test
    public void aGroupNameEventComesBackWithItsName() {
        CMMessage message = new CMMessage(1, "g1", new TextMessageBody("群名已修改"));
        message.setGroupInfo(new SetNameMessage("g1", "项目组"));

        CMMessage read = throughParcel(message);

        assertEquals("项目组", ((SetNameMessage) read.getGroupInfo()).getGroupName());
        assertEquals("群名已修改", read.getMessageBody().getContent());
    }

    @Test
    public void aMessageThatMentionsUsersKeepsThem() {
        CMMessage message = new CMMessage(1, "g1", new AtTextMessageBody("@周杰 @吴芳 开会", Arrays.asList("zhoujie", "wufang")));

        AtTextMessageBody read = (AtTextMessageBody) throughParcel(message).getMessageBody();

        assertEquals(Arrays.asList("zhoujie", "wufang"), read.getAtUsernames());
        assertEquals("@周杰 @吴芳 开会", read.getMessageContent());
    }
}
