/*
 * Shows one memo passed in the intent under "data": its subject, content, creator, date, type
 * label, recipients, pictures and an optional voice clip, plus a comment list stored in a local
 * table and refreshed from the server. onCreate wires the views and fills them from the MemoInfo
 * and the local comments. It then starts AsynTask, which fetches newer comments, syncs them into
 * the table and reloads the list. The comment, agree and disagree buttons check the input box and
 * post through SendTask, and the top menu can forward the memo, save it as a template or open its
 * trace. The voice clip plays from a local file or a downloaded cache file, and the playing and
 * download flags are shared by the click handler, the download task and the MediaPlayer completion
 * listener.
 */
package com.cmcc.officeSuite.service.memo.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.JsonHelper;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.RegexUtil;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.MyHttpDownloader;
import com.cmcc.officeSuite.frame.widget.ResizeLayout;
import com.cmcc.officeSuite.frame.widget.ResizeLayout.OnResizeListener;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.util.MenuTopPopView;
import com.cmcc.officeSuite.frame.widget.util.ViewPagerActivity;
import com.cmcc.officeSuite.service.memo.dao.MemoCommentDao;
import com.cmcc.officeSuite.service.memo.dao.MemoInfoDao;
import com.cmcc.officeSuite.service.memo.domain.MemoComment;
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;
import com.cmcc.officeSuite.service.memo.request.MemoRequest;
import com.cmcc.officeSuite.service.memo.view.adapter.MemoCommentListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoViewActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Kept as a field so the anonymous listeners and the inner tasks can pass this activity as a
	 * Context without writing MemoViewActivity.this.
	 */
	private Activity act = this;
	/**
	 * 类型（请示/督办）
	 */
	TextView mTxtRemind;
	ImageView mImgMore;
	/**
	 * 标题
	 */
	TextView mTxtSubject;
	TextView mTxtCreator;
	TextView mTxtDate;
	TextView mTxtContent;
	ScrollView mSvAll;
	LinearLayout mLytTabContent;
	LinearLayout mLytVoice;
	FrameLayout mLytTabYuyin;
	LinearLayout mLytTabImage;
	TextView mTxtTabWenzi;
	TextView mTxtTabImage;
	/**
	 * 收件人与图片
	 */
	HorizontalScrollView hsObject;
	LinearLayout llObject;
	HorizontalScrollView hsImage;
	LinearLayout llImage;

	LinearLayout llAgree;
	TextView mTxtCommCount;
	ListView mLvComment;
	List<MemoComment> lsComment;
	MemoCommentListAdapter mAdapter;

	EditText mEditComment;
	TextView mTxtAgree;
	TextView mTxtDisAgree;
	TextView mTxtComment;
	TextView mTxtVoicePath;
	ImageView mTxtVoicePlay;
	TextView mTxtImgAdd;
	List<View> btnViewList = new ArrayList<View>();

	LinearLayout.LayoutParams btParams;
	String companyId;
	String employeeId;
	/**
	 * Set while a voice download task is running, so repeated presses on the play icon do not
	 * start a second download of the same file.
	 */
	boolean download;
	private static final int MSG_RESIZE = 1;
	private static final int HEIGHT_THREADHOLD = 30;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;

	MemoInfo info;
	private MenuTopPopView topPopMenu;

	ImageLoader imageLoader = ImageLoader.getInstance();// 初始ImageLoader
	/**
	 * Pictures shown for an empty URI fall back to the default image, are cached in memory and on
	 * disc, and are decoded as RGB_565 (two bytes per pixel) to keep thumbnails small.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_default_img)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	void setLayout()
	{
		setContentView(R.layout.memo_view_activity);
	}

	void initParams()
	{
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		// Every picture thumbnail added by setPicView shares these params, 108 wide by 100 high in
		// pixels.
		btParams = new LinearLayout.LayoutParams(108, 100);
		// Precondition: the caller must put a MemoInfo under "data", since showViewByChmod,
		// initData, initViews and the tasks all read info without a null check.
		info = (MemoInfo) getIntent().getSerializableExtra("data");
	}

	void setTitle()
	{
		this.mImgMore = (ImageView) findViewById(R.id.ibtn_top_more);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		this.mImgMore.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.memo_list_title);
	}

	void findViews()
	{
		((ResizeLayout) findViewById(R.id.ann_publish_main))
				.setOnResizeListener(new OnResizeListener()
				{

					@Override
					public void OnResize(int w, int h, int oldw, int oldh)
					{
						// Posting defers the scroll until the resized layout has been laid out, so
						// the view keeps the comment box at the bottom in sight when the keyboard
						// opens or closes.
						mSvAll.post(new Runnable()
						{
							@Override
							public void run()
							{
								mSvAll.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
				});
		this.mSvAll = (ScrollView) findViewById(R.id.sv_bg);
		this.mTxtSubject = (TextView) findViewById(R.id.txt_title);
		this.mTxtCreator = (TextView) findViewById(R.id.txt_creator);
		this.mTxtDate = (TextView) findViewById(R.id.txt_date);
		this.mTxtRemind = (TextView) findViewById(R.id.txt_remind);
		this.mTxtTabWenzi = (TextView) findViewById(R.id.txt_wenzi);
		this.mTxtTabImage = (TextView) findViewById(R.id.txt_image);
		this.mLytTabContent = (LinearLayout) findViewById(R.id.layout_content_tab);
		this.mLytTabYuyin = (FrameLayout) findViewById(R.id.layout_yuyin_tab);
		this.mLytTabImage = (LinearLayout) findViewById(R.id.layout_img_tab);
		this.mTxtContent = (TextView) findViewById(R.id.txt_content);
		this.mLytVoice = (LinearLayout) findViewById(R.id.layout_yuyin);
		this.mTxtVoicePlay = (ImageView) findViewById(R.id.txt_yuyin_play);
		this.mTxtVoicePath = (TextView) findViewById(R.id.txt_yuyin_path);
		this.mTxtImgAdd = (TextView) findViewById(R.id.txt_image_add);

		this.mTxtTabWenzi.setOnClickListener(this);
		this.mTxtTabImage.setOnClickListener(this);
		this.mTxtVoicePlay.setOnClickListener(this);

		this.hsObject = (HorizontalScrollView) findViewById(R.id.hs_object);
		this.llObject = (LinearLayout) findViewById(R.id.ll_object);
		// The recipient and picture rows are emptied before they are filled, so they hold only the
		// views that addBtn and setPicView add.
		llObject.removeAllViews();
		this.hsImage = (HorizontalScrollView) findViewById(R.id.hs_image);
		this.llImage = (LinearLayout) findViewById(R.id.ll_image);
		llImage.removeAllViews();

		this.llAgree = (LinearLayout) findViewById(R.id.layout_agree);
		this.mTxtCommCount = (TextView) findViewById(R.id.txt_comment_count);
		this.mLvComment = (ListView) findViewById(R.id.ls_comment);
		this.mEditComment = (EditText) findViewById(R.id.edit_comment);
		this.mTxtAgree = (TextView) findViewById(R.id.txt_agree);
		this.mTxtDisAgree = (TextView) findViewById(R.id.txt_disagree);
		this.mTxtComment = (TextView) findViewById(R.id.txt_comment);
		this.mTxtAgree.setOnClickListener(this);
		this.mTxtDisAgree.setOnClickListener(this);
		this.mTxtComment.setOnClickListener(this);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard each time the page returns to the front, even if the comment box
		// had focus.
		imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
	}

	@SuppressWarnings("deprecation")
	void showTab(int tag)
	{
		switch (tag)
		{
		case 0:
			mLytTabContent.setVisibility(View.VISIBLE);
			mLytTabYuyin.setVisibility(View.INVISIBLE);
			mLytTabImage.setVisibility(View.INVISIBLE);
			mTxtTabWenzi.setTextColor(getResources().getColor(R.color.blue_private));
			mTxtTabImage.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			break;
		case 2:
			mLytTabContent.setVisibility(View.INVISIBLE);
			mLytTabYuyin.setVisibility(View.INVISIBLE);
			mLytTabImage.setVisibility(View.VISIBLE);
			mTxtTabWenzi.setTextColor(getResources().getColor(R.color.black));
			mTxtTabImage.setTextColor(getResources().getColor(R.color.blue_private));
			break;
		default:
			break;
		}
	}

	void showViewByChmod()
	{
		final String[] arrayName = { "转发", "存为模板", "查看痕迹" };
		makePopView(arrayName);

		// The agree and disagree bar replaces the plain comment button only when the viewer is not
		// the creator, the type is not "2" and the status is neither "3" nor "4"; in every other
		// case only the comment button shows.
		if (!employeeId.equals(info.getMemo_creator())
				&& !"2".equals(info.getMemo_type())
				&& !"3".equals(info.getMemo_status())
				&& !"4".equals(info.getMemo_status()))
		{
			mTxtComment.setVisibility(View.GONE);
			llAgree.setVisibility(View.VISIBLE);
		}
		else
		{
			mTxtComment.setVisibility(View.VISIBLE);
			llAgree.setVisibility(View.GONE);
		}
	}

	/**
	 * 浮动菜单的标题以及响应
	 */
	void makePopView(final String[] arrayName)
	{
		// One icon entry per menu item, left at the default int value because no icons are set.
		int[] arrayPic = new int[arrayName.length];
		this.topPopMenu = new MenuTopPopView(this, R.id.ibtn_top_more, arrayName,
				arrayPic)
		{
			@Override
			public void onPopClick(int postion)
			{
				// Items are matched by their label text rather than by position, so the order of
				// arrayName can change without breaking these branches.
				if ("转发".equals(arrayName[postion]))
				{
					Intent intent = new Intent(MemoViewActivity.this, MemoPublishActivity.class);
					intent.putExtra("data", info);
					intent.putExtra("flag", 2);
					// The request code is the menu button id masked to its low 16 bits;
					// onActivityResult compares against the same masked value to recognise a
					// finished forward.
					startActivityForResult(intent, R.id.ibtn_top_more & 0xffff);
				}
				else if ("存为模板".equals(arrayName[postion]))
				{
					if (UtilMethod.checkNetWorkIsAvailable(act))
					{
						new SaveTempTask().execute();
					}
					else
					{
						Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				}
				else if ("编辑".equals(arrayName[postion]))
				{
					Intent intent = new Intent(MemoViewActivity.this, MemoPublishActivity.class);
					intent.putExtra("data", info);
					intent.putExtra("flag", 1);
					startActivity(intent);
				}
				else if ("查看痕迹".equals(arrayName[postion]))
				{
					Intent intent = new Intent(MemoViewActivity.this, MemoTraceActivity.class);
					intent.putExtra("data", info);
					startActivity(intent);
				}
				// Called last so that the base menu's own click handling runs after the chosen
				// action has been started.
				super.onPopClick(postion);
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_top_back:
			act.finish();
			break;
		case R.id.ibtn_top_more:
			this.topPopMenu.show();
			break;
		case R.id.txt_yuyin_play:
			doPlay();
			break;
		case R.id.txt_wenzi:
			showTab(0);
			break;
		case R.id.txt_image:
			showTab(2);
			break;
		case R.id.txt_comment:
			if (prepare())
			{
				// Flag "4" posts a plain comment, while "1" (agree) and "2" (disagree) below post
				// an approval; SendTask picks its success message from this flag.
				sendData("4");
			}
			break;
		case R.id.txt_agree:
			if (prepare())
			{
				sendData("1");
			}
			break;
		case R.id.txt_disagree:
			if (prepare())
			{
				sendData("2");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The order matters: findViews must run before setTitle and performClick, because
		// performClick on the text tab goes through onClick into showTab(0) and needs the
		// listeners and tab views in place.
		setLayout();
		initParams();
		findViews();
		setTitle();
		mTxtTabWenzi.performClick();
		// The shared Bimp.drr list is emptied on entry if it holds anything, so no leftover
		// entries carry into this page.
		if (Bimp.drr.size() > 0)
		{
			Bimp.drr.clear();
		}
		// showViewByChmod needs employeeId and info from initParams, and initData must come before
		// initViews because initViews hands mAdapter to the list view.
		showViewByChmod();
		initData();
		initViews();
		// Runs last, after the adapter is bound to lsComment, because its result is copied into
		// that same list.
		new AsynTask().execute();
	}

	void initData()
	{
		// commentDao is a field initialised at construction, so it is ready before onCreate calls
		// this method.
		lsComment = commentDao.query(info.getMemo_id());
		// 如果获取不到数据则默认初始化list，并设置adapter
		if (lsComment == null)
		{
			lsComment = new ArrayList<MemoComment>();
		}
		mAdapter = new MemoCommentListAdapter(act, lsComment);
	}

	void initViews()
	{
		// 标题
		mTxtSubject.setText(info.getMemo_subject());
		mTxtContent.setText(info.getMemo_content());
		// The comment count string from info is formatted into the memo_list_comment resource;
		// SendTask later raises this count by one for each comment sent.
		mTxtCommCount.setText(String.format(getResources().getString(R.string.memo_list_comment), info.getCommentCount()));
		mTxtCreator.setText(info.getCreator_name());
		mLvComment.setAdapter(mAdapter);
		mTxtDate.setText(info.getMemo_send_date());
		setRecipientName(info.getMemo_recipient());
		setPicView(info.getMemo_pic_path());
		// The type string is parsed to an int, so "1" shows the request label and "2" the
		// supervision label; any other value leaves the label unchanged.
		setRadioButtonValue(StringUtil.parseInt(info.getMemo_type()));

		if (StringUtil.isEmpty(info.getMemo_voice_path()))
		{
			mLytVoice.setVisibility(View.GONE);
		}
		else
		{
			mLytVoice.setVisibility(View.VISIBLE);
			mTxtVoicePath.setText(showVoicePath(info.getMemo_voice_path()));
		}

		// A missing picture path shows the no-pictures text here, while setPicView has already
		// hidden the empty thumbnail strip.
		if (StringUtil.isEmpty(info.getMemo_pic_path()))
		{
			mTxtImgAdd.setText("无图片文件");
			mTxtImgAdd.setVisibility(View.VISIBLE);
		}
	}

	public void setRadioButtonValue(int values)
	{
		switch (values)
		{
		case 1:
			this.mTxtRemind.setText("请示");
			break;
		case 2:
			this.mTxtRemind.setText("督办");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the file name part of a voice path, keeping its separator; for example
	 * "/memo/voice/a.wav" gives "/a.wav" and "a.wav" with no separator gives "未知".
	 */
	String showVoicePath(String path)
	{
		String rlt = "未知";
		if (StringUtil.isNotEmpty(path))
		{
			int begin = path.lastIndexOf("/");
			// A path with no forward slash is then searched for a backslash, so Windows-style
			// paths are cut too.
			if (begin < 0)
			{
				begin = path.lastIndexOf("\\");
			}
			if (begin >= 0)
			{
				rlt = path.substring(begin);
			}
		}
		return rlt;
	}

	/**
	 * 收件人
	 */
	public void setRecipientName(String recipients)
	{
		if (recipients != null && !"".equals(recipients))
		{
			// Each comma-separated id becomes one button, for example "12,34" gives two;
			// String.split drops trailing empty items, so "12,34," also gives two.
			String[] recipientIds = recipients.split(",");
			for (int i = 0; i < recipientIds.length; i++)
			{
				// Recipient names are looked up in the local table, one query per id, on the
				// calling thread.
				String name = infoDao.queryRecipientName(recipientIds[i]);
				addBtn(recipientIds[i],name);

			}
		}
	}

	public View addBtn(String id,String name)
	{
		View view = LayoutInflater.from(act).inflate(R.layout.ann_pub_btn, null);
		Button b = (Button) view.findViewById(R.id.btn_name);
		// INVISIBLE rather than GONE keeps the space of the close icon, so these read-only chips
		// keep the same size as the editable ones.
		view.findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
		b.setText(name);
		b.setTag(id);
		// The id and name are also stored as keyed tags on the whole chip, next to the id tag on
		// the button itself.
		view.setTag(R.id._dataid, id);
		view.setTag(R.id._datauid, name);

		btnViewList.add(view);
		llObject.addView(view);
		return view;
	}

	/**
	 * 图片
	 */
	public void setPicView(String picPath)
	{
		if (picPath != null && !"".equals(picPath))
		{
			// Each comma-separated item is a relative file path that is appended to
			// Common.SERVER_FILE_PATH to form the image URL.
			final String[] picArray = picPath.split(",");
			for (int i = 0; i < picArray.length; i++)
			{
				ImageButton imag = new ImageButton(this);
				// A final copy of the loop index is needed for the click listener to capture, and
				// it becomes the "sn" start position in the viewer.
				final int indexTag = i;
				imag.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent_Img = new Intent(MemoViewActivity.this, ViewPagerActivity.class);
						// The viewer always gets the whole picture list, so it can page from the
						// tapped picture to the others.
						intent_Img.putStringArrayListExtra("piclist",
								UtilMethod.picArrayToList(picArray));
						intent_Img.putExtra("sn", indexTag);
						intent_Img.putExtra("imageType", 0);
						startActivity(intent_Img);
					}
				});
				imageLoader.displayImage(Common.SERVER_FILE_PATH + picArray[i], imag, options);
				llImage.addView(imag, btParams);
			}
		}
		else
		{
			hsImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by doPlay, the download task and both completion listeners; it is true from just
	 * before a player is built until the clip finishes, playback fails or stopPlay runs.
	 */
	boolean playing = false;
	MediaPlayer mediaPlayer = null;

	void doPlay()
	{
		// A press while a clip is playing stops it instead of starting another, so the play icon
		// works as a toggle.
		if (playing)
		{
			// 当播放的时候人为停止
			stopPlay();
			playing = false;
		}
		else
		{
			String voideurl = Common.SERVER_FILE_PATH + info.getMemo_voice_path();
			// Downloaded clips are cached in a hidden folder on external storage, named by the MD5
			// of the full URL plus ".wav", so the same URL always maps to the same file.
			final String dirpath = Environment.getExternalStorageDirectory()
					+ File.separator + "cmcc" + File.separator + ".voide";
			if (info.getMemo_voice_path() == null)
			{
				// A null path is replaced with an empty string, because new File(null) throws a
				// NullPointerException while new File("") does not.
				info.setMemo_voice_path("");
			}

			// The stored path is first tried as a local file, which covers a clip that is still on
			// this device; only if that fails is the download cache checked.
			File file = new File(info.getMemo_voice_path());
			boolean isExist = file.exists();
			if (!isExist)
			{
				file = new File(dirpath + File.separator
						+ Md5Util.md5(voideurl) + ".wav");
				isExist = file.exists();
			}

			if (isExist)
			{
				doPlay(file);
			}
			else
			{
				// When the file is missing, a press shows the downloading toast; the download task
				// starts only when no download is already running.
				ToastUtil.show("正在下载语音文件");
				if (!download)
				{
					download = true;
					new AsyncTask<String, String, String>()
					{
						@Override
						protected String doInBackground(String... param)
						{
							String result = "";
							String url = param[0];
							// Nothing is downloaded for an empty URL or when external storage is
							// not mounted, and the empty result then makes onPostExecute skip
							// playback.
							if (!"".equals(url))
							{
								// 判断存储卡是否挂载
								String state = Environment
										.getExternalStorageState();
								if (state.equals(Environment.MEDIA_MOUNTED))
								{
									// 创建文件夹
									File filedir = new File(dirpath);
									if (!filedir.exists())
									{
										filedir.mkdirs();
									}
									String hash = Md5Util.md5(url) + ".wav";
									// A return of -1 from downFile counts as failure and gives an
									// empty result; otherwise the result is the path of the saved
									// file, the same path the cache lookup in doPlay builds.
									result = new MyHttpDownloader().downFile(url, dirpath, hash) == -1 ? "" : dirpath + File.separator + hash;
								}
							}
							return result;
						}

						@Override
						protected void onPostExecute(String result)
						{
							// The flag is cleared whether or not the download succeeded, so a
							// later press can try again.
							download = false;// 下载结束
							if (!"".equals(result))
							{
								try
								{
									// This path builds and starts its own player instead of
									// calling doPlay(file), so it starts even if another clip
									// began while the download was running.
									playing = true;
									mediaPlayer = new MediaPlayer();
									mediaPlayer.setDataSource(result);
									mediaPlayer.prepare();
									mediaPlayer.start();
									mediaPlayer.setOnCompletionListener(new OnCompletionListener()
									{
										@Override
										public void onCompletion(MediaPlayer arg0)
										{
											System.out.println("语音播放结束");
											playing = false;
										}
									});
								}
								catch (Exception e)
								{
									e.printStackTrace();
									playing = false;
								}
							}
							super.onPostExecute(result);
						}
					}.execute(voideurl);
				}
			}
		}
	}

	void doPlay(File file)
	{
		// Does nothing if a clip is already playing, so a second call cannot start a second
		// player.
		if (!playing)
		{
			try
			{
				playing = true;
				System.out.println(file.getAbsolutePath());
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(file.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer arg0)
					{
						System.out.println("语音播放结束");
						playing = false;
					}
				});
			}
			catch (Exception e)
			{
				playing = false;
				e.printStackTrace();
			}
		}
	}

	void stopPlay()
	{
		// The player is stopped and released only while playing is true; the field is then cleared
		// so later checks see no player.
		if (mediaPlayer != null)
		{
			if (playing)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops any running clip before the activity is destroyed, so playback does not go on
		// after the page closes.
		stopPlay();
		super.onDestroy();
	}

	public boolean prepare()
	{
		boolean valid = false;
		// The comment text must pass RegexUtil.checkNotNull; otherwise a toast asks for input and
		// no request is sent.
		if (!RegexUtil.checkNotNull(mEditComment.getText().toString()))
		{
			Toast.makeText(act, "请输入内容", Toast.LENGTH_SHORT).show();
		}
		else
		{
			valid = true;
		}
		return valid;
	}

	/**
	 * Builds the comment to post from the current input text, the viewer's employee id and the
	 * memo id, with flag as the agree value.
	 */
	MemoComment makeInfo(String flag)
	{
		MemoComment bean = new MemoComment();
		bean.setComm_agree(flag);
		bean.setComm_content(mEditComment.getText().toString());
		bean.setComm_creator(employeeId);
		bean.setMemo_id(info.getMemo_id());
		return bean;
	}

	void sendData(String flag)
	{
		if (UtilMethod.checkNetWorkIsAvailable(act))
		{
			new SendTask(flag).execute();
		}
		else
		{
			Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Subject, content and date are read back from the text views rather than from info, so the
	 * template holds the values as they are shown.
	 */
	MemoTemp makeTempInfo()
	{
		MemoTemp tempInfo = new MemoTemp();
		tempInfo.setMemo_subject(mTxtSubject.getText().toString());
		tempInfo.setMemo_content(mTxtContent.getText().toString());
		tempInfo.setMemo_creator(employeeId);
		tempInfo.setCompany_id(companyId);
		tempInfo.setMemo_send_date(mTxtDate.getText().toString());
		tempInfo.setMemo_type(info.getMemo_type());
		return tempInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// Only a forward that finished with RESULT_OK closes this page, and it also passes
			// RESULT_OK back to the caller.
			if (requestCode == (R.id.ibtn_top_more & 0xffff))
			{
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	MemoCommentDao commentDao = new MemoCommentDao();
	MemoInfoDao infoDao = new MemoInfoDao();

	public class SendTask extends AsyncTask<String, String, JSONObject>
	{
		String flag;

		public SendTask(String flag)
		{
			super();
			this.flag = flag;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			UtilMethod.showProgressDialog(act);
		}

		@Override
		protected JSONObject doInBackground(String... params)
		{
			JSONObject object = null;
			try
			{
				MemoComment bean = makeInfo(flag);
				object = MemoRequest.CreateNewMemoComment(bean);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			UtilMethod.dismissProgressDialog(act);
			if (result != null)
			{
				if (result.optBoolean("succ"))
				{
					// On success the server's copy of the comment is saved locally with an empty
					// comm_date, and the whole list is then reloaded from the table so it matches
					// the stored rows.
					MemoComment itemBean = JsonHelper.parseJson(result.optJSONObject("data").toString(), MemoComment.class);
					itemBean.setComm_date("");
					commentDao.syncMemoComment(itemBean);
					List<MemoComment> tblist = commentDao.query(info.getMemo_id());
					if (tblist != null)
					{
						lsComment.clear();
						lsComment.addAll(tblist);
						mAdapter.notifyDataSetChanged();
					}
					if ("1".equals(flag) || "2".equals(flag))
					{
						ToastUtil.show("审批意见已发送，您可以继续评论，或关闭页面。");
					}
					else
					{
						ToastUtil.show("评论成功");
					}
					mEditComment.setText("");
					// Marks the result as OK so the opening screen can tell that a comment was
					// added.
					setResult(RESULT_OK);
					mSvAll.post(new Runnable()
					{
						@Override
						public void run()
						{
							mSvAll.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
					// The count is raised locally instead of being fetched again; for example "3"
					// becomes "4", and an empty count is parsed first and then raised by one.
					info.setCommentCount("" + (StringUtil.parseInt(info.getCommentCount()) + 1));
					mTxtCommCount.setText(String.format(getResources().getString(R.string.memo_list_comment), info.getCommentCount()));
				}
				else if (!result.optBoolean("succ")
						&& "101".equals(result.optString("msg")))
				{
					ToastUtil.show("您的评论内容与已有评论相同，请核对。");
				}
				else
				{
					ToastUtil.show("" + result.optString("msg"));
				}
			}
			else
			{
				ToastUtil.show("评论失败");
			}
		}

	}

	public class AsynTask extends AsyncTask<String, String, JSONObject>
	{
		@Override
		protected JSONObject doInBackground(String... params)
		{
			// Finds the newest local comment for this memo by sorting on comm_date descending; the
			// memo id is quoted with sqlEscapeString before it goes into the where clause.
			MemoComment bean = commentDao.queryFirst("memo_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(info.getMemo_id())) + " order by comm_date desc", null);
			JSONObject object = null;
			try
			{
				// The newest local comment date, or an empty string when the table has none, is
				// sent with the memo id in the request for comments.
				object = MemoRequest.getAllComment(info.getMemo_id(), bean == null ? "" : bean.getComm_date());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			if (result != null)
			{
				List<MemoComment> tblist = MemoRequest.parseJson2MemoComment(result.optJSONArray("data"));
				// The fetched comments are first synced into the table, and the list then shows
				// every stored comment for the memo, not just the new ones.
				commentDao.syncMemoComment(tblist);
				tblist = commentDao.query(info.getMemo_id());
				if (tblist != null)
				{
					lsComment.clear();
					lsComment.addAll(tblist);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public class SaveTempTask extends AsyncTask<String, String, JSONObject>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress dialog shown here is dismissed in onPostExecute, whatever the result.
			UtilMethod.showProgressDialog(act);
		}

		@Override
		protected JSONObject doInBackground(String... params)
		{
			JSONObject object = null;
			try
			{
				object = MemoRequest.CreateNewMemoTemp(makeTempInfo());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			UtilMethod.dismissProgressDialog(act);
			// CreateNewMemoTemp returns null unless "succ" is true, so any non-null response is a
			// success.
			if (result != null)
			{
				ToastUtil.show("添加模板成功");
			}
			else
			{
				ToastUtil.show("添加模板失败");
			}
		}
	}
}
