/*
 * Shows one work reminder read-only, reusing the note-building layout with editing turned off and
 * the add controls hidden. onCreate reads the WorkNoteBean from the launching Intent and fills the
 * text, end time, reminder radio, push toggle, picture thumbnails and voice controls from it.
 * Tapping the voice icons either stops the current playback or starts it. A local file is played
 * directly; otherwise an AsyncTask downloads it first. The playing, destroyed and mediaPlayer
 * fields are shared by onClick, doPlay, stopPlay, the download task and onDestroy.
 */
package com.cmcc.officeSuite.service.note.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.MyHttpDownloader;
import com.cmcc.officeSuite.frame.widget.util.ViewPagerActivity;
import com.cmcc.officeSuite.service.note.bean.WorkNoteBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkNoteViewActivity extends BaseActivity  implements View.OnClickListener{

    EditText etContent;
    TextView tvYear;
    TextView tvHour;
    TextView tvAddPerson;
    /**
     * Captured by the anonymous click listeners in setPicView, which cannot use "this" to mean the
     * activity.
     */
    Context context = this;
    /**
     * Every thumbnail added by setPicView shares these params, so they must be built in onCreate
     * before setPicView runs.
     */
    LinearLayout.LayoutParams btParams;
    ToggleButton pushTb;
    HorizontalScrollView hsObject;
    HorizontalScrollView hsImage;
    LinearLayout llObject;
    LinearLayout llImage;
    ImageView imgPic;
    ImageView imgVedio;
    ImageView imgRecord;
    TextView mTxtRecord;
    LinearLayout mLytRecord;

    ImageButton ibBack; //返回
    ImageButton ibNewBuild;

    LinearLayout llAddObject;

    ProgressBar pbar;//进度条
    RadioButton rbEveryday,rbBeforeDay,rbCurrent;
    RadioGroup radioGroup;
    List<View> btnViewList = new ArrayList<View>();
    WorkNoteBean workNoteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_note_build);

        // The caller must put the bean under the "noteBean" key, because onCreate dereferences it
        // below without a null check.
        workNoteBean = (WorkNoteBean)getIntent().getSerializableExtra("noteBean");

        llAddObject = (LinearLayout) findViewById(R.id.ll_add_object);
        pbar = (ProgressBar) findViewById(R.id.voide_progressBar);
        rbEveryday = (RadioButton) findViewById(R.id.every_day);
        rbBeforeDay = (RadioButton) findViewById(R.id.before_day);
        rbCurrent = (RadioButton) findViewById(R.id.current);
        ibBack = (ImageButton) findViewById(R.id.ibtn_top_back);
        ibNewBuild = (ImageButton) findViewById(R.id.new_built);
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        pushTb = (ToggleButton) findViewById(R.id.toggle_push);
        etContent = (EditText) findViewById(R.id.et_content);
        hsObject = (HorizontalScrollView) findViewById(R.id.hs_object);
        hsImage = (HorizontalScrollView) findViewById(R.id.hs_image);
        llObject = (LinearLayout) findViewById(R.id.ll_object);
        llImage = (LinearLayout) findViewById(R.id.ll_image);
        imgPic = (ImageView) findViewById(R.id.img_pic);
        imgVedio = (ImageView) findViewById(R.id.img_vedio);
        imgRecord = (ImageView) findViewById(R.id.img_record);
        mTxtRecord = (TextView)findViewById(R.id.txt_record);
        mLytRecord = (LinearLayout)findViewById(R.id.layout_record);

        mTxtRecord.setVisibility(View.INVISIBLE);

        imgVedio.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
        tvAddPerson = (TextView) findViewById(R.id.add_person);

        // Width 108 and height 100 are pixels, not dp, so thumbnails look smaller on denser
        // screens.
        btParams = new LinearLayout.LayoutParams(
                108,100);

        llObject.removeAllViews();

        radioGroup = (RadioGroup) findViewById(R.id.setting_remind);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Shows the time the screen was opened, not a time taken from the bean.
        String currentDate = formatter.format(new Date(System.currentTimeMillis()));
        TextView tvDate = (TextView)findViewById(R.id.date);
        tvDate.setText(currentDate);
        // Disabling the text box and push toggle makes the shared build layout view-only.
        etContent.setEnabled(false);
        pushTb.setEnabled(false);

        llAddObject.setVisibility(View.GONE);

        etContent.setText(workNoteBean.getNoteContent());
        tvYear.setText(workNoteBean.getNoteEndTime());
        tvHour.setText(" ");
        // Only tip ways 1 to 3 change the radio buttons; any other value leaves them as the layout
        // sets them.
        setRadioButtonValue(workNoteBean.getNoteTipWay());
        setPushToggle(workNoteBean.getNoteTipPush());

        ibBack.setOnClickListener(this);
        ibNewBuild.setVisibility(View.GONE);

        setPicView(workNoteBean.getNotePicPath());

        //设置语音 播放控件
        if (StringUtil.isEmpty(workNoteBean.getNoteVoicePath())){
            // INVISIBLE rather than GONE keeps the record area's space in the layout when the note
            // has no voice.
            mLytRecord.setVisibility(View.INVISIBLE);
            imgVedio.setVisibility(View.INVISIBLE);
        }else{
            mLytRecord.setVisibility(View.VISIBLE);
            imgVedio.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置提醒方式
     */
    public void setRadioButtonValue( int values) {
        // Each case checks one button and unchecks the other two, so only one reminder mode ever
        // shows.
        switch (values) {
            case 1:
                rbEveryday.setChecked(true);
                rbBeforeDay.setChecked(false);
                rbCurrent.setChecked(false);
                break;
            case 2:
                rbEveryday.setChecked(false);
                rbBeforeDay.setChecked(true);
                rbCurrent.setChecked(false);
                break;
            case 3:
                rbEveryday.setChecked(false);
                rbBeforeDay.setChecked(false);
                rbCurrent.setChecked(true);
                break;
            default:
                break;
        }
    }


    /**
     * 显示图片
     */
    public void setPicView(String picPath) {

        // A null or empty path hides the whole image strip. For "a.jpg,b.jpg" split gives two
        // thumbnails at index 0 and 1. Java's split drops trailing empties, so "a.jpg," gives just
        // one.
        if (picPath != null && !"".equals(picPath)) {
            final String[] picArray = picPath.split(",");

            for (int i = 0; i < picArray.length; i++) {
                final ImageButton imag = new ImageButton(context);
                // A final copy of the loop index, so each listener remembers its own position.
                final int indexTag = i;
                imag.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ViewPagerActivity.class);
                        // The full list is passed every time; "sn" tells the viewer which picture
                        // to open first.
                        intent.putStringArrayListExtra("piclist", UtilMethod.picArrayToList(picArray));
                        intent.putExtra("sn", indexTag);
                        intent.putExtra("imageType", 0);
                        context.startActivity(intent);
                    }

                });
                // Stored paths are relative, so the server file prefix is added before loading.
                imageLoader.displayImage(Common.SERVER_FILE_PATH+picArray[i], imag, options);

                llImage.addView(imag, btParams);
            }

        } else {
            hsImage.setVisibility(View.GONE);
        }

    }

    /**
     * 设置推送消息的状态
     */
    public void setPushToggle(String isPush) {
        // Only the exact string "1" turns the toggle on; null, "0" or any other value turns it
        // off.
        if (null != isPush && "1".equals(isPush)) {
            pushTb.setChecked(true);
        } else {
            pushTb.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibtn_top_back:
                this.finish();
                break;

            case R.id.img_vedio:
            case R.id.img_record:
                // A visible progress bar marks a download in progress, so taps are ignored until
                // it finishes.
                if (pbar.getVisibility()== View.VISIBLE){
                    System.out.println("正在下载语音文件");
                    break;
                }
                // A tap during playback acts as stop, making the icon a play/stop switch.
                if (playing){
                    stopPlay();
                    playing = false;
                    System.out.println("正播放语音文件");
                    break;
                }
                //播放语音：本地已有文件则直接播放，否则先下载
                final String voideurl = Common.SERVER_FILE_PATH+workNoteBean.getNoteVoicePath();
                final String dirpath = Environment.getExternalStorageDirectory() + File.separator
                        + "cmcc" +File.separator +".voide";
                // Replacing null with "" keeps the File constructor below from throwing, since it
                // rejects a null path.
                if (workNoteBean.getNoteVoicePath()==null){
                    workNoteBean.setNoteVoicePath("");
                }
                // The voice path is first tried as a local file path before the download cache is
                // checked.
                File file = new File(workNoteBean.getNoteVoicePath());
                boolean isExist = file.exists();
                if (!isExist){
                    // The cached name is the MD5 of the full URL plus ".wav", the same name the
                    // download writes, so a note downloaded once plays from disk next time.
                    file = new File(dirpath +File.separator+ Md5Util.md5(voideurl)+".wav");
                    isExist = file.exists();
                }
                if (isExist){
                    doPlay(file);
                }else{
                    //需要下载
                    pbar.setVisibility(View.VISIBLE);
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... param) {
                            String url = param[0]; // 语音地址
                            // An empty URL or unmounted external storage skips the download and
                            // falls through to the "" failure result.
                            if (!"".equals(url) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                // 判断文件目录是否存在
                                File filedir = new File(dirpath);
                                if (!filedir.exists()) {
                                    filedir.mkdirs();
                                }
                                String filename = Md5Util.md5(url) + ".wav";
                                MyHttpDownloader downloader = new MyHttpDownloader();
                                // 开始下载语音文件
                                int result = downloader.downFile(url,
                                        dirpath, filename);
                                // downFile reports failure as -1; any other result means the file
                                // was written to dirpath.
                                if (result != -1) {
                                    return dirpath + File.separator + filename;
                                }
                            }
                            // An empty string is the failure signal that onPostExecute checks.
                            return "";
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            // The bar is hidden on success or failure, which also clears the busy
                            // flag checked in onClick.
                            pbar.setVisibility(View.GONE);
                            // If the activity was destroyed during the download, playback is
                            // skipped so no player outlives the screen.
                            if (!"".equals(result) && !destroyed) {
                                //通知播放
                                try {
                                    // Releases any earlier player first, so at most one
                                    // MediaPlayer is held.
                                    stopPlay();
                                    playing = true;
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setDataSource(result);
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    // Resetting playing on completion makes the next tap start
                                    // playback again instead of trying to stop it.
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {
                                            System.out.println("语音播放结束");
                                            playing = false;
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure in setDataSource, prepare or start leaves
                                    // playing false so the next tap tries again.
                                    playing = false;
                                }

                            }
                            super.onPostExecute(result);
                        }
                    }.execute(voideurl);
                }
                break;
        }

    }


    /**
     * playing is true from start until completion, a stop tap or an error; destroyed is set only
     * by onDestroy.
     */
    boolean playing = false;
    boolean destroyed = false;
    MediaPlayer mediaPlayer = null;

    /**
     * 播放
     * @param file
     */
    void doPlay(File file){
        // Does nothing while already playing; onClick stops playback before it can get here in
        // that state.
        if (!playing){
            try{
                // Releases a player left over from an earlier, finished playback before making a
                // new one.
                stopPlay();
                playing = true;
                System.out.println(file.getAbsolutePath());
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                // prepare runs synchronously, so start is only called once the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        System.out.println("语音播放结束");
                        playing = false;
                    }
                });
            }catch (Exception e){
                playing = false;
                e.printStackTrace();
            }

        }
    }


    /**
     * Stops the player while playing is true, and releases any player, including one that has
     * already completed, then clears its reference.
     */
    void stopPlay(){
        if(mediaPlayer!=null){
            if (playing){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Set before stopPlay so a download that finishes later sees it and does not start a new
        // player.
        destroyed = true;
        stopPlay();
        super.onDestroy();
    }

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Empty URIs show the default image; RGB_565 decoding uses 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.base_default_img)
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

}
