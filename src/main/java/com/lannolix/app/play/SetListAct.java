/*
 * Builds a settings menu from section title rows and selectable rows, and handles taps on the
 * selectable rows. init_proc loads the saved display-mode value and adds four ItemSet rows in a
 * fixed order: a title, the account row, a title, then the display-mode row. It binds these rows
 * through MyAdapter, which disables title rows and draws them with their own gray layout. A tap on
 * the account row opens SettingAct in setting mode. A tap on the display-mode row opens a
 * single-choice dialog that saves the choice under KEY_DL_NORMAL. The m_ROW_* indexes must match
 * the order in which init_proc adds the rows.
 */
package com.lannolix.app.play;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannolix.fw.AppConst;
import com.lannolix.fw.ComFunc2;
import com.lannolix.fw.ComUtil;

import java.util.ArrayList;
import java.util.List;

public class SetListAct   extends ListActivity {
	private final String TAG     = "SetListAct";
	
	private String m_DL_NORMAL = "";
	private AppConst   m_Const = new AppConst();
	private ComUtil    m_Util = new ComUtil();
	private ComFunc2   m_Func2 = new ComFunc2();
	
	/**
	 * Row indexes. onListItemClick uses only m_ROW_01 (account) and m_ROW_03 (display mode), which
	 * match the order of the rows in init_proc.
	 */
	private static int m_ROW_00 = 0;
	private static int m_ROW_01 = 1;
	private static int m_ROW_02 = 2;
	private static int m_ROW_03 = 3;
	private static int m_ROW_04 = 4;
	private static int m_ROW_05 = 5;
	private static int m_ROW_06 = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setTitle(getResources().getString(R.string.title_set));
			setContentView(R.layout.set_list);
			init_proc();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		try{
		    // The title rows at positions 0 and 2 are disabled through MyAdapter.isEnabled, so
		    // taps arrive only at positions 1 and 3.
		    if (position == m_ROW_01){
				Intent intent = new Intent(getApplicationContext(), SettingAct.class);
				// Passing OK_CODE under STR_MODE_SETTING keeps SettingAct open for editing the
				// name, instead of letting it forward straight to MainListAct.
				intent.putExtra(m_Const.STR_MODE_SETTING, m_Const.OK_CODE);
				startActivity(intent);
		    	// This screen is closed once SettingAct opens, so it is not left on the back stack
		    	// beneath it.
		    	finish();		    	
		    }
		    else if (position == m_ROW_03){
		    	show_dlSet(m_DL_NORMAL);
		    }
		}
		catch (Exception e){
			e.printStackTrace();
			m_Util.showDialog(this, "Error", e.toString() + e.getMessage());
		}
	}
	private void get_prefs() throws Exception{
		try{
			SharedPreferences prefs = Prefs.get(this);
			// An empty default means no choice has been saved yet, and show_dlSet treats that as
			// normal mode.
			m_DL_NORMAL = prefs.getString(m_Const.KEY_DL_NORMAL, "");
		}catch (Exception e){
			throw e;
		}
	}
	/**
	 * init_proc<br>
	 * <br>
	 * @throws Exception
	 */
	private void init_proc() throws Exception{
		try{
			get_prefs();
			String s_gene = getResources().getString(R.string.str_set_gene);
			String s_ac_set = getResources().getString(R.string.str_set_account);
			String s_fav = getResources().getString(R.string.str_set_favo);
			String s_d_mode = getResources().getString(R.string.str_set_disp_mode);
			
			List<ItemSet> data = new ArrayList<ItemSet>();

			ItemSet itm1= new ItemSet();
			itm1.setTYP_TITLE(true);
			itm1.setText(s_gene);
			data.add(itm1);	
			
			ItemSet itm2= new ItemSet();
			itm2.setText(s_ac_set);
			data.add(itm2);		
			
			ItemSet itm3= new ItemSet();
			itm3.setTYP_TITLE(true);
			itm3.setText(s_fav);
			data.add(itm3);

			ItemSet itm4= new ItemSet();
			itm4.setText(s_d_mode);
			data.add(itm4);
			
			// MyAdapter ignores the layout id passed here and inflates its own row layouts.
			MyAdapter adapter = new MyAdapter(this, 0, data);
			setListAdapter(adapter);			
		}catch (Exception e){
			throw e;
		}		
	}

	public class MyAdapter extends ArrayAdapter<ItemSet> {
        private LayoutInflater inflater;

		public MyAdapter(Context context, int layoutId, List<ItemSet> objects) {
                // Resource 0 is passed because getView never falls back to ArrayAdapter's
                // inflation.
                super(context, 0, objects);
                inflater = (LayoutInflater)context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A fresh view gets the title layout or the selectable layout according to its row
                // type. getViewTypeCount and getItemViewType make sure a recycled convertView is
                // reused only for a row of its own type, so the tag and layout always match.
                if (convertView == null) {
                        if(isEnabled(position) == false){//enabled == false
                                convertView = inflater.inflate(R.layout.set_list_row_t, parent, false);
                        }else{//(enabled == true) 
                                convertView = inflater.inflate(R.layout.set_list_row,   parent, false);
                        }
                        holder = new ViewHolder();
                        holder.textView = (TextView)convertView.findViewById(R.id.textview);
                        convertView.setTag(holder);
                } else {
                        holder = (ViewHolder)convertView.getTag();
                }
                if(isEnabled(position)){
                        ItemSet data = getItem(position);
                        holder.textView.setText(data.text);
                }else{
                        ItemSet data = getItem(position);
                        // Only title rows get the gray background. Because views are recycled
                        // within their own type, selectable rows never pick up the gray.
                        convertView.setBackgroundColor(Color.GRAY);
                        holder.textView.setText(data.text);
                }
                return convertView;
        }
        //can select List row ?
        @Override
        public boolean isEnabled(int position) {
                // A row is enabled exactly when it is not a title row.
                ItemSet item = getItem(position);
                boolean b = item.getTYP_TITLE();
                return b?false:true;
        }
        // Title and selectable rows inflate different layouts, so each is recycled only as its own type.
        @Override
        public int getViewTypeCount() {
                return 2;
        }
        @Override
        public int getItemViewType(int position) {
                // Returns 0 for a selectable row and 1 for a title row; both values must stay
                // below getViewTypeCount.
                return isEnabled(position) ? 0 : 1;
        }
	}
	
    /**
     * Caches the row's TextView so that recycled rows skip findViewById.
     */
    static class ViewHolder {
            TextView textView;
    }
    /**
     * show_dlSet
     *  @throws Exception
     */
	public void show_dlSet(String s_val) throws Exception {
		 try{ 			
 			String s_low = getResources().getString(R.string.str_set_mode_low);
			String s_nml = getResources().getString(R.string.str_set_mode_normal);
 			// Index 0 preselects the low mode. An empty stored value or OK_CODE changes this to 1
 			// (normal), so only some other non-empty value, such as NG_CODE, keeps the low mode.
 			int def_index = 0;
			
			if(s_val.length() > 0){
				if (s_val.equals(m_Const.OK_CODE) ){
					def_index = 1;
				}
			}
			else{
				def_index = 1;
			}
			
			// The order of the items fixes the mapping below: index 0 (low) is saved as NG_CODE
			// and index 1 (normal) as OK_CODE.
			String[] str_items = new String[]{
					s_low, s_nml }; 
				
			new AlertDialog.Builder(this)
					.setTitle("Display mode")
					.setSingleChoiceItems(str_items, def_index,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									//ダイアログを閉じる
									dialog.dismiss();									
									// Any other index leaves m_DL_NORMAL unchanged, but the value
									// is still written back.
									if (       which == 0 ){
										m_DL_NORMAL = m_Const.NG_CODE;
									}
									else if (which == 1 ){
										m_DL_NORMAL = m_Const.OK_CODE;
									}
									//SAVE
									SharedPreferences prefs = Prefs.get(SetListAct.this);
									SharedPreferences.Editor e = prefs.edit();
									e.putString(m_Const.KEY_DL_NORMAL, m_DL_NORMAL);
									// commit writes synchronously, so the setting is stored before
									// the handler returns.
									e.commit();
								}
							})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						// Cancel closes the dialog without changing or saving the mode.
						public void onClick(DialogInterface dialog, int whichButton){
													
							dialog.dismiss();
						}
						})
					.show();		
		 }catch(Exception e){
				throw e;
		 }
	}
}
