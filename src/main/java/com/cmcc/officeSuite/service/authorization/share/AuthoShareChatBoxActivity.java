/*
 * Runs a single chat session screen: it loads the session's messages from the local database
 * through DbHandle, shows them in a ListView via ChatBoxAdapter, and sends text, voice and picture
 * messages. Every send follows one path: build a ChatMsgEntity, add it to mDataArrays, store it
 * with DbHandle.createMessage, upload it through InterfaceServlet in an AsyncTask, then record the
 * server reply and reload the list from the database. A forward request left in shared preferences
 * is sent once in onCreate and then cleared. The RECEIVER_M1_BC broadcast reloads the list, and
 * leaving marks the session read and sends that same broadcast.
 */
package com.cmcc.officeSuite.service.authorization.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.FileUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.util.recorder.AudioFileFunc;
import com.cmcc.officeSuite.frame.util.recorder.AudioRecordFunc;
import com.cmcc.officeSuite.frame.widget.dialog.SelectDialog;
import com.cmcc.officeSuite.frame.widget.emotion.FaceLayout;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.TalkDialogView;
import com.cmcc.officeSuite.service.chat.activity.ChatForwardActivity;
import com.cmcc.officeSuite.service.chat.activity.ChatInfoActivity;
import com.cmcc.officeSuite.service.chat.activity.PhotoLView;
import com.cmcc.officeSuite.service.chat.adapter.ChatBoxAdapter;
import com.cmcc.officeSuite.service.chat.bean.ChatMsgEntity;
import com.cmcc.officeSuite.service.chat.bean.SessionBean;
import com.cmcc.officeSuite.service.push.PushService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in initView, and as the DialogMsgItem callback
 * whose left, middle and right actions copy, delete and forward the ChatMsgEntity held in the
 * clicked view's tag.
 */
public class AuthoShareChatBoxActivity extends BaseActivity implements
		View.OnClickListener, DialogMsgItem.IDialogOnclickInterface {

	Context context = this;
	private ListView mListView;
	/**
	 * These identifiers start as empty strings; onCreate overwrites them from the SessionBean or
	 * from intent extras, and getStringExtra yields null for a missing key.
	 */
	private String sessionId = "";
	private String companyId = "";
	private String eId = "";
	private String eMobile = "";
	private String eName = "";
	private String chatMobile = "";
	private String chatName = "";
	private String chatEId = "";
	private String sType = "";
	private String sName = "";
	// 重新打开chat activity，刷新界面
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (PushService.RECEIVER_M1_BC.equals(action)) {
				// With no session id there is nothing to query, so the current list is only
				// redrawn.
				if (!"".equals(sessionId)) {
					mDataArrays = mDataArrays = DbHandle.queryMessageBySession(
							eId, sessionId);

				}
				mAdapter.setColl(mDataArrays);

				mAdapter.notifyDataSetChanged();
				// Scrolls to the last row so the newest message stays visible after the reload.
				mListView.setSelection(mListView.getCount() - 1);
			}
		}
	};

	// 前置页面，返回时判断Forward是否来自本页面
	String forward;

	InputMethodManager imm;
	private TextView topTitle;
	private Button mBtnSend;

	LinearLayout topbarLeft;
	LinearLayout topbarRight;
	ImageView imageLeft;
	/**
	 * Points at the most recently created instance; onCreate assigns it.
	 */
	public static AuthoShareChatBoxActivity chatBoxActivity;

	public static int MSG_SINGLE = 0;
	public static int MSG_GROUP = 1;
	public static int MSG_MANAGER = 2;

	private EditText mEditTextContent;
	RelativeLayout picLeft, picRight, picAll, r2, r3, rl;
	ImageView add_img, emotion_img, send_broad, speak, speakBoard;

	FaceLayout mFaceLayout;

	private ChatBoxAdapter mAdapter;
	private TalkDialogView talkdialog;
	Button btnspeak;
	SmileyParser mSmileyParser;

	boolean isRecordStop;

	/**
	 * Order matters here: any forwarded message is sent before initView and initData, so
	 * sendTextContent runs while mAdapter and mListView are still null, and initData then reloads
	 * the list from the database, which already holds the new row.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_box_main_activity);

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 注册接受消息广播
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiverMessage();
		chatBoxActivity = this;
		companyId = getIntent().getStringExtra("companyId");
		employeeName = getIntent().getStringExtra("employeeName");
		eMobile = this.getIntent().getStringExtra("mobile");
		eId = this.getIntent().getStringExtra("employeeId");
		eName = this.getIntent().getStringExtra("employeeName");

		SessionBean sBean = new SessionBean();
		forward = SPUtil.getString(Constants.SP_CHAT_FORWARD);
		// A SessionBean extra, when present, supplies all session fields; otherwise they come from
		// separate extras in the else branch.
		sBean = (SessionBean)this.getIntent().getSerializableExtra("sessionBean");
		if(sBean != null){
			sessionId = sBean.getSessionID();
			sType = sBean.getsType();
			chatMobile = sBean.getMemberMobile();
			chatName = sBean.getMemberName();
			chatEId = sBean.getMember();
			sName = sBean.getsName();
			if("forward".equals(forward)){
				//转发发送消息
				String content = SPUtil.getString(Constants.SP_CHAT_FORWARD_CONTENT);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long now = System.currentTimeMillis();
				String date = sdf.format(new Date(now));
				sendTextContent("1", content, date, sessionId, eId);
			}
		}else{
			//从路由跳入
			sessionId = getIntent().getStringExtra("sessionId");
			sType = getIntent().getStringExtra("sType");
			chatMobile = getIntent().getStringExtra("chatEmobile");
			chatName = getIntent().getStringExtra("chatEname");
			chatEId = getIntent().getStringExtra("chatEid");
			// A value of "share" makes initData offer a dialog to stay or go back.
			shareStr = getIntent().getStringExtra("share");
			
			if ("forward".equals(forward)) {
				String content = SPUtil.getString(Constants.SP_CHAT_FORWARD_CONTENT);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long now = System.currentTimeMillis();
				String date = sdf.format(new Date(now));
				// The forward target may have no local session yet: an existing row's id (column
				// 0) is reused, after renewSession when column 1 is not "1"; otherwise
				// DbHandle.createSession makes one and its returned id becomes sessionId.
				Cursor cursor = DbHandle.querySessionIsExist(sessionId, eId);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					if(!"1".equals(cursor.getString(1))){
						DbHandle.renewSession(cursor.getString(0), eId, companyId);
					}
					sessionId = cursor.getString(0);
					sendTextContent("1", content, date, sessionId, eId);
				} else {
	
					sessionId = DbHandle.createSession(eId, chatEId,
							companyId, eMobile, sType, chatName, sName, eName);
					sendTextContent("1", content, date, sessionId, eId);
				}
				cursor.close();
	
			}
		}
		
		// 删除转发内容
		SPUtil.putString(Constants.SP_CHAT_FORWARD, "");
		// Clearing both keys means a later opening of this screen finds no forward flag and sends
		// nothing again.
		SPUtil.putString(Constants.SP_CHAT_FORWARD_CONTENT, "");
		initView(sType, chatName);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call made in onCreate.
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Shows the message at once as an outgoing entity of type "1" with sendStatus "0", writes it
	 * to the local database to obtain its sid, and uploads it in the background.
	 */
	public void sendTextContent(String msgType, final String msgContent, String sendDate, final String sessionId, final String sender) {
		final ChatMsgEntity bean = new ChatMsgEntity();
		bean.messageType = "1";
		bean.content = msgContent;
		bean.sendDate = sendDate;
		bean.sessionId = sessionId;
		bean.sender = sender;
		bean.ownerUserId = eId;
		bean.sendStatus = "0";
		bean.setComMsg(false);
		mDataArrays.add(bean);
		// The adapter and list are still null when onCreate sends a forwarded message before
		// initView and initData.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// sid is the local row id; onPostExecute passes it to updateSendStatusMessage so that row
		// is updated with the server reply.
		bean.sid = DbHandle.createMessage(bean);
		if (mListView != null) {
			mListView.setSelection(mListView.getCount() - 1);
		}

		new AsyncTask<String, String, String>() {
			JSONObject resultObject = null;
			@Override
			protected String doInBackground(String... arg0) {
				try {
					// Any exception leaves resultObject null, so the local row is not updated, but
					// the list is still reloaded.
					resultObject = InterfaceServlet.sendTextMessage(msgContent, sender, sessionId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(resultObject != null ) {
					DbHandle.updateSendStatusMessage(resultObject, ""+bean.sid);
				}
				// Replaces the in-memory list with the database copy, so the display reflects the
				// status just written.
				mDataArrays = DbHandle.queryMessageBySession(eId, sessionId);
				mAdapter.setColl(mDataArrays);
				mAdapter.notifyDataSetChanged();
			}

		}.execute();

	};

	/**
	 * themName is the chat partner name used to build the title when the session has no name.
	 */
	public void initView(String type, String themName) {

		picLeft = (RelativeLayout)this.findViewById(R.id.rl_pic);
		picRight = (RelativeLayout)this.findViewById(R.id.rl_tp);
		picAll = (RelativeLayout)this.findViewById(R.id.emotion_bottom_pic);
		mBtnSend = (Button)this.findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		btnspeak = (Button)findViewById(R.id.speak_btn);// 说话按钮
		speak = (ImageView)findViewById(R.id.speak);
		speakBoard = (ImageView)findViewById(R.id.speak_board);
		speak.setOnClickListener(this);
		speakBoard.setOnClickListener(this);
		speakBoard = (ImageView)findViewById(R.id.speak_board);
		rl = (RelativeLayout)findViewById(R.id.emotion_bottom);
		r2 = (RelativeLayout)findViewById(R.id.rl2);
		r3 = (RelativeLayout)findViewById(R.id.rl3);
		mFaceLayout = (FaceLayout)findViewById(R.id.single_emotion);
		add_img = (ImageView)findViewById(R.id.send_add);
		emotion_img = (ImageView)findViewById(R.id.send_emotion);
		send_broad = (ImageView)findViewById(R.id.send_broad);
		emotion_img.setOnClickListener(this);
		send_broad.setOnClickListener(this);
		picLeft.setOnClickListener(this);
		picRight.setOnClickListener(this);
		// The parser is created once and shared with the emotion panel; the face click and delete
		// callbacks use the same instance.
		if (mSmileyParser == null) {
			mSmileyParser = new SmileyParser(this);
			mFaceLayout.setSmileyParser(mSmileyParser);
		}

		// Must run after mFaceLayout and mSmileyParser are set, since its callbacks use both.
		setListener();

		topTitle = (TextView)this.findViewById(R.id.tv_top_title);
		topbarLeft = (LinearLayout)this.findViewById(R.id.ibtn_top_back);
		topbarRight = (LinearLayout)this.findViewById(R.id.ibtn_top_add);
		imageLeft = (ImageView)this.findViewById(R.id.topbar_ib_1);
		mListView = (ListView)this.findViewById(R.id.listview);
		topbarLeft.setOnClickListener(this);
		topbarRight.setOnClickListener(this);
		topbarRight.setVisibility(View.INVISIBLE);
		add_img.setOnClickListener(this);
		emotion_img.setOnClickListener(this);
		mEditTextContent = (EditText)this.findViewById(R.id.et_sendmessage);
		mEditTextContent.setOnClickListener(this);
		// 输入框变化事件
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text swaps the add button for the send button; clearing the box swaps
				// them back, for example after btn_send empties it.
				if (s != null && !"".equals(s.toString())) {
					mBtnSend.setVisibility(View.VISIBLE);
					add_img.setVisibility(View.GONE);
				} else {
					mBtnSend.setVisibility(View.GONE);
					add_img.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		// ----For Voice
		talkdialog = new TalkDialogView(this);

		// Pressing starts recording and notes the start time; releasing stops it, renames the WAV
		// file and sends it unless the press was shorter than 1000 ms, so a 600 ms press only
		// shows a toast.
		btnspeak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					btnspeak.setText("松开结束");
					talkdialog.show();

					AudioRecordFunc.getInstance().startRecordAndFile();
					voideTm = System.currentTimeMillis();
				} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
					btnspeak.setText("按住说话");
					talkdialog.hide();

					AudioRecordFunc.getInstance().stopRecordAndFile();

					// renameFile gives the path of the finished recording; an empty result is not
					// sent.
					voidefilePath = AudioFileFunc.renameFile(AudioFileFunc.getWavFilePath());

					boolean tm = true;
					// 如果录音时间小于1000毫秒，不予处理
					if ((System.currentTimeMillis() - voideTm) < 1000) {
						tm = false;
					}
					if (!tm) {
						Toast.makeText(AuthoShareChatBoxActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
					} else {
						if (!"".equals(voidefilePath)) {
							sendRecordMessage(voidefilePath);
						}
					}

				}
				// Returning false leaves the button's own touch handling in place.
				return false;
			}

		});
		if ("3".equals(sType)) {
			topbarRight.setVisibility(View.INVISIBLE);
		}
		// A named session shows its name; otherwise UtilMethod.getThem builds the title from
		// employeeName and themName with a comma separator.
		if (sName != null && !"".equals(sName)) {
			topTitle.setText(sName);
		} else {
			topTitle.setText(UtilMethod.getThem(employeeName,themName,","));
		}
	}

	/**
	 * Shared by every send path and the receiver: entries are appended on send, and the whole list
	 * is replaced by database queries afterwards.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	
	/**
	 * Must run after initView, since it attaches the adapter to mListView.
	 */
	public void initData() {
		// 初始化数据
		if (!"".equals(sessionId)) {
			mDataArrays = DbHandle.queryMessageBySession(eId, sessionId);
		}
		mAdapter = new ChatBoxAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		// In share mode a SelectDialog lets the user stay or leave; back() finishes the activity
		// and stayHere() keeps it open.
		if("share".equals(shareStr)){
			SelectDialog sDialog = new SelectDialog(context, new SelectDialog.SelectListener(){

				@Override
				public void stayHere() {
				}

				@Override
				public void back() {
					finish();
				}
				
			});
			sDialog.show();
		}
	}

	/**
	 * Start time of the current voice press, compared on release against the 1000 ms minimum.
	 */
	private long voideTm = 0;
	private String voidefilePath = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_top_back:
				backOnclick();
				break;
			case R.id.ibtn_top_add:
				Intent intentAdd = new Intent(this, ChatInfoActivity.class);
				intentAdd.putExtra("sessionId", sessionId);
				this.startActivity(intentAdd);
				break;
			// Tapping the input while the emotion panel is open closes the panel and brings the
			// keyboard back.
			case R.id.et_sendmessage:
				if (rl.getVisibility() == View.VISIBLE) {
					send_broad.setVisibility(View.GONE);
					emotion_img.setVisibility(View.VISIBLE);
					imm.showSoftInput(mEditTextContent, InputMethodManager.SHOW_FORCED);
					rl.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_send:
				// 发送文本消息
				String content = mEditTextContent.getText()+"";
				// Clearing the box before sending also swaps the send button back to the add
				// button through the TextWatcher.
				mEditTextContent.setText("");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long now = System.currentTimeMillis();
				String date = sdf.format(new Date(now));
				sendTextContent("1", content, date, sessionId, eId);
				break;
			// Switches to voice mode: hides the text input, toolbar row and panels, shows the
			// hold-to-talk button and hides the keyboard.
			case R.id.speak:
				r2.setVisibility(View.GONE);
				speak.setVisibility(View.GONE);
				speakBoard.setVisibility(View.VISIBLE);
				mEditTextContent.setVisibility(View.GONE);
				btnspeak.setVisibility(View.VISIBLE);
				picAll.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
				rl.setVisibility(View.GONE);
				break;
			// Returns to text mode with the input, toolbar row and emotion button shown again.
			case R.id.speak_board:
				speak.setVisibility(View.VISIBLE);
				speakBoard.setVisibility(View.GONE);
				mEditTextContent.setVisibility(View.VISIBLE);
				btnspeak.setVisibility(View.GONE);
				r2.setVisibility(View.VISIBLE);
				emotion_img.setVisibility(View.VISIBLE);
				send_broad.setVisibility(View.GONE);
				break;
			// Toggles the picture panel; the emotion panel ends up closed and the keyboard hidden
			// either way.
			case R.id.send_add:
				if (picAll.getVisibility() == View.VISIBLE) {
					picAll.setVisibility(View.GONE);
					rl.setVisibility(View.GONE);
				} else {
					rl.setVisibility(View.GONE);
					picAll.setVisibility(View.VISIBLE);
				}
				imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
				break;
			case R.id.send_emotion:
				picAll.setVisibility(View.GONE);
				send_broad.setVisibility(View.VISIBLE);
				emotion_img.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
				rl.setVisibility(View.VISIBLE);
				break;
			case R.id.send_broad:
				send_broad.setVisibility(View.GONE);
				emotion_img.setVisibility(View.VISIBLE);
				imm.showSoftInput(mEditTextContent, InputMethodManager.SHOW_FORCED);
				rl.setVisibility(View.GONE);
				break;
			// Gallery picks come back with IMAGE_REQUEST_CODE and are sent by imagephotoThread.
			case R.id.rl_pic:
				Intent intentPic = new Intent(this, PickPhotoActivity.class);
				intentPic.putExtra("type", "0");
				startActivityForResult(intentPic, IMAGE_REQUEST_CODE);
				break;
			case R.id.rl_tp:
				// 调用照相方法
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera output file is set only when checkSDCard passes; imgPath is later
				// handed to PhotoLView for preview.
				if (UtilMethod.checkSDCard()) {
					imgPath = FileUtil.getTempFileName();
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(imgPath)));
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				break;
			default:
				break;
		}
	}

	/**
	 * 发送语音消息
	 * 
	 * @param recordFile
	 */
	public void sendRecordMessage(String recordFile) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		File file = new File(recordFile);
		if (!file.exists()) {
			file.mkdir();
		}
		File[] files = {file};
		if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
			long now = System.currentTimeMillis();
			String date = sdf.format(new Date(now));
			ChatMsgEntity bean = new ChatMsgEntity();
			bean.content = "[语音]";
			bean.sendDate = date;
			bean.sessionId = sessionId;
			bean.sender = eId;
			bean.ownerUserId = eId;
			bean.picpath = recordFile;
			bean.setComMsg(false);
			bean.messageType = "4";
			mDataArrays.add(bean);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mListView.getCount() - 1);
			bean.sid = DbHandle.createMessage(bean);
			new AsyncTask<String, String, String>() {

				JSONObject resultObject = null;

				@Override
				protected String doInBackground(String... arg0) {
					try {
						// Only JSONException is caught here; on that failure resultObject stays
						// null and the row is not updated.
						resultObject = InterfaceServlet.sendVoiceMessage(eId, sessionId, recordFile);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (resultObject != null) {
						DbHandle.updateSendStatusMessage(resultObject, ""
								+ bean.sid);
					}
					mDataArrays = DbHandle.queryMessageBySession(eId, sessionId);
					mAdapter.setColl(mDataArrays);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getCount() - 1);
				}

			}.execute();
		} else {
			Toast.makeText(this, "发送失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
			
		}
	}

	public void setListener() {
		mFaceLayout.setOnFaceClickListener(new FaceLayout.OnFaceClickListener() {
			@Override
			public void onFaceClick(int id) {
				// Inserts the chosen smiley's image span at the cursor position.
				CharSequence text = mSmileyParser.getImageSpan(id);
				int index = mEditTextContent.getSelectionStart();
				Editable edit = mEditTextContent.getText();
				edit.insert(index, text);
			}
		});
		mFaceLayout.setDeleteListener(new FaceLayout.OnDeleteListener() {
			@Override
			public void onDelete() {
				int i = mEditTextContent.getSelectionStart();
				CharSequence c = mEditTextContent.getText().subSequence(0, i);
				// Deletes the iLen characters ending at the cursor, with iLen taken from the
				// parser on the text before the cursor; at position 0 nothing is deleted.
				int iLen = mSmileyParser.getLastLength(c);
				if (i > 0) {
					Editable edit = mEditTextContent.getText();
					edit.delete(i - iLen, i);
				}
			}
		});
	}

	/**
	 * Asks the server to create the session and, on a non-null reply, updates the local session
	 * row with it; with no network only a toast is shown.
	 */
	public void createSession(final String sessionId, final String companyId, final String eId, final String sType, final String sName, final String member,
			final String memberName) {

		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			new AsyncTask<String, String, String>() {
				JSONObject resultObject = null;

				@Override
				protected String doInBackground(String... arg0) {
					try {
						resultObject = InterfaceServlet.createSession(sessionId, companyId, eId, sType, sName, member, memberName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (resultObject != null) {
						DbHandle.updateSession(resultObject);
					}
				}

			}.execute();

		} else {
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reports to the server that messages of this session up to maxTime were read; backOnclick
	 * calls it with the newest stored message time.
	 */
	public void updateSessionUnread(final String maxTime) {
		new AsyncTask<String, String, String>() {
			boolean isSucc = false;

			@Override
			protected String doInBackground(String... arg0) {
				try {

					isSucc = InterfaceServlet.readMessage(sessionId, eId,
							maxTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (isSucc) {
				}
			}

		}.execute();

	}

	// dialog 回调
	@Override
	public void leftOnclick(View v) {
		//复制内容
		ChatMsgEntity entity = (ChatMsgEntity)(v.getTag(R.drawable.default_photo));
		// Each dialog callback reads the message from the view tag keyed by
		// R.drawable.default_photo; here its content goes to the clipboard.
		ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(entity.getContent());
	}

	@Override
	public void middleOnclick(View v) {
		//删除
		final ChatMsgEntity entity = (ChatMsgEntity)(v.getTag(R.drawable.default_photo));
		// The progress dialog stays up until onPostExecute, which dismisses it whether or not the
		// server delete succeeded.
		UtilMethod.showProgressDialog(context);
		new AsyncTask<String, String, String>(){
			boolean success = false;
			@Override
			protected String doInBackground(String... params) {
				try {
					success = InterfaceServlet.delChatMessage(entity.messageId, eId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Local deletion happens only after the server confirms, so a failed request
				// leaves the message in the list and the database.
				if(success){
					DbHandle.delMessageById(entity.messageId);
					mDataArrays.remove(entity);
					mAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(ctx, "删除失败", Toast.LENGTH_SHORT).show();
				}
				UtilMethod.dismissProgressDialog(ctx);
			} 
		}.execute();
		
	}

	@Override
	public void rightOnclick(View v) {
		//转发
		ChatMsgEntity entity = (ChatMsgEntity)(v.getTag(R.drawable.default_photo));
		Intent intent = new Intent();
		intent.setClass(ctx, ChatForwardActivity.class);
		intent.putExtra("forward", "forward");
		intent.putExtra("content", entity.getContent());
		// Writes the same preference keys onCreate reads, so a chat screen opened with forward set
		// sends this content once and then clears them.
		SPUtil.putString(Constants.SP_CHAT_FORWARD, "forward");
		SPUtil.putString(Constants.SP_CHAT_FORWARD_CONTENT, entity.getContent());
		ctx.startActivity(intent);
	}

	// 图片 
	String imgPath = "";
	Context ctx = this;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored; the codes chain as gallery (0) to imagephotoThread,
		// camera (1) to the PhotoLView preview, and preview (2) to sendCameraPic with the path
		// from the sendImg extra.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				// 照片
				case IMAGE_REQUEST_CODE:
					imagephotoThread();
					break;
				// 相机 
				case CAMERA_REQUEST_CODE:
					Intent intentFromCapture = new Intent();
					intentFromCapture.setClass(this, PhotoLView.class);
					intentFromCapture.putExtra("photo_path", imgPath);
					intentFromCapture.putExtra("type", "0");
					startActivityForResult(intentFromCapture, RESULT_REQUEST_CODE);
					break;
				case RESULT_REQUEST_CODE:
					if (data != null) {
						if (UtilMethod.checkSDCard()) {
							String imgPath = data.getStringExtra("sendImg");
							sendCameraPic(imgPath);
						} else {
							Toast.makeText(this,"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
						}
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	// 传送图片
	private void imagephotoThread() {
		// Sends every path collected in Bimp.drr: each is compressed with its index as suffix and
		// shown as its own "[图片]" entity, but one database row is written, for the last entity,
		// whose picpath becomes the comma-joined list, and all files go up in one sendPicMessage
		// call.
		picAll.setVisibility(View.GONE);
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
			if (Bimp.drr.size() > 0) {
				File[] files = new File[Bimp.drr.size()];
				ChatMsgEntity bean = null;
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = UtilMethod.comPressNewPath(Bimp.drr.get(i), i + "");
					files[i] = new File(path);
					long now = System.currentTimeMillis();
					String date = sdf.format(new Date(now));
					bean = new ChatMsgEntity();
					bean.content = "[图片]";
					bean.messageType = "1";
					bean.sendDate = date;
					bean.sessionId = sessionId;
					bean.sender = eId;
					bean.ownerUserId = eId;
					bean.picpath = path;
					bean.isComMsg = false;
					bean.messageType = "3";
					sb.append(path + ",");
					mDataArrays.add(bean);
				}
				// With paths a and b the buffer reads "a,b," and the trailing comma is cut to give
				// "a,b".
				String pathStr = sb.toString();
				if(pathStr != null && pathStr.endsWith(",")){
					pathStr = pathStr.substring(0, pathStr.length()-1);
				}
				bean.picpath = pathStr;
				bean.setComMsg(false);
				bean.sid = DbHandle.createMessage(bean);
				final long sid = bean.sid;

				// The reload in onPostExecute replaces these per-picture entries with what the
				// database holds.
				mListView.setSelection(mListView.getCount() - 1);

				new AsyncTask<String, String, String>() {
					JSONObject resultObject = null;

					@Override
					protected String doInBackground(String... arg0) {
						try {
							resultObject = InterfaceServlet.sendPicMessage(eId, sessionId, files);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (resultObject != null) {
							System.out.println(resultObject.toString());
							DbHandle.updateSendStatusMessage(resultObject, "" + sid);
						}
						mDataArrays = DbHandle.queryMessageBySession(eId, sessionId);
						mAdapter.setColl(mDataArrays);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(mListView.getCount() - 1);
					}

				}.execute();
				// Clearing the shared selection right after starting the upload keeps the next
				// gallery pick from resending these pictures; files already holds the File objects
				// the task reads.
				Bimp.drr.clear();
			} else {
				Toast.makeText(this, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "发送失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
		}
	}

	// 照片/发送
	public void sendCameraPic(String picpath) {
		picAll.setVisibility(View.GONE);
		String s1 = UtilMethod.comPressNewPath(picpath, "0");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		File file = new File(s1);
		if (!file.exists()) {
			file.mkdir();
		}
		if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
			long now = System.currentTimeMillis();
			String date = sdf.format(new Date(now));
			final ChatMsgEntity bean = new ChatMsgEntity();
			bean.content = "[图片]";
			bean.sendDate = date;
			bean.sessionId = sessionId;
			bean.sender = eId;
			bean.ownerUserId = eId;
			bean.picpath = s1;
			bean.messageType = "3";
			bean.setComMsg(false);
			mDataArrays.add(bean);
			bean.sid = DbHandle.createMessage(bean);
			mAdapter.notifyDataSetChanged();
			final long sid = bean.sid;
			mListView.setSelection(mListView.getCount() - 1);
			new AsyncTask<String, String, String>() {
				JSONObject resultObject = null;

				@Override
				protected String doInBackground(String... arg0) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long now = System.currentTimeMillis();
					String date = sdf.format(new Date(now));
					try {
						resultObject = InterfaceServlet.sendPicMessage(bean.sender, bean.sessionId, new File[]{file});
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (resultObject != null) {
						DbHandle.updateSendStatusMessage(resultObject, "" + sid);
					}
					mDataArrays = DbHandle.queryMessageBySession(eId, sessionId);
					mAdapter.setColl(mDataArrays);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getCount() - 1);
				}

			}.execute();
		} else {
			Toast.makeText(this, "发送失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
		}
	}

	String employeeName = "";
	String shareStr = "";
	/**
	 * Refreshes the title from the session's stored nickname in column 0, falling back to getThem
	 * with column 1 when it is empty, as initView does.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新群名称
		Cursor cursor = DbHandle.querySessionNick(sessionId);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String sName = cursor.getString(0);
			topTitle.setText(sName != null && !"".equals(sName) ? sName : UtilMethod.getThem(employeeName, cursor.getString(1), ","));
		}
		cursor.close();
	}

	public void registerReceiverMessage() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
		// 注册消息广播
		registerReceiver(broadcastReceiver, myIntentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same exit path as the top-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backOnclick();
		}
		return false;
	}
	
	/**
	 * Marks the session read locally, reports the newest message time to the server, and
	 * broadcasts RECEIVER_M1_BC so listening screens refresh before this one finishes; this
	 * activity's own receiver stays registered until onDestroy.
	 */
	public void backOnclick(){
		DbHandle.updateSessionRead(sessionId);
		String maxMessageTime = DbHandle.queryMaxMessgeeTime(sessionId);
		updateSessionUnread(maxMessageTime);

		context.sendBroadcast(new Intent(PushService.RECEIVER_M1_BC));
		finish();
	}
}
