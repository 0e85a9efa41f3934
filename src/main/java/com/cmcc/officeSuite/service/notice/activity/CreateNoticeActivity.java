/*
 * Builds and sends a notice: the user enters a title, either typed text or a voice recording, a
 * list of receivers, a send time, a reminder way and auto-send options, and Save uploads them.
 * Pickers for receivers, time, reminder way and auto-send settings are started for a result, and
 * onActivityResult writes their answers into fields that saveNotice later reads. Recording runs
 * through PressToSpeakListen, which starts and stops VoiceRecorder, while the recorder reports
 * volume, countdown and max-length events back through mHandler. voiceFilePath is shared by
 * recording, playback, delete, validation and upload, and it counts as a voice only while its file
 * exists. After a successful upload the screen broadcasts a refresh, finishes, deletes the
 * uploaded file and, for app push with no chosen time, pushes a message to each receiver.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.GridViewForScrollView;
import com.cmcc.officeSuite.service.chat.tools.VoiceRecorder;
import com.cmcc.officeSuite.service.cm.adpater.GridViewAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.more.activity.DateTimePickActivity;
import com.cmcc.officeSuite.service.more.activity.RemindWayActivity;
import com.cmcc.officeSuite.service.more.push.PushUtil;
import com.cmcc.officeSuite.service.notice.bean.NoticeBean;
import com.cmcc.officeSuite.service.notice.bean.TemplateBean;
import com.selrilin.sdk.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动添加--  通知消息 类型  的页面
 * */
public class CreateNoticeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Files attached to the last upload, kept in a field so the response callback can delete them
	 * after success.
	 */
	private File[] mAllFile;
	private Context context = this;
	private EditText mTitleEt, mTextContentEt;
	private TextView mDatetimeTv, mRemindwayTv,mDurationTv;
	private ImageView mPlayIv, mDeleteIv, mImageIv, mProgressIv;
	private TextView mVoiceTv, mTextTv,mTextImgTv,mTimeTv;
	private LinearLayout mVoiceLL, mTextLl,mPressToSpeakLl,mVoiceBottomLL,mTextBottomLL;
	private RelativeLayout mRemindway2Rl, mPressToSpeakRl,mRecordingContainerRl;
	private LinearLayout mDatetimepickLL, mDatetimepick2LL;
	private GridViewForScrollView gridView;
	/**
	 * Receivers added through the picker, kept index-aligned with adapter.employeeBeanList so a
	 * grid position removes the same person from both lists.
	 */
	private List<EmployeeBean> chooseList = new ArrayList<EmployeeBean>();
	private Button btnSave;
	private GridViewAdapter adapter;
	/**
	 * Send time sent as atSendtime; "1" is the value while no time has been picked, and only then
	 * does a successful app-push save push messages at once.
	 */
	private String datetime = "1";
	private TextView mRecordingHintTv;
	/**
	 * Reminder way, either "sms" or "app"; onClick maps it to 1 or 2 for RemindWayActivity and
	 * onActivityResult maps the answer back.
	 */
	private String mRemindWay = "sms";
	/**
	 * Comma-joined receiver mobiles built in saveNotice and split again in the response callback
	 * for push messages.
	 */
	private String mobiles = "";
	/**
	 * True while the finger is above the record button, so mHandler keeps the cancel hint instead
	 * of overwriting it with the countdown.
	 */
	private boolean notShowTip = true;
	private LinearLayout llBack;
	private TextView tvNum;
	/**
	 * Stays "" until a recording is finished, so initPlay at startup finds no file and shows the
	 * press-to-speak button.
	 */
	private String voiceFilePath = "";// 录音文件路径,即播放，停止是将路径传入
	private ImageView mVoiceIv;
	private LinearLayout llAutoSms;
	private String localTempImgFileName;
	private int size;
	private final int MAXPIC = 6;
	private int imagTag = 0;
	private Handler showhandler = new Handler();
	private String localTempImgDir = "/cmcc/officeSuiteV2/tempcamera/";
    // 获取麦克上的帧图片
	private Drawable[] micImages;
	private ArrayList<String> mFiles;
	private TemplateBean template;
	private PowerManager.WakeLock wakeLock;
	private int camerImageCount = 0;
	private NoticeBean mBean;
	private VoiceRecorder voiceRecorder;// 录音机
	/**
	 * Message codes mHandler switches on for volume refresh, remaining-time hint and reaching the
	 * maximum length.
	 */
	private final int VOICE_REFRESH = 1;
	private final int VOICE_TIP = 2;
	private final int VOICE_LONG = 3;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the returned screens apart
	 * by them.
	 */
	private final int ADD_RECEIVER = 6;
	private final int DATE_TIME_PICK = 7;
	private final int REMIND_WAY = 8;
	public final int AUTO_SMS = 9;
	private final String NOTICE_UPDATE_DATA = "noticeUpdateData";

	/**
	 * Auto-send settings from AutoReadSettingActivity; these starting values match the defaults
	 * used when the result lacks an extra.
	 */
	private int autoSend = 0;
	private int remindTime = 1;
	private int sendBymas = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView so the recorder and frames exist, and initPlay needs
		// the views that initView finds; the template text is filled in last because it writes
		// into the EditTexts found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_notice);
		initData();
		initView();
		initPlay();
		if (getIntent().getParcelableExtra("template") != null){
			template = (TemplateBean) getIntent().getParcelableExtra("template");
			mTitleEt.setText(template.atTitle);
			mTextContentEt.setText(template.atContent);
		}
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {
		// Creates the volume frames, the recorder wired to mHandler, and a screen-dim wake lock
		// that the touch listener acquires while recording.
		mFiles = new ArrayList<String>();
		//声明图片数组
        micImages  = new Drawable[] {  
                getResources().getDrawable(R.drawable.record_animate_01),  
                getResources().getDrawable(R.drawable.record_animate_02),  
                getResources().getDrawable(R.drawable.record_animate_03),  
                getResources().getDrawable(R.drawable.record_animate_04),  
                getResources().getDrawable(R.drawable.record_animate_05),  
                getResources().getDrawable(R.drawable.record_animate_06),  
                getResources().getDrawable(R.drawable.record_animate_07),  
                getResources().getDrawable(R.drawable.record_animate_08),  
                getResources().getDrawable(R.drawable.record_animate_09),  
                getResources().getDrawable(R.drawable.record_animate_10),  
                getResources().getDrawable(R.drawable.record_animate_11),  
                getResources().getDrawable(R.drawable.record_animate_12),  
                getResources().getDrawable(R.drawable.record_animate_13),  
                getResources().getDrawable(R.drawable.record_animate_14)   
                };
       voiceRecorder = new VoiceRecorder(context, mHandler);
       PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
       // 录音时保持亮屏
       wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cmchat");  
	}

	/**
	 * 加载界面上的view到该controller里
	 * */
	public void initView() {
		// Finds every view, attaches the receiver grid adapter and wires click and touch
		// listeners.
		tvNum = (TextView) findViewById(R.id.tv_num);
		gridView = (GridViewForScrollView) findViewById(R.id.gridview);
		adapter = new GridViewAdapter(context, mImageLoadingListener);
		gridView.setAdapter(adapter);
		btnSave = (Button) findViewById(R.id.btn_save);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		mPlayIv = (ImageView) findViewById(R.id.newmission_play_iv);
		mVoiceIv = (ImageView) findViewById(R.id.newmission_voice_iv);
		mTextImgTv = (TextView) findViewById(R.id.newmission_text_img_tv);
		mVoiceBottomLL= (LinearLayout) findViewById(R.id.newmission_voice_bottom_ll);
		mTextBottomLL= (LinearLayout) findViewById(R.id.newmission_text_bottom_ll);
		mDurationTv = (TextView) findViewById(R.id.newmission_duration_tv);
		mDeleteIv = (ImageView) findViewById(R.id.newmission_delete_iv);
		mTimeTv = (TextView) findViewById(R.id.newmission_time_tv);
		mPressToSpeakLl = (LinearLayout) findViewById(R.id.newmission_press_to_speak_ll);
		mTextContentEt = (EditText) findViewById(R.id.newmission_text_content_et);
		llAutoSms = (LinearLayout) findViewById(R.id.ll_auto);
		mTitleEt = (EditText) findViewById(R.id.newmission_title_et);
		mDatetimeTv = (TextView) findViewById(R.id.newmission_datetime_tv);
		mRemindwayTv = (TextView) findViewById(R.id.newmission_remindway_tv);
		mVoiceLL = (LinearLayout) findViewById(R.id.newmission_voice_ll);
		mRecordingHintTv = (TextView) findViewById(R.id.newmission_recording_hint_tv);
		mImageIv = (ImageView) findViewById(R.id.newmission_image_iv);
		mVoiceTv = (TextView) findViewById(R.id.newmission_voice_tv);
		mTextTv = (TextView) findViewById(R.id.newmission_text_tv);
		mTextLl = (LinearLayout) findViewById(R.id.newmission_text_ll);
		mDatetimepickLL = (LinearLayout) findViewById(R.id.newmission_datetimepick_ll);
		mProgressIv = (ImageView) findViewById(R.id.newmission_progress_iv);
		mRemindway2Rl = (RelativeLayout) findViewById(R.id.newmission_remindway2_rl);
		mDatetimepick2LL = (LinearLayout) findViewById(R.id.newmission_datetimepick2_ll);
		mPressToSpeakRl = (RelativeLayout) findViewById(R.id.newmission_press_to_speak_rl);
		mRecordingContainerRl = (RelativeLayout) findViewById(R.id.newmission_recording_container_rl);
		
		mTextContentEt.setOnTouchListener(this);
				// The grid shows one cell per receiver followed by an add cell: positions inside
				// the receiver list delete that receiver, any later position opens the contact
				// picker.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (position < adapter.employeeBeanList.size()) {
							// 点击删除接收人
							adapter.employeeBeanList.remove(position);
							// Removing by the same index from both lists works only because
							// onActivityResult appends each bean to both in the same order.
							chooseList.remove(position);
							tvNum.setText(adapter.employeeBeanList.size() + "人");
							adapter.notifyDataSetChanged();
						} else {
							Intent intent = new Intent(context, LinkManSelectActivity.class);
							intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
							ArrayList<String> list = null;
							// Ids of current receivers plus the sender are passed as filterOut so
							// the picker can leave them out.
							list = getAllEmployeeId(chooseList);
							intent.putStringArrayListExtra("filterOut",list);
							intent.putExtra("isInDepartment",true);
							startActivityForResult(intent, ADD_RECEIVER);
						}
					}
				});
		bindOnClickListener(llBack, mVoiceLL, mTextLl, btnSave,
				mPlayIv,mDeleteIv, mRemindway2Rl, mDatetimepick2LL,llAutoSms);
		mPressToSpeakLl.setOnTouchListener(new PressToSpeakListen());
		// When mBean is set and carries content, the screen opens on the text tab with that
		// content, using the same styling as a click on the text tab.
		if (mBean != null) {
			String content = mBean.atContent;
			if (!TextUtils.isEmpty(content)) {
				mVoiceIv.setBackgroundResource(R.drawable.microphone_gray);
				mVoiceTv.setTextColor(getApplicationContext().getResources().getColor(
						R.color.black));
				mTextTv.setTextColor(getApplicationContext().getResources().getColor(
						R.color.mission_received_confirm_textcolor));
				mTextImgTv.setTextColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
				mPressToSpeakRl.setVisibility(View.GONE);
				mTextContentEt.setVisibility(View.VISIBLE);
				mVoiceBottomLL.setBackgroundColor(getResources().getColor(R.color.gray));
				mTextBottomLL.setBackgroundColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
                mTextContentEt.setText(content);
			}
		}
	}
	
	@Override
    public boolean onTouch(View view, MotionEvent event) {
        // While the notice text can still scroll, the parent is told not to intercept the touch so
        // the EditText scrolls itself; interception is allowed again on ACTION_UP, and returning
        // false lets the EditText handle the event normally.
        if (view.getId() == R.id.newmission_text_content_et && canVerticalScroll(mTextContentEt)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }
	
	/**
	 * 获取接收人id组成的list
	 * @param viewList
	 * @return
	 */
	private ArrayList<String> getAllEmployeeId(List<EmployeeBean>... viewList) {
		// Collects the employee id of every bean in each given list and appends the logged-in
		// employee last; two receivers A and B give [A, B, self].
		ArrayList<String> strList = new ArrayList<String>();
		for (List<EmployeeBean> list : viewList) {
			if (viewList != null) {
				for (EmployeeBean view : list) {
					String id = view.getEmployeeId();
					strList.add(id);
				}
			}
		}
		strList.add(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		return strList;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is ignored when data is null, which leaves the earlier choice in place.
		if (requestCode == ADD_RECEIVER) {
			if (data != null) {
				// Selected employees are appended to both receiver lists in the same order, and
				// the count label shows the adapter's size followed by the unit 人.
				ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
				for (int i = 0; i < employees.size(); i++) {
					EmployeeBean bean = employees.get(i);
					chooseList.add(bean);
					adapter.employeeBeanList.add(bean);
				}
				tvNum.setText(adapter.employeeBeanList.size() + "人");
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == REMIND_WAY) {
			if (data != null) {
				// A way of 1, or a missing extra, selects SMS; any other value selects app push.
				if (data.getIntExtra("way", 1) == 1) {
					mRemindwayTv.setText("短信");
					mRemindWay = "sms";
				} else {
					mRemindwayTv.setText("应用推送");
					mRemindWay = "app";
				}

			}
		}else if (requestCode == DATE_TIME_PICK) {
			if (data != null) {
				// Seconds ":00" are appended to the picked time before sending, and since datetime
				// no longer equals "1" the immediate push after save is skipped.
				datetime = data.getStringExtra("time") + ":00";
				mDatetimeTv.setText(data.getStringExtra("time"));
			}
		}else if (requestCode == AUTO_SMS){
	        if (data != null) {
	            // Missing extras fall back to 0, 1 and 0, the same values the fields start with.
	            autoSend = data.getIntExtra("autoSend", 0);
	            remindTime = data.getIntExtra("remindTime", 1);
	            sendBymas = data.getIntExtra("sendBymas", 0);
			}
		}
	}

	/**
	 * 播放录音初始化
	 * */
	public void initPlay() {
		// When a recording exists it is renamed to sound.<ext> in the same folder, so
		// "/dir/abc.amr" becomes "/dir/sound.amr", and the player row replaces the press-to-speak
		// button; otherwise the row is reset to 0 seconds.
		if (voiceFilePath != null && new File(voiceFilePath).exists()) {
			File oldfile = new File(voiceFilePath);  
			if(oldfile.exists()){
				String fileName = voiceFilePath.substring(voiceFilePath.lastIndexOf(".") + 1);
				String path = voiceFilePath.substring(0, voiceFilePath.lastIndexOf(File.separator) + 1);
				oldfile.renameTo(new File(path + "sound."+fileName));
				voiceFilePath = path + "sound."+fileName;
			}
			// Duration comes from the renamed file, so voiceFilePath must be updated before this
			// call.
			mDurationTv.setText(VoiceRecorder.getAudioDuration(context, voiceFilePath) + "\"");
			mPlayIv.setVisibility(View.VISIBLE);
			mDeleteIv.setVisibility(View.VISIBLE);
			mTimeTv.setVisibility(View.VISIBLE);
			mPressToSpeakLl.setVisibility(View.GONE);
		} else {
			mDurationTv.setText("0\"");
			mPlayIv.setVisibility(View.GONE);
			mDeleteIv.setVisibility(View.GONE);
			mTimeTv.setVisibility(View.VISIBLE);
			mPressToSpeakLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers this activity as the click handler for each view; every id it receives must have a
	 * case in onClick.
	 */
	private void bindOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	public void saveNotice() {
		// Shows a progress dialog that the upload callback dismisses, then builds the request and
		// hands it to commitData.
		UtilMethod.showProgressDialog(context, "正在提交数据...");
		JSONObject biz = new JSONObject();
		JSONObject json = new JSONObject();
		// Receiver ids and names start with the sender, then get ",id" or ",name" per receiver, so
		// sender S with receivers A and B gives "S,A,B"; mobiles holds receivers only.
		String reciver = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		String reciverName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
		for (int i = 0; i < adapter.employeeBeanList.size(); i++) {
			reciver += "," + adapter.employeeBeanList.get(i).getEmployeeId();
			reciverName += ","
					+ adapter.employeeBeanList.get(i).getName();
			mobiles += ","
					+ adapter.employeeBeanList.get(i).getMobile();
		}

		// Only mobiles starts empty, so normally it alone gets a leading comma, which is stripped
		// here: ",m1,m2" becomes "m1,m2".
		if (reciver.startsWith(","))
			reciver = reciver.substring(1);

		if (mobiles.startsWith(","))
			mobiles = mobiles.substring(1);

		if (reciverName.startsWith(","))
			reciverName = reciverName.substring(1);

		try {
			json.put("companyId",
					SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
			json.put("employeeId",
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));

			// Title and text are trimmed before sending, while the validation in onClick checks
			// the untrimmed title.
			json.put("atTitle", mTitleEt.getText().toString().trim());
			json.put("atContent", mTextContentEt.getText().toString().trim());
			json.put("atCreator",
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));

			json.put("atSendtime", datetime);
			json.put("atTipway", mRemindWay);
			json.put("atReciver", reciver);
			json.put("atReciverName", reciverName);
			json.put("autoSend", autoSend);
			json.put("remindTime", remindTime);
			json.put("sendBymas", sendBymas);

			json.put("isGenImg", 0);
			json.put("folder", "Notice");
			json.put("subFolder", "");
			json.put("fileName", "1000000");

			json.put("senderName", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
			json.put("senderMobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			json.put("business_dispatch_biz_cid", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));

			// All fields are wrapped under the "biz" key, which is the shape passed to the upload
			// call.
			biz.put("biz", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only the voice recording is attached, and only if its file still exists; with none, an
		// empty array is uploaded.
		List<File> files = new ArrayList<File>();
		if (voiceFilePath != null) {
			File file = new File(voiceFilePath);
			if (file.exists())
				files.add(file);
		}

		mAllFile = new File[files.size()];
		for (int i = 0; i < files.size(); i++) {
			mAllFile[i] = files.get(i);
		}
		commitData(biz, mAllFile);
	}

	/**
	 * 提交保存数据
	 * @param JsonObj 发送的JSon数据
	 * @param allFile  发送的文件
	 */
			public void commitData(JSONObject JsonObj, File[] allFile) {
				// The listener receives the server reply; a null reply is treated as a network
				// failure and a reply whose "succ" is false as an upload failure.
				AsyncRequest.anntoUploadFile(JsonObj, allFile,	new AsyncRequest.OnResponseListener<JSONObject>() {
					@Override
					public void onResponse(JSONObject resp) {
						UtilMethod.dismissProgressDialog(context);
						if (resp == null) {
							ToastUtil.show("连接服务器异常，请检查网络！");
						} else {
							LogUtil.e("resp", resp.toString());
							if (resp.optBoolean("succ")) {
								// On success the refresh broadcast is sent before finish so
								// listeners reload the notice list.
								Intent intentRefresh = new Intent(NOTICE_UPDATE_DATA);
								CreateNoticeActivity.this.sendBroadcast(intentRefresh);
								CreateNoticeActivity.this.finish();

								// 上传之后删除生成的文件：
								if (mAllFile != null) {
									for (File file : mAllFile) {
										if (file.exists())
											file.delete();
										}
								  }
								// 应用推送方式
								if (!mRemindWay.equals("sms")) {
									// 推送及时提醒
									if (datetime.equals("1")) {
										String[] ss = mobiles.split(",");
										for (String mobile : ss) {
											if(PushUtil.isLogin){
												// Each mobile is cut after its first underscore, so
												// "x_y" becomes "y"; with no underscore indexOf
												// gives -1 and the whole string is kept.
												PushUtil.sendMessage(PushUtil.PUSH_MESSAGE_TAG_NOTICE + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME) + "发送过来一条新通知", mobile.substring(mobile.indexOf("_") + 1));
											}
										}
									}
								  }
							} else {
								ToastUtil.show("数据上传失败！");
							}
						}
					}
					@Override
				    public void onProgressUpdate(int progress) {
				    }
				});
			}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.newmission_remindway2_rl: {//Sms
			Intent i = new Intent(context, RemindWayActivity.class);
			// Tells RemindWayActivity which way to preselect: 1 for SMS, 2 for app push.
			int way = 1;
			if (mRemindWay.equals("sms")) {
				way = 1;
			} else if (mRemindWay.equals("app")) {
				way = 2;
			}
			i.putExtra("way", way);
			startActivityForResult(i, REMIND_WAY);
			break;
		}
		case R.id.newmission_datetimepick2_ll: {
			Intent i = new Intent(context, DateTimePickActivity.class);
			i.putExtra("title", "发送时间");
			startActivityForResult(i, DATE_TIME_PICK);
			break;
		}
		case R.id.ll_auto: {
			Intent i = new Intent(context, AutoReadSettingActivity.class);
			startActivityForResult(i, AUTO_SMS);
			break;
		}
		case R.id.newmission_voice_ll:
			// Voice tab: highlights the microphone and shows the record area in place of the text
			// box.
			mVoiceIv.setBackgroundResource(R.drawable.microphone_blue);
			mVoiceTv.setTextColor(getApplicationContext().getResources().getColor(
					R.color.mission_received_confirm_textcolor));
			mTextTv.setTextColor(getApplicationContext().getResources().getColor(
					R.color.black));
			mTextImgTv.setTextColor(getResources().getColor(R.color.black));
			mPressToSpeakRl.setVisibility(View.VISIBLE);
			mTextContentEt.setVisibility(View.GONE);
			mVoiceBottomLL.setBackgroundColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
			mTextBottomLL.setBackgroundColor(getResources().getColor(R.color.gray));
			
			break;
		case R.id.newmission_text_ll:
			// Text tab: shows the text box, stops any playback and resets the progress image to
			// its first still frame.
			mVoiceIv.setBackgroundResource(R.drawable.microphone_gray);
			mVoiceTv.setTextColor(getApplicationContext().getResources().getColor(
					R.color.black));
			mTextTv.setTextColor(getApplicationContext().getResources().getColor(
					R.color.mission_received_confirm_textcolor));
			mTextImgTv.setTextColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
			mPressToSpeakRl.setVisibility(View.GONE);
			mTextContentEt.setVisibility(View.VISIBLE);
			mVoiceBottomLL.setBackgroundColor(getResources().getColor(R.color.gray));
			mTextBottomLL.setBackgroundColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
			voiceRecorder.stopPlayVoice();
			mPlayIv.setImageResource(R.drawable.voice_play_icon);
			Drawable mProgressDrawable = mProgressIv.getBackground();
			if(mProgressDrawable instanceof AnimationDrawable){
	        	AnimationDrawable progressAnimationDrawable = (AnimationDrawable)mProgressDrawable;
	        	progressAnimationDrawable.stop(); 
	        }
			mProgressIv.setBackgroundResource(R.drawable.voice_playing_audio1);
		
			
			break;
		// 播放按钮的点击
		case R.id.newmission_play_iv:
			playAudio(mProgressIv);
			break;
		// 播放删除按钮的点击
		case R.id.newmission_delete_iv:
			// Stops playback and the recorder, restores the press-to-speak button and deletes the
			// file; voiceFilePath keeps its old value, but every later check tests whether the
			// file exists, so the notice counts as having no voice.
			voiceRecorder.stopPlayVoice();
			mPlayIv.setImageResource(R.drawable.voice_play_icon);
			voiceRecorder.discardRecording();
			mDurationTv.setText("0\"");
			mPlayIv.setVisibility(View.GONE);
			mDeleteIv.setVisibility(View.GONE);
			mTimeTv.setVisibility(View.VISIBLE);
			mPressToSpeakLl.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(voiceFilePath) && new File(voiceFilePath).exists()) {
				new File(voiceFilePath).delete();
			}
			Drawable progressDrawable = mProgressIv.getBackground();
			if(progressDrawable instanceof AnimationDrawable){
	        	AnimationDrawable progressAnimationDrawable = (AnimationDrawable)progressDrawable;
	        	progressAnimationDrawable.stop(); 
	        }
			mProgressIv.setBackgroundResource(R.drawable.voice_playing_audio1);
			break;
		case R.id.btn_save:
			// Checks run in order and stop at the first failure: title present, title at most 50
			// characters, at least one receiver, then text or an existing voice file.
			String title = mTitleEt.getText().toString();
			if (TextUtils.isEmpty(title)){
				Toast.makeText(context, "请输入标题", Toast.LENGTH_SHORT).show();
				break;
			}
			if (title.length() > 50){
				Toast.makeText(context, "标题长度为1-50位字符", Toast.LENGTH_SHORT).show();
				break;
			}
			if (adapter.employeeBeanList.size() <= 0){
				Toast.makeText(context, "请选择接受人", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(mTextContentEt.getText().toString()) &&
				(TextUtils.isEmpty(voiceFilePath) || !new File(voiceFilePath).exists())){
				Toast.makeText(context, "文字和语音至少填入一项", Toast.LENGTH_SHORT).show();
				break;
			}
			saveNotice();
			break;
		default:
			break;
		}
	}

	/**
	 * 播放
	 * @param imageView ImageView
	 * */
	private void playAudio(final ImageView imageView) {
		// Playback callbacks drive the UI: onStart swaps in the animated background and starts it,
		// onStop stops the animation and restores the still frame and play icon.
		voiceRecorder.playVoice(voiceFilePath,  new VoiceRecorder.MediaPlayerCallback() {
			@Override
			public void onStart() {
				imageView.setBackgroundResource(R.drawable.voice_playing_audio);
				mPlayIv.setImageResource(R.drawable.voice_playing_icon);
				// The cast expects voice_playing_audio to be an AnimationDrawable.
				AnimationDrawable ad = (AnimationDrawable) imageView.getBackground();
	            ad.start();  
			}
			
			@Override
			public void onStop() {
				Drawable progressDrawable = imageView.getBackground();
				if(progressDrawable instanceof AnimationDrawable){
		        	AnimationDrawable progressAnimationDrawable = (AnimationDrawable)progressDrawable;
		        	progressAnimationDrawable.stop(); 
		        }
				mProgressIv.setBackgroundResource(R.drawable.voice_playing_audio1);
				mPlayIv.setImageResource(R.drawable.voice_play_icon);
			}
		});
	}
	
	/**
	 * Copies a file in 10 KB chunks and closes both streams in finally; IO errors are only
	 * printed, so the target may be left partly written.
	 */
	private void copyFile(File from, File to) {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(new FileInputStream(from));
			outBuff = new BufferedOutputStream(new FileOutputStream(to));

			// 缓冲数组
			byte[] b = new byte[1024 * 10];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inBuff != null)
					inBuff.close();
				if (outBuff != null)
					outBuff.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VOICE_REFRESH:// 刷新语音话筒音量
				// Volume levels of 1 or less show frame 0, levels 2 to 13 show frame level-1, and
				// 14 or more show frame 13; a level of 5 shows micImages[4].
				if (msg.arg1<=1) {
					mImageIv.setImageDrawable(micImages[0]);
				} else {
					// 音量帧最多14张，超出时取最后一张
					mImageIv.setImageDrawable(micImages[msg.arg1 < 14  ? (msg.arg1 - 1) : 13]);
				}
				break;
			case VOICE_TIP://录音提示
				// The countdown text is skipped while the cancel hint is showing because the
				// finger is above the button.
				if (!(mRecordingHintTv.getText().toString().equals(getString(R.string.msg_msg_voice_do_cancel_send_2)) && notShowTip)) {
					mRecordingHintTv.setText("您最多还可以说 " + msg.arg1 + " 秒");
					mRecordingHintTv.setBackgroundColor(0x00000000);
				}
				break;
			case VOICE_LONG:// 超过最大长度
				// At the maximum length the overlay is hidden with GONE, so the later ACTION_UP
				// finds it not visible and does not stop the recorder a second time.
				mRecordingHintTv.setText(R.string.msg_msg_voice_press_speak);
				mRecordingContainerRl.setVisibility(View.GONE);
				if (wakeLock.isHeld())
					wakeLock.release();
				int length = msg.arg1;
				// A length of 0 or less keeps the previous recording, if any.
				if (length <= 0) {
					Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!TextUtils.isEmpty(voiceFilePath)) {
					File oldVoice = new File(voiceFilePath);
					if (oldVoice.exists()) {
						oldVoice.delete();
					}
				}
				// The old recording is deleted before the new path is taken, then initPlay renames
				// the file and shows the player row.
				voiceFilePath = voiceRecorder.getVoiceFilePath(length);
				initPlay();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Drives recording by finger state: down starts, moving above the top edge marks cancel, up
	 * saves or discards, and cancel stops.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	// 判断是否有SDcard
	            	if(!CommonUtils.isExitsSdcard()){
	            		ToastUtil.show("发送语音需要sdcard支持！");
	            		return false;
	            	}
	            	
	            	// Returning true from ACTION_DOWN is what makes the MOVE and UP events arrive;
	            	// any failure undoes the wake lock, recorder and overlay and returns false.
	            	try {
	            		v.setPressed(true);
	            		wakeLock.acquire(); 
	            		// Any voice already playing is stopped first through the recorder's shared
	            		// static listener.
	            		if (VoiceRecorder.isPlaying) {
	            			VoiceRecorder.currentPlayListener.stopPlayVoice();
	            			mPlayIv.setImageResource(R.drawable.voice_play_icon);
	            		}
	            		mRecordingContainerRl.setVisibility(View.VISIBLE);
	            		mRecordingHintTv.setText(getString(R.string.msg_msg_voice_do_cancel_send_1));
	            		mRecordingHintTv.setBackgroundColor(0x00000000);
	            		
	            		voiceRecorder.startRecording(null, getApplicationContext());
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            		v.setPressed(false);
	            		if (wakeLock.isHeld())
	            			wakeLock.release();
	            		if (voiceRecorder != null)
	            			voiceRecorder.discardRecording();
	            		mRecordingContainerRl.setVisibility(View.GONE);
	            		ToastUtil.show("录音失败！");
	            		return false;
	            	}
	            	return true;
	            case MotionEvent.ACTION_MOVE: { 
	            	v.setPressed(true);
	            	// A negative Y means the finger is above the button's top edge, which marks
	            	// the recording to be discarded on release.
	            	if (event.getY() < 0) {
	            		notShowTip = true;
	            		mRecordingHintTv.setText(getString(R.string.msg_msg_voice_do_cancel_send_2));
	            		mRecordingHintTv.setBackgroundResource(R.drawable.recording_text_hint_bg);
	            	} else {
	            		notShowTip = false;
	            		
	            		// The normal hint comes back only when more than 10 of the 60 seconds
	            		// remain: at 45 seconds 15 remain and it is restored, at 55 only 5 remain
	            		// and the countdown stays.
	            		if (60 - voiceRecorder.voice_duration > 10) {
	            			mRecordingHintTv.setText(getString(R.string.msg_msg_voice_do_cancel_send_1));
	            			mRecordingHintTv.setBackgroundColor(0x00000000);
	            		}
	            	}
	            	return true;
	            }
	            case MotionEvent.ACTION_UP:
	            	v.setPressed(false);
	                  // A visible overlay means recording is still running; after VOICE_LONG hid
	                  // it, the release does nothing.
	                  if (mRecordingContainerRl.getVisibility() == View.VISIBLE) {
		            		mRecordingContainerRl.setVisibility(View.INVISIBLE);
		                    if (wakeLock.isHeld())
		                          wakeLock.release();
		                    if (event.getY() < 0) {
		                    	voiceRecorder.discardRecording();
		                    } else {
		                    	try {
			                    	int length = voiceRecorder.stopRecoding();
			                    	// A positive length replaces any earlier recording: the old
			                    	// file is deleted, the new one renamed to sound.<ext>, and the
			                    	// player row shown.
			                    	if (length > 0) {
										if (!TextUtils.isEmpty(voiceFilePath)) {
			                    			File file = new File(voiceFilePath);
			                    			if (file.exists()) {
			                    				file.delete();
			                    			}
										}
			                    		voiceFilePath = voiceRecorder.getVoiceFilePath(length);
			                    		
			                    		File oldfile = new File(voiceFilePath);  
			                    		if(oldfile.exists()){
			                    			String fileName = voiceFilePath.substring(voiceFilePath.lastIndexOf(".") + 1);
			            					String path = voiceFilePath.substring(0, voiceFilePath.lastIndexOf(File.separator) + 1);
			            					oldfile.renameTo(new File(path + "sound."+fileName));
			            					voiceFilePath = path + "sound."+fileName;
			                    		}
			                    		mDurationTv.setText(VoiceRecorder.getAudioDuration(context, voiceFilePath) + "\"");
			                    		mPlayIv.setVisibility(View.VISIBLE);
			                    		mDeleteIv.setVisibility(View.VISIBLE);
			                    		mTimeTv.setVisibility(View.VISIBLE);
			                    		mPressToSpeakLl.setVisibility(View.GONE);
			                    	} else {
			                    		ToastUtil.show("录音时间太短");
			                    	}
		                    	} catch (IllegalArgumentException e) {
		                    		// IllegalArgumentException is treated as an unsupported audio
		                    		// format; other errors are only printed.
		                    		e.printStackTrace();
		                    		ToastUtil.show("语音文件格式错误，目前支持mp3、amr格式");
		                    	} catch (Exception e) {
		                    		e.printStackTrace();
		                    	}
		                    }
	                  	}
		            	return true;
	            case MotionEvent.ACTION_CANCEL:
	            	// A cancelled gesture stops the recorder without saving and reports failure.
	            	if (wakeLock.isHeld())
	            		wakeLock.release();
	            	if (voiceRecorder != null)
	            		voiceRecorder.stopRecoding();
	            	mRecordingContainerRl.setVisibility(View.GONE);
	            	ToastUtil.show("录音失败！");
	            	return true;
	            	default:
						break;
	            }
	            return false;
	        }
	 }
	
	/**
	 * Only load failures are handled: the adapter position stored under the _position tag selects
	 * the employee whose photo URI is cleared before the grid redraws.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			int position = (Integer) view.getTag(R.id._position);
			adapter.employeeBeanList.get(position).setMPhotoUir("");
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onLoadingComplete(
				String imageUri,
				View view,
				Bitmap loadedImage) {
			
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		
        // On ACTION_DOWN the keyboard is hidden when the touch lands outside the focused EditText,
        // and the event is still dispatched normally so the touched view gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent, as the default
            // Activity dispatch does.
            result = this.getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }
        return result;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle; edges count as outside because the checks are strict, so a box at top 100 and
     * height 50 keeps the keyboard for a touch at y 120 and hides it at y 200.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
            	return true;
            }
        }
        return false;
    }
}
