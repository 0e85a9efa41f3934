/*
 * Package-private holder for three text views of one list row.
 */
package com.cmcc.officeSuite.service.more.adapter;

import android.widget.TextView;

class ViewHolder
{

    TextView mobile;

    TextView time;

    TextView status;

}
