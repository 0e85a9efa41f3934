/*
 * Shows the company's active departments from the BaseDBHelper database as a checkable, expandable
 * tree and hands the checked ones back to the calling screen. onCreate reads the company id, and
 * initialData turns the department map from gendata into TreeElement nodes. Those nodes are linked
 * to their parents and kept in treeeleMap, while the root nodes go into mItems. The adapter
 * renders mItems as a flat list, row clicks splice children in or out of it, and checkbox changes
 * spread up and down the tree through treeeleMap and chkboxMap. The confirm icon lists every
 * checked node in a dialog, and that dialog's 确认 button returns the ids and names as the activity
 * result.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.Anti_hijackingUtils;
import com.cmcc.officeSuite.service.ann.adapter.MessageAlarmAdapter;
import com.cmcc.officeSuite.service.ann.bean.SelectedPerson;
import com.cmcc.officeSuite.service.ann.bean.TreeElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnDeptSelectActivity extends ListActivity {
	private static final String TAG = AnnDeptSelectActivity.class.getSimpleName();
    private Activity act;
    LinearLayout ll_comusr_bar;
    LinearLayout ll_com_btns;
    /**返回*/
    Button btn_back;
    Button btn_add;
    Button btn_ext;
    /**标题*/
    TextView title;
    
    Intent intent;
    /**确认时选中的部门*/
    ArrayList<SelectedPerson> list;

    /**
     * Holds the activity itself and is used as the context for the confirm dialog, its list view
     * and its adapter.
     */
    private Activity pAct = this;//当前父activity
    
    /**选择模式，由调用方传入*/
    String checkMode = "only";
    JSONArray checkja = new JSONArray();
    List<Button> checkbBtns = new ArrayList<Button>();
    /**列表内容*/
    private List<TreeElement> mItems = new LinkedList<TreeElement>();  
    /**树适配器*/
    private TreeViewAdapter treeViewAdapter = null;
    /**公司编号*/
    private String companyId = "";
    
	/**
	 * 当前列表用户选择的位置
	 */
	int mPosition = 0;
	
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // act is assigned before super.onCreate so that ShowToast has a context from the very
        // start.
        this.act = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ann_ssfs_gs_comuser_select_list);
        // The company id filters both queries in gendata and defaults to the empty string when
        // nothing is stored.
        companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID, "");
        
        intent = getIntent();
        checkMode = intent.getStringExtra("checkMode");
        LinearLayout linear1 = (LinearLayout) findViewById(R.id.topbar_linear1);
        linear1.setOnClickListener(btnlisten);//返回键
        ((LinearLayout)findViewById(R.id.topbar_linear2)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.topbar_tv)).setText("部门选择");
        ImageView confirmButton = (ImageView)findViewById(R.id.topbar_ib_2);
        // The same btnlisten handles both the back area and this confirm icon, telling them apart
        // by view id.
        confirmButton.setOnClickListener(btnlisten);//确认键
    	
		 /**预加载数据**/
        initialData();
        
        // The adapter receives mItems itself rather than a copy, which is why initialData fills
        // mItems first and later edits to the list reach the screen.
        treeViewAdapter = new TreeViewAdapter(this, 
               R.layout.ann_ssfs_gs_comuser_select_list, mItems);  
  
        setListAdapter(treeViewAdapter); 

        registerForContextMenu(getListView());  
        
    }

    /**
     * Expands every root-level row by inserting its children directly after it; inserting each
     * child at i + 1 reverses the child order, so children a, b, c appear as c, b, a.
     */
    private void expandedTop()
    {
        /**以下是树第一级全部展开**/
        if (mItems.size() > 0)  
        {  
           // The bound re-reads mItems.size() on each pass, so inserted children are visited too,
           // but they have level 1 and are skipped.
           for(int i=0;i<mItems.size();i++)
           {
        	   TreeElement obj = mItems.get(i);
        	   if(obj.getLevel()==0&&!obj.isExpanded())
        	   {
        		   obj.setExpanded(true);  
                   // set sub items  
                   for (TreeElement o2 : obj.getChildList())  
                   {  
                       o2.setLevel(obj.getLevel() + 1);  
                       o2.setExpanded(false);
                       mItems.add(i + 1, o2);  
                   } 
        	   } 
           }
           treeViewAdapter.notifyDataSetChanged();      
        }  
    }
    
    /**
     * Builds a map from department number to a JSONObject holding that department's columns and an
     * empty "children" array, plus virtual leader nodes; it returns null if any query or JSON step
     * throws.
     */
    public Map gendata()
    {
    	JSONArray jatmp = new JSONArray();
    	Map depMap = null;
    	try
    	{
    		depMap = new HashMap();
    	    SQLiteDatabase db = BaseDBHelper.getDatabase();
    		// Only departments with status 1 and type 0 are loaded; the ORDER BY is lost once rows
    		// go into the HashMap.
    		String sql = "select department_no,department_name,department_parent_no,department_level,department_order from department t where t.company_id=? and t.department_status=1 and t.department_type =0 order by t.department_parent_no, t.department_order";
    		Cursor cur = db.rawQuery(sql, new String[]{companyId});
    		while (cur.moveToNext()) {
    			String depNo = cur.getString(0);
    			String depName = cur.getString(1);
    			String parNo = cur.getString(2);
    			int depLvl = cur.getInt(3);
    			String depOrder = cur.getString(4);
    			JSONObject jsObj1 = new JSONObject();
    			jsObj1.put("department_no", depNo);
    			jsObj1.put("department_name", depName);
    			jsObj1.put("department_parent_no", parNo);
    			jsObj1.put("department_level", depLvl);
    			jsObj1.put("department_order", depOrder);
    			jsObj1.put("children", new JSONArray());
    			depMap.put(depNo, jsObj1);
    		}
    		cur.close();
    		
    		
    		//增加领导成员虚拟部门节点
    		String sql1 = "select t1.department_no, t1.count1, t2.count2 from (select t.department_no, count(t.employee_id) count1 from employee t  where t.company_id = ? group by t.department_no) t1, (select t.department_parent_no, count(t.department_no) count2 from department t where t.company_id = ? and t.department_status = '1' group by t.department_parent_no) t2 where t1.department_no = t2.department_parent_no";
    		cur = db.rawQuery(sql1, new String[]{companyId,companyId});
    		while (cur.moveToNext()) {
    			String depNo = cur.getString(0);
    			// A virtual id is formed by prefixing "F": department D5 named X gets a node FD5
    			// named X领导成员, one level deeper, with parent D5 and order "1".
    			String depNoNew = "F" + depNo;
    			// Virtual nodes are added only for departments already loaded by the first query,
    			// so the type and status filters still apply.
    			if(depMap.containsKey(depNo))
    			{
    				JSONObject jsObj1 = (JSONObject)(depMap.get(depNo));
    				JSONObject jsObj2 = new JSONObject();
    				jsObj2.put("department_no", depNoNew);
    				jsObj2.put("department_name", jsObj1.optString("department_name")+"领导成员");
    				jsObj2.put("department_parent_no", depNo);
    				jsObj2.put("department_level", jsObj1.optInt("department_level") + 1);
    				jsObj2.put("department_order", "1");
    				jsObj2.put("children", new JSONArray());
    				depMap.put(depNoNew, jsObj2);
    			}
    		}
    		cur.close();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
			depMap = null;
    	}
    	return depMap;
    } 
    
    /**
     * Rebuilds the tree from scratch; if gendata returns null, depMap.values() throws, the catch
     * below absorbs it, and the list stays empty.
     */
    private void initialData() { 
    	try
    	{
	        mItems.clear();
	        int i = 0;
	        Map depMap = gendata();
	        Object[] obj1 = depMap.values().toArray();
	        // The first pass creates every element before any linking happens, so a parent can be
	        // found no matter where it falls in the map's iteration order.
	        for( i=0;i<obj1.length;i++)
	        {
	        	JSONObject jsObj1=(JSONObject) obj1[i];
	        	String depNo=jsObj1.getString("department_no");
	        	String depName=jsObj1.getString("department_name");
	        	String depOrder=jsObj1.getString("department_order");
	        	TreeElement element=new TreeElement(depNo, depName, depOrder);//初始化
	        	element.setChecked(false);
	        	// treeeleMap also holds the virtual "F" nodes, keyed by the department number, and
	        	// is where the checkbox listener and the confirm step look nodes up.
	        	treeeleMap.put(depNo, element);
	        }
	        for( i=0;i<obj1.length; i++)
	        {
	        	JSONObject jsObj1=(JSONObject) obj1[i];
	        	String depNo=jsObj1.getString("department_no");
	        	String parNo=jsObj1.getString("department_parent_no");
	        	TreeElement ele1=(TreeElement) treeeleMap.get(depNo);
	        	// A node whose parent is known becomes that parent's child, and a node with parent
	        	// "0" becomes a root; any other node stays only in treeeleMap and never appears in
	        	// the list.
	        	if(treeeleMap.containsKey(parNo))
	        	{
	        		TreeElement ele2=(TreeElement) treeeleMap.get(parNo);
	        		ele2.addChild(ele1);
	        	}
	        	else if("0".equals(parNo))
	        	{
	        		mItems.add(ele1);
	        		// The roots are re-sorted each time one is added, so after the loop they are
	        		// ordered by ext1 read as a long, with a null or empty ext1 counting as 0.
	        		Collections.sort(mItems,new Comparator<TreeElement>(){ 
	        			@Override  
	        			public int compare(TreeElement lhs, TreeElement rhs) { 
	        				String lext1 = lhs.getExt1() == null ? "" : lhs.getExt1();
	        				String rext1 = rhs.getExt1() == null ? "" : rhs.getExt1();
	        				long ldepartment_order = "".equals(lext1) ? 0 : Long.parseLong(lext1);
	        				long rdepartment_order = "".equals(rext1) ? 0 : Long.parseLong(rext1);
	        				return ldepartment_order > rdepartment_order ? 1:(ldepartment_order < rdepartment_order ? -1:0);
	        			}
	        		}); 
	        	}
	        }
	        System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$");
        
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    }  
  
    /**
     * Rows without children ignore clicks; for a parent row, the click toggles whether its subtree
     * is shown.
     */
    @Override  
    protected void onListItemClick(ListView l, View v, int position, long id)
    {  
        if (mItems.get(position).isMhasChild()) {  
            if (mItems.get(position).isExpanded()) {
                mItems.get(position).setExpanded(false);  
   
                TreeElement element = mItems.get(position);  
                ArrayList<TreeElement> temp = new ArrayList<TreeElement>();            
                // The descendants shown under a row are exactly the consecutive rows after it with
                // a greater level, so the scan stops at the first row that is not deeper.
                for (int i = position + 1; i < mItems.size() && element.getLevel() < mItems.get(i).getLevel(); i++) {  
                    temp.add(mItems.get(i));
                }  
   
                // removeAll removes these exact elements, which works because each node appears at
                // most once in mItems.
                mItems.removeAll(temp);  
                  
                treeViewAdapter.notifyDataSetChanged();
            }  
            else 
            {  
                TreeElement obj = mItems.get(position);
                obj.setExpanded(true);
                  
                for (TreeElement o : obj.getChildList()) 
                {
                    // The level is set here from the parent's level, and getView indents each row
                    // by this level times 30.
                    o.setLevel(obj.getLevel() + 1);  
                    // Children open collapsed, so collapsing and re-expanding a parent hides any
                    // grandchildren that were open before.
                    o.setExpanded(false);  
                    // Each child is inserted at position + 1, so the last child in getChildList
                    // ends up directly under the parent and the children appear in reverse order.
                    mItems.add(position + 1, o);  
                }     
   
                treeViewAdapter.notifyDataSetChanged();  
            }     
        }  
          
    }  
      
    /**
     * Copies the checked state of the row at mPosition to every descendant of obj, recursively,
     * then writes obj back at mPosition and redraws the list.
     */
    void refreshCheckBoxOnClick(TreeElement obj)
    {
    	
    	out("----: refreshCheckBoxOnClick is called..");

        if (obj.isMhasChild()) {  
               
            int i = 0;  
            for (TreeElement o : obj.getChildList()) 
            {
                o.setLevel(obj.getLevel() + 1);  
                o.setChecked(this.mItems.get(mPosition).isChecked());
                
                obj.getChildList().set(i, o);
                
                refreshCheckBoxDown(o);
                
                i++;  
            } 
            
            this.mItems.set(mPosition, obj);
            
            treeViewAdapter.notifyDataSetChanged();

        }  
    }
    
    /**
     * Recursive helper for refreshCheckBoxOnClick that uses the same mPosition row as the source
     * of the checked state and also resets each descendant's level.
     */
    void refreshCheckBoxDown(TreeElement obj)
    { 
        if (obj.isMhasChild()) {  
               
            int i = 0;  
            for (TreeElement o : obj.getChildList()) 
            {
                o.setLevel(obj.getLevel() + 1);  
                o.setChecked(this.mItems.get(mPosition).isChecked());
                
                obj.getChildList().set(i, o);
                
                refreshCheckBoxDown(o);
                
                i++;  
            } 
        }
    }

	/**  
	     * Adapter for the department tree list  
	     */  
	    private class TreeViewAdapter extends ArrayAdapter{  
	  
	        private LayoutInflater mInflater;  
	       	/**
	       	 * This is the same list object as mItems, so the counts and items below always reflect
	       	 * the current flattened tree.
	       	 */
	       	private List<TreeElement> mitemlist;
	        private Bitmap mIconCollapse;  
	        private Bitmap mIconExpand;  
	        private Bitmap mIconDept;  
	        private Bitmap mIconUser;  
	          
	        public TreeViewAdapter(Context context, int textViewResourceId, List objects) {  
	            super(context, textViewResourceId, objects);  
	  
	            mInflater = LayoutInflater.from(context);  
	            this.mitemlist = objects;
	            // Load collapse and expand icons  
	            mIconCollapse = BitmapFactory.decodeResource(context.getResources(), R.drawable.ar_r);  
	            mIconExpand = BitmapFactory.decodeResource(context.getResources(), R.drawable.ar_d); 
	            mIconDept = BitmapFactory.decodeResource(context.getResources(), R.drawable.dept_placeholder);  
	            mIconUser = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_placeholder); 
	        }  
	  
	        @Override  
	        public int getCount() { 

	            return mitemlist.size();  
	        }  
	  
	        @Override  
	        public Object getItem(int position) {  
	            return mitemlist.get(position);  
	        }  
	  
	        @Override  
	        public long getItemId(int position) {  
	            // The row index serves as the id, so ids change whenever rows are inserted or
	            // removed above a row.
	            return position;  
	        } 

	        /**
	         * Sets check on every descendant of curele, at any depth, including nodes whose rows
	         * are not visible.
	         */
	        private void opChildren(TreeElement curele,boolean check,CompoundButton.OnCheckedChangeListener listener)
	        {
	            List<TreeElement> children = curele.getChildList();
	            if(children.size() != 0)
	            {
	            	int i = 0;
	                for (i = 0;i < children.size();i++ )
	                {
	                	
	                	TreeElement child = children.get(i);
                    	String childDepNo = child.getId();
                        String childDepName = child.getOutlineTitle();
                        
                        child.setChecked(check);
                        CheckBox childchbox = (CheckBox)chkboxMap.get(childDepNo);
                        if(childchbox != null)
                        {
                            // The listener is removed before setChecked and then restored, so that
                            // changing the box in code does not fire the cascade again for this
                            // child.
                            childchbox.setOnCheckedChangeListener(null);
                            childchbox.setChecked(check);
                            childchbox.setOnCheckedChangeListener(listener);
                        }

                    	opChildren(child,check,listener);
	                }
	            }
	        }
	        
	        @Override  
	        public View getView(int position, View convertView, ViewGroup parent) {  
	        	
	            final ViewHolder holder;
	            if (convertView == null)
	            {  
	                convertView = mInflater.inflate(R.layout.ann_ssfs_gs_comuser_tree_listview, null);  
	                holder = new ViewHolder();  
	                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
	                holder.context = (LinearLayout) convertView.findViewById(R.id.context);
	                holder.user = (ImageView) convertView.findViewById(R.id.user);
	                holder.textcontext = (LinearLayout) convertView.findViewById(R.id.textcontext);
	                holder.text = (TextView) convertView.findViewById(R.id.text);
	                holder.desc = (TextView) convertView.findViewById(R.id.desc);
	                holder.icon = (TextView) convertView.findViewById(R.id.icon);
	                holder.user.setVisibility(View.GONE);

	                convertView.setTag(holder);  
	                  
	            } 
	            else
	            {  
	                holder = (ViewHolder) convertView.getTag(); 
	            }
	            
	            final TreeElement obj = mitemlist.get(position); 

	            holder.textcontext.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					}});

	            // The department id goes under the R.id._datauid key, a separate slot from the
	            // plain tag set later, so the listener can still read it back.
	            holder.checkbox.setTag(R.id._datauid, obj.getId());
	            // chkboxMap maps a department id to the checkbox most recently bound to it; since
	            // rows are recycled, entries are overwritten as rows are redrawn.
	            chkboxMap.put(obj.getId(), holder.checkbox);
	            int level = obj.getLevel();  
	            // Each level adds 30 pixels of left padding, so a level-2 row starts 60 pixels in.
	            holder.context.setPadding((level+0) * 30, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());  
	            holder.text.setText(obj.getOutlineTitle());
	            
	            // The icon text shows 展开 when a parent row is collapsed and 收起 when it is
	            // expanded, and the icon is hidden for leaf rows.
	            if (obj.getChildList().size() > 0 && !obj.isExpanded())
	            {  
	                holder.icon.setVisibility(View.VISIBLE);  
	                holder.icon.setText("展开");
	            } 
	            else if (obj.getChildList().size() > 0 && obj.isExpanded())
	            {  
	                holder.icon.setVisibility(View.VISIBLE); 
	                holder.icon.setText("收起");
	            }  
	            else if(obj.getChildList().size() == 0)
	            {  
	                holder.icon.setVisibility(View.GONE);  
	            }  
	            // An etype of 2 picks the department bitmap and hides the description; other types
	            // show the user bitmap and their outline description.
	            if(obj.getEtype() == 2)
	            {  
	                holder.user.setImageBitmap(mIconDept);
	                holder.desc.setVisibility(View.GONE);
	            }  
	            else
	            {
	                holder.user.setImageBitmap(mIconUser); 
	            	holder.desc.setText(obj.getOutlineDesc()); 
	            }
	            holder.user.setVisibility(View.GONE);
	            
	            // a recycled row still carries the listener of its previous item
	            holder.checkbox.setOnCheckedChangeListener(null);
	            // The box is set while no listener is attached, so drawing a row never starts the
	            // cascade.
	            holder.checkbox.setChecked(obj.isChecked()); 

	            holder.checkbox.setTag("CHECKBOX");
	            // A new listener is attached on each bind, and it always resolves the node through
	            // the tag id rather than through the position captured here.
	            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

	    			@Override
	    			public void onCheckedChanged(CompoundButton buttonView,
	    					boolean isChecked) {
	    				 

	    				// Checking a node marks it, then climbs the tree checking each parent
	    				// whose other children are all already checked, and finally checks the
	    				// whole subtree.
	    				if(isChecked)
	    				{
	    			        String depNo = (String)buttonView.getTag(R.id._datauid);
	    					TreeElement curele = (TreeElement)treeeleMap.get(depNo);
	    					curele.setChecked(true);
	    					while(true)
	    					{
	    				        System.out.println("##1 now:"+curele.getId()+"-"+curele.getOutlineTitle());
	    				        System.out.println("##开始看父亲节点的子节点");
	    						boolean otherchecked = true;
	    						TreeElement parele = curele.getParent();
	    						if(parele == null) break;
	    						List<TreeElement> children = parele.getChildList();

	    		                for (int i = 0;i < children.size();i++ )
	    		                {
	    	                    	TreeElement child = children.get(i);
                                	String childDepNo = child.getId();
	                                String childDepName = child.getOutlineTitle();              		                    

	                                System.out.println("##2:"+childDepNo+"-"+childDepName);
                                	// The sibling test skips only the department that was clicked;
                                	// further up, every child must be checked, including the
                                	// ancestor that was just checked.
                                	if(!childDepNo.equals(depNo))
                                	{
                                		if(child.isChecked() == false)
                                		{
                                			otherchecked = false;
                                			break;
                                		}
                                	}
                                }
    		                
                            // Example: if P has children A and B and B is already checked,
                            // checking A checks P, and the climb carries on to P's parent only if
                            // all of P's siblings are checked.
                            if(otherchecked == false)
                            {
        				        System.out.println("##跳出");
        				        break;
    		                }
                            else
                            {
                            	String parNo = parele.getId();
                            	parele.setChecked(true);
                                CheckBox parchbox = (CheckBox)chkboxMap.get(parNo);
                                if(parchbox != null)
                                {
                                    parchbox.setOnCheckedChangeListener(null);
                                    parchbox.setChecked(true);
                                    // The listener is put back as this same listener, so the box
                                    // reacts normally when the user taps it later.
                                    parchbox.setOnCheckedChangeListener(this);
                                }
    		    				curele = parele;
    				        	System.out.println("##开始父亲节点遍历:"+curele);
                            }
	    					}
	    					
	    					curele = (TreeElement)treeeleMap.get(depNo);
					        System.out.println("##1 now:"+curele.getId()+"-"+curele.getOutlineTitle());
					        System.out.println("##开始看本节点的子节点");
	    				
                            // The climb ended at the root or at the first parent with an unchecked
                            // child; this call then checks every descendant of the clicked node.
                            opChildren(curele,true,this);
                            
	    				}
	    				else
	    				{
	    			        String depNo = (String)buttonView.getTag(R.id._datauid);
	    					TreeElement curele = (TreeElement)treeeleMap.get(depNo);
	    					curele.setChecked(false);

	    					while(true)
	    					{
	    			        	System.out.println("##1 now:"+curele.getId()+"-"+curele.getOutlineTitle());
	    						TreeElement parele = curele.getParent();
	    						if(parele == null) 
	    						{
	    							break;
	    						}
	    						
	    						String parNo = parele.getId();
	    						parele.setChecked(false);
                                CheckBox parchbox = (CheckBox)chkboxMap.get(parNo);
                                if(parchbox != null)
                                {
                                    parchbox.setOnCheckedChangeListener(null);
                                    parchbox.setChecked(false);
                                    parchbox.setOnCheckedChangeListener(this);
                                }
	    						curele = parele;
	    			        	System.out.println("##开始父亲节点遍历:"+curele);
	    						
	    					}
	    					curele = (TreeElement)treeeleMap.get(depNo);
					        System.out.println("##1 now:"+curele.getId()+"-"+curele.getOutlineTitle());
					        System.out.println("##开始看本节点的子节点");
	                        opChildren(curele,false,this);

	    				}
	    			}});
	            return convertView;  
	        }  
	  
	        /** 
	         * Holder for the list items. 
	         */  
	        class ViewHolder{  
	        	CheckBox checkbox;
	        	LinearLayout context;
	            ImageView user;
	            LinearLayout textcontext;
	            TextView text;
	            TextView desc;
	            TextView icon;
	        }  
	    }

		void ShowToast(String msg) {
			Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
		}
		/**
		 * Both maps are instance field initializers, so they exist before onCreate runs even
		 * though they are declared after the adapter class.
		 */
		Map chkboxMap = new HashMap();
		Map treeeleMap = new HashMap();

	    /** 
	     * 调试输出 
	     * @param msg - 
	     */  
	    void out(String msg) {  
	        System.out.println("Debug-Info: -------" + TAG + "----msg: "+msg);  
	    }

	    /**监听器*/
	    View.OnClickListener btnlisten = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            if (v.getId() == R.id.topbar_linear1) {
	                finish();
	            }
	            else if(v.getId() == R.id.topbar_ib_2)
	            {
	                list = new ArrayList<SelectedPerson>();
	                // Every checked node in treeeleMap is collected, so a checked parent and its
	                // checked children all appear, along with any checked "F" nodes, in HashMap
	                // order.
	                Object[] objs = treeeleMap.values().toArray();
	                for(int i=0;i<objs.length;i++)
	                {
	               		TreeElement treeele = (TreeElement)objs[i];  
	                	if(treeele.isChecked() == true)
	                	{
	                    	SelectedPerson person = new SelectedPerson();
	                        // The department id is stored in the phone field of SelectedPerson,
	                        // and AlertDialogOk reads it back from there.
	                        person.setPhone(treeele.getId());
	                        person.setName(treeele.getOutlineTitle());
	                        list.add(person);
	                	}
	                }
	                final MessageAlarmAdapter adapter = new MessageAlarmAdapter(pAct, R.layout.ann_message_confirm_item, list);
	                ListView listViewItems = new ListView(pAct);
	                listViewItems.setAdapter(adapter);
	                new AlertDialog.Builder(new ContextThemeWrapper(pAct, R.style.AppBaseTheme))
	                        .setView(listViewItems)
	                        .setTitle("部门列表")
	                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                                //取消
	                            }
	                        })
	                        .setNegativeButton("确认", new AlertDialogOk())
	                        .show();
	            }
	        }
	    };

	    /**提示框*/
	    class AlertDialogOk implements DialogInterface.OnClickListener {
			/**
			 * Joins the names and ids of the list entries whose isChecked flag is true when the
			 * button is pressed, returns them as the selectName and selectId extras with
			 * AnnPublishActivity.RESULT_DEP, and closes the activity.
			 */
			public void onClick(DialogInterface dialog, int which) {
	            String  nameStr="";
	            String idStr = "";
	            for (int i = 0; i < list.size(); i++) {
	                if (list.get(i).isChecked) {
	                    nameStr += "," + list.get(i).getName();
	                    // Each id gets the suffix ":2"; two entries with ids 101 and 102 give
	                    // ",101:2,102:2", and the leading comma is stripped below to leave
	                    // "101:2,102:2".
	                    idStr += "," + list.get(i).getPhone() + ":2";
	                }
	            }
	            // When no entry is flagged, both strings stay empty and are returned as empty
	            // extras.
	            if(nameStr.startsWith(",")){
	                nameStr = nameStr.substring(1);
	            }
	            if(idStr.startsWith(",")){
	                idStr = idStr.substring(1);
	            }
	            Intent intent = new Intent();
	            intent.putExtra("selectId", idStr);
	            intent.putExtra("selectName", nameStr);
	            setResult(AnnPublishActivity.RESULT_DEP, intent);
	            finish();
	        }
	    }

		@Override
		protected void onResume() {
			// The Anti_hijackingUtils singleton is notified before super.onResume, and in onPause
			// it receives this activity before super.onPause.
			Anti_hijackingUtils.getinstance().onResume();
			super.onResume();
		}

		@Override
		protected void onPause() {
			Anti_hijackingUtils.getinstance().onPause(this);
			super.onPause();
		}
}
