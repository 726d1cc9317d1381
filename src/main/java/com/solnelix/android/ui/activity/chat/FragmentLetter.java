/*
 * Lists the users the current user has chats with, with a search header on top. The cached first
 * page, stored under a key that includes the user id, is shown at once. Pages are then loaded
 * through a ListViewPager, and page 1 replaces both the list and the cache. Tapping a row opens
 * Letter for that user, and a long press confirms, then deletes that user's chats through
 * service2. Pull-to-refresh from the hosting Base activity reruns requestDate.
 */
package com.solnelix.android.ui.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.Config;
import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.ui.activity.common.GoogleAdFragment;
import com.solnelix.android.ui.adapter.ChatUserAdapter;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.ListViewPager;
import com.solnelix.android.utils.ListViewPager.OnServiceFinished;
import com.solnelix.android.utils.ListViewPager.PagerService;
import com.solnelix.android.utils.cache.Cache;
import com.solnelix.android.utils.cache.CacheService;
import com.zilunwangluo.education.student.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher.OnRefreshListener;

public class FragmentLetter extends GoogleAdFragment {

	/**
	 * The user id is appended to this prefix, so each account keeps its own cached list.
	 */
	public static final String CACHE_KEY = "cache_key_message_list";

	private ListView listView;
	private ChatUserAdapter adapter;
	private String key = null;
	private int item = 0;
	private PullToRefreshAttacher mPullToRefreshAttacher;
	private ListViewPager pager;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_users, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		View header = inflater.inflate(R.layout.view_chatuser_search, null);
		listView.addHeaderView(header);

		header.findViewById(R.id.search).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								SearchChat.class));
					}
				});

		adapter = new ChatUserAdapter(getActivity());

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User user = (User) parent.getItemAtPosition(position);
				// The search header (and the pager's footer) have no item.
				if (user == null)
					return;
				Intent mIntent = new Intent(getActivity(), Letter.class);
				mIntent.putExtra("data", user);
				getActivity().startActivity(mIntent);
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final User user = (User) parent.getItemAtPosition(position);
				if (user == null)
					return false;
				// The prompt is the first entry of topic_opare followed by "?".
				new AlertDialog.Builder(new ContextThemeWrapper(
						getActivity(), R.style.AlertDialogCustom))
						.setMessage(
								getResources().getStringArray(
										R.array.topic_opare)[0] + "?")
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog,
											int which) {
										// On success the user is removed from the adapter only;
										// the dialog is dismissed in onFinished.
										service2.deleteChatsOfUser(
												Config.getAppConfig(getActivity()).getUserId(), user.getId(), new ServiceFinished<Object>(getActivity(), true){
													@Override
													public void onSuccess(Object t) {
														super.onSuccess(t);
														adapter.removeItem(user);
														adapter.notifyDataSetChanged();
													}
													
													@Override
													public void onFinished() {
														super.onFinished();
														dialog.dismiss();
													}
												});

									}
								})
						.setNegativeButton(R.string.cancle,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
				return true;
			}
		});

		// Runs before the request so the list is not empty while the first page loads.
		getCache();
		
		requestDate(0);
		return view;
	}

	// 缓存消息列表
	private void getCache() {
		// The cache holds the JSON of one UserResultList, written when page 1 loads.
		Cache cache = CacheService.getCache(getActivity(), CACHE_KEY
				+ Config.getAppConfig(getActivity()).getUserId());
		if (cache != null && cache.getContent() != null) {
			adapter.clear();
			UserResultList list = Jsoner.parseObjectAgency(
					cache.getContent(), UserResultList.class);
			adapter.addList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Assumes the hosting activity is a Base.
		mPullToRefreshAttacher = ((Base) getActivity())
				.getPullToRefreshAttacher();
		mPullToRefreshAttacher.addRefreshableView(listView,
				new OnRefreshListener() {
					@Override
					public void onRefreshStarted(View view) {
						requestDate(item);
					}
				});
	}

	/**
	 * Removes the old pager's footer before building a new pager, so footers do not stack after
	 * repeated refreshes. pageIndex is not read inside.
	 */
	public void requestDate(final int pageIndex) {
		if (pager != null) {
			pager.removeFootView();
		}
		pager = new ListViewPager(getActivity(), listView,
				new PagerService() {

					private String userId = Config.getAppConfig(
							getActivity()).getUserId();

					public void getNext(final int page,
							final OnServiceFinished next) {
						service2.getChatMember(userId,
								"1", page,
								new ServiceFinished<UserResultList>(
										getActivity()) {
									@Override
									public void onSuccess(UserResultList result) {
										super.onSuccess(result);
										// Page 1 clears the adapter and overwrites the cache with
										// this result's JSON, so the cache holds only the first
										// page; later pages are appended.
										if (page == 1) {
											adapter.clear();
											Cache c = new Cache();
											c.setContent(JSON
													.toJSONString(result));
											c.setUrl(CACHE_KEY
													+ Config.getAppConfig(
															getActivity()).getUserId());
											CacheService.saveOrUpdate(
													getActivity(), c);
										}
										adapter.addList(result);
										adapter.notifyDataSetChanged();
										// Tells the pager that this page has loaded.
										next.onFinished();
									}

									@Override
									public void onFinished() {
										super.onFinished();
										// Stops the pull-to-refresh indicator whenever a page
										// request finishes.
										mPullToRefreshAttacher.setRefreshComplete();
									}
								});
					}
				});
		// Runs after the header was added, so the header stays above the rows.
		listView.setAdapter(adapter);
	}
}
