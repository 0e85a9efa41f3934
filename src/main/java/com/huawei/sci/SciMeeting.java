/*
 * Defines the meeting module's integer codes and declares its native entry points, all as static
 * members. The codes form separate tables: info items, adapt, encrypt and SVN mode values, agenda,
 * video mode and picture parameters, event element codes built as offsets from one base, and
 * configuration keys. initial must run first. It asks SciSys to load the native library and only
 * then calls the private init. Every other method is native and needs that library bound. The
 * methods pass their arguments to native code and return its int, long, String or boolean result
 * as it comes.
 */
package com.huawei.sci;

public class SciMeeting {
	/**
	 * Info codes 0 through 48 run one per item with no gaps. The table then skips 49, so the last
	 * code, the media secret key, is 50.
	 */
	public static final int EN_SCI_MEETING_INFO_CONF_TITLE						=	0;		/*conf title*/
	public static final int EN_SCI_MEETING_INFO_CONF_LANGUAGE					=	1;
	public static final int EN_SCI_MEETING_INFO_CONF_SERVERIP					=	2;		/*conf server ip*/
	public static final int EN_SCI_MEETING_INFO_CONF_ADAPTMODE					=	3;		/*conf adapt mode*/
	public static final int EN_SCI_MEETING_INFO_CONF_MEDIATYPE					=	4;		/*conf media type*/
	public static final int EN_SCI_MEETING_INFO_USER_NAME						=	5;		/*username*/
	public static final int EN_SCI_MEETING_INFO_USER_ROLE						=	6;
	public static final int EN_SCI_MEETING_INFO_USER_CONFRIGHT					=	7;
	public static final int EN_SCI_MEETING_INFO_USER_PARTRIGHT					=	8;
	public static final int EN_SCI_MEETING_INFO_USER_USEAUDIO					=	9;
	public static final int EN_SCI_MEETING_INFO_ACCESS_NUMBER					=	10;	    /*access number*/
	public static final int EN_SCI_MEETING_INFO_ACCESS_PASSWORD					=	11;		/*access pass*/
	public static final int EN_SCI_MEETING_INFO_ACCESS_PINCODE         			=	12;		/*pin code*/
	
	public static final int EN_SCI_MEETING_INFO_SERVER_URL 						= 	13;	    /*url*/
	public static final int EN_SCI_MEETING_INFO_SERVER_RESTVERSION				= 	14;	    /*version*/
	public static final int EN_SCI_MEETING_INFO_SERVER_HTTPSMODE				= 	15;	    /*https mode*/
	
	public static final int EN_SCI_MEETING_INFO_SVN_ADDR						=	16;	    /*svn addr*/
	public static final int EN_SCI_MEETING_INFO_SVN_ACOUNT						=	17;	    /*szAccount*/
	public static final int EN_SCI_MEETING_INFO_SVN_PASSWORD					=	18;	    /*password*/
	/**
	 * The five values in the trailing comment match by number the EN_SCI_MEETING_SVN_MODE_
	 * constants further down, which run 0 to 4 in the same order.
	 */
	public static final int EN_SCI_MEETING_INFO_SVN_MODE						=	19;	    /*0-no svn, 1-svn free,2-svn forced,3-svnat free,4-svnat forced*/
	public static final int EN_SCI_MEETING_INFO_ACCOUNT_NAME					=	20;	    /*user name*/
	public static final int EN_SCI_MEETING_INFO_ACCOUNT_PASSWORD				=	21;	    /*password*/
	public static final int EN_SCI_MEETING_INFO_ACCOUNT_AUTHORNAME				=	22;
	public static final int EN_SCI_MEETING_INFO_ACCOUNT_PROXYADDR				=	23;	    /* proxy addr*/
	public static final int EN_SCI_MEETING_INFO_ACCOUNT_DOMAIN					=	24;	    /* DomainId*/
	
	public static final int EN_SCI_MEETING_INFO_ENABLE_ASY						=	25;
	
	public static final int EN_SCI_MEETING_INFO_VIDEO_UPRES						=	26;     /*video up res*/
	public static final int EN_SCI_MEETING_INFO_VIDEO_DOWNRES					=	27;     /*video down res*/
	public static final int EN_SCI_MEETING_INFO_VIDEO_UPBANDWIDTH				=	28;     /*video up bandwidth*/
	public static final int EN_SCI_MEETING_INFO_VIDEO_DOWNBANDWIDTH				=	29;     /*video down bandwidth*/
	public static final int EN_SCI_MEETING_INFO_VIDEO_UPFRAME					=	30;     /*video up frame*/
	public static final int EN_SCI_MEETING_INFO_VIDEO_DOWNFRAME					=	31;     /*video down frame*/
	public static final int EN_SCI_MEETING_INFO_AUTHENCODE						=	32;     /*verification code*/
	public static final int EN_SCI_MEETING_INFO_LOG_RECVEMAIL_ADDR				=	33;
	public static final int EN_SCI_MEETING_INFO_LOG_SENDEMAIL_SERVER			=	34;
	public static final int EN_SCI_MEETING_INFO_LOG_SENDEMAIL_ADDR		= 			35;		/*sender address*/
	public static final int EN_SCI_MEETING_INFO_LOG_SENDEMAIL_PWD				=	36;  	/*sender password*/
	public static final int EN_SCI_MEETING_INFO_ENCRYPT_MODE      				= 	37;     /*encryption mode*/   
	public static final int EN_SCI_MEETING_INFO_CREATER_NAME					=	38;	    /*creator*/
	public static final int EN_SCI_MEETING_INFO_BUSINESS_TYPE					=	39;	    /*business type*/
	public static final int EN_SCI_MEETING_INFO_MULTIPICTURE_NUMBER				=	40;     /*number of mixed subscribers*/
	public static final int EN_SCI_MEETING_INFO_DATA_CONF_SERVER_ADDR			=	41;     /*data conf server address*/
	public static final int EN_SCI_MEETING_INFO_HAS_DATA_RESOURCE				=	42;		/*has data resource*/
	public static final int EN_SCI_MEETING_INFO_DATA_CONF_ID					=	43;     /*data conf id*/
	public static final int EN_SCI_MEETING_INFO_DATA_CONF_TOKEN					=	44;     /*data conf token*/
	public static final int EN_SCI_MEETING_INFO_DATA_CONF_PARTID				=	45;     /*data part id*/
	public static final int EN_SCI_MEETING_INFO_DATA_CONF_MODE					=	46;     /*data conf mode*/
	public static final int EN_SCI_MEETING_INFO_DATA_CONF_URL					=	47;     /*data conf  url*/
	public static final int EN_SCI_MEETING_INFO_DATA_CONF_TMP_TOKEN				=	48;     /*data tmp token*/
	public static final int EN_SCI_MEETING_INFO_DATA_MEDIA_SECRET_KEY			=	50;	    /*media encryption code*/	
	
	//Adapted Mode
	public static final int EN_SCI_MEETING_ADAPT_MODE_NOADAPT	= 			0;	/*No Adapt*/
	/**
	 * Only two adapt values exist, NOADAPT 0 and FULLADAPT 1; no other adapt mode is defined here.
	 */
	public static final int EN_SCI_MEETING_ADAPT_MODE_FULLADAPT	=			1;	/*Full Adapt*/
	
	//Encrypt Mode
	public static final int EN_SCI_MEETING_ENCRYPT_MODE_NO		=		0;
	/**
	 * Encrypt modes form a three-value scale: NO 0, AUTO 1, FORCE 2.
	 */
	public static final int EN_SCI_MEETING_ENCRYPT_MODE_AUTO	=		1;
	public static final int EN_SCI_MEETING_ENCRYPT_MODE_FORCE	=		2;
	
	//SVN MODE
	public static final int EN_SCI_MEETING_SVN_MODE_NO_SVN				 	= 	0;
	/**
	 * SVN mode values rise 0 to 4 in the order of the info item's trailing comment. The last two
	 * carry SBC in their names where that comment says svnat.
	 */
	public static final int EN_SCI_MEETING_SVN_MODE_SVN_FREE				= 	1;
	public static final int EN_SCI_MEETING_SVN_MODE_SVN_FORCE				= 	2;
	public static final int EN_SCI_MEETING_SVN_MODE_SBC_FREE				= 	3;
	public static final int EN_SCI_MEETING_SVN_MODE_SBC_FORCE				= 	4;
	
	/**
	 * Agenda extra parameters are numbered 0 to 5. The notify parameters below list the same six
	 * items in the same order, each equal to its code here plus 201. For example, CONTENT 4
	 * becomes 205.
	 */
	public static final int EN_SCI_MEETING_CONF_AGENDA_EXPARA_COUNT 		= 0;	
	public static final int EN_SCI_MEETING_CONF_AGENDA_EXPARA_INDEX 		= 1;	
	public static final int EN_SCI_MEETING_CONF_AGENDA_EXPARA_START_TIME = 2;	
	public static final int EN_SCI_MEETING_CONF_AGENDA_EXPARA_LENGTH   =  3;	
	public static final int EN_SCI_MEETING_CONF_AGENDA_EXPARA_CONTENT  = 4;	
	public static final int EN_SCI_MEETING_CONF_AGENDA_EXPARA_STATUS = 5;	
	
	/**
	 * The three statuses, 0 to 2, follow an agenda item from to-be-done through ongoing to done.
	 */
	public static final int EN_SCI_MEETING_CONF_AGENDA_STATUS_TOBEDONE =0;
	public static final int EN_SCI_MEETING_CONF_AGENDA_STATUS_ONGOING  =1;
	public static final int EN_SCI_MEETING_CONF_AGENDA_STATUS_DONE     =2;
	
	//agenda notify params
	public static final int EN_MEETING_AGENDA_NTY_PARA_COUNT      = 201;
	public static final int EN_MEETING_AGENDA_NTY_PARA_INDEX      = 202;
	public static final int EN_MEETING_AGENDA_NTY_PARA_START_TIME = 203;
	public static final int EN_MEETING_AGENDA_NTY_PARA_LENGTH     = 204;
	public static final int EN_MEETING_AGENDA_NTY_PARA_CONTENT    = 205;
	public static final int EN_MEETING_AGENDA_NTY_PARA_STATUS     = 206;
	/**
	 * BUTT is 207, one past STATUS at 206. The same suffix marks the 0x7FFFFFFF configuration keys
	 * at the end of the class.
	 */
	public static final int EN_MEETING_AGENDA_NTY_PARA_BUTT       = 207;
	
	//video mode
	public static final int EN_SCI_MEETING_CONF_VIDEO_MODE_FREE			   =	0;        /* <Voice-activated video of the common multi-picture conference.*/
	/**
	 * Video modes take the six values 0 to 5, one per mode, with IDLE last at 5 after ROLLCALL at
	 * 4.
	 */
	public static final int EN_SCI_MEETING_CONF_VIDEO_MODE_FIXED		   =	1;        /* choose multi-picture conferences.*/
	public static final int EN_SCI_MEETING_CONF_VIDEO_MODE_AUTOBROWSER	   =	2;        /* automatic polling multi-picture conference.*/
	public static final int EN_SCI_MEETING_CONF_VIDEO_MODE_VAS			   =	3;        /* choose a single screen conference.*/
	public static final int EN_SCI_MEETING_CONF_VIDEO_MODE_ROLLCALL 	   =	4;        /*rollcall*/       
    public static final int EN_SCI_MEETING_CONF_VIDEO_MODE_IDLE			   =	5;        /*idle*/ 
	
    /**
     * These extra parameters use 0 to 2 for image type, switch mode and switch time, then jump to
     * 16 for IDLE. Nothing in this table takes 3 to 15.
     */
    public static final int EN_SCI_MEETING_CONF_VIDEOMODE_EXPARA_IMGTYPE   =    0;          /*IMGTYPE 4 / 9 / 16*/
    public static final int EN_SCI_MEETING_CONF_VIDEOMODE_EXPARA_SWITCHMODE =   1;		   /*SWITCHMode NORMAL/MANUAL*/
    public static final int EN_SCI_MEETING_CONF_VIDEOMODE_EXPARA_SWITCHTIME =   2;	       /*SWITCHTime int*/
    public static final int EN_SCI_MEETING_CONF_VIDEOMODE_EXPARA_IDLE       =   16;	       /*idle*/
    
    //video select params
    public static final int EN_SCI_MEETING_CONF_VIDEOSELECT_EXPARA_VEDIOSELECT_COUNT = 0;
    /**
     * Video select follows the same pattern: count 0 through destination screen 3, then IDLE at
     * 16, with 4 to 15 not defined here.
     */
    public static final int EN_SCI_MEETING_CONF_VIDEOSELECT_EXPARA_SWITCHTIME        = 1;
    public static final int EN_SCI_MEETING_CONF_VIDEOSELECT_EXPARA_BYSCREEN          = 2;
    public static final int EN_SCI_MEETING_CONF_VIDEOSELECT_EXPARA_DSTSCREEN         = 3;
    public static final int EN_SCI_MEETING_CONF_VIDEOSELECT_EXPARA_IDLE              = 16;
    
    //subscriber in picture params
    public static final int EN_SCI_MEETING_CONF_SUB_IN_PIC_EXPARA_SUBSCRIBERINPIC_COUNT             = 16;
    /**
     * Picture subscriber parameters take 16 through 21, starting at the same value as the two IDLE
     * codes above.
     */
    public static final int EN_SCI_MEETING_CONF_SUB_IN_PIC_EXPARA_SUBSCRIBERINPIC_INDEX             = 17;
    public static final int EN_SCI_MEETING_CONF_SUB_IN_PIC_EXPARA_SUBSCRIBERINPIC_TYPE              = 18;
    public static final int EN_SCI_MEETING_CONF_SUB_IN_PIC_EXPARA_SUBSCRIBERINPIC_SUBSCRIBER_COUNT  = 19;
    public static final int EN_SCI_MEETING_CONF_SUB_IN_PIC_EXPARA_SUBSCRIBERINPIC_SUBSCRIBER        = 20;
    public static final int EN_SCI_MEETING_CONF_SUB_IN_PIC_EXPARA_SUBSCRIBERINPIC_CURDISPSUBSCRIBER = 21;
	
	   /***********************************
	    *Sever	callback event.     
	    ************************************/   
	public static final int CSF_IE_MEETING_BEGIN 								   = 	0x900; /*meeting module scope.*/
	/**
	 * Every XEVNT_IE constant is CSF_IE_MEETING_BEGIN, 0x900 (2304), plus an offset. The
	 * conference id uses offset 0. Each later group begins at a multiple of 0x14 (20): invite at
	 * 0x14, query at 0x28, advanced features at 0x3c, and so on up to agenda at 0xb4.
	 */
	public static final int EN_SCI_MEETING_XEVNT_IE_CONF_ID                        =    CSF_IE_MEETING_BEGIN;
	public static final int EN_SCI_MEETING_XEVNT_IE_CONF_PINCODE                  =  (CSF_IE_MEETING_BEGIN + 0x1);
	public static final int EN_SCI_MEETING_XEVNT_IE_MUTE_STATE       				= (CSF_IE_MEETING_BEGIN + 0x2);
	public static final int EN_SCI_MEETING_XEVNT_IE_LOCK_STATE       	= (CSF_IE_MEETING_BEGIN + 0x3);
	public static final int EN_SCI_MEETING_XEVNT_IE_SERVER_PARTID                  = (CSF_IE_MEETING_BEGIN + 0x4);
	public static final int EN_SCI_MEETING_XEVNT_IE_PROLONG_LENGTH     = (CSF_IE_MEETING_BEGIN + 0x5);
	public static final int EN_SCI_MEETING_XEVNT_IE_COOKIE                          = (CSF_IE_MEETING_BEGIN + 0x6);
	/**
	 * These two are declared ahead of PARTIDLIST yet come after it in value: PARTIDLIST is 0x907,
	 * AUTO_INVITE 0x908 and ALLOW_RECORD 0x909. Together the group fills offsets 0x0 to 0x9.
	 */
	public static final int EN_SCI_MEETING_XEVNT_IE_IS_AUTO_INVITE = (CSF_IE_MEETING_BEGIN + 0x8);
	public static final int EN_SCI_MEETING_XEVNT_IE_IS_ALLOW_RECORD = (CSF_IE_MEETING_BEGIN + 0x9);
	public static final int EN_SCI_MEETING_XEVNT_IE_SERVER_PARTIDLIST               = (CSF_IE_MEETING_BEGIN + 0x7);
	/*---------invite Confs-------------*/
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_COUNT           = (CSF_IE_MEETING_BEGIN + 0x14);
	/**
	 * The invite group runs from INVITE_COUNT at 0x914 (2324) to POSITION at 0x91c (2332), nine
	 * consecutive codes.
	 */
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_NAME           = (CSF_IE_MEETING_BEGIN + 0x15);
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_NUMBER          = (CSF_IE_MEETING_BEGIN + 0x16);
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_EMAIL           = (CSF_IE_MEETING_BEGIN + 0x17);
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_SMS             = (CSF_IE_MEETING_BEGIN + 0x18);
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_ROLE            = (CSF_IE_MEETING_BEGIN + 0x19);
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_MUTE            = (CSF_IE_MEETING_BEGIN + 0x1a);
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_ACCOUNT         = (CSF_IE_MEETING_BEGIN + 0x1b);
	public static final int EN_SCI_MEETING_XEVNT_IE_INVITE_POSITION        = (CSF_IE_MEETING_BEGIN + 0x1c);
	
	
	/*---------private meeting param-------------*/
	
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_CONDITION = (CSF_IE_MEETING_BEGIN + 0x28);
	/**
	 * The query group covers 0x928 to 0x92f, eight consecutive codes.
	 */
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_FIELD = (CSF_IE_MEETING_BEGIN +0x29);
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_SORTFIELD = (CSF_IE_MEETING_BEGIN+0x2a);
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_ORDER = (CSF_IE_MEETING_BEGIN+0x2b);
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_STARTINDEX = (CSF_IE_MEETING_BEGIN+0x2c);
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_RETURNCOUNT = (CSF_IE_MEETING_BEGIN+0x2d);
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_CONDITION_COUNT = (CSF_IE_MEETING_BEGIN+0x2e);
	public static final int EN_SCI_MEETING_XEVNT_IE_QRY_PHONEMODE = (CSF_IE_MEETING_BEGIN+0x2f);
	/*-------------adv feature--------------*/
	public static final int EN_SCI_MEETING_XEVNT_IE_SET_IMAGETYPE = (CSF_IE_MEETING_BEGIN +0x3c);
	/**
	 * The advanced feature codes are 0x93c, 0x93d and 0x93e, for image type, switch mode and
	 * switch time.
	 */
	public static final int EN_SCI_MEETING_XEVNT_IE_SET_SWITCHMODE = (CSF_IE_MEETING_BEGIN +0x3d);
	public static final int EN_SCI_MEETING_XEVNT_IE_SET_SWITCHTIME = (CSF_IE_MEETING_BEGIN +0x3e);
	
	/*------------subscribe for vas-----------*/
	public static final int EN_SCI_MEETING_XEVNT_IE_SUBS_COUNT =  (CSF_IE_MEETING_BEGIN +0x50);
	/**
	 * The subscribe group spans 0x950 to 0x955, six consecutive codes.
	 */
	public static final int EN_SCI_MEETING_XEVNT_IE_SUBS_INDEX =  (CSF_IE_MEETING_BEGIN +0x51);
	public static final int EN_SCI_MEETING_XEVNT_IE_SUBS_TYPE =  (CSF_IE_MEETING_BEGIN +0x52);
	public static final int EN_SCI_MEETING_XEVNT_IE_SUBS_CURDSPSUBSCRIBER =  (CSF_IE_MEETING_BEGIN +0x53);
	public static final int EN_SCI_MEETING_XEVNT_IE_SUBS_SURBSCRIBER_COUNT =  (CSF_IE_MEETING_BEGIN +0x54);
	public static final int EN_SCI_MEETING_XEVNT_IE_SUBS_SUBSCRIBER =  (CSF_IE_MEETING_BEGIN +0x55);
		
	
	
	/*-------------selection video-------------------*/
	public static final int EN_SCI_MEETING_XEVNT_IE_SELECTED_COUNT =  (CSF_IE_MEETING_BEGIN +0x64);
	/**
	 * The selection group holds four codes, 0x964 to 0x967.
	 */
	public static final int EN_SCI_MEETING_XEVNT_IE_SELECTED_SWITCHTIME =  (CSF_IE_MEETING_BEGIN +0x65);
	public static final int EN_SCI_MEETING_XEVNT_IE_SELECTED_ISSELECTIONBYSCREEN =  (CSF_IE_MEETING_BEGIN +0x66);
	public static final int EN_SCI_MEETING_XEVNT_IE_SELECTED_DSTSCREEN =  (CSF_IE_MEETING_BEGIN +0x67);
	
	/*----------schedule data conference------------*/
	public static final int EN_MEETING_XEVNT_IE_SIZE =  (CSF_IE_MEETING_BEGIN +0x7c);
	/**
	 * The schedule group covers 0x978 to 0x984, thirteen codes, but not in declared order. SIZE
	 * (0x97c) is listed first, and MEDIA_TYPE 0x97f, SUBJECT 0x97e and ROLE 0x97d appear in
	 * descending order.
	 */
	public static final int EN_MEETING_XEVNT_IE_SUBCONF_ID =  (CSF_IE_MEETING_BEGIN +0x78);
	public static final int EN_MEETING_XEVNT_IE_START_TIME =  (CSF_IE_MEETING_BEGIN +0x79);
	public static final int EN_MEETING_XEVNT_IE_TIME_ZONE =  (CSF_IE_MEETING_BEGIN +0x7a);
	public static final int EN_MEETING_XEVNT_IE_TIME_LENGTH =  (CSF_IE_MEETING_BEGIN +0x7b);
	public static final int EN_MEETING_XEVNT_IE_MEDIA_TYPE =  (CSF_IE_MEETING_BEGIN +0x7f);
	public static final int EN_MEETING_XEVNT_IE_SUBJECT =  (CSF_IE_MEETING_BEGIN +0x7e);
	public static final int EN_MEETING_XEVNT_IE_ROLE =  (CSF_IE_MEETING_BEGIN +0x7d);
	public static final int EN_MEETING_XEVNT_IE_LANGUAGE =  (CSF_IE_MEETING_BEGIN +0x80);
	public static final int EN_MEETING_XEVNT_IE_ENCRYPT_TYPE =  (CSF_IE_MEETING_BEGIN +0x81);
	public static final int EN_MEETING_XEVNT_IE_USER_TYPE =  (CSF_IE_MEETING_BEGIN +0x82);
	public static final int EN_MEETING_XEVNT_IE_ROLE_TAGS =  (CSF_IE_MEETING_BEGIN +0x83);
	public static final int EN_MEETING_XEVNT_IE_SCHEDULER_NAME =  (CSF_IE_MEETING_BEGIN +0x84);
	
	/*----------Meeting attendee info---------*/
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_COUNT =  (CSF_IE_MEETING_BEGIN +0x8c);
	/**
	 * The attendee group fills 0x98c to 0x997, twelve codes. The template id and name take the
	 * last two, 0x996 and 0x997, right after the pin code.
	 */
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_NAME =  (CSF_IE_MEETING_BEGIN +0x8d);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_NUMBER =  (CSF_IE_MEETING_BEGIN +0x8e);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_LEFTNUMBER =  (CSF_IE_MEETING_BEGIN +0x8f);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_RIGHTNUMBER =  (CSF_IE_MEETING_BEGIN +0x90);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_SMSNUMBER =  (CSF_IE_MEETING_BEGIN +0x91);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_EMAIL =  (CSF_IE_MEETING_BEGIN +0x92);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_ROLE =  (CSF_IE_MEETING_BEGIN +0x93);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_ACCOUNTID =  (CSF_IE_MEETING_BEGIN +0x94);
	public static final int EN_MEETING_XEVNT_IE_ATTENDEE_PINCODE =  (CSF_IE_MEETING_BEGIN +0x95);
	public static final int EN_MEETING_XEVNT_IE_TEMPLATE_ID =  (CSF_IE_MEETING_BEGIN +0x96);
	public static final int EN_MEETING_XEVNT_IE_TEMPLATE_NAME =  (CSF_IE_MEETING_BEGIN +0x97);
	
	/*--------------Meeting agenda info---------------*/
	public static final int EN_MEETING_XEVNT_IE_AGENDA_CONTENT             = (CSF_IE_MEETING_BEGIN +0xb8);
	/**
	 * The agenda event codes span 0x9b4 to 0x9b9, with CONTENT (0x9b8) declared ahead of the rest.
	 * They are distinct from both the 0 to 5 agenda extra parameters and the 201 to 206 notify
	 * codes.
	 */
	public static final int EN_MEETING_XEVNT_IE_AGENDA_COUNT         =  (CSF_IE_MEETING_BEGIN+ 0xb4);
	public static final int EN_MEETING_XEVNT_IE_AGENDA_INDEX         =  (CSF_IE_MEETING_BEGIN+ 0xb5);
	public static final int EN_MEETING_XEVNT_IE_AGENDA_STARTTIME         =  (CSF_IE_MEETING_BEGIN+ 0xb6);
	public static final int EN_MEETING_XEVNT_IE_AGENDA_LENGTH         =  (CSF_IE_MEETING_BEGIN+ 0xb7);
	public static final int EN_MEETING_XEVNT_IE_AGENDA_STATUS         =  (CSF_IE_MEETING_BEGIN+ 0xb9);
	
	/*----------query bookconf required param-----------*/
	public static final int EN_MEETING_XEVNT_IE_QRY_KEY = (CSF_IE_MEETING_BEGIN+ 0xa0);
	/**
	 * The book-conference query codes take 0x9a0 to 0x9a8, nine codes. Numerically they sit below
	 * the agenda group although they are declared after it.
	 */
	public static final int EN_MEETING_XEVNT_IE_QRY_VALUE = (CSF_IE_MEETING_BEGIN+ 0xa1);
	public static final int EN_MEETING_XEVNT_IE_QRY_MATCH_TYPE = (CSF_IE_MEETING_BEGIN+ 0xa2);
	public static final int EN_MEETING_XEVNT_IE_QRY_PAGEINDEX = (CSF_IE_MEETING_BEGIN+ 0xa3);
	public static final int EN_MEETING_XEVNT_IE_QRY_PAGESIZE = (CSF_IE_MEETING_BEGIN+ 0xa4);
	public static final int EN_MEETING_XEVNT_IE_QRY_RESULTFIELD = (CSF_IE_MEETING_BEGIN+ 0xa5);
	public static final int EN_MEETING_XEVNT_IE_QRY_RESULTFIELD_COUNT = (CSF_IE_MEETING_BEGIN+ 0xa6);
	public static final int EN_MEETING_XEVNT_IE_QRY_RESULTFIELD_ISASCEND = (CSF_IE_MEETING_BEGIN+ 0xa7);
	public static final int EN_MEETING_XEVNT_IE_QRY_IS_INCLUDE_INVITED_MEETING = (CSF_IE_MEETING_BEGIN+ 0xa8);
	
	/*---------------Meeting cfg----------------*/
	public static final int EN_MEETING_CFG_MAJOR_SERVER_IP			=		0;
	/**
	 * Major configuration keys are 0 to 4 and end with BUTT. The only minor key defined is BUTT.
	 */
	public static final int EN_MEETING_CFG_MAJOR_SERVER_PORT		=		1;
	public static final int EN_MEETING_CFG_MAJOR_USE_HTTPS			=		2;
	public static final int EN_MEETING_CFG_MAJOR_URI				=		3;
	public static final int EN_MEETING_CFG_MAJOR_SUPPORT_PRIVATE_MEETING	=		4;
	/**
	 * 0x7FFFFFFF is Integer.MAX_VALUE, the largest value an int key can hold.
	 */
	public static final int EN_MEETING_CFG_MAJOR_BUTT				=		0x7FFFFFFF;
	
	public static final int EN_MEETING_CFG_MINOR_BUTT           =         0x7FFFFFFF;

 /**
  * Returns the native init result unchanged. Callers outside the class can reach init only through
  * this method, so the library load is always attempted before init runs.
  */
 public static int initial()
    {
    	SciSys.loadLib("sci_meeting");
        // If no loaded library supplies init, this call throws UnsatisfiedLinkError instead of
        // returning a code.
        return init();
    }

 /**
  * init is private, so it cannot be called on its own ahead of the library load in initial.
  */
 private static native int init();

	public static native int destroy();
	
	/**
	 * Native code receives these arguments by position: five strings, two booleans, one more
	 * string and a long cookie. Swapping two of the same-typed strings still compiles, so keep
	 * each call site in this exact order.
	 */
	public static native int login(String user,String authName,String password,String authencode,String proxyAddr,
			               boolean isUseHttps,boolean bAutoReLogin,String szNullDefult,long nCookie);
	
	public static native int logout(String szUserName);
	
	/**
	 * The four getInfo variants take the same type, index and user name triple and differ only in
	 * the Java type of the value they return.
	 */
	public static native int getInfoInt(int type,int nIndex,String szUserName);
    public static native long getInfoLong(int type,int nIndex,String szUserName);
    public static native String getInfoStr(int type,int nIndex,String szUserName);
    public static native boolean getInfoBool(int type,int nIndex,String szUserName);

	
	/**
	 * A setting is addressed by a major and a minor key. Its value is set and read back as a
	 * String even for keys named as ports or flags.
	 */
	public static native int setCfgValue(int majorKey,int minorKey,String szCfgValue);
	
	public static native String getCfgValue(int majorKey,int minorKey);
	
	/**
	 * This query takes only a page index; no page size argument is passed on this path.
	 */
	public static native int queryConferenceList(int nPageIndex);
	
	/**
	 * queryConferenceDetail and addPart take the conference id as a String. close and the
	 * participant calls below take it as a long.
	 */
	public static native int queryConferenceDetail(String confId, int type);
	public static native int queryTemplateList();
	public static native int queryTemplateDetail(int nParam);
	public static native int queryAuthTerminalList(int nParam);
	public static native int addPart(String confId, String name, String number);
	public static native int close(String partInfo, long confId);
	public static native int getCurConfInfo(String dummy);
	public static native int getCurPartsInfo(String dummy);
	/**
	 * Transfer, hang up, mute and unmute of one participant share one shape: a participant string,
	 * a second long, then the conference id as a long.
	 */
	public static native int transferChairRightToParticipant(String partId,long dummy ,long confId);
	public static native int hungupPart(String partId,long dummy ,long confId);
	public static native int mutePart(String partInfo, long Dummy, long confId);
	/**
	 * The conference-wide calls from muteAll through stopRecording take a string and a long.
	 * proLong takes one more long, and selectVideo adds a long plus the int dstScreen.
	 */
	public static native int muteAll(String dummy1, long dummy2);
	public static native int unMutePart(String partId,long dummy ,long confId);
	public static native int unMuteAll(String dummy1, long dummy2);
	public static native int proLong(String dummy1, long dummy2, long dummy3);
	public static native int lock(String dummy1, long dummy2);
	public static native int unLock(String dummy1, long dummy2);
	public static native int selectVideo(String dummy1, long dummy2, long dummy3,
			int dstScreen);
	public static native int startRecording(String dummy1, long dummy2);
	public static native int stopRecording(String dummy1, long dummy2);
	/**
	 * The four mode setters share the string and long pair. Only fixed mode adds a String, and
	 * only auto browse adds an int interval.
	 */
	public static native int setFixedMode(String dummy1, long dummy2, String str);
	public static native int setAutoBrowseMode(String dummy1, long dummy2, int interval);
	public static native int setVASMode(String dummy1, long dummy2);
	public static native int setFreeMode(String dummy1, long dummy2);
	public static native int setMixedPicture(String dummy1, long dummy2, int picNumber);
	
	/**
	 * The agenda, conference and template operations below each take a single int and pass it to
	 * native code untouched. The exception is removeConference, which takes a String.
	 */
	public static native int addAgenda( int agenda);
    public static native int deleteAgenda(int agenda);
    public static native int modifyAgenda( int agenda);
	
	public static native int scheduleConference(int conf);
	public static native int modifyConference(int conf);
	public static native int removeConference(String nUserId);
	public static native int createTemplate(int tpl);
	public static native int modifyTemplate(int nTemplate);
	public static native int removeTemplate(int nTemplate);
	public static native int setAgendaStatus(int agenda);
	
	/**
	 * inviteParts and qryEnAddrBook take one long, while the participant calls after them use the
	 * string-and-two-longs shape.
	 */
	public static native int inviteParts(long nUserId);
    public static native int startDataConference(int dataConf);
    public static native int deleteOfflineParticipant(String partId, long dummy1, long dummy2);
    public static native int freeShareToken(String dummy1, long dummy2);
    public static native int getRight(String partId, long dummy1, long dummy2);
    public static native int qryEnAddrBook(long nUserId);
 
    /**
     * weblogin takes three strings and a long type, and weblogout takes no arguments at all.
     */
    public static native int weblogin(String svnAddr,String svnConfId,String szSvnAccount,long type);
    public static native int weblogout();
    public static native int setSvnMode(int nMode);
    
	/**
	 * These three calls all take three strings, but in different orders. The server address comes
	 * last in getTempPwd and first in loginWithTmpPwd, so check the order at each call site.
	 */
	public static native int getTempPwd(String account, String password,
			String serverIP);
	public static native int loginWithoutStatusReport(String userName, String confID, String pwd);
	public static native int loginWithTmpPwd(String serverIP, String confID,
			String userName);
	
	/*节点变化*/
	public static native int ntyCurConfState(String dummy1);
	/**
	 * Both notify calls take a single String, the same shape as getCurConfInfo and
	 * getCurPartsInfo.
	 */
	public static native int ntyCurPartState(String dummy1);
}
