/*
 * Runs a once-a-day lucky-draw wheel for data-traffic red packets. On creation it asks the server
 * (flowRedBag.checkRedBag) whether today's draw is still open, and sets isEnable and the
 * remaining-count text from the answer. Tapping the pointer calls getSignRedBag. That method spins
 * the wheel while flowRedBag.signRedBag runs, maps the returned prize to a final angle and plays a
 * four-second rotation. When the rotation ends it shows either a win dialog, whose dismissal
 * closes the screen, or a plain no-win tip. Both requests send the logged-in mobile number read
 * from SPUtil, and a parsed draw response locks the pointer.
 */
package com.cmcc.officeSuite.service.redenvelopes.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.redenvelopes.utils.ShareSDKUtil;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageDialog;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;

import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量红包,签到抽奖
 */
public class RedenvelopesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTurntableIv;
    private ImageView mPointerIv;
    private TextView mDescribTv;
    private TextView mShareTv;
    private LinearLayout mProgressLL;
    private LinearLayout mBackLL;
    private RotateAnimation mAnimation;
    /**
     * Base rotation of five full turns (1800 degrees). The prize branch in getSignRedBag adds a
     * sector offset to it so the wheel stops on the matching slot.
     */
    private float defaultCircleNumber = 360 * 5.0f;
    /**
     * Length in milliseconds of the final stopping spin.
     */
    private long duration = 4000L;
    /**
     * Set from the draw response and read when the final spin ends to choose between the win
     * dialog and the lose dialog.
     */
    private boolean mISWin;
    /**
     * Prize value returned by the server, kept so the share text in the win dialog can include it.
     */
    private String mRedBag;
    /**
     * Gates the pointer tap. It starts true, so a tap works before the check request answers or if
     * that request fails. It turns false after a check says no draw is left, or after any parsed
     * draw response.
     */
    private boolean isEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redenvelopes);
        mTurntableIv = (ImageView) findViewById(R.id.redenvelopes_turntable_iv);
        mPointerIv = (ImageView) findViewById(R.id.redenvelopes_pointer_iv);
        mProgressLL = (LinearLayout) findViewById(R.id.redenvelopes_progress_ll);
        mDescribTv = (TextView) findViewById(R.id.redenvelopes_describ_tv);
        mShareTv = (TextView) findViewById(R.id.redenvelopes_share_tv);
        mBackLL = (LinearLayout) findViewById(R.id.redenvelopes_back_ll);
        // The progress layout is registered too, but onClick has no case for its id, so taps on it
        // reach the default branch and do nothing.
        bindOnClickListener(mPointerIv, mBackLL, mShareTv, mProgressLL);

        //判断是否可以获取数据（每天可以获取1次）
        getCheckRedBag();
    }

    /**
     * Makes this activity the click handler of every given view, so all taps go through onClick's
     * switch on the view id.
     */
    private void bindOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redenvelopes_back_ll:
                finish();
                break;
            case R.id.redenvelopes_pointer_iv:
                // isEnable reflects the last server answer. When it is false, the tap only shows a
                // toast and no request is sent.
                if (isEnable) {
                    getSignRedBag();
                } else {
                    ToastUtil.show("您今日已完成了登陆抽奖，请明天再来吧！");
                }
                break;
            case R.id.redenvelopes_share_tv:
                ShareSDKUtil.shareText(this,
                        "我正在使用云企信-湖北版免费获取流量红包，小伙伴们快来围观！",
                        "我正在使用云企信-湖北版免费获取流量红包，小伙伴们快来围观！",
                        "");
                break;
            default:
                break;
        }

    }

    /**
     * 点击开始抽奖
     */
    private void getSignRedBag() {
        // Shows the progress overlay for the length of the network call; both the overlay and the
        // spin are undone at the top of onResponse.
        mProgressLL.setVisibility(View.VISIBLE);

        // Placeholder spin about the wheel's centre (pivot 0.5, 0.5 of its own size). It repeats
        // indefinitely until onResponse clears it.
        mAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mTurntableIv.startAnimation(mAnimation);

        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wheel and overlay are reset before anything else in the response. A null or biz-less
        // response therefore leaves the screen idle with isEnable unchanged, and the user can tap
        // again.
        AsyncRequest.request(obj, "flowRedBag.signRedBag", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                mTurntableIv.clearAnimation();
                mProgressLL.setVisibility(View.GONE);
                if (resp != null && resp.has("biz")) {
                    try {
                        JSONObject bizjo = resp.getJSONObject("biz");
                        String redBag = bizjo.getString("redBag");
                        // "had" means today's prize was already taken. Only a toast is shown, but
                        // the lock further down still applies.
                        if (!"had".equals(redBag)) {
                            //记录获取时间
                            SPUtil.putString(Constants.SP_RED_PACKAGE_LAST_GET_TIME + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), new Date().getTime());
                            mRedBag = redBag;
                            // Each prize maps to a multiple of 60 degrees added to the base turns.
                            // "1" stops at 1800+300=2100 degrees, "50" at 1860, and "100" adds
                            // nothing, so it stops at 1800, the starting orientation.
                            if ("1".equals(redBag)) {
                                defaultCircleNumber += 300.0f;
                                mISWin = true;
                            } else if ("3".equals(redBag)) {
                                defaultCircleNumber += 240.0f;
                                mISWin = true;
                            } else if ("10".equals(redBag)) {
                                defaultCircleNumber += 180.0f;
                                mISWin = true;
                            } else if ("20".equals(redBag)) {
                                defaultCircleNumber += 120.0f;
                                mISWin = true;
                            } else if ("50".equals(redBag)) {
                                defaultCircleNumber += 60.0f;
                                mISWin = true;
                            } else if ("100".equals(redBag)) {
                                mISWin = true;
                            } else { //未中奖
                                mISWin = false;
                                // nextInt(5) yields 0 to 4, so the offset is 30, 90, 150, 210 or
                                // 270 degrees, halfway between prize slots; for example, 2 gives
                                // 1800+150=1950.
                                defaultCircleNumber += new Random().nextInt(5) * 60 + 30;//未中奖,指针随机指向任一位置
                            }
                            // Replaces the placeholder with a spin from 0 to the computed total.
                            // Because defaultCircleNumber is a field, the offset is added to
                            // whatever value it already holds.
                            mAnimation = new RotateAnimation(0, defaultCircleNumber, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            mAnimation.setDuration(duration);
                            mAnimation.setFillAfter(true); //决定动画结束后是否返回到原来的位置,true为不返回
                            // Only onAnimationEnd acts, so the dialog appears after the wheel has
                            // stopped and uses the mISWin and mRedBag values set above.
                            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (mISWin) {
                                        //跳转中奖界面
                                        final RedPackageDialog redPackageDialog = new RedPackageDialog(RedenvelopesActivity.this);
                                        redPackageDialog.getContentTextView().setText("获得连续登录奖励");

                                        //红包弹窗消失,页面结束
                                        redPackageDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                // Any dismissal, including the one triggered by the
                                                // review button below, closes this screen.
                                                finish();
                                            }
                                        });
                                        //去查看红包
                                        redPackageDialog.getReviewRedpackageBtn().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the packet list first and then dismisses the
                                                // dialog, which finishes this activity through the
                                                // dismiss listener.
                                                startActivity(new Intent(RedenvelopesActivity.this, FlowRedEnvelopesActivity.class));
                                                redPackageDialog.dismiss();
                                            }
                                        });
                                        //分享
                                        redPackageDialog.getShareBtn().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The share text embeds the prize value followed by
                                                // "M".
                                                ShareSDKUtil.shareText(RedenvelopesActivity.this,
                                                        "我在云企信-湖北版中免费领取了的" + mRedBag + "M流量红包，快来围观吧！",
                                                        "我在云企信-湖北版中免费领取了的" + mRedBag + "M流量红包，快来围观吧！",
                                                        "");
                                            }
                                        });
                                        redPackageDialog.getDialog().show();
                                    } else {
                                        // Losing path: a tip dialog with its title and cancel
                                        // button hidden. It has no dismiss listener, so the screen
                                        // stays open afterwards.
                                        RedPackageTipDialog redPackageTipDialog = new RedPackageTipDialog(RedenvelopesActivity.this);
                                        redPackageTipDialog.getTitleView().setVisibility(View.INVISIBLE);
                                        redPackageTipDialog.getContentView().setText("很遗憾没有抽中！");
                                        redPackageTipDialog.getCancelBtn().setVisibility(View.GONE);
                                        redPackageTipDialog.getDialog().show();
                                    }
                                }
                            });
                            mTurntableIv.startAnimation(mAnimation);
                        } else { //已抽过奖
                            ToastUtil.show("您今日已完成了抽奖，请明天再来吧！");
                        }
                        // Reached both for a fresh draw and for "had"; it locks further taps and
                        // shows zero remaining. A JSONException above skips this step and leaves
                        // the pointer enabled.
                        isEnable = false;
                        mDescribTv.setText("您今天还可以参与抽奖0次");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });

    }

    /**
     * 按钮是否可以被点击,请求是否可以获取数据（每天可以获取1次）
     */
    private void getCheckRedBag() {
        // The overlay stays visible until the check response arrives.
        mProgressLL.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(obj, "flowRedBag.checkRedBag", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                mProgressLL.setVisibility(View.GONE);
                // A null response means the request failed. isEnable keeps its current value, so
                // the pointer stays tappable from its initial true.
                if (resp == null) {
                    ToastUtil.show("连接服务器失败，请检查网络！");
                    return;
                }
                try {
                    JSONObject biz = resp.getJSONObject("biz");
                    // succ true means today's draw is still open: one remaining and the pointer
                    // enabled. False shows zero and disables it. A missing biz or succ throws into
                    // the catch and leaves the state as it was.
                    boolean succ = biz.getBoolean("succ");
                    if (succ) {
                        isEnable = true;
                        mDescribTv.setText("您今天还可以参与抽奖1次");
                    } else {
                        isEnable = false;
                        mDescribTv.setText("您今天还可以参与抽奖0次");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }
}
