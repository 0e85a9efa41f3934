/*
 * Screen for writing a new work note. Date and time come from the launching intent, and the user
 * adds text, a reminder mode, receivers picked in LinkManSelectActivity, photos from the camera or
 * PickPhotoActivity, and a voice clip recorded by holding a button. On submit, prepare validates
 * the input, each image is written to a PNG file, the recording is appended, and the JSON payload
 * plus files go to InterfaceServlet on an AsyncTask. A successful reply is stored through DbHandle
 * and a reminder is scheduled. The photo state is shared across activities: the static
 * bigbitmaps/smallbitmaps lists, PickPhotoActivity.COUNTPIC and Bimp.drr, all reset in onCreate.
 */
package com.cmcc.officeSuite.service.note.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.util.recorder.AudioFileFunc;
import com.cmcc.officeSuite.frame.util.recorder.AudioRecordFunc;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;
import com.cmcc.officeSuite.frame.widget.util.MenuBottomPopView;
import com.cmcc.officeSuite.frame.widget.util.TalkDialogView;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.note.bean.WorkNoteBean;
import com.cmcc.officeSuite.service.note.util.CalendarUtil;
import com.cmcc.officeSuite.service.note.util.NoticeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建便签
 *
 */
public class WorkNoteNewBuildActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Kept so anonymous listeners, dialogs and intents inside inner classes can reach the activity
	 * without WorkNoteNewBuildActivity.this.
	 */
	Context context = this;
	ImageButton ibBack;
	ImageButton ibNewBuild;
	HorizontalScrollView hsObject;
	HorizontalScrollView hsImage;
	LinearLayout llObject;
	LinearLayout llImage;
	ImageView imgPic;
	ImageView imgVedio;
	ImageView imgRecord;
	TextView mTxtRecord;
	LinearLayout mLytRecord;
	TextView tvAddPerson;
	TextView tvYear;
	TextView tvHour;
	ToggleButton pushTb;
	EditText etContent;
	private MenuBottomPopView imagePopMenu;
	private MenuBottomPopView objectPopMenu;
	private TalkDialogView talkdialog;

	// 通知设置
	RadioGroup radioGroup;

	/**
	 * Time the record button was pressed, in milliseconds; on release it is compared with the
	 * current time to reject clips shorter than one second.
	 */
	private long voideTm = 0;
	/**
	 * Request codes routed in onActivityResult: camera capture, album pick, and returning from the
	 * image editor.
	 */
	public final static int CAMERA_WITH_DATA = 3;
	public final static int PHOTOSIMG = 4;
	public final static int MODIFYIMG = 5;
	/**
	 * Ids passed straight to onCreateDialog from onClick, not through showDialog, so a fresh
	 * dialog is built on every tap.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	/**
	 * Folder under external storage where images are written as PNG files just before upload.
	 */
	public static final String PICTURETEMP = "/cmcc/temp/";
	private Calendar calender = null;
	/**
	 * Running tag given to each thumbnail button. Callers reset it to 0 before rebuilding the
	 * strip, so the tags match positions 0..n-1 in smallbitmaps.
	 */
	int ImagTag = 0;
	/**
	 * Camera output location. The name is fixed, so each capture overwrites the last one, and
	 * onActivityResult reads and then deletes that same file.
	 */
	String localTempImgDir = "/cmcc/officeSuiteV2/tempcamera/";
	String localTempImgFileName = "tempcamera.jpg";
	/**
	 * Static lists filled in pairs: the sampled full image goes to bigbitmaps (uploaded) and its
	 * cutBitmap thumbnail goes to smallbitmaps (shown), so both lists keep the same index order.
	 * Being static, they outlive this instance until onCreate replaces them.
	 */
	public static ArrayList<Bitmap> bigbitmaps = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> smallbitmaps = new ArrayList<Bitmap>();
	/**
	 * Receiver chip views from addBtn. Each carries its id under R.id._dataid, and those ids are
	 * joined into noteObjects on submit.
	 */
	List<View> btnViewList = new ArrayList<View>();
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from
	 * imagephotoThread touch views on the main thread.
	 */
	private Handler showhandler = new Handler();
	LinearLayout.LayoutParams btParams;
	/**
	 * Prefix of the receiver string, written before the receiver picker is opened.
	 */
	String receiverType = "";// 1 部门， 2 个人
	String noteTipWay = "";// 1 每天提醒 2 提前一天 3 当天
	String noteDate = "";// 新建便签的日期 yyyy-MM-dd
	/**
	 * Path returned by AudioFileFunc after renaming the recording; used both for upload and for
	 * playback in doPlay.
	 */
	private String voidefilePath = "";
	/**
	 * True only after a recording of at least one second. It adds one extra slot to the upload
	 * file array and is cleared by tapping txt_record.
	 */
	boolean recordVedio = false;
	String noteTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_note_build);

		// Prefilled deadline date and time from the caller; prepare later parses these texts as
		// "yyyy-MM-dd HH:mm".
		noteDate = getIntent().getStringExtra("date");
		noteTime = getIntent().getStringExtra("time");

		ibBack = (ImageButton) findViewById(R.id.ibtn_top_back);
		ibNewBuild = (ImageButton) findViewById(R.id.new_built);
		tvYear = (TextView) findViewById(R.id.tv_year);
		tvYear.setText(noteDate);
		tvHour = (TextView) findViewById(R.id.tv_hour);
		tvHour.setText(noteTime);
		pushTb = (ToggleButton) findViewById(R.id.toggle_push);
		etContent = (EditText) findViewById(R.id.et_content);
		hsObject = (HorizontalScrollView) findViewById(R.id.hs_object);
		hsImage = (HorizontalScrollView) findViewById(R.id.hs_image);
		llObject = (LinearLayout) findViewById(R.id.ll_object);
		llImage = (LinearLayout) findViewById(R.id.ll_image);
		imgPic = (ImageView) findViewById(R.id.img_pic);
		imgVedio = (ImageView) findViewById(R.id.img_vedio);
		imgRecord = (ImageView) findViewById(R.id.img_record);
		mTxtRecord = (TextView) findViewById(R.id.txt_record);
		mLytRecord = (LinearLayout) findViewById(R.id.layout_record);
		tvAddPerson = (TextView) findViewById(R.id.add_person);
		// Fixed pixel size used for every thumbnail button added to llImage.
		btParams = new LinearLayout.LayoutParams(108, 100);
		llObject.removeAllViews();
		if (ImagTag > 0) {
			llImage.removeAllViews();
		}

		// Clears photo state left in the static lists and counters by an earlier note, so the
		// six-image limit and thumbnails start from zero.
		if (bigbitmaps.size() > 0) {
			bigbitmaps = new ArrayList<Bitmap>();
			PickPhotoActivity.COUNTPIC = 0;
		}
		if (Bimp.drr.size() > 0) {
			Bimp.drr.clear();
		}
		if (smallbitmaps.size() > 0) {
			smallbitmaps = new ArrayList<Bitmap>();
		}
		radioGroup = (RadioGroup) findViewById(R.id.setting_remind);
		// 获取当前日期时间
		getIntent().getStringExtra("date");
		// Shows the creation time (now) in a separate label; this value is not sent to the server.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentDate = formatter.format(new Date(System
				.currentTimeMillis()));
		// 日期时间
		TextView tvDate = (TextView) findViewById(R.id.date);
		tvDate.setText(currentDate);

		ibBack.setOnClickListener(this);
		ibNewBuild.setOnClickListener(this);
		tvYear.setOnClickListener(this);
		tvHour.setOnClickListener(this);
		imgPic.setOnClickListener(this);
		imgVedio.setOnClickListener(this);
		imgRecord.setOnClickListener(this);
		mTxtRecord.setOnClickListener(this);
		tvAddPerson.setOnClickListener(this);

		// Maps the checked radio button to noteTipWay "1", "2" or "3"; if none is ever checked,
		// noteTipWay stays "" in the payload.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.every_day:
					noteTipWay = "1";
					break;
				case R.id.before_day:
					noteTipWay = "2";
					break;
				case R.id.current:
					noteTipWay = "3";
					break;
				default:
					break;
				}
			}
		});

		// Both options open the same picker with the same request code; only receiverType and the
		// picker action differ. onActivityResult tells them apart by resultCode.
		objectPopMenu = new MenuBottomPopView((WorkNoteNewBuildActivity) context, R.id.new_build_note, new String[] {
				"发布到指定部门", "发布到指定人员" }) {
			public void onPopClick(int postion) {
				switch (postion) {
				case 0: {
					receiverType = "1";
					Intent intent = new Intent(context,
							LinkManSelectActivity.class);
					intent.putExtra("action", LinkManSelectActivity.ACTION_COMPANY);
					// The id is masked to its low 16 bits so it fits as a request code;
					// onActivityResult compares against the same masked value.
					startActivityForResult(intent, R.id.hs_object & 0xffff);
					break;
				}
				case 1: {
					receiverType = "2";
					Intent intent = new Intent(context,
							LinkManSelectActivity.class);
					intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
					startActivityForResult(intent, R.id.hs_object & 0xffff);
					break;
				}
				}
				super.onPopClick(postion);
			};
		};

		// Both branches check PickPhotoActivity.COUNTPIC against 6, the total for camera plus
		// album images.
		imagePopMenu = new MenuBottomPopView((WorkNoteNewBuildActivity) context, R.id.new_build_note, new String[] {
				"拍照", "从手机相册选择" }) {
			public void onPopClick(int postion) {
				Intent intent = null;
				switch (postion) {
				case 0:
					intent = new Intent();

					if (PickPhotoActivity.COUNTPIC < 6) {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File dir = new File(Environment
									.getExternalStorageDirectory()
									+ localTempImgDir);
							if (!dir.exists())
								dir.mkdirs();
							Intent cameraintent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The name is reset before each capture so the camera always writes to
							// the path onActivityResult later decodes.
							localTempImgFileName = "tempcamera.jpg";
							File f = new File(dir, localTempImgFileName);
							Uri u = Uri.fromFile(f);
							// EXTRA_OUTPUT makes the camera app write the full image to this file
							// instead of returning only a small bitmap in the result intent.
							cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(cameraintent,
									CAMERA_WITH_DATA);
						} else {
							Toast.makeText(getApplicationContext(), "没有储存卡", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "您最多选择6张图片", Toast.LENGTH_SHORT)
								.show();
					}

					break;
				case 1:
					intent = new Intent();
					if (PickPhotoActivity.COUNTPIC < 6) {
						Intent intentPic = new Intent(
								WorkNoteNewBuildActivity.this,
								PickPhotoActivity.class);
						startActivityForResult(intentPic, WorkNoteNewBuildActivity.PHOTOSIMG);
					} else {
						Toast.makeText(getApplicationContext(), "您最多选择6张图片", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				super.onPopClick(postion);
			};
		};

		talkdialog = new TalkDialogView(WorkNoteNewBuildActivity.this);

		// Push-to-talk: ACTION_DOWN shows the dialog and starts recording, ACTION_UP stops it,
		// renames the file and checks the duration.
		imgVedio.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					talkdialog.show();
					AudioRecordFunc.getInstance()
							.startRecordAndFile();
					voideTm = System.currentTimeMillis();

				} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
					talkdialog.hide();
					// 停止录音
					AudioRecordFunc.getInstance()
							.stopRecordAndFile();
					// The path is stored even for clips that are too short; only recordVedio
					// decides whether it is uploaded.
					voidefilePath = AudioFileFunc.renameFileForWorkNote(AudioFileFunc.getWavFilePath());

					// For example, a press at 1000 ms released at 1800 ms gives 800 ms, below
					// 1000, so the clip is rejected and recordVedio is false.
					boolean tm = (System.currentTimeMillis() - voideTm >= 1 * 1000);// 时间超过1秒

					if (tm == false) {
						Toast.makeText(WorkNoteNewBuildActivity.this,
								"录音时间太短", Toast.LENGTH_SHORT).show();
						recordVedio = false;
					} else {// 录音完成
						recordVedio = true;
						mLytRecord.setVisibility(View.VISIBLE);
					}
				}
				// Returning false leaves the touch unconsumed, so the view's normal click handling
				// still runs.
				return false;
			}
		});

	}

	/**
	 * Returns true only when content is not empty and CalendarUtil.compare returns true for the
	 * parsed deadline against now. A parse failure falls through to the generic "prepare error"
	 * toast.
	 */
	boolean  prepare(){
		if(StringUtil.isEmpty(etContent.getText().toString())){
			ToastUtil.show("请输入便签内容");
			return false;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = formatter.parse(tvYear.getText() + " " + tvHour.getText());
			if(CalendarUtil.compare(date,Calendar.getInstance().getTime())){
				return true;
			}else{
				ToastUtil.show("截止时间必须大于当前时间");
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ToastUtil.show("prepare error");
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;

		case R.id.new_built:
			if(!prepare())return;
			File[] files;
			// Sizes the upload array with one extra slot for the recording. For example, three
			// images plus a clip gives length 4: images fill 0..2 and the clip goes to index 3.
			if (recordVedio) {
				files = new File[bigbitmaps.size() + 1];
			} else {
				files = new File[bigbitmaps.size()];
			}
			if (bigbitmaps.size() > 0) {
				int i = 0;
				for (Bitmap bitmap : bigbitmaps) {
					String stempdiks = Environment.getExternalStorageDirectory() + PICTURETEMP;
					File f = new File(stempdiks);
					if (!f.exists()) {
						f.mkdirs();
					}
					// The name joins the login mobile, the current millis and the loop index, so
					// files written in the same millisecond still get different names.
					String stemp = stempdiks
							+ SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE)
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
					// Writes the bitmap into the newly created file; files[i] then points at that
					// file for the upload.
					UtilMethod.compressBitmap(bitmap, filename);
					files[i] = filename;
					i++;
				}
			}
			if (recordVedio) {
				File file = new File(voidefilePath);
				if (!file.exists()) {
					file.mkdir();
				}
				// The recording always takes the last slot, after all images.
				files[files.length - 1] = file;
			}

			String isPush = "";
			if (pushTb.isChecked()) {
				isPush = "1";
			} else
				isPush = "0";
			String strContent = "" + etContent.getText();
			String strEndDate = tvYear.getText() + " " + tvHour.getText();
			String noteDate = "" + tvYear.getText();
			String receiver = "";

			// Builds "type-id1,id2,…" from the chips; for example, type "2" with ids a and b gives
			// "2-a," then "2-a,b,", and the trailing comma is cut, leaving "2-a,b". With no chips
			// it stays "".
			if (btnViewList.size() > 0) {
				receiver = receiverType + "-";
				for (View view : btnViewList) {
					receiver += view.getTag(R.id._dataid) + ",";
				}
				receiver = receiver.substring(0, receiver.length() - 1);
			}
			final JSONObject biz = new JSONObject();
			try {
				biz.put("noteTipPush", isPush);
				biz.put("noteObjects", receiver);
				biz.put("noteContent", strContent);
				biz.put("noteEndTime", strEndDate);
				biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
				biz.put("noteTipWay", noteTipWay);
				biz.put("noteCreator", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
				biz.put("noteDate", noteDate);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A final copy is needed so the anonymous AsyncTask can read the array.
			final File[] files1 = files;
			// The progress dialog is shown before the network check and is dismissed in both
			// branches.
			UtilMethod.showProgressDialog(context);
			if (UtilMethod.checkNetWorkIsAvailable(context)) {

				new AsyncTask<String, String, String>() {
					JSONObject jObject = null;

					protected String doInBackground(String... params) {
						// A non-empty array means the multipart file upload is used; otherwise
						// only the JSON payload is sent.
						if (files1 != null && files1.length > 0) {
							try {
								 jObject = InterfaceServlet.sendFileWorkNote(biz, files1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							jObject = InterfaceServlet.sendTextWorkNote(biz);
						}
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						// Success requires a parsed reply whose "succ" is true; noteData is stored
						// locally before anything else.
						if (jObject!=null && jObject.optBoolean("succ")) {
							JSONArray jArray= jObject.optJSONArray("noteData");
							DbHandle.insertWorkNoteData(jArray);
							// The first returned note is read back from the local database to
							// schedule its reminder. The screen closes with RESULT_OK only here,
							// so an empty noteData leaves it open with no message.
							if (jArray.length()>0) {
								try {
									WorkNoteBean  b  = DbHandle.queryNoteByID(jArray.getJSONObject(0).optString("noteId"));
									NoticeUtil.sendPendingIntent(WorkNoteNewBuildActivity.this, b.getNoteId());
									setResult(RESULT_OK);
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}else{
							ToastUtil.show("服务器返回数据异常");
						}
						UtilMethod.dismissProgressDialog(context);
					}
				}.execute();

			} else {
				UtilMethod.dismissProgressDialog(context);
			}
		break;

	case R.id.img_pic:
		imagePopMenu.show();
		break;
	case R.id.img_record:
		// The same button toggles playback of the current recording.
		if (!playing)
			doPlay(voidefilePath);
		else
			stopPlay();
		break;
	case R.id.txt_record:
		// Only removes the clip from the upload and hides its row; the recorded file is left on
		// disk.
		recordVedio = false;
		mLytRecord.setVisibility(View.INVISIBLE);
		break;
	case R.id.tv_year:
		onCreateDialog(DATE_DIALOG).show();
		break;

	case R.id.tv_hour:
		onCreateDialog(TIME_DIALOG).show();
		break;
	case R.id.add_person:
		objectPopMenu.show();
		break;
	}
}

boolean playing = false;
MediaPlayer mediaPlayer;
void doPlay(String path){
	if(!playing){
		// The URL is only used to compute the cache file name when the local path does not exist.
		final String voideurl  = Common.SERVER_FILE_PATH + path;
		String dirpath  = Environment.getExternalStorageDirectory() + File.separator + "cmcc" + File.separator
				+ ".voide";
		// A null path becomes "", which cannot exist, so the lookup falls back to the cache file.
		String s = path==null?"":path;
		File file = new File(s);
		boolean isExist = file.exists();
		// Fallback: cmcc/.voide/<md5 of server URL>.wav in external storage.
		if(false == isExist){	
			file = new File(dirpath+File.separator+Md5Util.md5(voideurl)+".wav");
			isExist = file.exists();
		}
		if(isExist){
			try {
				// playing is set before prepare, so a failure in setDataSource or prepare resets
				// it in the catch and releases the player.
				playing =true;
				mediaPlayer = new MediaPlayer();
			 
			   		mediaPlayer.setDataSource(file.getAbsolutePath());
					mediaPlayer.prepare();
					mediaPlayer.start();
					// On normal completion the player releases itself and clears the field, so
					// stopPlay then does nothing.
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							System.out.println("语音播放结束");
							playing = false;
							arg0.release();
							mediaPlayer = null;
						}
					});
			} catch (Exception e) {
				playing = false;
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				e.printStackTrace();
			}
		}
		 
	}
}
void stopPlay(){
	// Stops and releases only a player that is currently playing.
	if(null != mediaPlayer && playing){
		playing = false;
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}
}
@Override
protected void onDestroy() {
	// Releases the player before the activity goes away, so audio does not keep playing after it
	// closes.
	stopPlay();
	super.onDestroy();
}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// The picker starts at today's date, not at the date currently shown.
			calender = Calendar.getInstance();
			dialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months are zero-based, so one is added. The text must
							// stay parseable as yyyy-MM-dd for prepare.
							tvYear.setText(year
									+ "-"
									+ UtilMethod.strMonth(month + 1 + "")
									+ "-"
									+ UtilMethod.strMonth(dayOfMonth + ""));
						}
					}, calender.get(Calendar.YEAR),
					calender.get(Calendar.MONTH),
					calender.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			calender = Calendar.getInstance();
			// The final true opens the picker in 24-hour mode, matching the HH field that prepare
			// parses.
			dialog = new TimePickerDialog(context,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker tp, int hourOfDay,
								int minute) {
							tvHour.setText(UtilMethod.strMonth(hourOfDay + "")
									+ ":"
									+ UtilMethod.strMonth(minute + ""));
						}
					}, calender.get(Calendar.HOUR_OF_DAY),
					calender.get(Calendar.MINUTE), true);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// LinkManSelectActivity signals the kind of selection through resultCode, so the
			// switch is on resultCode and the masked request code is checked inside each case.
			switch (resultCode) {
			case LinkManSelectActivity.SELECT_DEPARTMENT:
				// Chosen departments replace any earlier receivers: the chips and btnViewList are
				// cleared, then rebuilt from department numbers and names.
				if (requestCode == (R.id.hs_object & 0xffff)) {
					// 接收人为部门，"SELECTED_DEPARTMENTS"
					ArrayList<DepartmentBean> departments = (ArrayList<DepartmentBean>) data .getSerializableExtra("SELECTED_DEPARTMENTS");
					// 清空原来的按钮
					llObject.removeAllViews();
					btnViewList.clear();
					for (int i = 0; i < departments.size(); i++) {
						addBtn(departments.get(i).getDepartmentNumber(),
								departments.get(i).getDepartmentName());
					}
					hsObject.setVisibility(View.VISIBLE);
				}
				break;
			case LinkManSelectActivity.SELECT_CONTACTS:
				// Same as the department case, but chip ids are employee ids.
				if (requestCode == (R.id.hs_object & 0xffff)) {
					// 接收人为个人， "SELECTED_EMPLOYEES"
					ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
					// 清空原来的按钮
					llObject.removeAllViews();
					btnViewList.clear();
					// 显示选择人员列表~
					for (int i = 0; i < employees.size(); i++) {
						addBtn(employees.get(i).getEmployeeId(),
								employees.get(i).getName());
					}
					hsObject.setVisibility(View.VISIBLE);
				}
				break;
			}

			// Decoding the picked files runs on imagephotoThread; that thread later dismisses the
			// progress dialog through showphotoimag.
			if (resultCode == PickPhotoActivity.RESULT_PICKED && requestCode == PHOTOSIMG) {
				if (data != null) {
					if (smallbitmaps.size() > 0) {
						llImage.removeAllViews();
					}

					UtilMethod.showProgressDialog(context);
					new imagephotoThread().start();
				}
			} else if (resultCode == RESULT_OK && requestCode == MODIFYIMG) {
				llImage.removeAllViews();
				ImagTag = 0;
				showsmallimag();
			} else if (resultCode == RESULT_OK
					&& requestCode == CAMERA_WITH_DATA) {
				if (smallbitmaps.size() > 0) {
					llImage.removeAllViews();
				}
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					LogUtil.v("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}
				File f = new File(Environment.getExternalStorageDirectory()
						+ localTempImgDir + localTempImgFileName);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// First pass reads only the size, calculateInSampleSize picks a factor for a
				// 480x800 target, and the second pass decodes the reduced bitmap.
				options.inJustDecodeBounds = true;
				String pathname = Environment.getExternalStorageDirectory()
						+ localTempImgDir + localTempImgFileName;
				Bitmap bitmap = BitmapFactory.decodeFile(pathname, options);
				options.inSampleSize = UtilMethod.calculateInSampleSize(options,
						480, 800);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(pathname, options);
				// Rotates by the angle read from the photo file so the image is shown and uploaded
				// upright.
				int degree = UtilMethod.readPictureDegree(f.getAbsolutePath());
				bitmap = UtilMethod.rotateDegreeBitMap(degree, bitmap);
				if (null != bitmap) {
					// The temp file is deleted only after a successful decode. The count and both
					// lists then grow together.
					f.delete();
					PickPhotoActivity.COUNTPIC += 1;
					bigbitmaps.add(bitmap);
					Bitmap sbit = UtilMethod.cutBitmap(bitmap);
					smallbitmaps.add(sbit);
					if (!sbit.isRecycled() && sbit != null) {}
					if (!bitmap.isRecycled() && bitmap != null) {}
				}
				ImagTag = 0;

				showsmallimag();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加项
	 *
	 * @param name
	 *            item名称
	 */
	public View addBtn(String id, String name) {
		// Each chip stores its id twice: on the view under R.id._dataid for building the receiver
		// string, and as the inner label's plain tag so delBtnlistener can find it.
		final View view = LayoutInflater.from(context).inflate(R.layout.ann_pub_btn, null);
		TextView b = (TextView) view.findViewById(R.id.btn_name);
		b.setText(name);
		b.setOnClickListener(delBtnlistener);
		b.setTag(id);
		view.setTag(R.id._dataid, id);
		view.setTag(R.id._datauid, name);
		btnViewList.add(view);
		llObject.addView(view);
		return view;
	}

	View.OnClickListener delBtnlistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reads the plain tag set in addBtn; labels without an id are ignored.
			String id = (String) view.getTag();
			if (null != id) {
				removeBtn(id);
			}
		}
	};

	/**
	 * Rebuilds btnViewList without the matching views, so every chip with that id is removed from
	 * both the layout and the list.
	 */
	public void removeBtn(String id) {
		List<View> temlList = new ArrayList<View>();
		for (View view : btnViewList) {
			if (view.getTag(R.id._dataid).toString().equals(id)) {
				llObject.removeView(view);
			} else {
				temlList.add(view);
			}
		}
		btnViewList = temlList;
	}

	/**
	 * Created on the main thread; imagephotoThread sends what == 0 here for each file that fails
	 * to decode, which shows a toast.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.show("所选图片格式错误");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts to the main thread because imagephotoThread calls it. It appends every thumbnail in
	 * smallbitmaps and then empties Bimp.drr so the next pick starts fresh.
	 */
	public void showphotoimag() {
		showhandler.post(new Runnable() {
			@Override
			public void run() {
				hsImage.setVisibility(View.VISIBLE);
				for (Bitmap bitmap : smallbitmaps) {
					ImageButton imag = new ImageButton(
							WorkNoteNewBuildActivity.this);
					imag.setImageBitmap(bitmap);
					if (!bitmap.isRecycled() && bitmap != null) {}
					imag.setTag(ImagTag);
					ImagTag++;
					imag.setOnClickListener(new ImgbuttonClickListener());
					llImage.addView(imag, btParams);

				}
				Bimp.drr = new ArrayList<String>();
				try {
					UtilMethod.dismissProgressDialog(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Must run on the main thread. Callers clear llImage first, otherwise thumbnails would be
	 * added twice.
	 */
	public void showsmallimag() {
		for (Bitmap bitmap : smallbitmaps) {
			ImageButton imag = new ImageButton(WorkNoteNewBuildActivity.this);
			imag.setImageBitmap(bitmap);
			if (!bitmap.isRecycled() && bitmap != null) {}
			imag.setTag(ImagTag);
			ImagTag++;
			imag.setOnClickListener(new ImgbuttonClickListener());
			llImage.addView(imag, btParams);
		}
		// The strip is shown only while at least one image is counted.
		if (PickPhotoActivity.COUNTPIC > 0) {
			hsImage.setVisibility(View.VISIBLE);
		} else {
			hsImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Decodes each path in Bimp.drr off the main thread, using the same two-pass 480x800 sampling
	 * as the camera path.
	 */
	private class imagephotoThread extends Thread {
		@Override
		public void run() {
			for (int i = 0; i < Bimp.drr.size(); i++) {
				BitmapFactory.Options optionss = new BitmapFactory.Options();
				optionss.inPreferredConfig = Bitmap.Config.RGB_565;
				optionss.inPurgeable = true;
				optionss.inInputShareable = true;
				optionss.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(Bimp.drr.get(i),
						optionss);
				optionss.inSampleSize = UtilMethod.calculateInSampleSize(
						optionss, 480, 800);
				optionss.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(Bimp.drr.get(i), optionss);
				if (bitmap == null) {
					// A failed decode drops the path and reports it through myHandler instead of
					// adding a bitmap.
					Bimp.drr.remove(i);
					// the next entry has shifted into slot i
					i--;
					Message message = new Message();
					message.what = 0;
					myHandler.sendMessage(message);
				} else {
					ByteArrayOutputStream baos = null;
					try {
						baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100,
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
					// The count and both lists grow together so their indexes stay aligned.
					PickPhotoActivity.COUNTPIC += 1;
					bigbitmaps.add(bitmap);
					Bitmap sbit = UtilMethod.cutBitmap(bitmap);
					smallbitmaps.add(sbit);
					if (!bitmap.isRecycled() && bitmap != null) {}
					if (!sbit.isRecycled() && sbit != null) {}
				}
			}
			// Tags restart at 0 because showphotoimag rebuilds thumbnails for every entry in
			// smallbitmaps.
			ImagTag = 0;
			showphotoimag();
		}
	}

	public class ImgbuttonClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The tag is the thumbnail's position in smallbitmaps; it is passed as bigFlag to
			// WorkNoteImageModify, and the result comes back as MODIFYIMG.
			int k = (Integer) arg0.getTag();
			Intent myIntent = new Intent(WorkNoteNewBuildActivity.this,
					WorkNoteImageModify.class);
			myIntent.putExtra("bigFlag", k);
			startActivityForResult(myIntent, MODIFYIMG);
		}
	}

}
