/*
 * Adapter for a phone-book list of ContentValues rows keyed by "name", "number", "phonebook_label"
 * and "sort_key", grouped under a letter header taken from the first character of each row's
 * phonebook label. The constructor maps each header letter to the first row that has it and builds
 * a sorted letter array, while getView decides per row whether the header shows by comparing the
 * row's letter with the previous row's. In select mode each row shows a checkbox whose state is
 * stored back into the row under "type" and mirrored in selectedContacts. The public type field
 * instead decides whether the call and message buttons appear, and those buttons start activities
 * through the constructor's context.
 */
package com.cmcc.officeSuite.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 简介:电话簿的adapter
 */
public class ListAdapter extends BaseAdapter implements SectionIndexer {

    private static final String SORT_KEY = "sort_key";
    private static final String NAME = "name";
    private static final String NUMBER = "number";
    private static final String PHONEBOOK = "phonebook_label";
    /**
     * 当前是 通讯录  还是 选择手机联系人
     * 0是通讯录
     * 1 是联系人
     */
    public int type = 0;
    /**
     * 判断当前在做什么操作 删除or正常界面
     */
    private boolean selectMode;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, and replaced by updateListView. The checkbox code writes a Boolean under the "type"
     * key into these same ContentValues, which is unrelated to the type field.
     */
    public List<ContentValues> list;
    /**
     * Holds the same ContentValues objects as list, added and removed as checkboxes change;
     * getSelectedContacts returns this live list, not a copy.
     */
    private List<ContentValues> selectedContacts = new ArrayList<>();

    //索引
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    private String[] sections;//存放存在的汉语拼音首字母

    /**
     * Each letter is mapped to the first index where it appears, so rows are expected to be
     * ordered by phonebook label already. For example, labels Anna, Bob, Ben map A to 0 and B to
     * 1. The sections array sized by list.size() is then replaced by one holding only the sorted
     * distinct letters.
     */
    public ListAdapter(Context context, List<ContentValues> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            //填充定位
            String letter = getAlpha(list.get(i).getAsString(PHONEBOOK));
            // 当前汉语拼音首字母不同时，将 当前汉语拼音首字母存入数组
            // map存放数据：key-汉语拼音首字母，value-咋列表中的位置
            if (!alphaIndexer.containsKey(letter)) {
                alphaIndexer.put(letter, i);
            }
        }
        Set<String> sectionLetters = alphaIndexer.keySet();

        // set无法直接sort,变通方法，放到LinkedList或者ArrayList中
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Sorting as strings puts "#" before the letters A to Z.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

    }

    public List<ContentValues> getSelectedContacts() {
        return selectedContacts;
    }

    public void setSelectMode(boolean enable) {
        selectMode = enable;
    }

    /**
     * Swaps in a new row list and redraws; the caller's list is kept by reference.
     */
    public void updateListView(List<ContentValues> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are recycled: a new row is inflated only when none is offered, and its child views
        // are cached in a ViewHolder set as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sortlist_personal_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.sortlistitem_title);
            holder.tvNumber = (TextView) convertView
                    .findViewById(R.id.sortlistitem_number);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.alpha);
            holder.llLetter = (LinearLayout) convertView.findViewById(R.id.ll_alpha);
            holder.ibDail = (ImageView) convertView
                    .findViewById(R.id.sortlistitem_btn);
            holder.messageSending = (ImageView) convertView.findViewById(R.id.message_send);
            holder.mHeadTv = (TextView) convertView.findViewById(R.id.sortlist_head_tv);
            holder.mHeadRiv = (RoundImageView) convertView.findViewById(R.id.sortlist_head_riv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only type 0 hides the call and message buttons; any other value shows them.
        if (type == 0) {
            holder.messageSending.setVisibility(View.INVISIBLE);
            holder.ibDail.setVisibility(View.INVISIBLE);
        } else {
            holder.messageSending.setVisibility(View.VISIBLE);
            holder.ibDail.setVisibility(View.VISIBLE);
        }

        CheckBox cb = (CheckBox) convertView.findViewById(R.id.select);

        final ContentValues cv = list.get(position);

        //判断是否是多选
        if (selectMode) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }

        final int pos = position;

        // The listener is replaced before setChecked below, so a recycled view's old listener,
        // bound to another row, cannot react to the new row's state.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips when the new state already matches the row's stored "type" flag, where a
                // missing flag counts as false. setChecked below fires this listener during
                // binding, and without this check rebinding would add the same row to
                // selectedContacts again.
                if (isChecked == Boolean.TRUE.equals(list.get(pos).getAsBoolean("type"))) {
                    return;
                }
                if (isChecked) {
                    selectedContacts.add(cv);
                    list.get(pos).put("type", true);
                } else {
                    selectedContacts.remove(cv);
                    list.get(pos).put("type", false);
                }
            }
        });

        // A null flag, as for a row never touched, shows as unchecked.
        if (list.get(pos).getAsBoolean("type") != null && list.get(pos).getAsBoolean("type")) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        String name = cv.getAsString(NAME);
        String number = cv.getAsString(NUMBER);

        holder.tvTitle.setText(name);
        holder.tvNumber.setText(number);
        // The position is stored as a tag and parsed back on click, so the handlers read the row
        // the view is bound to at click time.
        holder.ibDail.setTag(position);
        holder.messageSending.setTag(position);

        holder.messageSending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ipostion =Integer.parseInt(v.getTag().toString());
                Intent messageIntent = new Intent(mContext, MsgNewSendActivity.class);
                messageIntent.putExtra("phone",list.get(ipostion).getAsString(NUMBER));
                messageIntent.putExtra("name",list.get(ipostion).getAsString(NAME));
                mContext.startActivity(messageIntent);
            }
        });

        holder.ibDail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int ipostion =Integer.parseInt(v.getTag().toString());
                // ACTION_CALL places the call at once rather than opening the dialer, and it needs
                // the CALL_PHONE permission.
                Intent dialIntent = new Intent(android.content.Intent.ACTION_CALL,
                        Uri.parse("tel:" + list.get(ipostion).getAsString(NUMBER)));
                mContext.startActivity(dialIntent);
            }

        });
        // 当前联系人的索引字母
        String currentStr = getAlpha(list.get(position).getAsString(PHONEBOOK));
        // 上一个联系人的索引字母
        String previewStr;
        // Row 0 compares against a single space, which getAlpha never returns, so the first row
        // always shows its header. Later rows show one only when their letter differs from the row
        // above.
        if ((position - 1) >= 0) {
            previewStr = getAlpha(list.get(position - 1).getAsString(PHONEBOOK));
        } else {
            previewStr = " ";
        }
        if (!previewStr.equals(currentStr)) {
            holder.llLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(currentStr);
        } else {
            holder.llLetter.setVisibility(View.GONE);
        }
        holder.mHeadRiv.setVisibility(View.GONE);
        // The avatar text is the last two characters of the name; for example, a four-character
        // name shows characters 2 and 3, and names of up to two characters show whole.
        int size = cv.getAsString(NAME).length();
        if (size > 2) {
            holder.mHeadTv.setText(cv.getAsString(NAME).substring(size - 2, size));
        } else {
            holder.mHeadTv.setText(cv.getAsString(NAME));
        }
        return convertView;
    }

    /**
     * section is compared as a character code with the upper-cased first character of each label.
     * So section 'B' (66) returns the first row whose label starts with b or B, and -1 comes back
     * when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getAsString(PHONEBOOK);
            char firstChar = sortStr.toUpperCase(Locale.CHINA).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the character code of the first character of the row's sort_key, not an index
        // into an array.
        return list.get(position).getAsString(SORT_KEY).charAt(0);
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */

    private String getAlpha(String str) {
        // Only the first character after trimming counts. For example, " lee" gives "L", while a
        // label starting with a digit or a non-Latin character gives "#", as do null and blank
        // labels.
        String sortStr;
        if (str == null) {
            sortStr = "#";
        } else if (str.trim().length() == 0) {
            sortStr = "#";
        } else {
            sortStr = str.trim().substring(0, 1);
            // 正则表达式，判断首字母是否是英文字母
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(sortStr).matches()) {
                sortStr = sortStr.toUpperCase(Locale.getDefault());
            } else {
                sortStr = "#";
            }
        }
        return sortStr;
    }


    final static class ViewHolder {
        LinearLayout llLetter;
        RoundImageView mHeadRiv;
        TextView mHeadTv;
        TextView tvLetter;
        TextView tvTitle;
        TextView tvNumber;
        ImageView ibDail;
        ImageView messageSending;
    }
}
