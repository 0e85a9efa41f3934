package com.cmcc.officeSuite.service.msg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.msg.bean.MMSSendMessage;
import com.cmcc.officeSuite.service.msg.bean.MMSSender;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;
import com.cmcc.officeSuite.service.msg.bean.SelectedPerson;
import com.cmcc.officeSuite.service.msg.mms.pdu.EncodedStringValue;
import com.cmcc.officeSuite.service.msg.mms.pdu.PduBody;
import com.cmcc.officeSuite.service.msg.mms.pdu.PduComposer;
import com.cmcc.officeSuite.service.msg.mms.pdu.PduPart;
import com.cmcc.officeSuite.service.msg.mms.pdu.SendReq;
import com.cmcc.officeSuite.service.msg.util.BaseIntentUtil;
import com.cmcc.officeSuite.service.msg.util.MyViewGroup;
import com.cmcc.officeSuite.service.msg.util.RexseeSMS;
import com.cmcc.officeSuite.service.msg.util.Threads;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑短信页面
 */
public class MsgNewSendActivity extends BaseActivity {

	Integer _id;
	Context ctx;
	float density;
	InputMethodManager imm;// 输入法管理

	private TextView add_btn;// 添加收件人按钮
	private ListView queryListView;// 联系人列表
	private EditText etMess;// 编辑收件人中进行输入
	private EditText neirong;// 短信内容
	private TextView send_flag, send_mgs, fasong;
	private ScrollView sv_bottom;
	private LinearLayout linear, ll;// 操作栏，动态添加收件人栏
	private MyViewGroup mvg;
	private List<SelectedPerson> selectContactList = new ArrayList<SelectedPerson>();// 选择的联系人的{姓名，手机号}
	private int extiTextId = 100001;// 编辑框的Id
	private String chars[] = { " ", "," };
	List<MMSSendMessage> mmsList = new ArrayList<MMSSendMessage>();

	PendingIntent sentPI; // 发送的时候需要特定的广播对象
	PendingIntent deliverPI;// 接收的时候需要特定的广播对象
	String SENT_SMS_ACTION = "SENT_SMS_ACTION"; // 发送时广播的Action标识
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION"; // 接收时广播的Action标识
	boolean groupFlag = false;
	private ImageView mms_img;
	private LinearLayout layout;
	private EditText e_subject;// 彩信主题
	String[] array = new String[] {};
	private RexseeSMS rsms;

	/*
	 * 生命周期：onCreate()
	 * 描述：在程序初始化的时候，将发送短信和接收短信的广播Action绑定，将不同的控件通过id与layout文件绑定
	 */
	/**
	 * 添加收件人，发送信息之类的
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ctx is assigned before super.onCreate and before any listener, because every handler
		// below and the PendingIntent setup reach the system through it.
		ctx = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_new_send_activity);
		// 用以下代码可取得屏幕密度
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		TextView mTopBar = (TextView) this.findViewById(R.id.topbar_tv);
		mTopBar.setText("写短信");
		// 将linearlaout的高度设定为40
		ll = (LinearLayout) findViewById(R.id.l1);
		// The recipient row starts at 40 dp converted to pixels, e.g. density 1.5 gives 60 px;
		// autoHeight later resizes the surrounding views as labels are added.
		ll.getLayoutParams().height = (int) (40 * density);
		ll.setOnClickListener(new OnClickListener() {// 编辑框点击事件
					@Override
					public void onClick(View arg0) {
						// 获得焦点，并弹出键盘
						if (etMess != null) {
							etMess.requestFocus();
							try {
								// imm is assigned only here, so the close and add handlers, which
								// check imm for null, can hide the keyboard only after this row
								// has been tapped once.
								imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(etMess,
										InputMethodManager.SHOW_FORCED);
							} catch (Exception e) {
							}
						}
					}
				});
		// 初始化组件
		send_mgs = (TextView) findViewById(R.id.send_text_info);
		sv_bottom = (ScrollView) findViewById(R.id.sv_bottom);
		send_flag = (TextView) this.findViewById(R.id.send_flag);
		linear = (LinearLayout) findViewById(R.id.bottom);
		rsms = new RexseeSMS(this);
		queryListView = (ListView) this.findViewById(R.id.list);
		e_subject = (EditText) findViewById(R.id.mms_subject);
		layout = (LinearLayout) findViewById(R.id.mms_layout);
		mms_img = (ImageView) findViewById(R.id.mms_img);
		findViewById(R.id.topbar_linear2).setVisibility(View.INVISIBLE);
		findViewById(R.id.topbar_linear1)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							if (imm != null && imm.isActive() && etMess != null)
								imm.hideSoftInputFromWindow(
										etMess.getWindowToken(), 0);
						} catch (Exception e) {
						}
						finish();
					}
				});
		add_btn = (TextView) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 添加收件人的点击事件：键盘收缩，跳转到新的Activity
				if (imm != null && imm.isActive() && etMess != null)
					imm.hideSoftInputFromWindow(etMess.getWindowToken(), 0);
				Intent intent = new Intent(ctx, LinkManSelectActivity.class);
				intent.putExtra("action",
						LinkManSelectActivity.ACTION_CONTACTS);
				// The view id is masked to its low 16 bits for the request code, and
				// onActivityResult compares against the same masked expression to recognise the
				// picker's answer.
				startActivityForResult(intent, R.id.add_btn & 0xffff);
			}
		});
		neirong = (EditText) this.findViewById(R.id.neirong);
		fasong = (TextView) this.findViewById(R.id.fasong);
		// 从上一个Activity中传过来一些数据
		Bundle bundle = getIntent().getExtras();
		MMSSendMessage mmssm = new MMSSendMessage();
		if (bundle != null) {
			// When launched with image part ids, the first id is loaded from the MMS part provider
			// into mmsList, which later routes the send button to the MMS path.
			array = bundle.getStringArray("bitmapArray");
			if (array != null && array.length > 0) {
				mmssm.setBm(getMmsImage(array[0]));
				mmssm.setPath(bundle.getString("dataUri"));
				mmsList.add(mmssm);
				_id = bundle.getInt("_id");
			}
		}
		// 发送短信的点击事件
		fasong.setOnClickListener(new OnClickListener() {// 发送按钮的点击事件
					public void onClick(View v) {
						if (neirong.getText() == null
								|| "".equals(neirong.getText().toString()
										.trim())) {
							ToastUtil.show("消息内容不能为空！");
							neirong.setText("");
							return;
						}
						// -------数据校验
						NetworkInfo nwInfo = ((ConnectivityManager) (ctx
								.getApplicationContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE)))
								.getActiveNetworkInfo();
						// The Wi-Fi refusal depends on the incoming id array, not on mmsList, so
						// images added later from the camera or gallery are not blocked by this
						// check.
						if (nwInfo != null
								&& "wifi".equals(nwInfo.getTypeName()
										.toLowerCase())
								&& array != null && array.length > 0) {
							Toast.makeText(ctx, "wifi模式下,无法发送彩信", Toast.LENGTH_LONG).show();
						} else {
							// The button is disabled before sending. Single sends then finish the
							// activity, and a group send only gets the button back from the
							// delivery receiver. The "no recipient" return below gives it back.
							fasong.setClickable(false);// 设置为按钮不可点击
							getSharedPreferences("SP_NAME", MODE_PRIVATE);
							// 将编辑框中的号码添加为收件人
							if (etMess != null
									&& !"".equals(etMess.getText().toString())) {
								String phoneNum = etMess.getText().toString();
								// Leftover text in the edit box becomes a recipient only when it
								// passes isNum; otherwise it is discarded without notice before
								// the recipient check.
								if (isNum(etMess.getText().toString().trim())) {
									// addRecipient must run before the box is cleared, because it
									// refuses to add anything while the box is empty.
									addRecipient(phoneNum, phoneNum);
									etMess.setText("");
								} else {
									etMess.setText("");
								}
							}
							if (selectContactList == null
									|| selectContactList.size() < 1) {
								Toast.makeText(MsgNewSendActivity.this,"请输入发送目标", Toast.LENGTH_SHORT).show();
								fasong.setClickable(true);
								return;
							} else {
								// Any entry in mmsList makes this a picture message; with none,
								// more than one recipient takes the group SMS path, which writes a
								// single shared record.
								if (mmsList == null || mmsList.isEmpty()|| mmsList.size() == 0) {// 判断是否是多媒体消息，如果是多媒体消息则走彩信通道
									if (selectContactList.size() > 1) {
										sendGroupSMS(selectContactList);
									} else {
										sendSingleSMS(selectContactList.get(0));// 单人信息直接发送
									}
								} else {
									// A picture message to several people is sent as separate MMS,
									// one per recipient; sendSingleMMS clears the body and leaves
									// the screen only on the last call.
									if (selectContactList.size() > 1) {// 多人采用发出多条
										for (int i = 0; i < selectContactList.size(); i++) {
											sendSingleMMS(selectContactList.get(i));
										}
									} else {
										sendSingleMMS(selectContactList.get(0));
									}
								}
							}
						}
					}
				});

		// 发送，接收短信，的intent
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Both PendingIntents use request code 0 and no flags; they are handed to SmsManager only
		// for short messages, and the receivers registered next get their broadcasts.
		sentPI = PendingIntent.getBroadcast(ctx, 0, sentIntent, 0);
		ctx.registerReceiver(sendReceiver, new IntentFilter(SENT_SMS_ACTION));
		// 接收intent
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		deliverPI = PendingIntent.getBroadcast(ctx, 0, deliverIntent, 0);
		ctx.registerReceiver(receReceiver, new IntentFilter(
				DELIVERED_SMS_ACTION));
		initMyGroupView();// 初始化组件
		// ------------获取联系人--------------------------------------------
		if (getIntent() != null) {
			String phonedata = getIntent().getStringExtra("phone");
			String namedata = getIntent().getStringExtra("name");
			String[] phones = null;
			String[] names = null;
			if (phonedata != null && namedata != null) {
				phones = phonedata.split(";");
				names = namedata.split(";");
			}
			// Phones and names are split on ";" and paired by position, e.g.
			// "13800000000;13900000000" with "A;B" gives two recipients; unequal counts skip the
			// whole list.
			if (phones != null && names != null && phones.length == names.length) {
				SelectedPerson sp = null;
				selectContactList = new ArrayList<SelectedPerson>();
				for (int i = 0; i < phones.length; i++) {
					sp = new SelectedPerson(phones[i], names[i], true);
					selectContactList.add(sp);
				}
				for (SelectedPerson cb : selectContactList) {
					// addRecipientLabel adds only the view, which suits this loop because
					// selectContactList was already filled above.
					addRecipientLabel(cb.getName().trim(), cb.getPhone().trim());
					// addRecipientLabel inserts each label before the trailing edit box, so the last
					// child is the edit box used to resize the group.
					View view = mvg.getChildAt(mvg.getChildCount() - 1);
					autoHeight(view);
				}
			}
			// ----------获取内容----------------------------------------------
			if (getIntent().getStringExtra("body") != null) {
				neirong.setText(getIntent().getStringExtra("body"));
			}
			// -----确认是否是彩信-----------------------------------------
			if (getIntent().getSerializableExtra("bitmapArray") != null) {
				layout.setVisibility(View.VISIBLE);
				// Each call replaces the previous image, so the view ends up showing the last id
				// in the array.
				for (int i = 0; i < array.length; i++) {
					mms_img.setImageBitmap(getMmsImage(array[i]));
				}
			}
		}
	}

	/*
	 * 生命周期：onDestroy()
	 * 描述：注销了所有的广播
	 */
	@Override
	protected void onDestroy() {
		// These unregister calls pair with the two registerReceiver calls in onCreate;
		// unregistering a receiver that was never registered would throw.
		ctx.unregisterReceiver(sendReceiver);
		ctx.unregisterReceiver(receReceiver);
		super.onDestroy();
	}

	/*
	 * 描述：处理intent的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// 选择联系人的返回值
		if (requestCode == (R.id.add_btn & 0xffff) && resultCode == LinkManSelectActivity.SELECT_CONTACTS) {
			@SuppressWarnings("unchecked")
			ArrayList<EmployeeBean> selectEmployees = (ArrayList<EmployeeBean>) result.getSerializableExtra("SELECTED_EMPLOYEES");
			if ( selectEmployees != null &&selectEmployees.size() > 0) {
				for (EmployeeBean emp : selectEmployees) {
					selectContactList.add(new SelectedPerson(emp.getMobile(),emp.getName(), true));
					addRecipientLabel( emp.getName().trim(), emp.getMobile().trim());
					View v = mvg.getChildAt(mvg.getChildCount() - 1);
			        autoHeight(v);
				}
			}
		}
		// 图片路径获得
		else if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
					LogUtil.v("TestFile","SD card is not avaiable/writeable right now.");
					return;
				}
				Bundle bundle = result.getExtras();
				// 获取相机返回的数据，并转换为Bitmap图片格式，这是缩略图
				Bitmap bitmap = (Bitmap) bundle.get("data");
				File tempdir = new File("/sdcard/cameraImg/");
				tempdir.mkdirs();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date();// 获取当前时间
				String str = formatter.format(curDate);
				String fileName = "/sdcard/myImage/" + str + ".jpg";
				FileOutputStream b = null;
				System.out.println("fileName=========" + fileName);
				MMSSendMessage mmsm = new MMSSendMessage();
				try {
					// If the file cannot be opened, the exception is printed and mmsList is left
					// unchanged, so the image is not attached.
					b = new FileOutputStream(fileName);
					bitmap.compress(CompressFormat.JPEG, 100, b);// 把数据写入文件
					mmsm.setBm(bitmap);
					mmsm.setPath(fileName);
					mmsList.add(mmsm);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (b != null) {
							b.flush();
							b.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

		} else if (requestCode == 2) {// 处理相册返回图片
			switch (resultCode) {
			case RESULT_OK:
				Uri selectedImage = result.getData();
				ContentResolver cr = ctx.getContentResolver();
				// Columns are read by position from the gallery row, and only column 1 is used, as
				// the file path passed to getLoacalBitmap.
				Cursor cursor = cr.query(selectedImage, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String filterFileName = cursor.getString(0);
					String imgPath = cursor.getString(1);
					String title = cursor.getString(2);
					String desc = cursor.getString(3);
					MMSSendMessage mmsm = new MMSSendMessage();
					Bitmap bm = getLoacalBitmap(imgPath);
					mmsm.setBm(bm);
					mmsm.setPath(imgPath);
					mmsList.add(mmsm);
				}
				if (cursor != null) {
					cursor.close();
				}
				break;
			}
		}
	}

	/*
	 * 描述：动态生成组件
	 */
	private void initMyGroupView() {
		// ------------------构造一个viewGroup start---------------------------------------//
		mvg = new MyViewGroup(this);
		// The group fills the row's width, grows in height with its children, and never shrinks
		// below 50 dp.
		mvg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mvg.setMinimumHeight((int) (50 * density));
		// --------------构造edittext edit编辑框start---------------------------------//
		etMess = new EditText(this);
		etMess.setInputType(InputType.TYPE_CLASS_PHONE);
		// The length filter caps a typed number at 15 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(15) };
		etMess.setFilters(filters);
		etMess.setSelection(etMess.getText().length());
		etMess.setGravity(Gravity.CENTER_VERTICAL);// 设置文本内容的位置
		etMess.setPadding(2, (int) (4 * density), 2, 2);
		etMess.setMinWidth((int) (200 * density));// 最小宽度
		etMess.setMinHeight((int) (40 * density));
		etMess.setTag("edit");
		etMess.setBackgroundResource(R.drawable.abc_ab_bottom_transparent_dark_holo);
		// The fixed id lets the edit box be found again. addRecipient inserts labels at childCount
		// - 1 so the edit box always stays last.
		etMess.setId(extiTextId);
		// EditText的文本变化监听器
		etMess.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing acts only once the box holds two or more characters. If the last
				// character is one of , ， ; ； . the separators are stripped and the remainder is
				// added when it is numeric. Otherwise a numeric text becomes a label on reaching
				// exactly 11 characters, e.g. the eleventh digit of 13800000000, and non-numeric
				// text shows queryListView.
				if (s.length() > 1) {
					if (! (("," +"").equals("" + s.charAt(s.length() - 1)) || ("，" +"").equals("" + s.charAt(s.length() - 1))
								|| (";" +"").equals("" + s.charAt(s.length() - 1)) || ("；" +"").equals("" + s.charAt(s.length() - 1))
								|| ( "." ).equals("" + s.charAt(s.length() - 1)))) {
						if (isNum(s.toString())) {
							if (s.length() >= 1 ) {
								boolean flag = false;
								if(s.length()==11 ){
									flag = true;
								}
								if (!flag) {
									String cName;
									// The inserted fragment is compared with the entries of chars,
									// a space or a comma; a match also turns the current text into
									// a label.
									cName = s.toString().substring(start, start+ count);
									for (int i = 0; i < chars.length; i++) {
										if (chars[i].equals(cName)) {
											flag = true;
											break;
										}
									}
								}
								if (flag) {
									addRecipient( s.toString(), s.toString());
									etMess.setText("");
								}
								View v = mvg.getChildAt(mvg.getChildCount() - 1);
								autoHeight(v);
							}
						} else {// s不是数字
							queryListView.setVisibility(View.VISIBLE);
						}
					} else {
						// The dot uses replace rather than replaceAll, because replaceAll treats
						// its argument as a regex and "." would match every character.
						String notNum = s.toString().replaceAll("，" , "").replaceAll("," , "").replaceAll(";" , "").replaceAll("；" , "").replace("." , "");
						if (isNum(notNum.toString())) {
							addRecipient( notNum.toString(), notNum.toString());
							etMess.setText("");
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		mvg.addView(etMess);
		ll.addView(mvg);
		// ------------------------------自定义组件---------------------------------//
		// EditText的焦点监听器
		etMess.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// On losing focus, numeric leftover text is turned into a recipient and
					// anything else is dropped, and the suggestion list is hidden.
					if (isNum(etMess.getText().toString().trim())) {
						addRecipient( etMess.getText().toString().trim(), etMess.getText().toString().trim());
						etMess.setText("");
					} else {
						etMess.setText("");
						queryListView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		etMess.requestFocus();
	}

	// ---------------高度自适应，可以拓展-------------------------------
	private void autoHeight(final View child) {
		if (child != null) {
			// The Handler is created on the calling thread, which is the UI thread for every
			// caller here, so the delayed Runnable can touch views directly.
			Handler autoHandler = new Handler() {
			};
			// The 500 ms delay lets layout finish, so getBottom and getHeight hold real values.
			// The scroll view grows or shrinks only when the last child overflows it or a whole
			// row of space is left (the group itself always wraps its children).
			autoHandler.postDelayed(new Runnable() {
				public void run() {
					// The outer container is ll's grandparent and the scroll view is found under
					// ll's parent; both casts depend on the layout file's nesting.
					LinearLayout ll1 = (LinearLayout) ll.getParent().getParent();
					ScrollView sv = (ScrollView) ((View) ll.getParent()).findViewById(R.id.sv_parent);
					if (child.getBottom() > sv.getHeight()
							|| (sv.getHeight() - child.getBottom()) >= child.getHeight()) {
						ViewGroup.LayoutParams params = mvg.getLayoutParams();
						params.height = child.getBottom();
						ViewGroup.LayoutParams lp = sv.getLayoutParams();
						// ----------------------------------
						if (params.height > (int) (120 * density)) {
							ll1.getLayoutParams().height = (int) (120 * density) + (int) (10 * density);
							lp.height = (int) (120 * density);
						} else {
							ll1.getLayoutParams().height = params.height+ (int) (20 * density);
							lp.height = params.height;
							// 高度不足时保持最小高度
							if (child.getBottom() < (int) (50 * density)) {
								params.height = (int) (50 * density);
								ll1.getLayoutParams().height = params.height+ (int) (20 * density);
								lp.height = params.height;
							}
						}
						lp.height = lp.height + (int) (5 * density);
						mvg.setLayoutParams(params);
						sv.setLayoutParams(lp);
					}
				}
			}, 500);
		}
	}

	/** 删除事件监听器 */
	private class MyListener implements OnClickListener {
		/**
		 * The tag holds the phone number set by addRecipient or addRecipientLabel, and it is the key for
		 * removing the recipient.
		 */
		public void onClick(View v) {
			// The tag set by addRecipient or addRecipientLabel is the phone number; the first list
			// entry with that number is removed.
			mvg.removeView(v);
			String number = (String) v.getTag();
			for (SelectedPerson cb : selectContactList) {
				if (cb.getPhone().equals(number)) {
					selectContactList.remove(cb);
					// The break is needed because removing from the list inside a for-each would
					// make the next iteration throw ConcurrentModificationException; it also
					// limits removal to one entry when a number is duplicated.
					break;
				}
			}

			// After a label is removed, the trailing edit box is measured again so the scroll area
			// can shrink.
			View childView = mvg.getChildAt(mvg.getChildCount() - 1);
			autoHeight(childView);
		}
	}

	/*
	 * 描述：创建一个可点击删除的收件人标签，并将其加入已选联系人
	 */
	private void addRecipient(String name, String addressee) {
		// The guard reads the edit box, not the arguments, so callers must call this while the box
		// still holds text; a blank or single-space box adds nothing.
		if (!etMess.getText().toString().equals(" ") && !etMess.getText().toString().equals("")) {
			TextView t = new TextView(this);
			t.setCompoundDrawablesWithIntrinsicBounds(0, 0,	R.drawable.close_delete, 0);
			t.setText(name);
			t.setTextColor(Color.BLACK);
			t.setBackgroundResource(R.drawable.bg_sms_normal);
			t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			t.setPadding(2, 0, 2, 0);
			t.setOnClickListener(new MyListener());
			t.setTag(addressee);
			// Inserting at childCount - 1 keeps the edit box as the group's last child.
			mvg.addView(t, mvg.getChildCount() - 1);
			SelectedPerson cb = new SelectedPerson();
			cb.setName(name);
			cb.setPhone(addressee);
			if (selectContactList == null) {
				selectContactList = new ArrayList<SelectedPerson>();
			}
			selectContactList.add(cb);
			queryListView.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Unlike addRecipient, this creates only the removable label with the number as tag; callers
	 * must add the person to selectContactList themselves.
	 */
	private void addRecipientLabel(String name, String addressee) {
		TextView t = new TextView(this);
		t.setText(name);
		t.setTextColor(Color.BLACK);

		t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		t.setPadding(2, 0, 2, 0);
		t.setBackgroundResource(R.drawable.bg_sms_normal);
		t.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.close_delete, 0);
		t.setOnClickListener(new MyListener());
		t.setTag(addressee);
		mvg.addView(t, mvg.getChildCount() - 1);
	}

	// ----------------------------------------------------------------------//
	private boolean isNum(String str) {
		// 校验数字
		Pattern p = Pattern.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	// ---------------------------------------------------------//
	// 短信发送
	/**
	 * 群发短信
	 * 
	 * @param personList
	 *            选择的联系人
	 */
	private void sendGroupSMS(
			List<SelectedPerson> personList) {
		System.out.println("群发短信");
		String smsContent = neirong.getText().toString();
		neirong.setText("");
		fasong.setClickable(false);

		//获取多个联系人的电话号码
		Set<String> addr=new HashSet<String>();
		// Numbers are collected from selectContactList into a set, so a number chosen twice counts
		// once when the shared thread is found or created.
		for (SelectedPerson selectedPerson : selectContactList) {
			addr.add(selectedPerson.getPhone());
		}
		//按多个号码获取或创建会话
		long threadId = Threads.getOrCreateThreadId(this, addr);
		
		long mIsDate = new Date().getTime();
		ContentValues cv = null;

		for (SelectedPerson p : selectContactList) { 
			// groupFlag is false while messages are handed to SmsManager and is set true after the
			// record is written; broadcasts run later on the main thread, so the receivers see
			// true.
			groupFlag = false;
			SmsManager smsManager = SmsManager.getDefault();
			// Bodies of 70 characters or more are split by divideMessage and sent without
			// PendingIntents, so only shorter bodies produce the sent and delivered broadcasts
			// that re-enable the button.
			if (smsContent.length() >= 70) {
				ArrayList<String> ms = smsManager.divideMessage(smsContent);
				smsManager.sendMultipartTextMessage(p.getPhone(), null, ms,
						null, null);
			} else {
				// ------------------//
				smsManager.sendTextMessage(p.getPhone(), null, smsContent,
						sentPI, deliverPI);
			}
		}

		cv = new ContentValues();
		// One row is written for the whole group, with an empty address, under the thread shared
		// by all the numbers.
		cv.put("address", "");
		cv.put("body", smsContent);
		cv.put("thread_id", threadId);
		cv.put("date", mIsDate);
		cv.put("protocol", "0");
		cv.put("read", "1");
		cv.put("status", "-1");
		cv.put("type", "2");// 发送短信就设置为2
		getContentResolver().insert(Uri.parse("content://sms/sent"), cv);

		groupFlag = true;
		
		// 短信发送完毕，界面跳转
		Map<String, String> dataMap = new HashMap<String, String>();
		SMSBean smsbean = new SMSBean();
		// The stored thread is read back through RexseeSMS to fill the phone and address extras
		// for MsgBoxActivity.
		smsbean = rsms.getSingleSmsThreads(String.valueOf(threadId));
		dataMap.put("phoneNumber", smsbean.getPhone());
		dataMap.put("address", smsbean.getAddress());
		dataMap.put("threadId", String.valueOf(threadId));
		// 1、本地短信界面跳转
		BaseIntentUtil.intentSysDefault(this,MsgBoxActivity.class,dataMap );
	}
	
	/**
	 * 发送彩信
	 * 
	 * @param person
	 *            收件人
	 */
	@SuppressLint("SimpleDateFormat")
	private void sendSingleMMS(SelectedPerson person) {
		String smsContent = neirong.getText().toString();
		// Identity with the list's last element marks the final call of the send loop, and the
		// body is cleared only then, so earlier recipients still read the full text.
		boolean last = person == selectContactList.get(selectContactList.size() - 1);
		if (last) {
			neirong.setText("");
		}
		// An existing conversation for the number is reused; only when none is found is a thread
		// looked up or created through Threads.
		Long threadId = rsms.getSmsThreadByPhone(person.getPhone());
		// 如果有该号码的短信，那么threadId存的对应号码的threadId
		if (threadId == null) {
			threadId = Threads.getOrCreateThreadId(this, person.getPhone());
		}
		String strSubject = e_subject.getText().toString();
		String strPhone = person.getPhone();

		final SendReq sendRequest = new SendReq();

		EncodedStringValue[] subject = EncodedStringValue.extract(strSubject);
		if (subject != null && subject.length > 0) {
			sendRequest.setSubject(subject[0]);
		}

		EncodedStringValue[] phones = EncodedStringValue.extract(strPhone);
		if (phones != null && phones.length > 0) {
			sendRequest.addTo(phones[0]);
		}

		PduBody body = new PduBody();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Each image adds an image part that points at its file, followed by a text part holding
		// the whole body, so with two images the text appears twice; charset 106 is the IANA
		// number for UTF-8.
		for (int i = 0; i < mmsList.size(); i++) {
			PduPart part = new PduPart();
			part.setCharset(106);
			part.setName((sdf.format(new Date()) + "jpg").getBytes());
			part.setContentType("image/jpg".getBytes());
			part.setDataUri(Uri.parse("file://" + mmsList.get(i).getPath()));

			PduPart part2 = new PduPart();
			part2.setCharset(106);
			part2.setName("附件".getBytes());
			part2.setContentType("text/plain".getBytes());
			part2.setData(smsContent.getBytes());

			body.addPart(part);
			body.addPart(part2);
		}
		sendRequest.setBody(body);

		// The PDU is encoded on the UI thread, but the network send runs on a new thread, and an
		// IOException there is only printed.
		final byte[] bytesToSend = new PduComposer(ctx, sendRequest).make();

		// Send Message

		// 在线程中发送彩信
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					MMSSender.sendMMS(ctx, bytesToSend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

		String subj = null;
		try {
			// The subject's UTF-8 bytes are reinterpreted as ISO-8859-1 characters before being
			// stored in the sub column.
			subj = new String(strSubject.getBytes("UTF-8"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ContentValues pduValues = new ContentValues();
		ContentValues partValues = new ContentValues();
		ContentValues partTextValues = new ContentValues();

		pduValues.put("thread_id", threadId);
		// The MMS date is stored in seconds, unlike the millisecond date written for SMS rows;
		// msg_box 2 places the record in the sent box.
		pduValues.put("date", System.currentTimeMillis() / 1000L);
		pduValues.put("msg_box", "2");
		pduValues.put("read", "1");
		pduValues.put("sub", subj);
		pduValues.put("ct_t", "application/vnd.wap.multipart.related");
		pduValues.put("m_cls", "personal");
		pduValues.put("m_type", "132");
		Uri insertUri = getContentResolver().insert(
				Uri.parse("content://mms/"), pduValues);

		String _data = "/sdcard/cmcc/app_parts/";
		DateFormat format = new DateFormat();
		// The part file name is built from a 12-hour time to the second, and the full path below
		// also includes the recipient's number, so each recipient of one send gets its own file.
		String str = format.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
		String fileName = "image_" + str;
		// The new row's id from the insert URI links both part rows below to this message through
		// the mid column.
		long pduId = ContentUris.parseId(insertUri);
		partValues.put("mid", pduId);
		partValues.put("ct", "image/jpg");
		partValues.put("name", fileName);
		partValues.put("chset", "106");
		partValues.put("_data", _data + "PART_"+person.getPhone()+"_" + fileName);

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Only the first bitmap in mmsList is written to the part file, as a quality-100 JPEG,
			// whatever the number of images.
			mmsList.get(0).getBm().compress(CompressFormat.JPEG, 100, baos);
			if (baos.toByteArray() != null && baos.toByteArray().length > 0) {
				try {
					File tempdir = new File("/sdcard/cmcc/app_parts/");
					tempdir.mkdirs();
					FileOutputStream b = null;
					b = new FileOutputStream(_data + "PART_"+person.getPhone()+"_" + fileName);
					b.write(baos.toByteArray());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getContentResolver().insert(Uri.parse("content://mms/part/"),
				partValues);

		partTextValues.put("mid", pduId);
		partTextValues.put("ct", "text/plain");
		partTextValues.put("name", "附件");
		partTextValues.put("chset", "106");
		partTextValues.put("text", smsContent);

		getContentResolver().insert(Uri.parse("content://mms/part/"),
				partTextValues);
				
		// 短信发送完毕，界面跳转
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("phoneNumber", person.getPhone());
		dataMap.put("address", person.getName());
		dataMap.put("threadId", String.valueOf(threadId));
		// 1、本地短信界面跳转
		if (last) {
			BaseIntentUtil.intentSysDefault(this,MsgBoxActivity.class,dataMap );
			finish();
		}
	}

	// ---------------------------------------------------------//
	// 短信发送
	/**
	 * 发送短信
	 * 
	 * @param person
	 *            收件人
	 */
	private void sendSingleSMS(SelectedPerson person) {
		System.out.println("普通短信");
		String smsContent = neirong.getText().toString();
		neirong.setText("");
		// A number with earlier messages reuses its thread id, so the new row shows up in that
		// conversation.
		Long threadId = rsms.getSmsThreadByPhone(person.getPhone());
		// 如果有该号码的短信，那么threadId存的对应号码的threadId
		if (threadId == null) {
			// 新发短信
			threadId = Threads.getOrCreateThreadId(this, person.getPhone());
		}
		ContentValues cv;
		long mIsDate = new Date().getTime();
		// 短信信息入库

		SmsManager smsManager = SmsManager.getDefault();
		if (smsContent.length() >= 70) {
			ArrayList<String> ms = smsManager.divideMessage(smsContent);
			smsManager.sendMultipartTextMessage(person.getPhone(), null, ms,
					null, null);
		} else {
			// No PendingIntents are passed here, so single sends never reach the receivers; the
			// activity finishes right after writing the record.
			smsManager.sendTextMessage(person.getPhone(), null, smsContent,
					null, null);
		}
		cv = new ContentValues();
		cv.put("address", person.getPhone());
		cv.put("body", smsContent);
		cv.put("thread_id", threadId);
		cv.put("date", mIsDate);
		cv.put("protocol", "0");
		cv.put("read", "1");
		cv.put("status", "-1");
		cv.put("type", "2");// 发送短信就设置为2
		getContentResolver().insert(Uri.parse("content://sms/sent"), cv);

		// 短信发送完毕，界面跳转
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("phoneNumber", person.getPhone());
		dataMap.put("address", person.getName());
		dataMap.put("threadId", String.valueOf(threadId));
		// 1、本地短信界面跳转
		BaseIntentUtil.intentSysDefault(this,MsgBoxActivity.class,dataMap );
		finish();
	}

	// ---------------------------------------------------------//
	// 广播事件处理
	// 短信发送特定的广播
	BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (groupFlag) {
			}
		}
	};

	// 短信接收特定的广播
	BroadcastReceiver receReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The delivery result re-enables the send button and shows success only while
			// groupFlag is set, that is, after a group send.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				if (groupFlag) {
					send_flag.setText("发送成功");
					fasong.setClickable(true);
				}
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Returns null when the file is missing; BitmapFactory also returns null for data it cannot
     * decode.
     */
    public Bitmap getLoacalBitmap(String url) {
    	Bitmap bm = null;
		try {
			FileInputStream in = new FileInputStream(url);
			bm = BitmapFactory.decodeStream(in);
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		}
		return bm;
    }
	
    private Bitmap getMmsImage(String _id) {
        // The parameter is a part id appended to the MMS part URI; failure to open or decode gives
        // null, which callers store as the bitmap.
        Uri partURI = Uri.parse("content://mms/part/" + _id);
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = getContentResolver().openInputStream(partURI);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }
}
