/*
 * Shows one chat conversation: it loads a session's messages from the local database into a list
 * adapter, lets the user send text, emoticons, voice recordings and pictures, and reloads the list
 * when a push broadcast arrives. Every send follows the same path: build a ChatMsgEntity, append
 * it to mDataArrays, store it with DbHandle.createMessage to get a local sid, upload it in an
 * AsyncTask through InterfaceServlet, then on the UI thread update the stored send status by that
 * sid and reload the whole list from the database. onCreate must settle sessionId, sType and the
 * names before initView and initData run, because both use them. A forward request left in SPUtil
 * by rightOnclick is sent once when the screen opens and then cleared. Leaving marks the session
 * read locally and on the server, then sends the same broadcast action this screen listens for.
 */
package com.cmcc.officeSuite.service.chat.activity;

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
 * Also acts as the message-item dialog callback: the left, middle and right handlers each read the
 * ChatMsgEntity stored in the clicked view's tag under the key R.drawable.default_photo, then
 * copy, delete or forward it.
 */
public class ChatBoxActivity extends BaseActivity implements View.OnClickListener,
		DialogMsgItem.IDialogOnclickInterface {

	/**
	 * context and ctx both hold this activity and are used interchangeably below.
	 */
	Context context = this;
	/**
	 * Request codes dispatched in onActivityResult: gallery pick, camera capture, and the
	 * PhotoLView preview that returns the final image path.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private LinearLayout topbarLeft;
	private TextView topTitle;
	private LinearLayout topbarRight;
	private ImageView imageLeft;
	private EditText mEditTextContent;
	private ListView mListView;
	private Button mBtnSend;
	private Button btnspeak;
	/**
	 * An empty sessionId makes initData and the broadcast receiver skip the database query,
	 * leaving the list as it is.
	 */
	private String sessionId = "";
	private String companyId = "";
	private String eId = "";
	private String eMobile = "";
	private String eName = "";
	private String chatMobile = "";
	private String chatName = "";
	private String chatEId = "";
	/**
	 * A value of "3" hides the top-right button that opens ChatInfoActivity.
	 */
	private String sType = "";
	private String sName="";
	private ChatBoxAdapter mAdapter;
	private ImageView add_img;
	private ImageView emotion_img;
	private ImageView speak;
	private RelativeLayout rl;
	private RelativeLayout r2;
	private RelativeLayout r3;
	private FaceLayout mFaceLayout;
	private RelativeLayout picAll;
	private RelativeLayout picLeft;
	private RelativeLayout picRight;
	private Context ctx = this;
	private ImageView speakBoard;
	private String imgPath = "";
	/**
	 * Backing list of mAdapter. New entries are appended before upload for immediate display;
	 * after each upload or push the list is replaced by a fresh query, which is why every
	 * replacement is followed by mAdapter.setColl.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private InputMethodManager imm;
	private ImageView send_broad;
	private SmileyParser mSmileyParser;
	/**
	 * Set on finger down and compared at release; a hold under 1000 ms is rejected.
	 */
	private long voideTm = 0;// 设置录音时间，快速点击，不能录音

	/**
	 * Set on release to the renamed recording file; an empty value means nothing is sent.
	 */
	private String voidefilePath = "";// 录音文件路径
	private TalkDialogView talkdialog;

	private String employeeName = "";

	private String shareStr = "";

	public static int MSG_SINGLE = 0;
	public static int MSG_GROUP = 1;
	public static int MSG_MANAGER = 2;

	/**
	 * Set in onCreate to the most recently created instance, so other code can reach the open chat
	 * screen.
	 */
	public static ChatBoxActivity chatBoxActivity;

	private boolean isRecordStop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views.
		this.setContentView(R.layout.chat_box_main_activity);
		// Keeps the keyboard closed when the screen first opens; it is shown only on explicit
		// taps.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Registered here and unregistered in onDestroy; these two calls must stay paired.
		registerReceiverMessage();

		chatBoxActivity = this;
		// Login identity: eId becomes sender and ownerUserId of outgoing messages and the owner
		// key for every message query.
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
		eMobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		eId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		eName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);

		SessionBean oBean = new SessionBean();
		// Read before the intent is examined so both branches below can send pending forwarded
		// text.
		forward = SPUtil.getString(Constants.SP_CHAT_FORWARD);

		// When a SessionBean extra is present the session already exists, so its id is used as is
		// and no lookup is done.
		oBean = (SessionBean) getIntent().getSerializableExtra("sessionBean");
		if (oBean != null) {
			sessionId = oBean.getSessionID();
			sType = oBean.getsType();
			chatMobile = oBean.getMemberMobile();
			chatName = oBean.getMemberName();
			chatEId = oBean.getMember();
			sName = oBean.getsName();
			// Sends before initView has run, which is why sendTextContent checks mAdapter and
			// mListView for null before using them.
			if ("forward".equals(forward)) {
				String content = SPUtil
						.getString(Constants.SP_CHAT_FORWARD_CONTENT);
				SimpleDateFormat time = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
				long timeStamp = System.currentTimeMillis();
				String nowTime = time.format(new Date(timeStamp));
				sendTextContent("1", content, nowTime, sessionId, eId);
			}
		} else {

			// Without a SessionBean the chat partner arrives as plain extras; the "share" extra
			// makes initData show the stay-or-leave dialog.
			sessionId = getIntent().getStringExtra("sessionId");
			sType = getIntent().getStringExtra("sType");
			chatMobile = getIntent().getStringExtra("chatEmobile");
			chatName = getIntent().getStringExtra("chatEname");
			chatEId = getIntent().getStringExtra("chatEid");
			shareStr = getIntent().getStringExtra("share");
			if ("forward".equals(forward)) {
				String content = SPUtil
						.getString(Constants.SP_CHAT_FORWARD_CONTENT);
				SimpleDateFormat time = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
				long timeStamp = System.currentTimeMillis();
				String nowTime = time.format(new Date(timeStamp));
				// For a forward, an existing session for this user is reused: column 0 supplies
				// its id, and renewSession is called with that id unless column 1 equals "1".
				Cursor cursor = DbHandle.querySessionIsExist(sessionId, eId);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (!"1".equals(cursor.getString(1))) {
						DbHandle.renewSession(cursor.getString(0), eId,
								companyId);
					}
					sessionId = cursor.getString(0);
					sendTextContent("1", content, nowTime, sessionId,
							eId);
				} else {
					// No matching session, so a new local one is created and its returned id is
					// used for the forwarded message.
					sessionId = DbHandle.createSession(eId, chatEId, companyId,
							eMobile, sType, chatName, sName, eName);
					sendTextContent("1", content, nowTime, sessionId,
							eId);
				}
				// Closed after either branch has read what it needs from it.
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		// Clearing both keys ensures the forwarded text is sent only once, not again on the next
		// time the screen opens.
		SPUtil.putString(Constants.SP_CHAT_FORWARD, "");
		SPUtil.putString(Constants.SP_CHAT_FORWARD_CONTENT, "");

		// initView must come first: initData attaches the adapter to mListView, which initView
		// assigns.
		initView(sType, chatName);
		initData();
	}

	private String forward;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Displays and stores a text message at once, then uploads it. For example, sending "hi"
	 * appends an entity with sendStatus "0", inserts it to get a sid, scrolls to the bottom, and
	 * after upload updates that row's status and reloads the list from the database.
	 */
	public void sendTextContent(String msgType, String msgContent,
			String sendDate, String sessionId, String sender) {
		final ChatMsgEntity bean = new ChatMsgEntity();
		bean.content = msgContent;
		bean.sendDate = sendDate;
		bean.sessionId = sessionId;
		bean.sender = sender;
		bean.ownerUserId = eId;
		bean.sendStatus = "0";
		bean.messageType = "1";
		bean.setComMsg(false);
		mDataArrays.add(bean);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// The row id returned here is the only link between this entry and the server result
		// handled in onPostExecute.
		bean.sid = DbHandle.createMessage(bean);
		if (mListView != null) {
			mListView.setSelection(mListView.getCount() - 1);
		}
		new AsyncTask<String, String, String>() {
			// Stays null if the request throws; the status update is then skipped, but the list is
			// still reloaded.
			JSONObject resultObject = null;

			@Override
			protected String doInBackground(String... param) {
				try {
					resultObject = InterfaceServlet.sendTextMessage(
							msgContent, sender, sessionId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			// Runs on the UI thread. Even when the send started in onCreate, this cannot run
			// before onCreate returns, so mAdapter has been created by initData.
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				if (resultObject != null) {
					DbHandle.updateSendStatusMessage(resultObject, ""
							+ bean.sid);
				}
				// The reload replaces the entry added above with the stored rows, so the database
				// decides what is displayed.
				mDataArrays = DbHandle.queryMessageBySession(eId, sessionId);
				mAdapter.setColl(mDataArrays);
				mAdapter.notifyDataSetChanged();

			}
		}.execute();
	}

	/**
	 * Looks up views and wires listeners; themName is only used for the title fallback when the
	 * session has no name.
	 */
	public void initView(String type,String themName) {
		picLeft = (RelativeLayout) findViewById(R.id.rl_pic);
		picRight = (RelativeLayout) findViewById(R.id.rl_tp);
		// 图片所在RelativeLayout
		picAll = (RelativeLayout) findViewById(R.id.emotion_bottom_pic);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		btnspeak = (Button) findViewById(R.id.speak_btn);
		speak = (ImageView) findViewById(R.id.speak);
		speakBoard = (ImageView) findViewById(R.id.speak_board);
		speak.setOnClickListener(this);
		speakBoard.setOnClickListener(this);
		speakBoard = (ImageView) findViewById(R.id.speak_board);
		rl = (RelativeLayout) findViewById(R.id.emotion_bottom);
		r2 = (RelativeLayout) findViewById(R.id.rl2);
		r3 = (RelativeLayout) findViewById(R.id.rl3);
		mFaceLayout = (FaceLayout) findViewById(R.id.single_emotion);
		add_img = (ImageView) findViewById(R.id.send_add);
		emotion_img = (ImageView) findViewById(R.id.send_emotion);
		send_broad = (ImageView) findViewById(R.id.send_broad);
		emotion_img.setOnClickListener(this);
		send_broad.setOnClickListener(this);
		picLeft.setOnClickListener(this);
		picRight.setOnClickListener(this);
		// The parser is created once and shared with FaceLayout; setListener depends on it, so
		// this must run before setListener.
		if (mSmileyParser == null) {
			mSmileyParser = new SmileyParser(this);
			mFaceLayout.setSmileyParser(mSmileyParser);
		}
		// The face listeners read mEditTextContent only when clicked, so it is fine that the field
		// is assigned further down.
		setListener();

		topTitle = (TextView) findViewById(R.id.tv_top_title);
		topbarLeft = (LinearLayout) findViewById(R.id.ibtn_top_back);
		topbarRight = (LinearLayout) findViewById(R.id.ibtn_top_add);
		imageLeft = (ImageView) findViewById(R.id.topbar_ib_1);
		mListView = (ListView) findViewById(R.id.listview);
		topbarLeft.setOnClickListener(this);
		topbarRight.setOnClickListener(this);

		add_img.setOnClickListener(this);
		emotion_img.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.setOnClickListener(this);
		// Swaps the send and add buttons on every change: typing "a" shows send and hides add, and
		// clearing the text after a send reverses this, so send is only offered for non-empty
		// text.
		mEditTextContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s == null || "".equals(s.toString())) {
					mBtnSend.setVisibility(View.GONE);
					add_img.setVisibility(View.VISIBLE);
				} else {
					mBtnSend.setVisibility(View.VISIBLE);
					add_img.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		talkdialog = new TalkDialogView(this);

		// Push-to-talk. Down starts recording and stamps voideTm; up stops, renames the WAV file
		// and sends it only if held long enough. For example, down at 5000 ms and up at 5600 ms
		// gives 600 < 1000, so a toast is shown and nothing is sent. Returning false leaves the
		// button's own touch handling in place.
		btnspeak.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean longEnough = true;
				// 点下触发的事件
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnspeak.setText("松开结束");
					talkdialog.show();
					AudioRecordFunc.getInstance().startRecordAndFile();
					voideTm = System.currentTimeMillis();
				}
				// 松开触发的事件
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnspeak.setText("按住说话");
					talkdialog.hide();
					AudioRecordFunc.getInstance().stopRecordAndFile();
					// The rename happens whatever the duration; only the send depends on the
					// length check and a non-empty path.
					voidefilePath = AudioFileFunc.renameFile(AudioFileFunc
							.getWavFilePath());
					if (System.currentTimeMillis() - voideTm < 1000) {
						longEnough = false;
					} else {
						longEnough = true;
					}
					// 录音小于1秒不发送
					if (!longEnough) {
						Toast.makeText(ChatBoxActivity.this, "录音时间太短",
								Toast.LENGTH_SHORT).show();
					} else {
						if (!"".equals(voidefilePath)) {
							sendRecordMessage(voidefilePath);
						}
					}

				}

				return false;
			}
		});

		if ("3".equals(sType)) {
			topbarRight.setVisibility(View.INVISIBLE);
		}
		
		// A stored session name wins; otherwise the title is built by UtilMethod.getThem from the
		// login name and themName with "," as the separator.
		if(sName!=null&&!"".equals(sName)){
			topTitle.setText(sName);
		}else{
			topTitle.setText(UtilMethod.getThem(employeeName, themName, ","));
		}

	}

	public void initData() {

		// With no session yet the adapter starts on the empty initial list.
		if (!"".equals(sessionId)) {
			mDataArrays = DbHandle.queryMessageBySession(eId, sessionId);
		}
		mAdapter = new ChatBoxAdapter(ChatBoxActivity.this, mDataArrays);
		mListView.setAdapter(mAdapter);

		// Shown when opened through a share: stayHere does nothing, and back ends the whole
		// process with System.exit(0).
		if ("share".equals(shareStr)) {
			SelectDialog sDialog = new SelectDialog(context,
					new SelectDialog.SelectListener() {
						@Override
						public void stayHere() {
						}
						@Override
						public void back() {
							System.exit(0);
						}
					});
			sDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			backOnclick();
			break;
		case R.id.ibtn_top_add:
			Intent intent = new Intent(this, ChatInfoActivity.class);
			intent.putExtra("sessionId", sessionId);
			startActivity(intent);
			break;
		// Tapping the input while the emoticon panel (rl) is open closes the panel, swaps its
		// toggle icons back and forces the keyboard up.
		case R.id.et_sendmessage:
			if (rl.getVisibility() == View.VISIBLE) {
				send_broad.setVisibility(View.GONE);
				emotion_img.setVisibility(View.VISIBLE);
				imm.showSoftInput(mEditTextContent,
						InputMethodManager.SHOW_FORCED);
				rl.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_send:
			// Prefixing "" turns the Editable into a String; the field is cleared before sending
			// so a second tap cannot resend the same text.
			String content = "" + mEditTextContent.getText();
			mEditTextContent.setText("");
			SimpleDateFormat time = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
			long timeStamp = System.currentTimeMillis();
			String nowTime = time.format(new Date(timeStamp));
			sendTextContent("1", content, nowTime, sessionId, eId);
			break;
		// Switches to voice mode: hides the text row, input and picture panel, shows the
		// hold-to-talk button and dismisses the keyboard and emoticon panel.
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
		// Returns to text mode and restores the emoticon toggle to its closed state.
		case R.id.speak_board:
			speak.setVisibility(View.VISIBLE);
			speakBoard.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			btnspeak.setVisibility(View.GONE);
			r2.setVisibility(View.VISIBLE);
			emotion_img.setVisibility(View.VISIBLE);
			send_broad.setVisibility(View.GONE);
			break;
		// Toggles the picture panel; in both cases the emoticon panel and keyboard are closed so
		// only one bottom area is visible.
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

		// send_emotion and send_broad alternate as the open and close icons of the emoticon panel
		// rl.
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
			imm.showSoftInput(mEditTextContent,
					InputMethodManager.SHOW_FORCED);
			rl.setVisibility(View.GONE);
			break;
		case R.id.rl_pic:

			// imagephotoThread reads the chosen paths from Bimp.drr when this request returns.
			Intent intentPic = new Intent(this, PickPhotoActivity.class);
			intentPic.putExtra("type", "0");
			startActivityForResult(intentPic, IMAGE_REQUEST_CODE);
			break;

		case R.id.rl_tp:

			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Only with storage present is the capture written to a temp file whose path is kept
			// in imgPath for the preview step; otherwise imgPath keeps its earlier value.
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
	 * Sends a voice message only when the network is available; otherwise it only shows a toast
	 * and nothing is stored. The entity gets content "[语音]", messageType "4" and the recording
	 * path in picpath, and is displayed and stored before the upload starts.
	 */
	public void sendRecordMessage(final String recordFile) {
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		File file = new File(recordFile);
		if (!file.exists()) {
			file.mkdir();
		}
		File[] fArray = new File[1];
		fArray[0] = file;
		if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
			long timeStamp = System.currentTimeMillis();
			final String nowTime = time.format(new Date(timeStamp));
			final ChatMsgEntity bean = new ChatMsgEntity();

			bean.content = "[语音]";
			bean.sendDate = nowTime;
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
				protected String doInBackground(String... param) {
					try {
						resultObject = InterfaceServlet.sendVoiceMessage(eId,
								sessionId, recordFile);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				// Same completion as text sending: update status by sid, reload from the database,
				// scroll to the end.
				protected void onPostExecute(String result) {

					super.onPostExecute(result);
					if (resultObject != null) {
						DbHandle.updateSendStatusMessage(resultObject, ""
								+ bean.sid);
					}
					mDataArrays = DbHandle
							.queryMessageBySession(eId, sessionId);
					mAdapter.setColl(mDataArrays);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getCount() - 1);
				}
			}.execute();

		} else {
			Toast.makeText(this, "发送失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 设置表情 监听事件
	 */

	public void setListener() {
		// Inserts the chosen emoticon's image span at the cursor, so it appears inline in the text
		// being typed.
		mFaceLayout.setOnFaceClickListener(new FaceLayout.OnFaceClickListener() {

			@Override
			public void onFaceClick(int resId) {
				CharSequence smileySpan = mSmileyParser.getImageSpan(resId);
				int cur = mEditTextContent.getSelectionStart();
				mEditTextContent.getText().insert(cur, smileySpan);
			}
		});
		mFaceLayout.setDeleteListener(new FaceLayout.OnDeleteListener() {

			@Override
			public void onDelete() {
				// Removes the last unit before the cursor, whose length comes from getLastLength.
				// For example, with the cursor at 10 and a length of 4, characters 6 to 10 are
				// deleted; at cursor 0 nothing is removed.
				int cur = mEditTextContent.getSelectionStart();
				CharSequence textBeforeCursor = mEditTextContent.getText().subSequence(0,
						cur);
				int length = mSmileyParser.getLastLength(textBeforeCursor);
				if (cur > 0) {
					mEditTextContent.getText().delete(cur - length, cur);
				}
			}
		});

	}

	/**
	 * Uploads session details when the network is available; a non-null reply is written back
	 * locally with DbHandle.updateSession, while a missing network only shows a toast.
	 */
	public void createSession(final String sessionId, final String companyId,
			final String eId, final String sType, final String sName,
			final String member, final String memberName) {

		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			new AsyncTask<String, String, String>() {
				JSONObject resultObject = null;

				@Override
				protected String doInBackground(String... param) {
					try {
						resultObject = InterfaceServlet.createSession(
								sessionId, companyId, eId, sType, sName,
								member, memberName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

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
	 * Tells the server messages up to maxTime were read; the result is not acted on, and the task
	 * keeps running after finish.
	 */
	public void updateSessionUnread(final String maxTime) {
		new AsyncTask<String, String, String>() {

			boolean isSucc = false;

			@Override
			protected String doInBackground(String... param) {
				try {
					isSucc = InterfaceServlet.readMessage(sessionId, eId,
							maxTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (isSucc) {
				}
			}
		}.execute();
	}

	@Override
	public void leftOnclick(View v) {
		ChatMsgEntity entity = (ChatMsgEntity) v
				.getTag(R.drawable.default_photo);
		final ClipboardManager cmb = (ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy action: puts the message text on the clipboard.
		cmb.setText(entity.getContent());
	}

	@Override
	public void middleOnclick(View v) {
		final ChatMsgEntity entity = (ChatMsgEntity) v
				.getTag(R.drawable.default_photo);

		// Delete action: the progress dialog is dismissed in both outcomes, and the local row and
		// list entry are removed only after the server confirms.
		UtilMethod.showProgressDialog(ChatBoxActivity.this.context);
		new AsyncTask<String, String, String>() {

			boolean success = false;

			@Override
			protected String doInBackground(String... param) {
				try {
					success = InterfaceServlet.delChatMessage(
							entity.messageId, eId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (success) {
					DbHandle.delMessageById(entity.messageId);
					mDataArrays.remove(entity);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ChatBoxActivity.this.ctx, "删除失败",
							Toast.LENGTH_SHORT).show();
				}
				UtilMethod.dismissProgressDialog(ChatBoxActivity.this.ctx);
			}
		}.execute();
	}

	/**
	 * Forward action: the flag and content are also written to SPUtil, because onCreate of the
	 * chat screen that opens next reads them there, sends the text and clears them.
	 */
	@Override
	public void rightOnclick(View v) {
		ChatMsgEntity entity = (ChatMsgEntity) v
				.getTag(R.drawable.default_photo);
		Intent intent = new Intent();
		intent.setClass(ctx, ChatForwardActivity.class);

		intent.putExtra("forward", "forward");
		intent.putExtra("content", entity.getContent());

		SPUtil.putString(Constants.SP_CHAT_FORWARD, "forward");
		SPUtil.putString(Constants.SP_CHAT_FORWARD_CONTENT, entity.getContent());

		ctx.startActivity(intent);
	}

	/**
	 * 回调接口
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result skips every case. The camera path is a two-step chain: capture, then
		// PhotoLView, whose "sendImg" extra is what gets sent.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				imagephotoThread();
				break;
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
						// This local imgPath shadows the field and holds the path returned by the
						// preview.
						String imgPath = data.getStringExtra("sendImg");
						sendCameraPic(imgPath);
					} else {
						Toast.makeText(this,
								"未找到存储卡，无法存储照片！",
								Toast.LENGTH_LONG).show();
					}

				}
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择图片后发送
	 */

	private void imagephotoThread() {
		picAll.setVisibility(View.GONE);
		StringBuffer sb = new StringBuffer();

		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
			if (Bimp.drr.size() > 0) {
				File[] fArray = new File[Bimp.drr.size()];
				ChatMsgEntity beantmp = null;
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = UtilMethod.comPressNewPath(Bimp.drr.get(i),
							String.valueOf(i));
					fArray[i] = new File(path);

					long timeStamp = System.currentTimeMillis();
					String nowTime = time.format(new Date(timeStamp));
					ChatMsgEntity bean = new ChatMsgEntity();
					bean.content = "[图片]";
					bean.messageType = "1";
					bean.sendDate = nowTime;
					bean.sessionId = sessionId;
					bean.sender = eId;
					bean.ownerUserId = eId;
					bean.picpath = path;
					bean.isComMsg = false;
					bean.messageType = "3";
					sb.append(path + ",");
					mDataArrays.add(bean);
					beantmp = bean;
				}
				String pathStr = sb.toString();
				// Drops the trailing comma added in the loop.
				if (pathStr != null && pathStr.endsWith(",")) {
					pathStr = pathStr.substring(0, pathStr.length() - 1);
				}
				beantmp.picpath = pathStr;
				beantmp.setComMsg(false);
				beantmp.sid = DbHandle.createMessage(beantmp);
				final long sid = beantmp.sid;

				mListView.setSelection(mListView.getCount() - 1);
				// The file array is captured before Bimp.drr is cleared below, so clearing the
				// selection does not affect the upload.
				final File[] files = fArray;
				new AsyncTask<String, String, String>() {
					JSONObject resultObject = null;

					@Override
					protected String doInBackground(String... param) {
						try {
							resultObject = InterfaceServlet.sendPicMessage(eId,
									sessionId, files);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return null;
					}

					protected void onPostExecute(String result) {

						super.onPostExecute(result);

						System.out.println(String.valueOf(resultObject));
						if (resultObject != null) {
							DbHandle
									.updateSendStatusMessage(resultObject, ""
											+ sid);
						}
						mDataArrays = DbHandle.queryMessageBySession(eId,
								sessionId);
						mAdapter.setColl(mDataArrays);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(mListView.getCount() - 1);
					}
				}.execute();

				// Clearing the shared selection stops the same pictures from being sent again on
				// the next pick.
				Bimp.drr.clear();

			} else {
				Toast.makeText(this, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, "发送失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 
	 * 相机发送图片的方法
	 */
	public void sendCameraPic(String picpath) {
		picAll.setVisibility(View.GONE);
		String compressedPath = UtilMethod.comPressNewPath(picpath, "0");
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		final File file = new File(compressedPath);
		if (!file.exists()) {
			file.mkdir();
		}

		if (UtilMethod.checkNetWorkIsAvailable(ctx)) {

			long timeStamp = System.currentTimeMillis();
			final String nowTime = time.format(new Date(timeStamp));
			final ChatMsgEntity bean = new ChatMsgEntity();
			bean.content = "[图片]";
			bean.sendDate = nowTime;
			bean.sessionId = sessionId;
			bean.sender = eId;
			bean.ownerUserId = eId;
			bean.picpath = compressedPath;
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
				protected String doInBackground(String... param) {
					SimpleDateFormat time = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					long timeStamp = System.currentTimeMillis();
					final String nowTime = time.format(new Date(timeStamp));

					try {
						resultObject = InterfaceServlet.sendPicMessage(
								bean.sender, bean.sessionId,
								new File[] { file });
					} catch (JSONException e) {
						e.printStackTrace();
					}

					return null;
				}

				protected void onPostExecute(String result) {

					super.onPostExecute(result);
					if (resultObject != null) {
						DbHandle.updateSendStatusMessage(resultObject, ""
								+ sid);
					}
					mDataArrays = DbHandle.queryMessageBySession(eId,
							sessionId);
					mAdapter.setColl(mDataArrays);
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mListView.getCount() - 1);
				}
			}.execute();
		} else {
			Toast.makeText(this, "发送失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Cursor cursor = DbHandle.querySessionNick(sessionId);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String sName = cursor.getString(0);
			if(sName!=null&&!"".equals(sName)){
				topTitle.setText(sName);
			}else{
				topTitle.setText(UtilMethod.getThem(employeeName, cursor.getString(1), ","));
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 注册广播
	 */
	public void registerReceiverMessage() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
		registerReceiver(broadcastReceiver, myIntentFilter);
	}

	/**
	 * 广播接收器
	 * 
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (PushService.RECEIVER_M1_BC.equals(action)) {
				if (!"".equals(sessionId)) {
					mDataArrays = mDataArrays = DbHandle
							.queryMessageBySession(eId, sessionId);
				}
				mAdapter.setColl(mDataArrays);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getCount() - 1);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same leave path as the top-bar button; false is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backOnclick();
		}
		return false;
	}

	/**
	 * Order matters: the session is marked read locally, the newest message time is read for the
	 * server update, the broadcast is sent, and only then is the screen finished.
	 */
	public void backOnclick() {
		DbHandle.updateSessionRead(sessionId);
		String maxMessageTime = DbHandle.queryMaxMessgeeTime(sessionId);
		updateSessionUnread(maxMessageTime);
		context.sendBroadcast(new Intent(PushService.RECEIVER_M1_BC));
		this.finish();
	}
}
