/*
 * Turns a view about its centre with rotate animations. During a pull, startCWAnimation is called
 * again and again to set an angle; during refresh, startRotateAnimation spins the view until
 * stopRotateAnmiation clears it.
 */
package com.cmcc.officeSuite.service.sns.circle;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 同事圈下拉刷新的圆圈：下拉时跟手转动，刷新时一直转
 */
public class CircleAnimation {

    /** 顺时针从 fromDegree 转到 toDegree，停在终点 */
    public static void startCWAnimation(View view, int fromDegree, int toDegree) {
        RotateAnimation anim = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Zero duration with fillAfter makes the view jump to toDegree and stay there, so each
        // call just sets the current angle.
        anim.setDuration(0);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /** 一直转，直到 stopRotateAnmiation */
    public static void startRotateAnimation(View view) {
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 800 ms, repeated without end; the linear interpolator keeps the
        // speed even across the turn.
        anim.setDuration(800);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }

    public static void stopRotateAnmiation(View view) {
        // Clears whatever animation the view runs, including a fill-after angle, so the view
        // returns to no rotation.
        view.clearAnimation();
    }
}
