/*
 * Lets the user pick a subject in two levels and returns it: the first list loads level 1
 * subjects, tapping one loads its level 2 children into the second list, and the "完成" action
 * returns both names and ids as the activity result. Without a preset the first entry of each list
 * is selected automatically after loading; with a "first-second" preset both entries are instead
 * matched by name. isFrist switches between the two modes and is cleared after the first level 2
 * load in automatic mode.
 */
package com.student.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.bean.Subject;
import com.student.bean.SubjectResult;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 选择科目
 * */
public class EduSetSubjectActivity extends Base {

	private ListView listView,listview2;
	private AppService service;		
	private ArrayList<Subject> values,values2;
	/**
	 * str_subject and str_id hold the level 2 choice, subject1_name and subject1_id the level 1
	 * choice; all four go into the result.
	 */
	private String str_subject,subject1_name,str_id,subject1_id;
	/**
	 * True only while automatic selection of first entries is still pending.
	 */
	private boolean isFrist=true;
	private listAdapter adapter,adapter2;
	private AlertDialog mProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edu_find_subject_layout);
		setActionBarTitle("选择学科");
		getDosome2().setVisibility(View.VISIBLE);
		getDosome2().setText("完成");
		getDosome2().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a preset, str_subject is set from the start, so this check can pass before
				// any id has been looked up.
				if (TextUtils.isEmpty(str_subject)) {
					Toast.makeText(EduSetSubjectActivity.this, "请选择科目!", Toast.LENGTH_SHORT).show();
					return;
				}		
				//返回选择的data
				setResult(RESULT_OK,
						new Intent().putExtra("subject", str_subject)
						            .putExtra("id", str_id)
						            .putExtra("subject1_id", subject1_id)
						            .putExtra("subject1", subject1_name));	
				finish();
			}
		});
		
		initView();
		Intent intent=getIntent();
		// An incoming value shaped "first-second" preselects both names, whose ids are looked up
		// when the lists load, and turns off automatic selection of the first entries.
		String data=intent.getStringExtra("str");
		if (data!=null) {
			// Example: "A-B" gives subject1_name "A" and str_subject "B"; "A" or "A-B-C" do not
			// give two parts and are ignored.
			String[] s=data.split("-");
			if (s.length==2) {
				subject1_name=s[0];
				str_subject=s[1];
				isFrist=false;
			}
		}
		intent.getStringExtra("type");		
		// Runs after initView because it uses the dialog, service and lists created there.
		getDate();
	}

	private void initView() {
		mProgress= new ProgressDialog(this);
		mProgress.setMessage("请等待...");
		listView=(ListView) findViewById(R.id.listview);
		listview2=(ListView) findViewById(R.id.listview2);
		service=AppService.getInstance(this);
		values=new ArrayList<Subject>();
		values2=new ArrayList<Subject>();
		adapter=new listAdapter(values);
		adapter2=new listAdapter(values2);
		listView.setAdapter(adapter);
		listview2.setAdapter(adapter2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listview2.setVisibility(View.VISIBLE);
				subject1_id=values.get(position).getId();
				subject1_name=values.get(position).getName();
				// The earlier level 2 choice stays in str_subject and str_id until a row of the
				// refreshed second list is tapped.
				getDat2(values.get(position).getId());
			}
		});
		
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // The returned subject text is taken from getMsg, while the row shows getName.
				 str_subject=values2.get(position).getMsg();
				 str_id=values2.get(position).getId();
			}
		});
		
	}

	private void getDate() {
		mProgress.show();
		 RequestParams params = new RequestParams();
		 params.put("level", "1");
		 params.put("pid", "1");
		service.edufindCourseSubjects(params, new ServiceFinished<SubjectResult>(EduSetSubjectActivity.this) {

    		@Override
    		public void onSuccess(SubjectResult p) {
    			super.onSuccess(p);
    			values.addAll(p.getResults());
    			adapter.notifyDataSetChanged(); //刷新
    			// In automatic mode the first level 1 entry is checked and its children loaded;
    			// values.get(0) needs a non-empty result.
    			if (isFrist) {
    				
    			listView.setItemChecked(0, true);
    			subject1_id=values.get(0).getId();
				subject1_name=values.get(0).getName();
    			listview2.setVisibility(View.VISIBLE);
				getDat2(values.get(0).getId());
				
    		} else {
    			// A preset value is looked up by name, so that its ids are returned as well.
    			for (int i = 0; i < values.size(); i++) {
    				// If several rows share the preset name, each is checked and a level 2 load is
    				// started for each.
    				if (values.get(i).getName().equals(subject1_name)) {
    					listView.setItemChecked(i, true);
    					subject1_id = values.get(i).getId();
    					listview2.setVisibility(View.VISIBLE);
    					getDat2(subject1_id);
    				}
    			}
    		}
			}
    		
    		@Override
    		public void onNotSuccess(StringResult p) {
    			super.onNotSuccess(p);
    		}
    		
    		@Override
    		public void onFinished() {
    			super.onFinished();
    			if (mProgress!=null) {
					mProgress.dismiss();
				}
    		}
    	});
		
	}
	
	
	private void getDat2(String pid) {

		 RequestParams params = new RequestParams();
		 params.put("level", "2");
		 params.put("pid", pid);
		service.edufindCourseSubjects(params, new ServiceFinished<SubjectResult>(EduSetSubjectActivity.this) {

    		@Override
    		public void onSuccess(SubjectResult p) {
    			super.onSuccess(p);
    			// Clearing the list and the checked position first stops a choice from the earlier
    			// parent being shown as checked.
    			values2.clear();
    			listview2.clearChoices();
    			values2.addAll(p.getResults());
    			adapter2.notifyDataSetChanged();
    			for (int i = 0; i < values2.size(); i++) {
    				// Preset lookup: runs only while str_id is null, so the first row whose msg
    				// matches wins and later matches are skipped.
    				if (str_id == null && values2.get(i).getMsg().equals(str_subject)) {
    					listview2.setItemChecked(i, true);
    					str_id = values2.get(i).getId();
    				}
    			}
    			// Automatic mode checks the first child, then turns off so later level 1 taps
    			// leave the choice to the user.
    			if (isFrist) {
    				
    			if (!values2.isEmpty()) {
    			listview2.setItemChecked(0, true);
    			str_subject=values2.get(0).getMsg();
    			str_id=values2.get(0).getId();
    			}
    			isFrist=false;
    		}
			}
    		
    		@Override
    		public void onNotSuccess(StringResult p) {
    			super.onNotSuccess(p);
    		}
    	});
	}
	

	class ViewHolder {

		TextView textView;
	}
	private class listAdapter  extends BaseAdapter{

		private ArrayList<Subject> list;

		public listAdapter(ArrayList<Subject> list) {
			this.list = list;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			 // convertView is reused when given, and the holder saved in its tag avoids looking
			 // the TextView up again.
			 if (convertView == null) {
		            holder = new ViewHolder();
		            convertView = LayoutInflater.from(EduSetSubjectActivity.this).inflate(R.layout.edu_find_address_item, parent, false);
		            // The id comes from com.github.jdsjlzx.R, so edu_find_address_item must
		            // contain a view with that id.
		            holder.textView = (TextView) convertView.findViewById(com.github.jdsjlzx.R.id.text);
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder) convertView.getTag();
		        }
		    		holder.textView.setText(list.get(position).getName());
			return convertView;
		}
		
	}
	

}
