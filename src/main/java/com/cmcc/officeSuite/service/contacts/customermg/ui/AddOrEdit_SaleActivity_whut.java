/*
 * Lets a user write a new sales activity post or edit an existing one, with a title, content, up
 * to four pictures and one or more target units, and then sends it to the server. onCreate reads
 * the add/edit flag from the launching intent and clears any pictures and temp files left in the
 * shared application object. In edit mode it fills the fields from the intent, downloads the
 * existing pictures, and maps the stored unit numbers to names through SelectDepTask. New pictures
 * come from the gallery or the camera, pass through a crop activity into one fixed file, and are
 * decoded into myApp.bigbitmaps, with a thumbnail for each in myApp.smallbitmaps. On confirmation,
 * sendData writes bigbitmaps to PNG files and UploadThread posts the text first and the pictures
 * second.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the publish/save label, the add-picture row and the select-unit
 * row; onClick tells them apart by view id.
 */
public class AddOrEdit_SaleActivity_whut extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModifyActivity";
    // 拍照
    private static final int TAKE_BIG_PICTURE = 7001;
    // 裁剪图片
    private static final int CROP_BIG_PICTURE = 7002;
    /**
     * The request codes 7001 to 7003 are only compared in onActivityResult. A gallery pick and a
     * camera shot both lead on to a crop request with CROP_BIG_PICTURE.
     */
    private static final int CHOOSE_BIG_PICTURE = 7003;

    private ProgressDialog picdialog;// 进度条
    /**
     * Set once in initView from IMAGE_FILE_LOCATION. It is both the camera output and the crop
     * output, so every new picture overwrites the same file before it is decoded.
     */
    private Uri cropImageUri;// 输出截图设置地址
    /**
     * Built once when the class loads. The file lies inside the cmcctemp directory, which initView
     * empties and recreates.
     */
    private static final String IMAGE_FILE_LOCATION = "file://"
            + Environment.getExternalStorageDirectory().getPath() + "/cmcctemp/testp.jpg";
    // 启动截屏的X
    private static final int ASPECT_X = 30;
    // 启动截屏的Y
    private static final int ASPECT_Y = 22;
    // 输出截屏的X
    private static final int OUTPUT_X = 300;
    // 输出截屏的Y
    private static final int OUTPUT_Y = 220;

    /**
     * Thumbnail limit: btnUpImag is hidden while the fourth thumbnail is being added, that is when
     * count equals MaxPicture - 1 just before it is incremented.
     */
    private final static int MaxPicture = 4;
    private RelativeLayout btnUpImag;
    private boolean ifAdd;// 判断是添加还是编辑

    private LinearLayout lineimage_Button;// 图片按钮显示容器
    private LinearLayout linecompany_Name; // 单位显示容器
    /**
     * A fixed 108 by 100 pixel size for thumbnails added by saveImageAndGetToView and refreshView.
     * Downloaded pictures in edit mode use imgbtParams instead.
     */
    private android.widget.LinearLayout.LayoutParams mybtParams;
    private android.widget.LinearLayout.LayoutParams btParams;
    private android.widget.LinearLayout.LayoutParams imgbtParams;

    private EditText saleAcTitle;// 销售活动标题
    private EditText saleAcContent;// 销售活动内容

    private ImageLoader imageLoader;

    /**
     * The application object holds bigbitmaps, smallbitmaps and filelists. In this class
     * bigbitmaps and smallbitmaps are always appended together, and filelists is built from
     * bigbitmaps in the same order, so index i refers to the same picture in all three.
     */
    private OfficeSuiteApplication myApp;// 保存数据的应用程序

    /**
     * A single decode options object is shared by every decode; decodeUriAsBitmap overwrites its
     * inSampleSize each time.
     */
    private BitmapFactory.Options myoptions = new BitmapFactory.Options();

    /**
     * Holds the button that onLoadingComplete creates just before it calls showsmallBitmap, which
     * reads it straight away.
     */
    private WeakReference<ImageButton> mImgReference;

    private DisplayImageOptions options;// 显示图片设置

    /**
     * Set to false when a send starts and set back to true only by sendFailed.
     */
    private boolean successFlag = true;// 控制发送数据按钮是否可以使用

    /**
     * One object is reused for every attempt. put replaces existing keys, so confirming again
     * overwrites the earlier values, and UploadThread adds picNum.
     */
    private JSONObject mJSONParam = new JSONObject();

    // 存放基本信息
    private String createrName = "";// 创建人
    private String createrId = "";// 创建人ID
    private String createrMobile = "";// 创建人移动号码
    private String createrUnit = "";// 创建人单位
    /**
     * Formatted once in onCreate, so it holds the time the screen was opened, not the time of
     * sending.
     */
    private String createrDate = "";// 创建时间
    /**
     * Filled only in edit mode, from the "aid" extra, and sent as "id" by updateSaleAc.
     */
    private String saleAcId = "";// 活动ID
    /**
     * Picture ids from the "image" extra, split on ';'. Each id is fetched from
     * Common.SERVER_FILE_PATH + id + ".png".
     */
    private String[] simages;
    /**
     * Semicolon-separated unit numbers from the "unit" extra. showDepName keeps only those found
     * in the fetched unit list.
     */
    private String saleAcToUnit = "";// 发送单位
    private String departmentNoForManager = "";

    // 选择图片对话框数组
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * The number of thumbnails shown. Each thumbnail's tag is the value of count when it was
     * added, which equals its index in myApp.smallbitmaps because both grow in the same step.
     */
    private int count = 0;

    private SelDepAdapter mAdapter;

    private ListView listView_select;
    private CheckBox checkAll;
    private TextView txt_all;
    /**
     * Maps list position to checked state. SelectDepTask fills it with keys 0..n-1 set to false,
     * and every loop over it counts from 0 to size()-1, relying on those contiguous keys.
     */
    private Map<Integer, Boolean> chkboxMap = new HashMap<Integer, Boolean>();

    /**
     * The select-all listener. The adapter detaches it for a moment so that unchecking one row
     * does not uncheck every row.
     */
    private CompoundButton.OnCheckedChangeListener checkbox_listener;
    /**
     * The chosen unit numbers joined with ';' and no trailing separator, for example "11;33".
     * checkData refuses to send while it is empty.
     */
    private String sDepartmentNo = "";
    /**
     * Parallel to departmentName: entry j of each list describes the same unit.
     */
    private ArrayList<String> departmentNo = new ArrayList<String>();
    private ArrayList<String> departmentName = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_addoredit_saleactivity);
        Intent intent = getIntent();
        // The launching intent must carry extras. Both the add/edit flag and departmentNo are read
        // from them.
        ifAdd = intent.getExtras().getBoolean("ifAdd");// 根据这个值判断是添加还是编辑
        departmentNoForManager = intent.getExtras().getString("departmentNo");
        // Runs after ifAdd is read, because the top-bar labels depend on it.
        initTopBar();
        createrName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
        createrId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
        createrMobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        createrUnit = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        // Runs after createrMobile is loaded, because in edit mode initView starts SelectDepTask,
        // whose background step reads that field.
        initView();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        createrDate = sDateFormat.format(new Date());

        // Sets every entry of chkboxMap to the new state and redraws the list. The adapter's
        // getView then applies the map to each checkbox.
        checkbox_listener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    txt_all.setTextColor(getResources().getColorStateList(R.color.black));
                    for (int i = 0; i < chkboxMap.size(); i++) {
                        chkboxMap.put(i, true);
                    }
                } else {
                    txt_all.setTextColor(getResources().getColorStateList(R.color.grayText));
                    for (int i = 0; i < chkboxMap.size(); i++) {
                        chkboxMap.put(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * 方法说明：初始化头部
     */
    public void initTopBar() {
        // The cancel area simply finishes the screen; the add/save label is routed to this
        // activity's onClick.
        LinearLayout cancel_tv = (LinearLayout) findViewById(R.id.cancel_btn);
        TextView add_tv = (TextView) findViewById(R.id.add_btn);
        TextView title = (TextView) findViewById(R.id.addoredit_title);
        if (ifAdd) {
            add_tv.setText("发布");
            title.setText("发表动态");
        } else {
            add_tv.setText("保存");
            title.setText("编辑动态");
        }
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_tv.setOnClickListener(this);
    }

    /**
     * 方法说明：初始化
     */
    private void initView() {
        saleAcTitle = (EditText) findViewById(R.id.editTextSaleAcTitle);
        saleAcContent = (EditText) findViewById(R.id.editTextSaleAcContent);

        btnUpImag = (RelativeLayout) findViewById(R.id.btnUploadImag);
        btnUpImag.setOnClickListener(this);

        RelativeLayout btnSelectDept = (RelativeLayout) findViewById(R.id.btnSelectDept);
        btnSelectDept.setOnClickListener(this);

        linecompany_Name = (LinearLayout) findViewById(R.id.llNoticeButtons);

        lineimage_Button = (LinearLayout) findViewById(R.id.imagButtons);
        mybtParams = new android.widget.LinearLayout.LayoutParams(108, 100);

        // Clears pictures and file paths left in the shared application object by an earlier
        // screen. Common.COUNTPIC is reset together with bigbitmaps.
        myApp = (OfficeSuiteApplication) getApplicationContext();
        if (myApp.bigbitmaps.size() > 0) {
            myApp.bigbitmaps = new ArrayList<Bitmap>();// 大图
            Common.COUNTPIC = 0;
        }
        if (myApp.smallbitmaps.size() > 0) {
            myApp.smallbitmaps = new ArrayList<Bitmap>();
        }
        if (myApp.filelists.size() > 0) {
            // This is where writeToLocal puts the PNGs to upload, so it is emptied together with
            // filelists.
            String stempdiks = Environment.getExternalStorageDirectory() + "/cmcc" + "/temp" + "/";
            File dir = new File(stempdiks);
            if (dir.exists()) {
                deleteAll(dir);
            }
            myApp.filelists = new ArrayList<String>();// 图片的路径也要释放
        }

        // Empties and recreates cmcctemp so that the camera and crop activities can write the
        // fixed picture file there.
        String stempdiks = Environment.getExternalStorageDirectory() + "/cmcctemp" + "/";
        File cacheDir = new File(stempdiks);
        if (cacheDir.exists()) {
            deleteAll(cacheDir);
        }
        File dir = new File(stempdiks);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        cropImageUri = Uri.parse(IMAGE_FILE_LOCATION);
        // RGB_565 stores 2 bytes per pixel instead of 4, so decoded pictures take half the memory.
        myoptions.inPreferredConfig = Bitmap.Config.RGB_565;// 显示图片的配置
        myoptions.inPurgeable = true;
        myoptions.inInputShareable = true;
        if (!ifAdd) {
            initEditData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:// 确定标题按钮
                if (ifAdd)
                    addSaleAc();
                else
                    updateSaleAc();
                break;

            case R.id.btnUploadImag:// 上传图片

                showUploadImagDialog();
                break;
            case R.id.btnSelectDept:// 选择单位按钮
                // isEdit false makes the task open the selection dialog when it finishes. Each tap
                // fetches the unit list again and resets all checks to unchecked.
                SelectDepTask myActAsyncTask = new SelectDepTask(this, false);
                myActAsyncTask.execute(new String[]{createrMobile});
                break;
            default:
                break;
        }
    }

    private void showUploadImagDialog() {
        new AlertDialog.Builder(this)
                .setTitle("上传图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The gallery returns a content URI in the result intent, which
                                // onActivityResult passes to cropImage.
                                Intent intentFromGallery = new Intent("android.intent.action.PICK",
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(intentFromGallery, CHOOSE_BIG_PICTURE);

                                break;
                            case 1:
                                // A null URI is only logged here; the camera intent is still
                                // started.
                                if (cropImageUri == null) {
                                    LogUtil.e(TAG, "image uri can't be null");
                                }
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full picture into cropImageUri.
                                // onActivityResult then crops that same URI back into itself.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
                                startActivityForResult(intent, TAKE_BIG_PICTURE);

                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /***
     * 方法说明：提交销售活动信息，并上传相应图片信息
     */

    public void addSaleAc() {
        if (checkData()) {
            // 封装json格式
            try {
                mJSONParam.put("title", saleAcTitle.getText());
                mJSONParam.put("content", saleAcContent.getText());
                mJSONParam.put("createrId", createrId);
                mJSONParam.put("creater", createrName);
                mJSONParam.put("createrMobile", createrMobile);
                mJSONParam.put("createrUnit", createrUnit);
                mJSONParam.put("createrDate", createrDate);
                // The server receives the selected units as the semicolon-joined sDepartmentNo.
                mJSONParam.put("unit", sDepartmentNo);
                System.out.println("****************************" + mJSONParam.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否确认将当前[" + saleAcTitle.getText() + "]发送?")
                    .setPositiveButton("确    定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is cancelable (last argument true). UploadThread
                            // dismisses it on success and sendFailed dismisses it on failure.
                            picdialog = ProgressDialog.show(AddOrEdit_SaleActivity_whut.this, "",
                                    "正在发送，请稍等....", true, true);
                            // successFlag is false while a send runs; a failed send sets it back,
                            // so confirming again sends again.
                            if (successFlag) {
                                successFlag = false;
                                sendData();
                            }
                        }
                    }).setNegativeButton("取  消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String msg = "已取消当前 [" + saleAcTitle.getText() + "]发送...";
                    Toast.makeText(AddOrEdit_SaleActivity_whut.this, msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }).create().show();
        }

    }

    /***
     * 方法说明：更新销售活动信息，并上传相应图片信息
     */

    public void updateSaleAc() {

        if (checkData()) {
            // 封装json格式
            try {
                mJSONParam.put("id", saleAcId);
                mJSONParam.put("title", saleAcTitle.getText());
                mJSONParam.put("content", saleAcContent.getText());
                mJSONParam.put("createrId", createrId);
                mJSONParam.put("creater", createrName);
                mJSONParam.put("createrMobile", createrMobile);
                mJSONParam.put("createrUnit", createrUnit);
                mJSONParam.put("createrDate", createrDate);
                mJSONParam.put("unit", sDepartmentNo);
                System.out.println("****************************" + mJSONParam.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("正在尝试更新当前活动,是否继续?")
                    .setPositiveButton("确    定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            picdialog = ProgressDialog
                                    .show(AddOrEdit_SaleActivity_whut.this, "", "正在发送，请稍等....",
                                            true, true);
                            // Same guard as in addSaleAc.
                            if (successFlag) {
                                successFlag = false;
                                sendData();
                            }
                        }
                    })
                    .setNegativeButton("取  消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        }

    }

    /**
     * Deletes depth first: children are removed before their directory, because File.delete cannot
     * remove a directory that still has entries.
     */
    public static void deleteAll(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            File[] children = file.listFiles();
            int len = children.length;
            for (int i = 0; i < len; i++)
                deleteAll(children[i]);
            file.delete();
        }
    }

    /**
     * 方法说明：初始化编辑数据
     */

    private void initEditData() {
        Intent intent = getIntent();
        saleAcId = intent.getExtras().getString("aid");
        saleAcTitle.setText(intent.getExtras().getString("title"));
        saleAcContent.setText(intent.getExtras().getString("content"));
        saleAcToUnit = intent.getExtras().getString("unit");

        String image = intent.getExtras().getString("image");
        if (image != null && !image.equals("")) {
            // For example, "a;b" gives two ids. Exactly four ids hide the add-picture row at once.
            simages = image.split(";");
            if (simages.length == MaxPicture) {
                btnUpImag.setVisibility(View.GONE);
            }
            findViewById(R.id.imag_linearlayout).setVisibility(View.VISIBLE);
            // Must be set before saveImg starts, because showsmallBitmap lays out the downloaded
            // thumbnails with imgbtParams.
            imgbtParams = new android.widget.LinearLayout.LayoutParams(108, 100);
            lineimage_Button.removeAllViews();
            saveImg();
        }
        // isEdit true makes the task call showDepName instead of opening the dialog.
        SelectDepTask myActAsyncTask = new SelectDepTask(this, true);
        myActAsyncTask.execute(new String[]{createrMobile});
    }

    /**
     * 方法说明：显示单位
     */
    private void showDepName() {
        String[] units = saleAcToUnit.split(";");
        btParams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        btParams.setMargins(3, 0, 3, 0);
        btParams.gravity = Gravity.CENTER;// 设置水平居中显示
        linecompany_Name.removeAllViews();
        sDepartmentNo = "";
        for (int i = 0; i < units.length; i++) {
            if (units[i].equals("")) continue;
            for (int j = 0; j < departmentNo.size(); j++) {
                if (units[i].equals(departmentNo.get(j))) {
                    sDepartmentNo += departmentNo.get(j) + ";";
                    Button button = new Button(this);
                    button.setText(departmentName.get(j));
                    button.setTextSize(14);
                    button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dial_selector));
                    button.setGravity(Gravity.CENTER);
                    button.setLayoutParams(btParams);
                    linecompany_Name.addView(button);
                    break;
                }
            }
        }
        // Drops the trailing ';' left by the loop. If nothing matched, sDepartmentNo stays "" and
        // checkData will ask for a unit.
        if (sDepartmentNo.length() > 0) {
            sDepartmentNo = sDepartmentNo.substring(0, sDepartmentNo.length() - 1);
        }
        findViewById(R.id.seldeplinearLayout).setVisibility(View.VISIBLE);
    }

    /**
     * 方法说明：下载并显示已有图片
     */

    private void saveImg() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.base_default_img)
                .cacheInMemory(false).cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Five loader threads in FIFO order. The extra cache size options of 300 by 220 match the
        // crop output size.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(5)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheExtraOptions(300, 220)
                .discCacheExtraOptions(300, 220, null).build();
        imageLoader.init(configuration);
        for (int i = 0; i < simages.length; i++) {
            // 获取图片路径
            String url = Common.SERVER_FILE_PATH.concat(simages[i] + ".png");//图片位置
            imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Toast.makeText(getApplicationContext(), "下载图片出错", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        LogUtil.i("zwfPictureModify", "loadedImage为空");
                    } else {
                        LogUtil.i("zwfPictureModify", "loadedImage不为空");
                    }
                    // Pictures join the lists in the order their downloads finish, which can
                    // differ from the order of ids in simages.
                    myApp.bigbitmaps.add(loadedImage);// 加载大图片
                    Bitmap smallbitmap = cutBitmap(loadedImage);
                    // 加载缩略图片
                    myApp.smallbitmaps.add(cutBitmap(loadedImage));

                    ImageButton imgbuttontemp = new ImageButton(AddOrEdit_SaleActivity_whut.this);
                    // showsmallBitmap reads this reference immediately, so the new button gets the
                    // thumbnail, the next tag and the click listener.
                    mImgReference = new WeakReference<ImageButton>(imgbuttontemp);
                    showsmallBitmap(smallbitmap);

                    if (!smallbitmap.isRecycled() && smallbitmap != null) {
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * 方法说明：校验编辑内容
     *
     */
    private boolean checkData() {
        boolean isValid = false;
        if (saleAcTitle.getText().toString().trim().equals("")) {
            String msg = "请输入标题信息...";
            Toast.makeText(AddOrEdit_SaleActivity_whut.this, msg, Toast.LENGTH_SHORT).show();
        } else if (saleAcTitle.getText().length() > 25) {
            String msg = "活动标题长度超限，最大支持25个汉字";
            Toast.makeText(AddOrEdit_SaleActivity_whut.this, msg, Toast.LENGTH_SHORT).show();
        } else if (saleAcContent.getText().toString().trim().equals("")) {
            String msg = "请输入活动内容信息...";
            Toast.makeText(AddOrEdit_SaleActivity_whut.this, msg, Toast.LENGTH_SHORT).show();
        } else if (saleAcContent.getText().length() > 1500) {
            String msg = "活动内容长度超限，最大支持1500个汉字";
            Toast.makeText(AddOrEdit_SaleActivity_whut.this, msg, Toast.LENGTH_SHORT).show();
        } else if ("".equals(sDepartmentNo) || ";".equals(sDepartmentNo)) {
            String msg = "请选择发送单位...";
            Toast.makeText(AddOrEdit_SaleActivity_whut.this, msg, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Writes bigbitmap i to /cmcc/temp/i.png and appends that path, so filelists lines up with
     * bigbitmaps. It only appends, so filelists must be empty beforehand; initView, a successful
     * upload and sendFailed all reset it.
     */
    private void writeToLocal() {
        try {
            if (myApp.bigbitmaps.size() > 0) {
                int i = 0;
                for (Bitmap bitmap : myApp.bigbitmaps) {
                    String stempdiks = Environment.getExternalStorageDirectory() + "/cmcc" + "/temp" + "/";
                    File dir = new File(stempdiks);
                    if (!dir.exists()) {
                        dir.mkdirs();// 需创建一下cache文件夹，否则缓存输出到sd不成功
                    }
                    String stemp = stempdiks + i + ".png";
                    myApp.filelists.add(stemp);
                    File filename = new File(stemp);
                    // Removes a file left by an earlier attempt with the same index before writing
                    // it again.
                    if (filename.exists()) {
                        filename.delete();
                    }
                    filename.createNewFile();
                    compressBitmap(bitmap, filename);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 方法说明：发送数据和图片
     */

    private void sendData() {
        writeToLocal();
        new UploadThread().start();
    }

    /**
     * 方法说明：压缩图片
     *
     * @param bitmap
     * @param file
     */

    public static void compressBitmap(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
            // 每次都减少20
            options -= 20;
        }

        // 存储形式:文件流
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 方法说明：截图-为缩略图
     *
     * @param bitmap
     * @return
     */

    public static Bitmap cutBitmap(Bitmap bitmap) {
        int y, x;
        Bitmap tempBitmap = null;
        Bitmap resBitmap = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height) {
            x = (width - height) / 2;
            y = 0;
            tempBitmap = Bitmap.createBitmap(bitmap, x, y, height, height);

        } else {
            x = 0;
            y = (height - width) / 2;
            tempBitmap = Bitmap.createBitmap(bitmap, x, y, width, width);
        }
        resBitmap = zoomBitmap(tempBitmap);

        if (!tempBitmap.isRecycled() && tempBitmap != null) {
        }
        return resBitmap;
    }

    /**
     * 方法说明：显示-缩略图
     *
     * @param bitmap
     */

    private void showsmallBitmap(Bitmap bitmap) {
        LogUtil.i("zwfPictureModify-----showsmallbitmap", "显示小图");
        if (mImgReference != null) {
            ImageButton imgbutton = mImgReference.get();
            imgbutton.setImageBitmap(bitmap);
            imgbutton.setTag(count);
            imgbutton.setOnClickListener(new imgbuttonClickListener());
            if (count == MaxPicture - 1) {
                btnUpImag.setVisibility(View.GONE);
            }
            count++;
            lineimage_Button.addView(imgbutton, imgbtParams);//显示已选择的图片
        }
        if (!bitmap.isRecycled() && bitmap != null) {
        }
    }

    /**
     * ZoomBitmap
     *
     * @param bitmap
     * @return
     */

    public static Bitmap zoomBitmap(Bitmap bitmap) {
        int nh = 100;
        int nw = 100;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float sx = (float) nw / w;
        float sy = (float) nh / h;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);// 长和宽放大缩小的比例
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbm;
    }

    /**
     * 将一个通过Uri指定的图片解析为一个Bitmap对象。
     *
     * @param uri 通过Uri指定的一个图片文件。
     * @return 成功解析返回所给定Uri相对应的一个Bitmap对象，否则反回null。
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {

            // The arguments go in as reqWidth = OUTPUT_Y (220) and reqHeight = OUTPUT_X (300). The
            // size is computed from outWidth and outHeight as they stand in myoptions at that
            // moment.
            myoptions.inSampleSize = calculateInSampleSize(myoptions, OUTPUT_Y, OUTPUT_X);
            // 根据Options参数，读取Uri所对应的图片
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, myoptions);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * Returns the larger of the rounded height and width ratios, or 1 when neither side exceeds
     * the request. For example, 1200 wide by 900 high against 220 by 300 gives heightRatio
     * round(3.0) = 3 and widthRatio round(5.45) = 5, so the result is 5.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Runs the network upload off the main thread. Text goes first; images go only if the reply's
     * biz.succ is true. A null result, succ false or any exception ends the thread through
     * sendFailed.
     */
    public class UploadThread extends Thread {
        @Override
        public void run() {
            JSONObject result = new JSONObject();
            try {
                //传入图片参数
                //获取图片的个数并传给服务器
                int picNum = myApp.filelists.size();
                // picNum is the number of PNG files writeToLocal produced, sent as a string.
                mJSONParam.put("picNum", "" + picNum);

                result = InterfaceServlet_whut.uploadData(mJSONParam, ifAdd);//上传文本信息
                if (result == null) {
                    sendFailed();
                } else {
                    LogUtil.i("msg:上传动态的文本信息", result.toString());
                    // A reply without biz or succ throws JSONException, which the outer catch
                    // turns into sendFailed.
                    boolean succ = result.getJSONObject("biz").getBoolean("succ");
                    if (!succ) {
                        sendFailed();
                    } else {
                        InterfaceServlet_whut.uploadImag(myApp.filelists, mJSONParam, result);//文本上传成功后再上传图片
                        if (result != null) {
                            LogUtil.i("msg:上传动态的图片", result.toString());
                            // After a successful upload, clears the shared pictures and temp files
                            // the same way initView does, so the next screen starts empty.
                            if (myApp.bigbitmaps.size() > 0) {
                                myApp.bigbitmaps = new ArrayList<Bitmap>();// 大图
                                Common.COUNTPIC = 0;
                            }
                            if (myApp.smallbitmaps.size() > 0) {
                                myApp.smallbitmaps = new ArrayList<Bitmap>();
                            }
                            if (myApp.filelists.size() > 0) {
                                String stempdiks = Environment.getExternalStorageDirectory() + "/cmcc" + "/temp"
                                        + "/";
                                File dir = new File(stempdiks);
                                if (dir.exists()) {
                                    deleteAll(dir);
                                }
                                myApp.filelists = new ArrayList<String>();// 图片的路径也要释放
                            }
                            // The progress dialog is closed here on success, and by sendFailed
                            // otherwise.
                            picdialog.dismiss();
                            //处理成功
                            if (ifAdd) {
                                // Sets the static ADDF flag on SPManagerUtil_whut and then closes
                                // this screen.
                                SPManagerUtil_whut.ADDF = true;
                                finish();
                            } else {
                                SPManagerUtil_whut.EditF = true;
                                LogUtil.i("msg", "activity is start");
                                // In edit mode this also calls finish on
                                // SaleActivityInfo_whut.instance, so both screens close.
                                SaleActivityInfo_whut.instance.finish();
                                finish();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception, including a missing JSON key, ends in sendFailed.
                sendFailed();
            }
        }

        /**
         * Closes the progress dialog, tells the user and lets the next confirmation send again;
         * writeToLocal then lists the pictures anew.
         */
        private void sendFailed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    picdialog.dismiss();
                    myApp.filelists = new ArrayList<String>();
                    successFlag = true;
                    Toast.makeText(AddOrEdit_SaleActivity_whut.this, "发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens NewImageModify_whut with the thumbnail's index as bigFlag. Request code 5 brings
     * control back to refreshView.
     */
    public class imgbuttonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            int k = (Integer) (arg0.getTag());
            Intent myIntent = new Intent(AddOrEdit_SaleActivity_whut.this, NewImageModify_whut.class);//转到NewImageModify_whut显示接口,即点击图片进行大图和修改
            myIntent.putExtra("bigFlag", k);
            startActivityForResult(myIntent, 5);
        }
    }


    /**
     * Fetches the units the current user may post to. isEdit chooses between mapping stored
     * numbers with showDepName and opening the selection dialog.
     */
    class SelectDepTask extends AsyncTask<String, Integer, JSONObject> {
        Context myContext;
        boolean isEdit;

        public SelectDepTask(Context context, boolean isEdit) {
            myContext = context;
            this.isEdit = isEdit;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                // The params passed to execute are ignored; the createrMobile field is used. If
                // SelectDept returns null, toString throws, the empty catch swallows it, and null
                // reaches onPostExecute, which shows a toast.
                json = InterfaceServlet_whut.SelectDept(createrMobile);
                LogUtil.i("msg", json.toString());
            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    LogUtil.i("msg:选择单位查询结果", result.toString());
                    JSONObject jsbiz = result.getJSONObject("biz");
                    if (jsbiz.getBoolean("succ")) {

                        JSONArray depList = jsbiz
                                .getJSONArray("managerDepartment");
                        // 清空部门列表信息
                        departmentName.clear();
                        departmentNo.clear();
                        chkboxMap.clear();

                        for (int i = 0; i < depList.length(); i++) {
                            JSONObject item = depList.getJSONObject(i);
                            LogUtil.i("msg", item.getString("companyName"));
                            LogUtil.i("msg", item.getString("departmentNo"));
                            departmentName.add(item.getString("companyName"));
                            departmentNo.add(item.getString("departmentNo"));
                            chkboxMap.put(i, false);
                        }
                        if (!isEdit)
                            showSelDepDialog(AddOrEdit_SaleActivity_whut.this);
                        else {
                            showDepName();
                        }

                    } else {
                        LogUtil.i("msg:选择单位查询结果", "获取数据出错！");
                    }
                } else {
                    Toast.makeText(myContext, "抱歉，无法从服务器获取数据！",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /*
     * 弹出框
     */
    public void showSelDepDialog(Context context) {
        View myView = LayoutInflater.from(context).inflate(R.layout.contacts_customermg_selectdep, null);
        listView_select = (ListView) myView.findViewById(R.id.listView1);
        mAdapter = new SelDepAdapter(context, R.layout.contacts_customermg_selectdep,
                departmentName);
        listView_select.setAdapter(mAdapter);
        checkAll = (CheckBox) myView.findViewById(R.id.checkall);
        checkAll.setOnCheckedChangeListener(checkbox_listener);
        txt_all = (TextView) myView.findViewById(R.id.txt_all);
        txt_all.setTextColor(context.getResources().getColorStateList(R.color.grayText));
        // The positive button rebuilds the buttons and sDepartmentNo from chkboxMap. For example,
        // if positions 0 and 2 are checked with numbers "11" and "33", the result is "11;33;",
        // which is trimmed to "11;33".
        new AlertDialog.Builder(context)
                .setTitle("请选择单位")
                .setView(myView)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                btParams = new android.widget.LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                btParams.setMargins(3, 0, 3, 0);
                                btParams.gravity = Gravity.CENTER;// 设置水平居中显示
                                linecompany_Name.removeAllViews();
                                sDepartmentNo = "";
                                boolean flag = false;
                                for (int i = 0; i < chkboxMap.size(); i++) {
                                    if (chkboxMap.get(i)) {
                                        flag = true;
                                        Button button = new Button(AddOrEdit_SaleActivity_whut.this);
                                        button.setText(departmentName.get(i));
                                        button.setTextSize(14);
                                        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dial_selector));
                                        button.setGravity(Gravity.CENTER);
                                        button.setLayoutParams(btParams);
                                        linecompany_Name.addView(button);
                                        sDepartmentNo += departmentNo.get(i) + ";";
                                    }
                                }
                                if (flag) {
                                    sDepartmentNo = sDepartmentNo.substring(0, sDepartmentNo.length() - 1);
                                    findViewById(R.id.seldeplinearLayout).setVisibility(View.VISIBLE);
                                } else {
                                    // With nothing checked, the unit row is hidden and
                                    // sDepartmentNo stays "", so checkData will refuse to send.
                                    // Cancel leaves the earlier selection untouched.
                                    findViewById(R.id.seldeplinearLayout).setVisibility(View.GONE);
                                }
                                LogUtil.i("msg:选择单位", sDepartmentNo);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    /**
     * Calls super without the list and overrides getCount and getItem, so the rows always come
     * from mlist, which is departmentName.
     */
    private class SelDepAdapter extends ArrayAdapter<String> {

        List<String> mlist;
        LayoutInflater inflater;
        Context context;

        public SelDepAdapter(Context context, int textViewResourceId,
                             List<String> objects) {
            super(context, textViewResourceId);
            this.context = context;
            mlist = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public String getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through ViewHolder and sets each checkbox from chkboxMap, which must
         * hold an entry for every position.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.contacts_customermg_selectdep_item, parent, false);

                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkBox_selcompany);
                holder.textView_company_name = (TextView) convertView
                        .findViewById(R.id.textView1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView_company_name.setText(mlist.get(position));
            // A recycled row still holds the listener of the position it showed before; it is
            // dropped first, so setting the box here writes nothing into chkboxMap.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(chkboxMap.get(position));
            // The position is stored as a String tag on every bind and parsed back in the listener.
            holder.checkBox.setTag(position + "");

            holder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            // Reads back the position stored in the tag, so a recycled row writes
                            // to the entry of the position it shows now.
                            int item_id = Integer
                                    .parseInt((String) buttonView.getTag());
                            if (isChecked) {
                                chkboxMap.put(item_id, true);
                            } else {
                                chkboxMap.put(item_id, false);
                                // Unchecking a single row clears select-all with its listener
                                // detached; otherwise checkbox_listener would uncheck every row.
                                if (checkAll.isChecked()) {
                                    checkAll.setOnCheckedChangeListener(null);
                                    txt_all.setTextColor(context
                                            .getResources()
                                            .getColorStateList(R.color.grayText));
                                    checkAll.setChecked(false);
                                    checkAll.setOnCheckedChangeListener(checkbox_listener);
                                }
                            }

                        }
                    });
            return convertView;
        }

        private class ViewHolder {
            TextView textView_company_name;
            CheckBox checkBox;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "requestCode = " + requestCode);
            LogUtil.e(TAG, "resultCode = " + resultCode);
            LogUtil.e(TAG, "data = " + data);
        } else {
            switch (requestCode) {
                // 从大图修改页面返回
                case 5:
                    refreshView();
                    break;
                case TAKE_BIG_PICTURE:
                    // The camera has already written cropImageUri, so the crop reads and writes
                    // the same file.
                    cropImage(cropImageUri, OUTPUT_X, OUTPUT_Y, CROP_BIG_PICTURE);
                    break;
                case CROP_BIG_PICTURE:
                    if (cropImageUri != null) {
                        saveImageAndGetToView();
                    }
                    break;
                case CHOOSE_BIG_PICTURE:
                    if (cropImageUri != null) {
                        // The gallery's content URI is the crop input; the crop output still goes
                        // to cropImageUri.
                        Uri uri = data.getData();
                        cropImage(uri, OUTPUT_X, OUTPUT_Y, CROP_BIG_PICTURE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the crop activity for a 30:22 box scaled to outputX by outputY as PNG. With return-data
     * false, the picture is written to cropImageUri instead of being returned in the result
     * intent.
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", ASPECT_X);
        intent.putExtra("aspectY", ASPECT_Y);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the cropped file and appends the full picture and its thumbnail together, so both
     * lists stay aligned with the button tags.
     */
    void saveImageAndGetToView() {
        Bitmap bitmap = decodeUriAsBitmap(cropImageUri);
        myApp.bigbitmaps.add(bitmap);
        Bitmap sbit = cutBitmap(bitmap);
        myApp.smallbitmaps.add(sbit);

        ImageButton image1 = new ImageButton(this);
        image1.setImageBitmap(sbit);
        image1.setTag(count);
        if (count == MaxPicture - 1) {
            btnUpImag.setVisibility(View.GONE);
        }
        count++;
        mybtParams = new android.widget.LinearLayout.LayoutParams(108, 100);
        image1.setOnClickListener(new imgbuttonClickListener());
        lineimage_Button.addView(image1, mybtParams);//显示已选择的图片

        findViewById(R.id.imag_linearlayout).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds every thumbnail from myApp.smallbitmaps after NewImageModify_whut returns. count
     * starts again at 0 so the tags match list indexes, and the add row reappears unless four
     * thumbnails are shown.
     */
    private void refreshView() {
        count = 0;
        lineimage_Button.removeAllViews();
        btnUpImag.setVisibility(View.VISIBLE);
        for (Bitmap bitmap : myApp.smallbitmaps) {
            ImageButton imag = new ImageButton(this);
            imag.setImageBitmap(bitmap);
            if (!bitmap.isRecycled() && bitmap != null) {
            }
            imag.setTag(count);
            if (count == MaxPicture - 1) {
                btnUpImag.setVisibility(View.GONE);
            }
            count++;
            imag.setOnClickListener(new imgbuttonClickListener());
            lineimage_Button.addView(imag, mybtParams);//显示已选择的图片
        }
        findViewById(R.id.imag_linearlayout).setVisibility(View.VISIBLE);
    }
}
