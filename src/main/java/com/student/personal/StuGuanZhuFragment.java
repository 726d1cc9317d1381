/*
 * Lists the teachers a user follows, in pages of 21, with pull-to-refresh and load-more. A teacher
 * is dropped from the list when the teacher page returns RESULT_OK. The first page is requested on
 * every onCreateView, including when the cached view is reused. Load-more increments page before
 * getDate, and onFinished undoes that when the request did not succeed. toPosition links a tap to
 * the later onActivityResult so the right row is removed.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.UserDate;
import com.student.bean.HotUserResult;
import com.student.main.StuTeacherHomePageActivity;
import com.student.personal.adapter.NewGuanZhuAdapter;
import com.zilunwangluo.education.student.R;

import java.io.Serializable;
import java.util.ArrayList;

public class StuGuanZhuFragment extends BaseFragment{
	private View view;
	private LRecyclerView lrecyclerView;
	private NewGuanZhuAdapter guanZhuAdapter;
	private LRecyclerViewAdapter mLRecyclerViewAdapter;
	private ArrayList<User> list;
	private int page = 1;
	private AlertDialog mProgress;
	private boolean isLoad = false;
	/**
	 * Position of the last tapped row, or -1 when no removal is pending.
	 */
	private int toPosition = -1;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.lrecyclerview_layout,container,false);
			initView(view);
			initListener();
			// Shown only on first creation; later returns reload the list without the dialog.
			mProgress.show();
		}else{
			ViewGroup viewGroup = (ViewGroup)view.getParent();
			if(viewGroup!=null){
				viewGroup.removeView(view);
			}
		}
		// Called on every view creation, including a reused view, so returning to the page reloads
		// the first page.
		page = 1;
		isLoad = false;
		getDate();
		return view;
	}

	private void initView(View v) {
		lrecyclerView = (LRecyclerView) v.findViewById(R.id.lrecyclerView);
		list = new ArrayList<>();
		guanZhuAdapter = new NewGuanZhuAdapter(getActivity(), R.layout.guanzhu_list_item_layout, list);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(guanZhuAdapter);
		lrecyclerView.setAdapter(mLRecyclerViewAdapter);
		lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(), lrecyclerView);
		mProgress = new ProgressDialog(getActivity());
		mProgress.setMessage("请等待...");
	}
	private void initListener(){
		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				toPosition = position;
				// Request code 0 is the one onActivityResult checks; the User is passed as a
				// Serializable extra.
				startActivityForResult(new Intent(getActivity(),StuTeacherHomePageActivity.class).putExtra("user",(Serializable) list.get(position)),0);
			}
		});
		lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				isLoad = false;
				getDate();
			}
		});
		lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advanced before the request; onFinished steps it back if onSuccess did not run.
				page++;
				isLoad = true;
				getDate();
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0){
			// the teacher page returns RESULT_OK when the teacher was unfollowed
			if(resultCode == getActivity().RESULT_OK){
				if(toPosition >= 0){
					guanZhuAdapter.removeItem(toPosition);
					// Reset so a repeated result cannot remove a second row at a stale position.
					toPosition = -1;
					guanZhuAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	//获取关注老师列表
	private void getDate() {
		// The id of the user held by UserDate selects whose followed teachers are fetched.
		UserDate userDate = UserDate.getUserDate(getActivity());
		String count = "" + page;
		service2.getAttentions(userDate.getUser().getId(), count, new ServiceFinished<HotUserResult>(getActivity()) {
			private boolean succeeded = false;

			@Override
			public void onFinished() {
				// Example: a load-more for page 3 fails, so page returns to 2 and the next
				// load-more retries 3. The page > 1 check keeps page from dropping below 1.
				if (isLoad && !succeeded && page > 1) {
					page--;
				}
				lrecyclerView.refreshComplete(21);
				mLRecyclerViewAdapter.notifyDataSetChanged();
				if (mProgress != null) {
					mProgress.dismiss();
				}
				super.onFinished();
			}

			@Override
			public void onSuccess(HotUserResult hotUserResult) {
				super.onSuccess(hotUserResult);
				succeeded = true;
				if (isLoad) {
					list.addAll(hotUserResult.getResults());
				} else {
					list.clear();
					list.addAll(hotUserResult.getResults());
				}
				// A short page turns load-more off and shows the no-more footer. A full page of 21
				// turns it back on, which a refresh needs after the end was reached earlier.
				if (hotUserResult.getResults().size() < 21) {
					lrecyclerView.setLoadMoreEnabled(false);
					lrecyclerView.setNoMore(true);
				} else {
					lrecyclerView.setLoadMoreEnabled(true);
				}
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}
		});
	}
}
