/*
 * Builds a memo from a form and sends it. The user enters a title and content, picks recipients, a
 * send date and time, a type, up to six photos and an optional voice clip. prepare validates the
 * form, and SendTask then uploads the media files and creates the memo on a background thread. The
 * intent extra flag picks the mode: 0 shows template load and save, 1 hides the extras, and 2 adds
 * a forward comment and an anonymity box and links the new memo to the passed memo. Photos live in
 * static bitmap lists and in the static PickPhotoActivity.COUNTPIC counter, so onCreate resets
 * them before anything else. Every picker screen reports back through onActivityResult, which
 * rebuilds the matching button row.
 */
package com.cmcc.officeSuite.service.memo.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.DateUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.RegexUtil;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.util.recorder.AudioFileFunc;
import com.cmcc.officeSuite.frame.util.recorder.AudioRecordFunc;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;
import com.cmcc.officeSuite.frame.widget.util.MenuBottomPopView;
import com.cmcc.officeSuite.frame.widget.util.TalkDialogView;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.memo.dao.MemoInfoDao;
import com.cmcc.officeSuite.service.memo.dao.MemoTempDao;
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;
import com.cmcc.officeSuite.service.memo.request.MemoRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoPublishActivity extends BaseActivity implements View.OnClickListener {
	/** 照相返回值*/
	public static final int CAMERA_WITH_DATA = 3023;
	/** 跳转修改图片*/
	public static final int MODIFYIMG = 5;
	/** 跳转选择批量图片*/
	public final static int PHOTOSIMG = 4;
	/** 上传临时路径*/
	public static final String PICTURETEMP = "/cmcc/temp/";
	/**
	 * Ids for onCreateDialog, which onClick calls directly, so each tap builds a new dialog
	 * instead of reusing a managed one.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;

	/**
	 * Alias of this, used by the anonymous listeners and by helpers that take an Activity.
	 */
	private Activity act = this;

	/** 动态图片变量定义 */
	public static ArrayList<Bitmap> bigbitmaps = new ArrayList<Bitmap>();// 大图
	/**
	 * Thumbnails made by UtilMethod.cutBitmap, added in step with bigbitmaps so index i in both
	 * lists is the same picture; a thumbnail button's tag is that index.
	 */
	public static ArrayList<Bitmap> smallbitmaps = new ArrayList<Bitmap>(); // 小图

	EditText mEditZhuan;
	EditText mEditTitle;
	EditText mEditContent;
	TextView mTxtObjMore;
	TextView mTxtDate;
	TextView mTxtTime;
	TextView mTxtDateMore;
	ImageView mImgSend;

	TextView mTxtTabWenzi;
	TextView mTxtTabImage;
	LinearLayout mLytTabContent;
	LinearLayout mLytTabImage;

	TextView mTxtImageAdd;

	LinearLayout mLytVoice;
	LinearLayout mLytVoiceIcon;
	LinearLayout mLytVoiceOption;
	ImageView mTxtVoicePlay;
	ImageView mTxtVoiceDel;
	TextView mTxtVoicePath;
	ImageView mIvVoiceAdd;

	CheckBox mCbAnonymous;

	RadioButton mRbQings;
	RadioButton mRbDuban;

	HorizontalScrollView hsObject, hsImage;
	LinearLayout llObject;
	LinearLayout llImage;
	/**
	 * Size of each thumbnail button, set to 108 by 100 pixels in initParams.
	 */
	LinearLayout.LayoutParams btParams;

	/**
	 * One inflated view per chosen recipient; its R.id._dataid tag holds the employee id, prepare
	 * counts the list and makeInfo joins the ids.
	 */
	List<View> btnViewList = new ArrayList<View>();

	TextView mTxtTip;
	TextView mTxtTempList;
	TextView mTxtTempSave;
	LinearLayout mLytTemp;
	LinearLayout mLytAnonymous;
	private MenuBottomPopView	imagePopMenu;

	MemoTempDao tempDao = new MemoTempDao();
	MemoInfoDao infoDao = new MemoInfoDao();

	/**
	 * Memo passed in as the "data" extra; initParams swaps a missing one for an empty MemoInfo, so
	 * later code can read it without a null check.
	 */
	MemoInfo editInfo;
	String companyId;
	String employeeId;

	/**0:便签，1:评论，2：转发*/
	int flag = 0;

	/* 定义一个点击监听 */
	View.OnClickListener delBtnlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the employee id that addBtn put on the button; a button without a tag is
			// ignored.
			String id = (String) v.getTag();
			if (id != null) {
				removeBtn(id);// 移除按钮
			}
		}
	};
	/**
	 * Rebuilt each time a picker dialog is created, so the picker opens at the current moment, not
	 * at the text already shown.
	 */
	private Calendar calender = null;

	/** 拍照临时目录及文件名 */
	String localTempImgDir = "/cmcc/officeSuiteV2/tempcamera/";
	/**
	 * Reset to this fixed name before each capture, so the camera writes one known file that
	 * onActivityResult decodes and then deletes.
	 */
	String localTempImgFileName = "tempcamera.jpg";

	/** 图片按钮序号 */
	int ImagTag = 0;

	/** 图片解码失败时提示 */
	Handler myHandler = new Handler() {
		// Created during field setup on the main thread, so messages sent from imagephotoThread
		// show their toast on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled; the photo thread and the camera branch send it when a
			// picture can't be decoded.
			switch (msg.what) {
			case 0:
				Toast.makeText(act, "所选图片格式错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	void setLayout() {
		setContentView(R.layout.memo_publish_activity);
	}

	/**
	 * Must run after setLayout and before findViews and initViews, because those read flag and
	 * editInfo.
	 */
	void initParams() {
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		btParams = new android.widget.LinearLayout.LayoutParams(108, 100);
		editInfo = (MemoInfo) getIntent().getSerializableExtra("data");
		if(editInfo == null)
			editInfo = new MemoInfo();
		// With no flag extra the screen opens in plain memo mode 0.
		flag = getIntent().getIntExtra("flag", 0);
	}

	/**
	 * Binds every view and wires its listener, then fills the date and time fields with the
	 * current moment and checks type 1 as the default.
	 */
	void findViews() {
		mEditZhuan = (EditText) findViewById(R.id.edit_zhuan);
		mEditTitle = (EditText) findViewById(R.id.et_title);
		mEditContent = (EditText) findViewById(R.id.edit_content);

		mTxtObjMore = (TextView) findViewById(R.id.txt_object_more);
		mTxtDate = (TextView) findViewById(R.id.txt_date);
		mTxtTime = (TextView) findViewById(R.id.txt_time);

		mTxtTabWenzi = (TextView) findViewById(R.id.txt_wenzi);
		mTxtTabImage = (TextView) findViewById(R.id.txt_image);

		mLytTabContent = (LinearLayout) findViewById(R.id.layout_content_tab);
		mLytTabImage = (LinearLayout) findViewById(R.id.layout_img_tab);

		mTxtImageAdd = (TextView) findViewById(R.id.txt_image_add);

		mLytVoice = (LinearLayout) findViewById(R.id.layout_yuyin);
		mLytVoiceIcon = (LinearLayout) findViewById(R.id.layout_yuyin_icon);
		mLytVoiceOption = (LinearLayout) findViewById(R.id.layout_yuyin_option);
		mTxtVoicePlay = (ImageView) findViewById(R.id.txt_yuyin_play);
		mTxtVoiceDel = (ImageView) findViewById(R.id.txt_yuyin_del);
		mTxtVoicePath = (TextView) findViewById(R.id.txt_yuyin_path);
		mIvVoiceAdd = (ImageView) findViewById(R.id.img_yuyin);

		mTxtDate.setOnClickListener(this);
		mTxtTime.setOnClickListener(this);
		mTxtObjMore.setOnClickListener(this);

		mTxtImageAdd.setOnClickListener(this);
		mTxtTabWenzi.setOnClickListener(this);
		mTxtTabImage.setOnClickListener(this);

		mTxtVoicePlay.setOnClickListener(this);
		mTxtVoiceDel.setOnClickListener(this);
		mLytVoiceIcon.setOnClickListener(this);

		mRbQings = (RadioButton) findViewById(R.id.rb_qings);
		mRbDuban = (RadioButton) findViewById(R.id.rb_duban);

		hsObject = (HorizontalScrollView) findViewById(R.id.hs_object);
		hsImage = (HorizontalScrollView) findViewById(R.id.hs_image);

		llObject = (LinearLayout) findViewById(R.id.ll_object);
		llImage = (LinearLayout) findViewById(R.id.ll_image);
		// Empties both rows so they hold only the buttons added at run time.
		llObject.removeAllViews();
		llImage.removeAllViews();

		mTxtTip = (TextView) findViewById(R.id.txt_tip);
		mTxtTempList = (TextView) findViewById(R.id.txt_temp_more);
		mTxtTempSave = (TextView) findViewById(R.id.txt_temp_save);
		mTxtTempList.setOnClickListener(this);
		mTxtTempSave.setOnClickListener(this);

		mLytAnonymous = (LinearLayout) findViewById(R.id.layout_anonymous);
		mLytTemp = (LinearLayout) findViewById(R.id.layout_temp);

		mCbAnonymous = (CheckBox) findViewById(R.id.cb_temp_anonymous);

		// Filling the fields now means makeDateTime and the tip have a value even if the user
		// never opens a picker.
		mTxtDate.setText(DateUtil.getCurrentDate(DateUtil.dateFormatYMD));
		mTxtTime.setText(DateUtil.getCurrentDate(DateUtil.dateFormatHM));

		mRbQings.setChecked(true);
	}

	void setTitle() {
		mImgSend = (ImageView) findViewById(R.id.ibtn_top_publish);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		mImgSend.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.memo_public_title);
	}

	/**
	 * Tab 0 shows the text panel and tab 2 the image panel; any other value changes nothing.
	 * INVISIBLE keeps the hidden panel's space in the layout.
	 */
	void showTab(int i) {
		switch (i) {
		case 0:
			mLytTabContent.setVisibility(View.VISIBLE);
			mLytTabImage.setVisibility(View.INVISIBLE);

			mTxtTabWenzi.setTextColor(this.getResources().getColor(R.color.blue_private));
			mTxtTabImage.setTextColor(this.getResources().getColor(R.color.black));

			break;
		case 2:
			mLytTabContent.setVisibility(View.INVISIBLE);
			mLytTabImage.setVisibility(View.VISIBLE);

			mTxtTabWenzi.setTextColor(this.getResources().getColor(R.color.black));
			mTxtTabImage.setTextColor(this.getResources().getColor(R.color.blue_private));

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Dialog dialog;
		Intent intent;
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			act.finish();
			break;
		case R.id.ibtn_top_publish:
			// Sending starts only when every check in prepare passes.
			if (prepare()) {
				sendData();
			}
			break;
		case R.id.txt_date: // 选择日期
			dialog = onCreateDialog(DATE_DIALOG);
			dialog.show();
			break;
		case R.id.txt_time: // 选择时间
			dialog = onCreateDialog(TIME_DIALOG);
			dialog.show();
			break;
		case R.id.txt_object_more: // 请求收件人
			// Type 1 opens the contact picker in single-choice mode and type 2 in multi-choice
			// mode; if neither radio is checked nothing opens.
			if (mRbQings.isChecked()) {
				//单选
				intent = new Intent(act, LinkManSelectActivity.class);
				intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
				intent.putExtra("singleChoise", true);// 单选
				// The resource id is masked to its low 16 bits to form the request code;
				// onActivityResult compares against the same masked value.
				startActivityForResult(intent, R.id.hs_object & 0xffff);
			} else if (mRbDuban.isChecked()) {
				//多选
				intent = new Intent(act, LinkManSelectActivity.class);
				intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
				startActivityForResult(intent, R.id.hs_object & 0xffff);
			}

			break;

		case R.id.txt_yuyin_play: //播放语音
			// One button toggles playback: it starts the recording if idle, otherwise stops and
			// releases the player.
			if (!playing) {
				doPlay(voidefilePath);
			} else {
				stopPlay();
			}
			break;

		case R.id.txt_yuyin_del: { //删除录音 
			// Clearing the path and recordVedio makes getVoiceFile return an empty array, so no
			// voice file is uploaded.
			voidefilePath = "";
			recordVedio = false;
			mLytVoiceIcon.setVisibility(View.VISIBLE);
			mLytVoiceOption.setVisibility(View.INVISIBLE);
		}
			break;

		case R.id.txt_wenzi:
			showTab(0);
			break;
		case R.id.txt_image:
			showTab(2);
			break;

		case R.id.txt_image_add:
			/** 图片弹出选项*/
			imagePopMenu.show();
			break;

		case R.id.txt_temp_more:
			intent = new Intent(act, MemoTempListActivity.class);
			// The chosen template comes back through onActivityResult under this masked request
			// code.
			startActivityForResult(intent, R.id.txt_temp_more & 0xffff);

			break;

		case R.id.txt_temp_save:
			// Saving a template goes to the server, so it needs a network connection.
			if (UtilMethod.checkNetWorkIsAvailable(act)) {
				new SaveTempTask().execute();
			} else {
				Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picture lists and counter are static and survive earlier visits to this screen, so
		// they are emptied before the views are built.
		if(Bimp.drr != null){
			Bimp.drr.clear();
		}
		if(Bimp.drrtemp != null){
			Bimp.drrtemp.clear();
		}
		bigbitmaps.clear();
		smallbitmaps.clear();
		PickPhotoActivity.COUNTPIC=0;

		// Order matters: the layout must exist before findViews, and initParams must set flag
		// before initViews reads it.
		setLayout();
		initParams();
		findViews();
		setTitle();

		// Goes through onClick to showTab(0), so the text tab is selected and coloured on entry.
		mTxtTabWenzi.performClick();

		//清空暂选的图片路径
		if (Bimp.drr.size() > 0) {
			Bimp.drr.clear();
		}
		// editInfo is a MemoInfo, so its fields are loaded only in modes 1 and 2; mode 0 fills
		// only from a MemoTemp.
		initViews(editInfo);

		talkdialog = new TalkDialogView(this);

		// Pressing the mic area starts recording and shows the talk dialog; releasing stops it and
		// keeps the file only if at least 1000 ms passed.
		mLytVoiceIcon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, android.view.MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					talkdialog.show();
					AudioRecordFunc.getInstance().startRecordAndFile();
					voideTm = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					talkdialog.hide();
					AudioRecordFunc.getInstance().stopRecordAndFile();
					// The path is stored even for a clip that is too short, but recordVedio stays
					// false, so that file is never uploaded.
					voidefilePath = AudioFileFunc.renameFileForWorkNote(AudioFileFunc.getWavFilePath());
					// Example: a release 800 ms after the press shows a "too short" toast and
					// leaves the mic row as it was.
					boolean longEnough = System.currentTimeMillis() - voideTm >= 1000;
					if (!longEnough) {
						Toast.makeText(MemoPublishActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
						recordVedio = false;
					} else {
						recordVedio = true;
						mLytVoiceIcon.setVisibility(View.GONE);
						mLytVoiceOption.setVisibility(View.VISIBLE);
						mTxtVoicePath.setText(showVoicePath(voidefilePath));
					}
				}
				// Returning false leaves the event unconsumed, so the view's click handling still
				// runs and reaches the default case in onClick.
				return false;
			}
		});

		// Option 0 takes a photo with the camera and option 1 opens the album picker; both are
		// refused once six pictures are counted.
		imagePopMenu = new MenuBottomPopView(act,R.id.ann_publish_main, new String[]{"拍照", "从手机相册选择"}) {
			@Override
			public void onPopClick(int postion) {
				switch (postion) {
				case 0:
					Intent cameraIntent;
					cameraIntent = new Intent();
					if(PickPhotoActivity.COUNTPIC < 6){
						// 判断内存卡是否可用
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							File dir = new File(
									Environment.getExternalStorageDirectory()
									+ localTempImgDir);
							if (!dir.exists())
								dir.mkdirs();
							// 启动作为系统相机的Intent
							cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							localTempImgFileName = "tempcamera.jpg";
							File f = new File(dir, localTempImgFileName);
							// EXTRA_OUTPUT makes the camera write the full-size image to this
							// file, and the result handler reads that path rather than the
							// returned intent.
							Uri u = Uri.fromFile(f);
							cameraIntent
							.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(cameraIntent,CAMERA_WITH_DATA);
						} else {
							Toast.makeText(MemoPublishActivity.this.getApplicationContext(), "没有储存卡",
									Toast.LENGTH_LONG).show();

						}
					}else{
						Toast.makeText(MemoPublishActivity.this.getApplicationContext(), "您最多选择6张图片", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Intent intent = new Intent();
					if(PickPhotoActivity.COUNTPIC < 6){
						Intent intentPic = new Intent(
								MemoPublishActivity.this,
								PickPhotoActivity.class);
						intentPic.putExtra("type", "1");
						startActivityForResult(intentPic, PHOTOSIMG);
					}else{
						Toast.makeText(MemoPublishActivity.this.getApplicationContext(), "您最多选择6张图片", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}

				// Calls the base handler after the choice is handled.
				super.onPopClick(postion);
			}
		};


	}

	/**
	 * Shows or hides the template, anonymity and forward widgets for the mode, then copies the
	 * fields of a matching bean. MemoTemp fills the form only in mode 0 and MemoInfo only in modes
	 * 1 and 2.
	 */
	void initViews(Object bean) {
		if (flag == 0) {
			mLytAnonymous.setVisibility(View.GONE);
			mLytTemp.setVisibility(View.VISIBLE);

			mEditZhuan.setVisibility(View.GONE);

			if (bean instanceof MemoTemp) {
				MemoTemp info = (MemoTemp) bean;
				mEditTitle.setText(info.getMemo_subject());
				mEditContent.setText(info.getMemo_content());

				// The stored send time is split on a space: part one goes to the date field and
				// part two to the time field. Later parts are ignored, and a value with no space
				// leaves the current time in place.
				String[] adate = info.getMemo_send_date().split(" ");
				for (int i = 0; i < adate.length; i++) {
					if (i == 0) {
						mTxtDate.setText(adate[0]);
					} else if (i == 1) {
						mTxtTime.setText(adate[1]);
					}
				}

				// Type values other than 1 and 2 leave the radio buttons unchanged.
				setRadioButtonValue(StringUtil.parseInt(info.getMemo_type()));
			}

		} else {
			if (flag == 1) {
				mLytAnonymous.setVisibility(View.GONE);
				mLytTemp.setVisibility(View.GONE);

				mEditZhuan.setVisibility(View.GONE);
			} else if (flag == 2) {
				mLytAnonymous.setVisibility(View.VISIBLE);
				mLytTemp.setVisibility(View.GONE);

				mEditZhuan.setVisibility(View.VISIBLE);
			}

			if (bean instanceof MemoInfo) {
				MemoInfo info = (MemoInfo) bean;
				mEditTitle.setText(info.getMemo_subject());
				mEditContent.setText(info.getMemo_content());

				String[] adate = info.getMemo_send_date().split(" ");
				for (int i = 0; i < adate.length; i++) {
					if (i == 0) {
						mTxtDate.setText(adate[0]);
					} else if (i == 1) {
						mTxtTime.setText(adate[1]);
					}
				}

				setRadioButtonValue(StringUtil.parseInt(info.getMemo_type()));
				setRecipientName(info.getMemo_recipient());
			}
		}

		// Refreshes the tip and the voice row after the fields change.
		showTip();
		showVoice();
	}

	/**
	 * Shows the play and delete row with the file name when a valid recording exists, otherwise
	 * the mic icon.
	 */
	void showVoice() {
		if (recordVedio) {
			mLytVoiceIcon.setVisibility(View.GONE);
			mLytVoiceOption.setVisibility(View.VISIBLE);
			mTxtVoicePath.setText(showVoicePath(voidefilePath));
		} else {
			mLytVoiceIcon.setVisibility(View.VISIBLE);
			mLytVoiceOption.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns the text from the last slash or backslash onwards, separator included. For example
	 * "/a/b/rec.wav" gives "/rec.wav"; an empty path or one with no separator gives the
	 * placeholder text.
	 */
	String showVoicePath(String path) {
		String rlt = "未知";
		if (StringUtil.isNotEmpty(path)) {
			int begin = path.lastIndexOf("/");
			if (begin < 0) {
				begin = path.lastIndexOf("\\");
			}

			if (begin >= 0) {
				rlt = path.substring(begin);
			}
		}

		return rlt;
	}

	/**
	 * Joins the date and time text with a space. When both are set, a moment earlier than now is
	 * replaced by the current time in the same format. With one field empty the joined text is
	 * returned as is, and with both empty the result is "".
	 */
	String makeDateTime() {
		String datetime = "";

		String data = mTxtDate.getText().toString();
		String time = mTxtTime.getText().toString();

		if (StringUtil.isNotEmpty(data) || StringUtil.isNotEmpty(time)) {
			datetime = data + " " + time;
			if (StringUtil.isNotEmpty(data) && StringUtil.isNotEmpty(time)) {
				Date date = DateUtil.getDateByFormat(datetime, DateUtil.dateFormatYMDHM);
				Date currDate = new Date(System.currentTimeMillis());

				// Example: a time picked an hour earlier today gives the current date and minute,
				// so a memo is never scheduled in the past.
				if (date.before(currDate)) {
					datetime = DateUtil.getStringByFormat(currDate, DateUtil.dateFormatYMDHM);
				}
			}
		}

		return datetime;
	}

	/**
	 * The tip shows the send time makeDateTime will actually use, so a past choice appears as the
	 * current time.
	 */
	void showTip() {
		String datetime = makeDateTime();
		if (StringUtil.isNotEmpty(datetime)) {
			mTxtTip.setVisibility(View.VISIBLE);
			mTxtTip.setText(String.format(getResources().getString(R.string.memo_public_txt_tip), datetime));
		} else {
			mTxtTip.setVisibility(View.INVISIBLE);
		}
	}

	/* RadioButton 赋值 */
	public void setRadioButtonValue(int values) {
		switch (values) {
		case 1: //请示
			mRbQings.setChecked(true);
			mRbDuban.setChecked(false);

			break;
		case 2: //督办
			mRbQings.setChecked(false);
			mRbDuban.setChecked(true);

			break;
		}
	}

	/** 设置收信人为按钮形式*/
	public void setRecipientName(String recipients) {
		// A null or empty recipient string adds no buttons. Otherwise each comma-separated id gets
		// a button named by a lookup in the local memo store.
		if (recipients != null && !"".equals(recipients)) {
			String[] recipientIds = recipients.split(",");
			for (int i = 0; i < recipientIds.length; i++) {
				String name = infoDao.queryRecipientName(recipientIds[i]);
				addBtn(recipientIds[i], name);
			}
		}
	}

	/** 添加动态按钮*/
	public View addBtn(String id, String name) {
		// Each recipient view holds two sets of tags. The inner button's plain tag feeds the
		// delete listener, and the outer view's keyed tags feed removeBtn and makeInfo.
		View view = LayoutInflater.from(act).inflate(R.layout.ann_pub_btn, null);
		Button b = (Button) view.findViewById(R.id.btn_name);
		b.setText(name);

		b.setOnClickListener(delBtnlistener);
		b.setTag(id);

		// 将id、名字保存到view中去，待会要用.
		view.setTag(R.id._dataid, id);
		view.setTag(R.id._datauid, name);

		// Kept in both the list and the layout; removeBtn and onActivityResult must update both
		// together.
		btnViewList.add(view);
		llObject.addView(view);
		return view;
	}

	/*移除按钮*/
	public void removeBtn(String id) {
		// Rebuilds the list without any view whose id matches, so duplicate entries for one id are
		// removed together. The recipient row is hidden when no buttons remain.
		List<View> temlList = new ArrayList<View>();

		for (View view : btnViewList) {
			if (view.getTag(R.id._dataid).toString().equals(id)) {
				llObject.removeView(view);
			} else {
				temlList.add(view);
			}
		}
		btnViewList = temlList;

		if (btnViewList.size() == 0) {
			hsObject.setVisibility(View.GONE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// 选择日期onclick监听
			calender = Calendar.getInstance();
			dialog = new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months start at 0, hence the +1; each number is formatted through
					// UtilMethod.strMonth, and the tip is refreshed.
					mTxtDate.setText(year + "-" + UtilMethod.strMonth((monthOfYear + 1) + "") + "-"
							+ UtilMethod.strMonth(dayOfMonth + ""));
					showTip();
				}
			}, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			calender = Calendar.getInstance();
			dialog = new TimePickerDialog(act, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					mTxtTime.setText(UtilMethod.strMonth(hourOfDay + "") + ":" + UtilMethod.strMonth(minute + ""));
					showTip();
				}
			}, calender.get(Calendar.HOUR_OF_DAY), calender.get(Calendar.MINUTE), true);

			break;
		default:
			break;
		}
		return dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// A contact result replaces the whole recipient set: old buttons are cleared before
			// the selection is added. Any exception in these branches, for example a missing
			// extra, is caught and printed.
			if (requestCode == (R.id.hs_object & 0xffff)) {
				// 选择收件人返回
				ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
				llObject.removeAllViews();
				btnViewList.clear();
				for (int i = 0; i < employees.size(); i++) {
					addBtn(employees.get(i).getEmployeeId(), employees.get(i).getName());
				}
				hsObject.setVisibility(View.VISIBLE);
			} else if (resultCode == PickPhotoActivity.RESULT_PICKED && requestCode == PHOTOSIMG) {
				// 相册选择图片返回
				if (data != null) {
					// The album and camera branches empty the thumbnail row first, because the
					// rebuild adds a button for every entry in smallbitmaps again.
					if (smallbitmaps.size() > 0) {
						llImage.removeAllViews();
					}
					// The progress dialog opened here is closed by showphotoimag after the thread
					// finishes.
					UtilMethod.showProgressDialog(act);
					new imagephotoThread().start();
				}
			} else if (resultCode == Activity.RESULT_OK && requestCode == MODIFYIMG) {
				// 修改图片返回
				llImage.removeAllViews();
				// Tags restart at 0 so each rebuilt thumbnail's tag again equals its index in the
				// lists.
				ImagTag = 0;
				showsmallimag();
			} else if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_WITH_DATA) {
				// 拍照返回
				if (smallbitmaps.size() > 0) {
					llImage.removeAllViews();
				}
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					LogUtil.v("TestFile", "SD card is not avaiable/writeable right now.");
				} else {
					File f = new File(Environment.getExternalStorageDirectory() + localTempImgDir + localTempImgFileName);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					// Two-pass decode: the first pass reads only the size, then inSampleSize is
					// chosen for a 480 by 800 target before the real decode.
					options.inJustDecodeBounds = true;
					String pathname = Environment.getExternalStorageDirectory() + localTempImgDir + localTempImgFileName;
					BitmapFactory.decodeFile(pathname, options);
					options.inSampleSize = UtilMethod.calculateInSampleSize(options, 480, 800);
					options.inJustDecodeBounds = false;
					Bitmap bitmap1 = BitmapFactory.decodeFile(pathname, options);
					// On a failed decode the toast is posted, the existing thumbnails are redrawn
					// and nothing is added.
					if (bitmap1 == null) {
						myHandler.sendEmptyMessage(0);
						ImagTag = 0;
						showsmallimag();
						return;
					}
					// 按照片角度旋转
					int degree = UtilMethod.readPictureDegree(f.getAbsolutePath());
					bitmap1 = UtilMethod.rotateDegreeBitMap(degree, bitmap1);
					if (bitmap1 != null) {
						// The temp capture file is deleted once a bitmap exists, so the next shot
						// writes a fresh file.
						f.delete();
					}
					Bitmap sbit = UtilMethod.cutBitmap(bitmap1);
					// Counted like album pictures; at six the add button is hidden.
					PickPhotoActivity.COUNTPIC++;
					bigbitmaps.add(bitmap1);
					smallbitmaps.add(sbit);
					if (!sbit.isRecycled() && (sbit != null)) {
					}
					if (!bitmap1.isRecycled() && (bitmap1 != null)) {
					}
					if (PickPhotoActivity.COUNTPIC >= 6) {
						findViewById(R.id.txt_image_add).setVisibility(View.GONE);
					}
					ImagTag = 0;
					showsmallimag();
				}
			} else if (resultCode == Activity.RESULT_OK && requestCode == (R.id.txt_temp_more & 0xffff)) {
				// 模板选择返回
				MemoTemp tempbean = (MemoTemp) data.getSerializableExtra("data");
				initViews(tempbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Decodes each path in Bimp.drr off the main thread, appending a full image and a thumbnail
	 * per picture and raising COUNTPIC for each, then hands drawing to showphotoimag.
	 */
	private class imagephotoThread extends Thread {
		@Override
		public void run()
		{
			for (int i = 0; i < Bimp.drr.size(); i++) {
				// 打开文件
				BitmapFactory.Options optionss = new BitmapFactory.Options();
				optionss.inPreferredConfig = Bitmap.Config.RGB_565;
				optionss.inPurgeable = true;
				optionss.inInputShareable = true;
				optionss.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(Bimp.drr.get(i), optionss);
				optionss.inSampleSize = UtilMethod.calculateInSampleSize(optionss, 480, 800);
				optionss.inJustDecodeBounds = false;
				// Same two-pass decode as the camera branch, aiming at 480 by 800.
				Bitmap bitmaptemp = BitmapFactory.decodeFile(Bimp.drr.get(i), optionss);
				// 有可能内存不足图片为空的情况
				if (bitmaptemp != null) {

					ByteArrayOutputStream baos = null;
					try {
						baos = new ByteArrayOutputStream();
						bitmaptemp.compress(Bitmap.CompressFormat.PNG, 100,
								baos);

					} finally {
						if (baos != null) {
							try {
								baos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					PickPhotoActivity.COUNTPIC++;
					bigbitmaps.add(bitmaptemp);
					// 压缩图片
					Bitmap sbit1 = UtilMethod.cutBitmap(bitmaptemp);
					smallbitmaps.add(sbit1);
					if (!bitmaptemp.isRecycled() && (bitmaptemp != null)) {
					}
					if (!sbit1.isRecycled() && (sbit1 != null)) {
					}

				} else {
					// A path that fails to decode is dropped and i is stepped back so the next
					// path, now at the same index, is not skipped. Example: if entry 1 of three
					// fails, it is removed, i goes to 0, and the loop moves on to the former entry
					// 2.
					Bimp.drr.remove(i);
					i--;
					Message message = new Message();
					message.what = 0;
					myHandler.sendMessage(message);
				}

			}
			// Restarted so the new thumbnail tags line up with list indices.
			ImagTag=0;
			// 显示图片
			showphotoimag();
		}
	}

	//展示图片
	private Handler showhandler = new Handler();

	/**
	 * Posts the thumbnail rebuild to showhandler, which was made on the main thread, because it is
	 * called from imagephotoThread. It then swaps Bimp.drr for a new empty list so the next pick
	 * starts fresh, and closes the progress dialog.
	 */
	public void showphotoimag() {

		showhandler.post(new Runnable() {
			public void run() {
				hsImage.setVisibility(View.VISIBLE);
				for (Bitmap bitmap : smallbitmaps) {
					ImageButton imag = new ImageButton(
							MemoPublishActivity.this);
					imag.setImageBitmap(bitmap);
					if ((!bitmap.isRecycled()) && (bitmap != null)) {
					}
					imag.setTag(ImagTag);
					ImagTag++;

					// 添加事件监听器
					imag.setOnClickListener(new ImgbuttonClickListener());
					llImage.addView(imag, btParams);
				}
				if(PickPhotoActivity.COUNTPIC>=6){
					findViewById(R.id.txt_image_add).setVisibility(View.GONE);
				}else{
					findViewById(R.id.txt_image_add).setVisibility(View.VISIBLE);
				}
				Bimp.drr = new ArrayList<String>();
				try {
					UtilMethod.dismissProgressDialog(act);
				} catch (Exception e) {

				}

			}
		});

	}

	/**
	 * Rebuilds the thumbnail row on the calling thread. The add button hides only when exactly six
	 * pictures are counted, and the image row hides when none are counted.
	 */
	public void showsmallimag() {

		for (Bitmap bitmap : smallbitmaps) {
			ImageButton imag = new ImageButton(this);
			imag.setImageBitmap(bitmap);
			if ((!bitmap.isRecycled()) && (bitmap != null)) {
			}
			imag.setTag(ImagTag);
			ImagTag++;

			// 添加事件监听器
			imag.setOnClickListener(new ImgbuttonClickListener());
			llImage.addView(imag, btParams);
		}
		if (PickPhotoActivity.COUNTPIC > 0) {
			if (PickPhotoActivity.COUNTPIC == 6) {
				findViewById(R.id.txt_image_add).setVisibility(View.GONE);
			} else {
				findViewById(R.id.txt_image_add).setVisibility(View.VISIBLE);
			}

			hsImage.setVisibility(View.VISIBLE);
		} else {
			hsImage.setVisibility(View.GONE);
		}

	}


	/*
	 * 图片按钮
	 */
	public class ImgbuttonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the thumbnail's index, sent as "bigFlag"; the MODIFYIMG result then
			// rebuilds the row from the lists.
			int k = (Integer) v.getTag();
			Intent myIntent = new Intent(MemoPublishActivity.this, MemoImageModify.class);
			myIntent.putExtra("bigFlag", k);
			startActivityForResult(myIntent, MODIFYIMG);

		}

	}

	/**
	 * True only after a recording of at least 1000 ms; the delete button clears it.
	 */
	boolean recordVedio;

	// 语音播放
	MediaPlayer mediaPlayer;
	boolean playing = false;
	/**
	 * Path of the renamed recording, set on each mic release.
	 */
	private String voidefilePath = "";
	private TalkDialogView talkdialog;
	/**
	 * Time of the mic press, used for the length check on release.
	 */
	@SuppressWarnings("unused")
	private long voideTm = 0;

	/**
	 * Plays path directly if that file exists. Otherwise it looks for a cached file under external
	 * storage, named by the MD5 of the server file URL plus ".wav". When neither exists nothing
	 * happens and playing stays false. The completion listener and any setup error both reset
	 * playing.
	 */
	void doPlay(String path) {
		if (!playing) {
			String voideurl = Common.SERVER_FILE_PATH + path;
			String dirpath = Environment.getExternalStorageDirectory() + File.separator + "cmcc" + File.separator
					+ ".voide";

			String s = path == null ? "" : path;
			File file = new File(s);
			boolean isExist = file.exists();
			if (!isExist) {
				file = new File(dirpath + File.separator + Md5Util.md5(voideurl) + ".wav");
				isExist = file.exists();
			}
			if (isExist) {
				try {
					playing = true;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(file.getAbsolutePath());
					mediaPlayer.prepare();
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							System.out.println("语音播放结束");
							playing = false;
						}
					});
				} catch (Exception e) {
					playing = false;
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Does nothing unless a player exists and is playing; otherwise it stops and releases the
	 * player and clears the reference.
	 */
	void stopPlay() {
		if (mediaPlayer != null && playing) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases any running player before the activity goes away.
		stopPlay();
		super.onDestroy();
	}

	/**
	 * 发布前判断
	 * @return
	 */
	public boolean prepare() {
		// Checks run in order and the first failure shows its toast. Title and content must be
		// non-empty within 25 and 1500 characters, and at least one recipient, a type, a date and
		// a time are required. Type 1 allows only one recipient, and mode 2 also needs a forward
		// comment.
		if (!RegexUtil.checkNotNull(mEditTitle.getText().toString())) {
			Toast.makeText(act, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (!RegexUtil.checkStringLength(mEditTitle.getText().toString(), 25)) {
			Toast.makeText(act, "标题长度超限，最大支持25个汉字", Toast.LENGTH_SHORT).show();
		} else if (!RegexUtil.checkNotNull(mEditContent.getText().toString())) {
			Toast.makeText(act, "请输入内容信息...", Toast.LENGTH_SHORT).show();
		} else if (!RegexUtil.checkStringLength(mEditContent.getText().toString(), 1500)) {
			Toast.makeText(act, "长度超限，最大支持1500个汉字", Toast.LENGTH_SHORT).show();
		} else if (btnViewList.size() <= 0) {
			Toast.makeText(act, "请选择发送对象", Toast.LENGTH_SHORT).show();
		} else if (!mRbQings.isChecked() && !mRbDuban.isChecked()) {
			Toast.makeText(act, "请选择发送类型", Toast.LENGTH_SHORT).show();
		} else if (!RegexUtil.checkNotNull(mTxtDate.getText().toString())) {
			Toast.makeText(act, "请选择发送日期", Toast.LENGTH_SHORT).show();
		} else if (!RegexUtil.checkNotNull(mTxtTime.getText().toString())) {
			Toast.makeText(act, "请选择发送时间", Toast.LENGTH_SHORT).show();
		} else if (mRbQings.isChecked() && btnViewList.size() > 1) {
			Toast.makeText(act, "您好，请仅选择一位请示接收人。", Toast.LENGTH_SHORT).show();
		} else if (flag == 2 && !RegexUtil.checkNotNull(mEditZhuan.getText().toString())) {
			Toast.makeText(act, "请输入转发评论", Toast.LENGTH_SHORT).show();
		} else
			return true;
		return false;
	}

	/**
	 * Collects the form into a new MemoInfo for SendTask; in mode 2 it also sets the parent memo
	 * id, the forward comment and the anonymity flag.
	 */
	MemoInfo makeInfo() {
		MemoInfo info = new MemoInfo();

		info.setMemo_subject(mEditTitle.getText().toString());
		info.setMemo_content(mEditContent.getText().toString());
		info.setMemo_creator(employeeId);
		info.setCompany_id(companyId);

		// Uses makeDateTime, so a past choice is sent as the current time.
		info.setMemo_send_date(makeDateTime());

		if (mRbQings.isChecked()) {
			info.setMemo_type("1");
		} else if (mRbDuban.isChecked()) {
			info.setMemo_type("2");
		}

		// Joins recipient ids with commas and trims the last one; for example ids a and b give
		// "a,b,", which becomes "a,b". The size check keeps the trim away from an empty string.
		if (btnViewList.size() > 0) {
			String receiver = "";
			for (View v : btnViewList) {
				receiver += (v.getTag(R.id._dataid) + ",");
			}
			receiver = receiver.substring(0, receiver.length() - 1);

			info.setMemo_recipient(receiver);
		}

		if (flag == 2) {
			info.setPid(editInfo.getMemo_id());
			info.setCommContent(mEditZhuan.getText().toString());

			// Anonymous is sent as "2" when checked and "1" otherwise.
			info.setMemo_anonymous((mCbAnonymous.isChecked()) ? "2" : "1");
		}

		return info;
	}

	/**
	 * Writes each full-size bitmap to a new PNG in a temp folder on external storage, returning
	 * the files in list order; an empty list gives an empty array.
	 */
	File[] getImgFiles() {
		File[] files = new File[bigbitmaps.size()];

		if (bigbitmaps.size() > 0) {
			int i = 0;
			for (Bitmap bitmap : bigbitmaps) {
				String stempdiks = Environment.getExternalStorageDirectory() + "/cmcc/temp/";
				File f = new File(stempdiks);
				if (!f.exists()) {
					f.mkdirs();
				}
				// Names combine the saved employee mobile, the current time in milliseconds and
				// the loop index, so files written in one loop don't share a name.
				String stemp = stempdiks + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE)
						+ System.currentTimeMillis() + i + ".png";
				File filename = new File(stemp);

				if (filename.exists()) {
					filename.delete();
				}

				try {
					filename.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				UtilMethod.compressBitmap(bitmap, filename);
				files[i] = filename;

				i++;
			}
		}

		return files;
	}

	File[] getVoiceFile() {
		// Length is 1 with a valid recording and 0 without, so SendTask's length check decides
		// whether voice is uploaded.
		File[] files = new File[ (recordVedio) ? 1 : 0 ];
		if (recordVedio) {
			files[0] = new File(voidefilePath);
			if (!files[0].exists()) {
				files[0].mkdir();
			}
		}

		return files;
	}

	void sendData() {
		// Sending needs a network; without one only a toast is shown.
		if (UtilMethod.checkNetWorkIsAvailable(act)) {
			new SendTask().execute();
		} else {
			Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same fields as makeInfo minus recipients and forward data, used for saving a template.
	 */
	MemoTemp makeTempInfo() {
		MemoTemp info = new MemoTemp();

		info.setMemo_subject(mEditTitle.getText().toString());
		info.setMemo_content(mEditContent.getText().toString());
		info.setMemo_creator(employeeId);
		info.setCompany_id(companyId);
		info.setMemo_send_date(makeDateTime());

		if (mRbQings.isChecked()) {
			info.setMemo_type("1");
		} else if (mRbDuban.isChecked()) {
			info.setMemo_type("2");
		}

		return info;
	}

	/**
	 * Shows a progress dialog, then in the background writes the image files, uploads images and
	 * voice through the same upload call, stores each returned path on the memo and creates it. A
	 * JSONException yields null, which shows the failure toast.
	 */
	public class SendTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UtilMethod.showProgressDialog(act);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject object = null;

			try {
				File[] files = getImgFiles();
				File[] voicefiles = getVoiceFile();

				MemoInfo info = makeInfo();
				String path;

				// Each upload runs only when it has files, so memos without pictures or voice send
				// no upload requests.
				if (files.length > 0) {
					path = InterfaceServlet.uploadPic("0", Common.MEMO_FOLDER, info.getMemo_creator(), files);
					info.setMemo_pic_path(path);
				}

				if (voicefiles.length > 0) {
					path = InterfaceServlet.uploadPic("0", Common.MEMO_FOLDER, info.getMemo_creator(), voicefiles);
					info.setMemo_voice_path(path);
				}

				object = MemoRequest.CreateNewMemo(info);
			} catch (JSONException e) {
				e.printStackTrace();
				object = null;
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			UtilMethod.dismissProgressDialog(act);
			// Any non-null reply counts as success: RESULT_OK goes to the caller and the screen
			// closes.
			if (result != null) {
				setResult(Activity.RESULT_OK);
				finish();
				ToastUtil.show("添加便签成功");
			} else {
				ToastUtil.show("添加便签失败");
			}

		}
	}

	/**
	 * Saves the current form as a template in the background; a null reply, including one caused
	 * by a JSONException, shows the failure toast.
	 */
	public class SaveTempTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UtilMethod.showProgressDialog(act);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject object = null;

			try {
				object = MemoRequest.CreateNewMemoTemp(makeTempInfo());
			} catch (JSONException e) {
				e.printStackTrace();
				object = null;
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			UtilMethod.dismissProgressDialog(act);
			if (result != null) {
				ToastUtil.show("添加模板成功");
			} else {
				ToastUtil.show("添加模板失败");
			}

		}
	}

}
