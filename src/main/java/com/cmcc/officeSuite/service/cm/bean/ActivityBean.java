/*
 * Carries one marketing activity's title, content, times, sender mobile and content type, plus
 * lists of ids, company ids, photo URIs and saved files. It is Serializable because
 * NewActivitesAdapter passes a whole group of these to ActivitesListActivity as an Intent extra.
 */
package com.cmcc.officeSuite.service.cm.bean;

import android.graphics.Bitmap;

import com.cmcc.officeSuite.service.more.bean.MissionBean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class ActivityBean implements Serializable, Comparator<MissionBean> {
    public List<Bitmap> bitmap;
    public String content;
    public String title;
    public String showTime;
    public String createTime;
    public String sendDate;
    public String readTime;
    public String beanid;
    public String mobile;
    public int contentType;
    public List<String> companyId;
    public List<String> photoUir;
    public List<String> savefile;
    
    public List<Integer> id;
    public List<Integer> marketingActivityId;

    @Override
    public int compare(MissionBean lhs, MissionBean rhs) {
        return 0;
    }
}
