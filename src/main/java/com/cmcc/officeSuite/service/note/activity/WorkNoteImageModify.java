/*
 * Shows one picture from the note editor's static bigbitmaps list, at the index the caller passes,
 * with a back control and a delete control. Back finishes without setting a result. Delete removes
 * that index from the static bigbitmaps and smallbitmaps, lowers the picker's count and returns
 * RESULT_OK. The lists are shared static state owned by WorkNoteNewBuildActivity, so this screen
 * must only be opened while they hold a picture at bigIndex.
 */
package com.cmcc.officeSuite.service.note.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;

/**
 * 工作记事：查看大图，可删除所选图片
 */
public class WorkNoteImageModify extends BaseActivity {
	int bigIndex;
	private LinearLayout leftButton;
	private Button rightButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ann_send_big_pic);

		
		leftButton = (LinearLayout) findViewById(R.id.imge_button_left);
		rightButton = (Button) findViewById(R.id.image_button_right);
		leftButton.setOnClickListener(new butOnClickListener());
		rightButton.setOnClickListener(new butOnClickListener());
		Intent i = getIntent();
		// Index into the shared bitmap lists; it defaults to 0 when the caller sends no "bigFlag"
		// extra.
		bigIndex = i.getIntExtra("bigFlag", 0);
		ImageView imgview = (ImageView) findViewById(R.id.sendimgbig);
		// get throws if bigIndex is outside the list.
		Bitmap bitmap = WorkNoteNewBuildActivity.bigbitmaps.get(bigIndex);
		imgview.setImageBitmap(bitmap);
	}

	public class butOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both controls use this listener class, so the clicked view's id tells them apart.
			if (v.getId() == leftButton.getId()) {
				finish();
			} else if (v.getId() == rightButton.getId()) {
				// The big and small lists are trimmed at the same index so they stay aligned and
				// the same length.
				WorkNoteNewBuildActivity.bigbitmaps.remove(bigIndex);
				WorkNoteNewBuildActivity.smallbitmaps.remove(bigIndex);
				// Keeps the picker's picture count equal to the number of pictures left after a
				// delete.
				PickPhotoActivity.COUNTPIC--;
				// This intent only carries the result back; it has no extras and starts nothing.
				Intent myIntent = new Intent(WorkNoteImageModify.this, WorkNoteNewBuildActivity.class);
				// RESULT_OK tells WorkNoteNewBuildActivity that the lists have changed.
				setResult(RESULT_OK, myIntent);
				finish();
			}
		}
	}

}
