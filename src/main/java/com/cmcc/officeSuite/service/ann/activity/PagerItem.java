package com.cmcc.officeSuite.service.ann.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.ann.bean.ExamInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PagerItem extends RelativeLayout {

    Context context;
    TextView tv_result;
    ExamInfoBean bean = new ExamInfoBean();
    int total;
    String type;

    public PagerItem(Context context, ExamInfoBean bean, int total, String type) {
        super(context);
        this.context = context;
        this.bean = bean;
        this.total = total;
        this.type = type;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.ann_exam_page_item, this);

        TextView title = (TextView) view.findViewById(R.id.text_title);
        TextView content = (TextView) view.findViewById(R.id.text_content);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        tv_result = (TextView) view.findViewById(R.id.result_text);

        title.setText(bean.getQuestionTitle());
        content.setText(bean.getQuestionContent());

        QuestionAdapter adapter = new QuestionAdapter(bean);
        listView.setAdapter(adapter);

    }

    class QuestionAdapter extends BaseAdapter {

        ExamInfoBean bean = new ExamInfoBean();
        String[] answerArray;
        String[] answerIdArray;
        String allAnswer = "";
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        List<String> checkStr = new ArrayList<String>();
        Map<Integer, Boolean> mapSelect = new HashMap<Integer, Boolean>();//多选，选中项

        public QuestionAdapter(ExamInfoBean bean) {
            this.bean = bean;
            if (bean != null && bean.getAnswerContent() != null && !"".equals(bean.getAnswerContent())) {
                answerArray = bean.getAnswerContent().split("\\|");
                answerIdArray = bean.getAnswerId().split("\\|");
            }
            if (bean.hasAnswerId != null) {
                allAnswer = bean.hasAnswerId;
            } else {
                allAnswer = "";
            }
        }

        @Override
        public int getCount() {
            return answerArray == null ? 0 : answerArray.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SharedPreferences sp = context.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
            final String companyId = sp.getString(Constants.SP_LOGIN_COMPANYID, "");
            final String employeeId = sp.getString(Constants.SP_LOGIN_EMPLOYEEID, "");

            String hasAnswerId = DbHandle.queryAnswerResultStr(bean.getPageId(),employeeId);
            tv_result.setText("答题结果：当前试卷总共有" + total + "题," + hasAnswerId);
            final CheckBox cbox;
            final RadioButton radio;

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.ann_answer_items, null);
                holder.tv = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            cbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            radio = (RadioButton) convertView.findViewById(R.id.radiobutton);

            holder.rb = radio;
            holder.cb = cbox;
            if ("1".equals(bean.getAnswerType())) {
                holder.cb.setVisibility(View.GONE);
                holder.rb.setVisibility(View.VISIBLE);
                holder.rb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (String key : map.keySet()) {
                            map.put(key, false);
                        }
                        map.put(String.valueOf(position), radio.isChecked());
                        notifyDataSetChanged();
                    }
                });

                if (map.get(String.valueOf(position)) != null && map.get(String.valueOf(position))) {//判断单选是否选中了

                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    long curTime = System.currentTimeMillis();
                    String time = sDateFormat.format(new Date(curTime));

                    if (bean.getAnswerYes().equals(answerIdArray[position])) {
                        bean.setResult("1");
                    } else {
                        bean.setResult("0");
                    }
                    bean.hasAnswerId = answerIdArray[position];
                    if (DbHandle.queryAnswerIsExist(bean.getPageId(),bean.getQuestionId()) != null) {//如果存在，那么这次更新。不存在，这次插入
                        DbHandle.updateQustion(answerIdArray[position], bean.getResult(), bean.getPageId(), bean.getQuestionId());
                    } else {
                        DbHandle.insertQustion(UUID.randomUUID().toString().replaceAll("-", ""),
                                bean.getPageId(), bean.getQuestionId(),answerIdArray[position], companyId, employeeId, time, bean.getResult());
                    }
                    String hasAnswerId2 = DbHandle.queryAnswerResultStr(bean.getPageId(),employeeId);
                    tv_result.setText("答题结果：当前试卷总共有" + total + "题," + hasAnswerId2);
                } else {
                    map.put(String.valueOf(position), false);
                }

                if (bean.hasAnswerId != null && bean.hasAnswerId.contains(answerIdArray[position])) {
                    holder.rb.setChecked(true);
                } else {
                    holder.rb.setChecked(false);
                }
            } else if ("2".equals(bean.getAnswerType())) {//多选题
                holder.cb.setVisibility(View.VISIBLE);
                holder.rb.setVisibility(View.GONE);
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String hasAnswerId = DbHandle.queryAnswerResultStr(bean.getPageId(),employeeId);
                        tv_result.setText("答题结果：当前试卷总共有" + total + "题," + hasAnswerId);

                        if (isChecked) {
                            if (bean.hasAnswerId == null || !bean.hasAnswerId.contains(answerIdArray[position])) {

                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long curTime = System.currentTimeMillis();
                                String time = sDateFormat.format(new Date(curTime));

                                allAnswer = allAnswer + ("," + answerIdArray[position]);

                                if(allAnswer!=null && allAnswer.startsWith(",")){
                                    allAnswer = allAnswer.substring(1, allAnswer.length());
                                }
                                if(allAnswer!=null && allAnswer.startsWith(",")){
                                    allAnswer = allAnswer.substring(1, allAnswer.length());
                                }

                                String[] allAnswerArray = allAnswer.split(",");
                                String[] answerYesArray = bean.answerYes.split(",");

                                if(allAnswerArray.length==answerYesArray.length){
                                    for(int i= 0;i<allAnswerArray.length;i++){
                                        if(!bean.answerYes.contains(allAnswerArray[i])){
                                            bean.setResult("0");
                                            break;
                                        }else if(i==allAnswerArray.length-1){
                                            bean.setResult("1");
                                        }
                                    }
                                }else{
                                    bean.setResult("0");
                                }


                                if (DbHandle.queryAnswerIsExist(bean.getPageId(),bean.getQuestionId()) != null) {
                                    DbHandle.updateQustion(allAnswer, bean.getResult(), bean.getPageId(), bean.getQuestionId());
                                } else {
                                    DbHandle.insertQustion(UUID.randomUUID().toString().replaceAll("-", ""),
                                            bean.getPageId(), bean.getQuestionId(), allAnswer, companyId, employeeId, time, bean.getResult());
                                }
                            }
                        } else {
                            if (!"".equals(allAnswer) && allAnswer.contains(answerIdArray[position])) {

                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long curTime = System.currentTimeMillis();
                                String time = sDateFormat.format(new Date(curTime));

                                allAnswer = "," + allAnswer + ",";//前后补逗号，便于按",答案id"整体去除

                                allAnswer = allAnswer.replace("," + answerIdArray[position], "");

                                if(allAnswer!=null && allAnswer.startsWith(",")){
                                    allAnswer = allAnswer.substring(1, allAnswer.length());
                                }
                                if(allAnswer!=null && allAnswer.startsWith(",")){
                                    allAnswer = allAnswer.substring(1, allAnswer.length());
                                }
                                if(allAnswer!=null && allAnswer.endsWith(",")){
                                    allAnswer = allAnswer.substring(0, allAnswer.length()-1);
                                }

                                String[] allAnswerArray = allAnswer.split(",");
                                String[] answerYesArray = bean.answerYes.split(",");

                                if(!"".equals(allAnswer) && allAnswerArray.length==answerYesArray.length){
                                    for(int i= 0;i<allAnswerArray.length;i++){
                                        if(!bean.answerYes.contains(allAnswerArray[i])){
                                            bean.setResult("0");
                                            break;
                                        }else if(i == allAnswerArray.length-1){
                                            bean.setResult("1");
                                        }
                                    }
                                }else{
                                    bean.setResult("0");
                                }
                                if (DbHandle.queryAnswerIsExist(bean.getPageId(),bean.getQuestionId()) != null) {
                                    DbHandle.updateQustion(allAnswer, bean.getResult(), bean.getPageId(), bean.getQuestionId());
                                } else {
                                    DbHandle.insertQustion(UUID.randomUUID().toString().replaceAll("-", ""),
                                            bean.getPageId(), bean.getQuestionId(), allAnswer, companyId, employeeId, time, bean.getResult());
                                }

                            }
                        }
                        bean.hasAnswerId = allAnswer;
                        String hasAnswerId2 = DbHandle.queryAnswerResultStr(bean.getPageId(),employeeId);
                        tv_result.setText("答题结果：当前试卷总共有" + total + "题," + hasAnswerId2);
                    }
                });

                //设置选中项
                for (int i = 0; i < answerIdArray.length; i++) {
                    if (bean.hasAnswerId != null && bean.hasAnswerId.contains(answerIdArray[i])) {
                        mapSelect.put(i, true);
                    } else {
                        mapSelect.put(i, false);
                    }
                }
                cbox.setChecked(mapSelect.get(position));
            }

            if ("nouse".equals(type) || "answer".equals(type)) {//查看模式，点击无效；显示答题结果
                holder.rb.setClickable(false);
                holder.cb.setClickable(false);
                tv_result.setVisibility(View.VISIBLE);
            } else {

                holder.rb.setClickable(true);
                holder.cb.setClickable(true);
                tv_result.setVisibility(View.GONE);
            }
            holder.tv.setText(answerArray[position]);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            RadioButton rb;
            CheckBox cb;
        }

    }

}
