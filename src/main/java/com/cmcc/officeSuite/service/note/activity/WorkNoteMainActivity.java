/*
 * Lists the user's notes for one day from the local database. The user can step a day back or
 * forward, open a note, or start a new note for the day shown. mDay holds the day shown; loadDay
 * formats it, queries DbHandle for that date, replaces mNotes and refreshes the adapter, which
 * reads mNotes directly. onCreate shows the local notes at once, then starts WorkNoteTask with
 * mHandler, and any message to that handler reloads the day. onRestart reloads as well, so notes
 * added or changed in other screens show up on return.
 */
package com.cmcc.officeSuite.service.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.note.bean.WorkNoteBean;
import com.cmcc.officeSuite.service.note.task.WorkNoteTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 工作记事首页：按天列出本人的记事（先从服务器同步新记事），可翻到前一天、后一天，新建记事或点开查看。
 */
public class WorkNoteMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Its output is the date shown, the key passed to DbHandle.queryWorkNoteInfo and the date
	 * given to the new-note screen.
	 */
	private final SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Starts at today and is shifted in place by whole days.
	 */
	private final Calendar mDay = Calendar.getInstance();
	private List<WorkNoteBean> mNotes = new ArrayList<WorkNoteBean>();
	private TextView mDateTv;
	private TextView mEmptyTv;
	private NoteAdapter mAdapter;

	/**
	 * Any message, whatever its what value, reloads the day shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadDay();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_note_main);
		mDateTv = (TextView) findViewById(R.id.work_note_date_tv);
		mEmptyTv = (TextView) findViewById(R.id.work_note_empty_tv);
		ListView listView = (ListView) findViewById(R.id.work_note_lv);
		mAdapter = new NoteAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WorkNoteMainActivity.this, WorkNoteViewActivity.class);
				// The bean is passed whole as an intent extra, which requires WorkNoteBean to be
				// Serializable or Parcelable.
				intent.putExtra("noteBean", mNotes.get(position));
				startActivity(intent);
			}
		});
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.work_note_previous_tv).setOnClickListener(this);
		findViewById(R.id.work_note_next_tv).setOnClickListener(this);
		findViewById(R.id.work_note_add_tv).setOnClickListener(this);
		loadDay();
		new WorkNoteTask(this, mHandler).execute("");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadDay();
	}

	private void loadDay() {
		String date = mSdf.format(mDay.getTime());
		mDateTv.setText(date);
		// mNotes is replaced, not refilled. The adapter reads the field on every call, so after
		// notifyDataSetChanged it sees the new list.
		mNotes = DbHandle.queryWorkNoteInfo(date);
		mEmptyTv.setVisibility(mNotes.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.work_note_previous_tv:
			// Calendar carries over month and year ends, so the first of a month minus one day
			// becomes the last day of the month before.
			mDay.add(Calendar.DAY_OF_MONTH, -1);
			loadDay();
			break;
		case R.id.work_note_next_tv:
			mDay.add(Calendar.DAY_OF_MONTH, 1);
			loadDay();
			break;
		case R.id.work_note_add_tv:
			Intent intent = new Intent(this, WorkNoteNewBuildActivity.class);
			intent.putExtra("date", mSdf.format(mDay.getTime()));
			// The new note's time is the current clock time, while its date is the day shown,
			// which can differ from today.
			intent.putExtra("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private class NoteAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mNotes.size();
		}

		@Override
		public Object getItem(int position) {
			return mNotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, and both text fields are set on every call, so a reused row
				// never shows an old note.
				convertView = getLayoutInflater().inflate(R.layout.lv_work_note_item, null);
			}
			WorkNoteBean bean = mNotes.get(position);
			((TextView) convertView.findViewById(R.id.work_note_item_time_tv)).setText(bean.getNoteEndTime());
			((TextView) convertView.findViewById(R.id.work_note_item_content_tv)).setText(bean.getNoteContent());
			return convertView;
		}
	}
}
