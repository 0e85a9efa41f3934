/*
 * Defines integer keys for conference properties, counted upward one at a time from 1001 to 1020.
 * That range sits between DataProp's two blocks of keys, and the role key is borrowed from
 * DataProp instead of being numbered here.
 */
package dalrevo.ndk_interface;

public class DataPropConference {
    /**
     * This literal anchors the conference chain. DM_CONF_RECORD, nineteen steps later, is 1020.
     */
    public static int DM_CONF_ID = 1001;
    public static int DM_SUB_CONF_ID = DM_CONF_ID + 1;
    public static int DM_CONF_STATE = DM_SUB_CONF_ID + 1;
    public static int DM_CHAIRMAN = DM_CONF_STATE + 1;
    public static int DM_SUBJECT = DM_CHAIRMAN + 1;
    public static int DM_CONF_TYPE = DM_SUBJECT + 1;
    public static int DM_CONFIRM = DM_CONF_TYPE + 1;
    public static int DM_CREATETIME = DM_CONFIRM + 1;
    public static int DM_NUMBER = DM_CREATETIME + 1;
    public static int DM_CALL_ID = DM_NUMBER + 1;
    public static int DM_STATE = DM_CALL_ID + 1;
    public static int DM_AUDIORIGHT = DM_STATE + 1;
    public static int DM_MUTE = DM_AUDIORIGHT + 1;
    public static int DM_UE_TYPE = DM_MUTE + 1;
    public static int DM_ATTENDTIME = DM_UE_TYPE + 1;
    public static int DM_CONF_SIZE = DM_ATTENDTIME + 1;
    public static int DM_CONF_MUTE = DM_CONF_SIZE + 1;
    public static int DM_CONF_LOCK = DM_CONF_MUTE + 1;
    public static int DM_CONF_ENDTIME = DM_CONF_LOCK + 1;
    public static int DM_CONF_RECORD = DM_CONF_ENDTIME + 1;
    public static int DM_HIGH_DATA = DM_ATTENDTIME + 1;

    /**
     * Reading DataProp.DM_ROLE makes DataProp initialize first, so this gets its computed value of
     * 85. The conference role and the general role therefore share one key.
     */
    public static int DM_ROLE = DataProp.DM_ROLE;


    /**
     * This is another name for the same key, so it is also 85.
     */
    public static int DM_CONF_ROLE = DM_ROLE;
}
