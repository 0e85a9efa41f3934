/*
 * Shows one notice passed as a parcelable extra: title, sender name looked up by employee id, send
 * time, receivers and content. A play control appears only when the notice has a voice path.
 * Tapping it downloads the file in the background and then plays it, and the control's text
 * changes when playback starts and stops. A del extra shows a deleted marker.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.privateUtil.MyHttpDownloader;
import com.cmcc.officeSuite.service.chat.tools.VoiceRecorder;
import com.cmcc.officeSuite.service.notice.bean.NoticeBean;

/**
 * 通知详情：标题、发送人、发送时间、接收人和内容。从回收站打开（del）时标明已删除。
 * 语音通知的"播放语音"先把语音文件下载到缓存目录，再播放。
 */
public class NoticeDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		// The notice extra must be present, because every field below is read from it.
		NoticeBean notice = getIntent().getParcelableExtra("notice");
		((TextView) findViewById(R.id.tv_notice_title)).setText(notice.atTitle);
		((TextView) findViewById(R.id.tv_notice_creator)).setText("发送人：" + EmployeeDao.getEmployeeNameByEmployeeId(notice.atCreator));
		((TextView) findViewById(R.id.tv_notice_time)).setText("发送时间：" + notice.atSendtime);
		((TextView) findViewById(R.id.tv_notice_receiver)).setText("接收人：" + notice.atReciverName);
		((TextView) findViewById(R.id.tv_notice_content)).setText(notice.atContent);
		// atVoice is a path that gets Common.SERVER_FILE_PATH prepended when the download starts.
		final String voice = notice.atVoice;
		final TextView play = (TextView) findViewById(R.id.tv_notice_voice);
		play.setVisibility(TextUtils.isEmpty(voice) ? View.GONE : View.VISIBLE);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... url) {
						// The cache file is named after the MD5 of the full URL, so each voice URL
						// maps to its own file name in the external cache directory.
						String name = Md5Util.md5(url[0]);
						String dir = getExternalCacheDir().getPath();
						// A result of -1 from downFile counts as failure and gives null; any other
						// result gives the path of the saved file.
						return new MyHttpDownloader().downFile(url[0], dir, name) == -1 ? null : dir + "/" + name;
					}

					@Override
					protected void onPostExecute(String path) {
						// On failure nothing plays and the control keeps its current text.
						if (path != null) {
							// A new VoiceRecorder is created on each tap, and its callback sets
							// the label to "playing" on start and back to "play voice" on stop.
							new VoiceRecorder(NoticeDetailsActivity.this, null).playVoice(path, new VoiceRecorder.MediaPlayerCallback() {
								@Override
								public void onStart() {
									play.setText("正在播放");
								}

								@Override
								public void onStop() {
									play.setText("播放语音");
								}
							});
						}
					}
				}.execute(Common.SERVER_FILE_PATH + voice);
			}
		});
		// Defaults to false, so the deleted marker shows only when the caller passes del as true.
		findViewById(R.id.tv_notice_del).setVisibility(getIntent().getBooleanExtra("del", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
