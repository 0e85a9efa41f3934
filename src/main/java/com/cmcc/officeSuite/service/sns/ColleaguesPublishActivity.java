/*
 * Lets the user write a colleague-circle post, either text alone or text with images, and sends it
 * as JSON through PubSnsMsgTask. onCreate reads the "stype" extra. "text" hides the image grid,
 * and "image" shows it and fills the adapter's pathList from the comma-separated "imgPaths" extra.
 * Grid taps either start PickPhotoActivity or open PicSelPagerActivity, and onActivityResult
 * merges the picked paths or replaces the list with what the pager returned. The face panel and
 * the soft keyboard take turns on screen. Both the back key and the top back button go through a
 * confirm dialog before finishing.
 */
package com.cmcc.officeSuite.service.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.StringUil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.frame.widget.emotion.FaceLayout;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;
import com.cmcc.officeSuite.frame.widget.gallery.Bimp;
import com.cmcc.officeSuite.frame.widget.gallery.PickPhotoActivity;
import com.cmcc.officeSuite.frame.widget.util.PicSelPagerActivity;
import com.cmcc.officeSuite.service.sns.common.task.PubSnsMsgTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑文本、图片
 */
public class ColleaguesPublishActivity extends BaseActivity{
	
	private Activity act = this;
	
	private ImageView ivBiaoqing;
	private RelativeLayout rbq;	//表情的根布局
	
	private EditText etContent;
	
	private GridView gvImage;	//图片列表
	private ColleaguesPubGridViewAdapter gvAdapter;
	
	private FaceLayout mFaceLayout;
	private SmileyParser mSmileyParser;
	
	InputMethodManager imm;
	
	private static final int ACT_GET_PHOTO = 0x01;
	private static final int ACT_TAKE_PHOTO = 0x02;
	private static final int ACT_DEL_PHOTO = 0x03;
	
	//发布的类型：text:文本,  image:图片
	private String stype;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleagues_circle_publish);
		
		// The keyboard is hidden when the screen opens; the text field's click handler brings it
		// up again when the face panel was open.
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		etContent = (EditText) findViewById(R.id.et_content);
		
		ivBiaoqing = (ImageView) findViewById(R.id.iv_biaoqing);
		rbq = (RelativeLayout) findViewById(R.id.rbq);
		
		mFaceLayout = (FaceLayout) findViewById(R.id.face_layout);
		
		// The same parser renders face spans inside mFaceLayout and is used by the insert and
		// delete listeners below.
		if (mSmileyParser == null) {
			mSmileyParser = new SmileyParser(act);
			mFaceLayout.setSmileyParser(mSmileyParser);
		}
		
		stype = getIntent().getStringExtra("stype");
		
		
		//显示图片的控件
		gvImage = (GridView) findViewById(R.id.gv_image);
		//判断发布的类型: 文本 ，图片.
		if("text".equals(stype)){
			gvImage.setVisibility(View.GONE);
		}else if("image".equals(stype)){
			gvImage.setVisibility(View.VISIBLE);
			gvAdapter = new ColleaguesPubGridViewAdapter(act,gvImage);
			gvImage.setAdapter(gvAdapter);
			
			gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//判断是否获取图片
					if(position >= gvAdapter.getCount()-1 && gvAdapter.pathList.size() < ColleaguesPubGridViewAdapter.collMaxPic){
						Intent intent = new Intent(act,PickPhotoActivity.class);
						intent.putExtra("type", "0");
						startActivityForResult(intent, ACT_GET_PHOTO);
					}else{
						Intent intent = new Intent(act, PicSelPagerActivity.class);
						// The pager gets the current list and may send back a shorter one, which
						// onActivityResult handles under ACT_DEL_PHOTO.
						intent.putStringArrayListExtra("piclist", gvAdapter.pathList);
						intent.putExtra("sn", position);
						act.startActivityForResult(intent, ACT_DEL_PHOTO);
					}
				}
			});
	
			//设置传递过来的图片，显示到gridview里面
			String imgPaths = getIntent().getStringExtra("imgPaths");
			List<String> pathList = new ArrayList<String>();
			// "a.jpg,b.jpg" gives two entries; an empty extra gives one empty-string entry, since
			// String.split on "" returns [""].
			String[] paths = imgPaths.split(",");
			for(String path : paths){
				pathList.add(path);
			}
			gvAdapter.pathList.addAll(pathList);
			gvAdapter.notifyDataSetChanged();
		}
		
		ivBiaoqing.setOnClickListener(clicklistener);
		etContent.setOnClickListener(clicklistener);
		
		mFaceLayout.setOnFaceClickListener(new FaceLayout.OnFaceClickListener() {
			@Override
			public void onFaceClick(int face) {
				// The span is inserted at the caret, not appended, so faces can go in mid-text.
				CharSequence c = mSmileyParser.getImageSpan(face);
				int selectionStart = etContent.getSelectionStart();
				etContent.getText().insert(selectionStart, c);
			}
		});
		
		//删除监听
		mFaceLayout.setDeleteListener(new FaceLayout.OnDeleteListener() {
			@Override
			public void onDelete() {
				int selectionStart = etContent.getSelectionStart();
				CharSequence s = etContent.getText().subSequence(0, selectionStart);
				//获取要删除的表情的长度
				int lastLength = mSmileyParser.getLastLength(s);
				if(selectionStart > 0){
					etContent.getText().delete(selectionStart - lastLength, selectionStart);
				}
				
				
			}
		});
		
	}
	
	//按钮点击事件
	View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.ibtn_top_back:
				showExitInfo();
				break;
			//发布
			case R.id.ibtn_top_add:
				publicCollMsg();
				break;
				
			case R.id.et_content:
				// Tapping the field while the face panel is open swaps the panel for the keyboard;
				// with the panel closed, the tap is left to normal focus handling.
				if(rbq.getVisibility()==View.VISIBLE){
					rbq.setVisibility(View.GONE);
					imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
				}
				break;
			case R.id.iv_biaoqing:
				if(rbq.getVisibility()==View.VISIBLE){
					rbq.setVisibility(View.GONE);
				}else{
					rbq.setVisibility(View.VISIBLE);
					//隐藏软键盘
					imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 发布同事圈消息
	 */
	public void publicCollMsg(){
		String content = etContent.getText().toString();
		// Only the exact empty string is rejected; text made of spaces is still posted.
		if("".equals(content)){
			Toast.makeText(act, "还是说点什么吧！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try {
			//如果有图片
			String path = "";
			if("image".equals(stype)){
				// Image paths go out as one comma-joined string in sendImg; text posts send "".
				path = StringUil.listToString(gvAdapter.pathList, ",");
			}
			
			JSONObject json = new JSONObject();
			json.put("sendContent", content);			//内容
			json.put("sendImg", path);					//图片的路径名字
			json.put("sid", "");
			json.put("dataStatus", "1");
			
			//上传请求
			new PubSnsMsgTask(act){
				@Override
				protected void onPostExecute(JSONObject result) {
					super.onPostExecute(result);
					// A null result shows a toast and keeps the screen open. A non-null result
					// without succ true also leaves it open, with no message.
					if(null == result){
						Toast.makeText(act, "分享失败，请稍后再试", Toast.LENGTH_SHORT).show();
						return;
					}
					if(result.optBoolean("succ")){
						// RESULT_OK tells the calling screen that a post was published.
						act.setResult(Activity.RESULT_OK);
						act.finish();
					}
				}
			}.execute(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/** 选择图片返回 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == ACT_GET_PHOTO && resultCode == PickPhotoActivity.RESULT_PICKED){
			// The picked paths are read from the static Bimp.drr list, which is cleared after
			// reading so the next pick starts empty.
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String Str = Bimp.drr.get(i);
					//图片压缩后，重新命名(防止名字重复)
					String path = UtilMethod.comPressNewPath(Str,String.valueOf(i));
					picturePaths += path+",";
				}
				Bimp.drr.clear();
				//去除最后面的逗号
				if(!"".equals(picturePaths)){
					// The trailing comma is stripped, so "a,b," becomes "a,b" before splitting.
					picturePaths = picturePaths.substring(0, picturePaths.length() - 1);
				}
				
				String[] paths = picturePaths.split(",");
				for(String path : paths){
					// Once pathList reaches collMaxPic, the remaining picked paths are dropped
					// without notice.
					if(gvAdapter.pathList.size() < ColleaguesPubGridViewAdapter.collMaxPic)
						gvAdapter.pathList.add(path);
				}
				gvAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(act, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}
		}else if (requestCode == ACT_DEL_PHOTO && resultCode == Activity.RESULT_OK) {
			ArrayList<String> piclist = data.getStringArrayListExtra("piclist");
			// The list is replaced only when the pager returned fewer entries, meaning at least
			// one image was removed there.
			if (gvAdapter.pathList.size() > piclist.size()) {
				gvAdapter.pathList.clear();
				gvAdapter.pathList.addAll(piclist);
				gvAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 点击返回键
	 */
	public boolean dispatchKeyEvent(KeyEvent event){
		// This matches ACTION_DOWN, or any action other than ACTION_UP, so the dialog appears on
		// press. Returning true keeps the default back handling from closing the screen directly.
		if((event.getKeyCode() ==KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)){
			this.showExitInfo();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 显示退出提示
	 */
	private void showExitInfo(){
		// refreshPriorityUI is the confirm branch and finishes the activity; cancelPriority leaves
		// the editor as it is.
		ConfirmDialog confirmDialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
			public void refreshPriorityUI() {
				finish();
			}
			public void cancelPriority() { }
		});
		confirmDialog.setPromptContext("退出此次编辑？");
		confirmDialog.show();
	}
	
}
