/*
 * Shows the signed-in student's chat partners as a paged list with pull-to-refresh and load-more,
 * and opens a chat when a row is tapped. getData asks AppService for one page, and its callback
 * reads the shared page and isLoad fields to choose between replacing the list and appending to
 * it. A new message arrives either through the EventBus tag "bundle" or through a global
 * broadcast, and it reaches the adapter through receiveNewMessage. A row can be deleted from a
 * long-press dialog or from a local broadcast, and both routes end in deleteChatSession, which
 * removes the row only after the server call succeeds. onCreateView builds the view and its
 * listeners once, and iniView must run before initListener because initListener uses the
 * LRecyclerView that iniView sets up.
 */
package com.student.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.AppContext;
import com.solnelix.android.Config;
import com.solnelix.android.entity.CustomIntent;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.chat.SearchChat;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.student.LRecyclerViewUtils;
import com.student.UserDate;
import com.student.personal.adapter.LianXiRenAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StuConversationListFragment extends BaseFragment{
    private LRecyclerView lrecyclerView;
    private View view;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LianXiRenAdapter lianXiRenAdapter;
    private ImageView contacts_img;
    private ImageView search_img;

    /**
     * The page number sent to getChatMember. It starts at 1 and goes back to 1 on each refresh.
     */
    private int page = 1;
    /**
     * Set before each getData call: true for a load-more, false for the first load or a refresh.
     * The response callback reads it to decide whether to append or replace, and whether to undo
     * the page step on failure.
     */
    private boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The inflated view is cached in a field, so later calls reuse it instead of building it,
        // its receivers and the first data load again.
        if(view == null){
            // Registered once with the view, as onDestroy undoes them once.
            EventBus.getDefault().register(this);
            registerMessageReceiver();
            registerDeleteMsgReceiver();
            view = inflater.inflate(R.layout.edu_conversation_list_fragment,container,false);
            iniView(view);
            initListener();
        }
        else {
            // A cached view may still be attached to the container it had before. A view can have
            // only one parent, so it is detached here before being returned for reuse.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if(viewGroup != null){
                viewGroup.removeView(view);
            }
        }

        return view;
    }

    /**
     * Called through EventBus for posts with the tag "bundle". The row's time is set to the moment
     * of arrival, not a time carried in the bundle.
     */
    @Subscriber(tag = "bundle")
    public void onRecieve(Bundle bundle) {
        User user = new User();
        user.setId(bundle.getString("id"));
        user.setHeadImg(bundle.getString("img"));
        user.setLastMsg(bundle.getString("lastMsg"));
        user.setLastMsgTime(new Date());

        lianXiRenAdapter.receiveNewMessage(user);
        lianXiRenAdapter.notifyDataSetChanged();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new StuConversationListFragment.MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver is registered on the Activity as a global broadcast, not through
        // LocalBroadcastManager, with the highest priority the filter allows.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.solnelix.android.MESSAGE_UNREAD_ACTION_STUDENT");
        getActivity().registerReceiver(mMessageReceiver, filter); //注册监听函数
    }

    private StuConversationListFragment.MessageReceiver mMessageReceiver;

    /**
     * The delete receiver lives on LocalBroadcastManager, so onDestroy has to unregister it there
     * and not on the Activity.
     */
    public void registerDeleteMsgReceiver() {
        mDeleteMsgReceiver = new StuConversationListFragment.DeleteMsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(AppContext.DELETER_CHAT_ACTION);
        // In-app only: the contacts screen sends it, and no other app may delete a chat.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDeleteMsgReceiver, filter); //注册监听函数
    }
    private StuConversationListFragment.DeleteMsgReceiver mDeleteMsgReceiver;



    /**
     * 接收自定义消息
     */
    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Builds a User from the CustomIntent bundle under the keys userId, nickname, headImg and
         * content, and stamps it with the current time before passing it to the adapter.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.solnelix.android.MESSAGE_UNREAD_ACTION_STUDENT".equals(intent.getAction())) {
                CustomIntent customIntent = (CustomIntent)intent.getExtras().getSerializable("data");
                User user = new User();
                user.setId(customIntent.getBundle().get("userId").toString());
                user.setNickname(customIntent.getBundle().get("nickname").toString());
                user.setHeadImg(customIntent.getBundle().get("headImg").toString());
                user.setLastMsg(customIntent.getBundle().get("content").toString());
                user.setLastMsgTime(new Date());

                lianXiRenAdapter.receiveNewMessage(user);
                lianXiRenAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 接收删除会话的广播
     */
    public class DeleteMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is ignored unless it carries a User with a non-empty id. Only then is the
            // server asked to delete that chat.
            if (AppContext.DELETER_CHAT_ACTION.equals(intent.getAction())) {
                User user = (User)intent.getExtras().getSerializable("user");
                if(user!=null&& !TextUtils.isEmpty(user.getId())){
                    deleteChatSession(user);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered from the manager it was registered with. EventBus is
        // released after super.onDestroy.
        getActivity().unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDeleteMsgReceiver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void iniView(View v){
        lrecyclerView = (LRecyclerView) v.findViewById(R.id.lrecyclerView);
        contacts_img = (ImageView) v.findViewById(R.id.contacts);
        search_img = (ImageView) v.findViewById(R.id.search);
        // initLRecyclerView returns the view to use, and the field is replaced with that return
        // value.
        lrecyclerView = LRecyclerViewUtils.initLRecyclerView(getActivity(),lrecyclerView);

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.edu_1dp)
                .setColorResource(R.color._f0f0f0)
                .build();

        lrecyclerView.addItemDecoration(divider);

        lianXiRenAdapter = new LianXiRenAdapter(getActivity(),R.layout.edu_lianxiren_list_item,new ArrayList<User>());
        // LRecyclerViewAdapter wraps the list adapter, so the click listeners are set on the
        // wrapper, while rows are read from lianXiRenAdapter by position.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(lianXiRenAdapter);
        lrecyclerView.setAdapter(lRecyclerViewAdapter);

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped User is passed to Letter under the extra "data".
                User user = lianXiRenAdapter.getItemByPosition(position);
                Intent intent = new Intent(getActivity(), Letter.class);
                intent.putExtra("data",user);
                startActivity(intent);
            }
        });

        //添加长按事件
        lRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final View itemView, int position) {
                // The User is captured as final, so the dialog's delete button acts on the row
                // that was long-pressed.
                final User user = lianXiRenAdapter.getItemByPosition(position);
                new AlertDialog.Builder(getActivity()).setMessage("删除和"+user.getNickname()+"的用户会话？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteChatSession(user);

                            }
                        }).setNegativeButton("取消", null).create().show();
            }
        });

        contacts_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), StuContactsActivity.class));
            }
        });

        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SearchChat.class));
            }
        });

        getData();
    }
    /**
     * Asks the server to delete the chats between the current user and this partner. The row
     * leaves the adapter only in onSuccess, so a failed request leaves the list unchanged.
     */
    private void deleteChatSession(final User user){
        AppService
                .getInstance(getActivity())
                .deleteChatsOfUser(Config.getAppConfig(getActivity()).getUserId(), user.getId(),
                        new ServiceFinished(getActivity(),true){
                            @Override
                            public void onSuccess(Object object) {
                                // The row is removed only after the ServiceFinished superclass
                                // handling has run.
                                super.onSuccess(object);
                                //删除聊天记录
                                lianXiRenAdapter.removeItem(user);
                                lianXiRenAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                            }
                        }
                );
    }
    @Override
    public void onResume() {
        super.onResume();
        lianXiRenAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of chat members for the user from UserDate, with the fixed type argument
     * "1" and the current page number.
     */
    private void getData(){
        AppService
                .getInstance(getActivity())
                .getChatMember(UserDate.getUserDate(getActivity()).getUser().getId(),"1",page,new ServiceFinished<UserResultList>(getActivity()){
                    @Override
                    public void onFailed(Result result) {
                        super.onFailed(result);
                        // Only a load-more has raised page, so only a load-more steps it back. For
                        // example, a failed load-more changes page from 2 back to 1, and the next
                        // load-more asks for page 2 again.
                        if (isLoad) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(UserResultList resultList) {
                        super.onSuccess(resultList);

                        // A page with fewer than 21 results is taken as the last one, so load-more
                        // is switched off and the list shows the no-more footer. A full page of 21
                        // turns load-more back on.
                        if(resultList.getResults().size()<21){
                            lrecyclerView.setLoadMoreEnabled(false);
                            lrecyclerView.setNoMore(true);
                        }
                        else {
                            lrecyclerView.setLoadMoreEnabled(true);
                        }

                        if(isLoad) {
                            lianXiRenAdapter.addItems(resultList.getResults());
                        }else{
                            // On a first load or a refresh, old rows are cleared before the new
                            // page is added. Without this, a refresh would show every row twice.
                            lianXiRenAdapter.clearItems();
                            lianXiRenAdapter.addItems(resultList.getResults());
                        }
                        // Ends the refresh or load-more spinner, with 21 passed as the page size.
                        lrecyclerView.refreshComplete(21);
                        lianXiRenAdapter.notifyDataSetChanged();
                    }
                })
        ;
    }

    private void initListener(){
        lrecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and sets isLoad to false, so the response
                // replaces the whole list.
                page = 1;
                isLoad=false;
                getData();
            }
        });
        lrecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request is made. If the request fails, onFailed
                // lowers it again.
                page++;
                isLoad=true;
                getData();
            }
        });
    }
}
