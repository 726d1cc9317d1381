/*
 * Shows the student's contacts as an alphabetically indexed, pull-to-refresh list that is loaded
 * page by page from the server and cached per user. syncContactUsers is the one loader. It chains
 * page requests into contactUsers, and on the first empty page it turns each user into a lettered
 * StuContactList, sorts contacts, refreshes the adapter, writes the cache and stores the sync
 * time. The loader only appends, so each page-1 start follows a clear of both lists, and a
 * generation counter drops replies from an older chain. Long-press offers delete or block, and
 * each removes its row only after the server replies.
 */
package com.student.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.solnelix.android.AppContext;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.entity.UserResultList;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.common.BaseFragment;
import com.solnelix.android.utils.DateUtil;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.cache.Cache;
import com.solnelix.android.utils.cache.CacheService;
import com.student.UserDate;
import com.student.bean.StuContactList;
import com.student.bean.StuContactListData;
import com.student.main.StuMainAcitivity;
import com.student.main.adapter.ContactsAdapter;
import com.zilunwangluo.education.student.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StuContactsListFragment extends BaseFragment {

    private View view;
    private LRecyclerView rvContacts;
    private WaveSideBar sideBar;
    /**
     * Rows shown by the list; the same instance is handed to ContactsAdapter, so rows change by
     * mutating this list and then notifying the adapter.
     */
    private ArrayList<StuContactList> contacts = new ArrayList<>();
    private ContactsAdapter innerAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Row last tapped, or -1 when none; it is saved across recreation and compared against the
     * request code in onActivityResult.
     */
    private int toPosition = -1;
    private User mine;
    private Dialog dialog;
    /**
     * Collects the users from every page of one sync chain before they are turned into rows.
     */
    private List<User> contactUsers = new ArrayList<>();
    private int CODE_SYSTEMMESSAGE = 66;
    /**
     * Contact sync time reported by the server; until one arrives it holds the fragment's creation
     * time, and it is the value syncContactUsers writes to the "Contact" preferences.
     */
    private Date syncTimeNew = new Date();
    public static boolean isFlash;
    /**
     * Incremented on each page-1 start; a reply whose captured value differs belongs to a
     * superseded chain and is ignored.
     */
    private int syncGeneration;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("toPosition", toPosition);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the first load runs only on the
        // first inflate.
        if (view == null) {
            view = inflater.inflate(R.layout.edu_contacts_list_fragment, container, false);
            // 初始化view

            initView(view);
            syncContactUsers(1);
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before being returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreate runs before onCreateView, and the first sync reads
        // mine.getId().
        mine = UserDate.getUserDate(getActivity()).getUser();
        if (savedInstanceState != null) {
            // 恢复销毁前保存的位置
            toPosition = savedInstanceState.getInt("toPosition");
        }
    }

    private void initView(View view) {
        rvContacts = (LRecyclerView) view.findViewById(R.id.rv_contacts);
        sideBar = (WaveSideBar) view.findViewById(R.id.side_bar);
        rvContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        innerAdapter = new ContactsAdapter(getActivity(), contacts, R.layout.edu_item_contacts);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(innerAdapter);
        rvContacts.setAdapter(lRecyclerViewAdapter);
        rvContacts.setLoadMoreEnabled(false);
        // Clears the activity-wide reload request, since the freshly built list loads anyway.
        StuMainAcitivity.ReFlashContactsList = false;

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan over the sorted rows, so the first match is the top of that letter's
                // group; a letter with no contacts leaves the scroll position unchanged.
                for (int i = 0; i < contacts.size(); i++) {
                    StuContactList contact = contacts.get(i);
                    if (contact.getIndex().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });


        rvContacts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists are cleared before restarting at page 1 because the loader only
                // appends.
                contactUsers.clear();
                contacts.clear();
                syncContactUsers(1);
                rvContacts.refreshComplete(50);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toPosition = position;
                // The tapped row's User goes to Letter under the "data" extra.
                startActivity(new Intent(getActivity(), Letter.class).putExtra("data", contacts.get(position).getUser()));
            }
        });
        lRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                // The dialog is kept in a field so its own click handler can dismiss it; position
                // is captured so the chosen action applies to the pressed row.
                dialog = DialogUtil.dialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View see) {
                        dialog.dismiss();
                        switch (see.getId()) {
                            case R.id.delete:
                                delete(position, contacts.get(position).getUser());
                                break;
                            case R.id.black:
                                postShielding(position, contacts.get(position).getUser());
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private void delete(final int position, final User user) {
        // Asks for confirmation first; the server call runs only from the positive button, and the
        // negative button just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage("将" + user.getNickname() + "从联系人中删除，聊天记录会一并删除，确认删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppService.getInstance(getActivity())
                                .deleteContactOfUser(UserDate.getUserDate(getActivity()).getUser().getId(), user.getId(), new ServiceFinished(getActivity()) {
                                    @Override
                                    public void onSuccess(Object o) {
                                        super.onSuccess(o);
                                        // The row is removed only after the server confirms, and a
                                        // local (in-app) broadcast carrying the user is then sent on
                                        // DELETER_CHAT_ACTION.
                                        contacts.remove(position);
                                        lRecyclerViewAdapter.notifyDataSetChanged();
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(AppContext.DELETER_CHAT_ACTION).putExtra("user", user));
                                    }
                                });
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    @SuppressLint("RestrictedApi")
    private void postShielding(final int position, final User user) {
        // The themed wrapper applies AlertDialogCustom to this dialog only.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom);
        new AlertDialog.Builder(ctw).setMessage(R.string.spam_done_suggest)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.block, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 发送屏蔽请求
                        AppService.getInstance(getActivity())
                                .postShielding(UserDate.getUserDate(getActivity()).getUser().getId(), user.getId(), new ServiceFinished<Result>(getActivity(), true) {
                                    @Override
                                    public void onSuccess(Result result) {
                                        super.onSuccess(result);
                                        // As with delete, the row disappears only after the block
                                        // request succeeds, followed by a toast.
                                        contacts.remove(position);
                                        lRecyclerViewAdapter.notifyDataSetChanged();
                                        Toast.makeText(getActivity(), getResources().getString(R.string.chathistory_inputfield_label_blocked), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when a row was tapped and the request code equals that row's index; RESULT_OK
        // removes that row, and any other result leaves the list unchanged.
        if (toPosition != -1 && requestCode == toPosition)
            switch (resultCode) {
                case Activity.RESULT_OK:
                    contacts.remove(toPosition);
                    innerAdapter.notifyDataSetChanged();
                    break;
            }
    }


    /**
     * Chooses between showing cached rows and a full reload by comparing the locally stored sync
     * time with the one on the server user record.
     */
    private void checkAndAutoSyncContactUsers() {
        final AppService instance = AppService.getInstance(getActivity());
        // Null when no sync has ever been stored on this device.
        final String synTime = getActivity().getSharedPreferences("Contact", Context.MODE_PRIVATE).getString("syncTime", null);

        instance.getUser(mine.getId(), new ServiceFinished<UserResult>(getActivity()) {
            @Override
            public void onSuccess(UserResult result) {
                super.onSuccess(result);
                Cache cache = CacheService.getCache(getActivity(), mine.getId() + "USER_CONTACT");

                // The lists are cleared up front because every branch below either reloads or
                // refills from the cache.
                contacts.clear();
                contactUsers.clear();
                if (cache != null) {
                    if(result.getResults().getContackSyncTime() != null) {
                        syncTimeNew = result.getResults().getContackSyncTime();
                        // For example, a stored time earlier than the server's means another
                        // change happened, so a reload runs; an equal or later stored time means
                        // the cache is current.
                        if (synTime == null || DateUtil.stringToDate(synTime).before(result.getResults().getContackSyncTime())) {
                            syncContactUsers(1);
                        } else { // 同步时间未变，使用缓存
                            // 获取到缓存中的内容;
                            StuContactListData contactListData = Jsoner.parseObjectAgency(cache.getContent(), StuContactListData.class);
                            if (contactListData.getResults() != null)
                                contacts.addAll(contactListData.getResults());
                            innerAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // The server has no sync time, so the list is reloaded and the server is
                        // sent syncTimeNew, which still holds the fragment's creation time here.
                        syncContactUsers(1);
                        AppService.getInstance(getActivity()).updateSyncTime(mine.getId(), DateUtil.dateToString(syncTimeNew), new ServiceFinished(getActivity()) {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);

                            }
                        });

                    }
                } else { // 缓存为空重新填充联系人
                    // No cached copy for this user, so everything comes from the server.
                    contactUsers.clear();
                    contacts.clear();
                    syncContactUsers(1);
                }
            }
        });
    }


    /**
     * Same reload as pull-to-refresh, without consulting the cache.
     */
    private void checkAndAutoSyncContactUsers2() {

        contacts.clear();
        contactUsers.clear();
        syncContactUsers(1);
    }


    /**
     * 逐页拉取联系人列表（类型"1"），取完后排序并缓存。
     */

    private void syncContactUsers(final int page) {
        // Only page 1 opens a new chain; later pages reuse the chain's generation captured below.
        if (page == 1)
            syncGeneration++;
        final int generation = syncGeneration;
        AppService instance = AppService.getInstance(getActivity());
        final ChineseCharToEn mChineseCharToEn = new ChineseCharToEn();
        instance.getContactMember(mine.getId(), "1", page, new ServiceFinished<UserResultList>(getActivity()) {
            @Override
            public void onSuccess(UserResultList result) {
                super.onSuccess(result);
                // Drops stale replies so two overlapping chains cannot both append into the shared
                // lists.
                if (generation != syncGeneration)
                    return;
                // A non-empty page is stored and the next page is requested, so n pages of
                // contacts cost n+1 requests; for example, two pages end when page 3 comes back
                // empty.
                if (result.getResults().size() > 0){
                    contactUsers.addAll(result.getResults());
                    syncContactUsers(page+1);
                }else {
                    // Each user's nickname gives the row's index letter used by the side bar.
                    for (User u : contactUsers) {
                        String firstLetter = mChineseCharToEn.getFirstLetter(u.getNickname());
                        StuContactList contact = new StuContactList(firstLetter, u);
                        contacts.add(contact);
                    }
                    // Collections.sort needs StuContactList to be Comparable, so its compareTo
                    // defines the list order.
                    Collections.sort(contacts);
                    innerAdapter.notifyDataSetChanged();
                    Cache cache = new Cache();
                    StuContactListData contactListData = new StuContactListData();
                    contactListData.setResults(contacts);
                    cache.setContent(JSON.toJSON(contactListData).toString());
                    // Same key that checkAndAutoSyncContactUsers reads back.
                    cache.setUrl(mine.getId() + "USER_CONTACT");
                    // Date.getDate returns the day of the month, from 1 to 31.
                    cache.setTime(new Date().getDate());
                    CacheService.saveOrUpdate(getActivity(), cache);
                    // Stored only after a complete chain, so an interrupted load never marks the
                    // cache as current.
                    getActivity().getSharedPreferences("Contact", Context.MODE_PRIVATE).edit().putString("syncTime", DateUtil.dateToString(syncTimeNew)).apply();
                }
                rvContacts.refreshComplete(21);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A true flag means another screen asked for a reload; it is reset first so the reload
        // runs once.
        if (StuMainAcitivity.ReFlashContactsList == true){
            StuMainAcitivity.ReFlashContactsList = false;
            contactUsers.clear();
            contacts.clear();
            syncContactUsers(1);
            rvContacts.refreshComplete(50);
            lRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取汉字的拼音首字母（基于GB2312区位码）
     */
    static class ChineseCharToEn {

        /**
         * Ascending bounds: entries i and i+1 enclose the codes that map to lc_FirstLetter[i], so
         * 24 bounds form 23 intervals for the 23 letters.
         */
        private static final int[] li_SecPosValue = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
                2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
        private static final String[] lc_FirstLetter = {"a", "b", "c", "d", "e", "f", "g", "h", "j",
                "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "w", "x", "y", "z"};

        /**
         * 取得给定中文字符串每个字的拼音首字母。
         *
         * @param pChines 中文字符串
         * @return 拼音首字母串
         */
        public String getAllFirstLetter(String pChines) {
            // Null or blank input yields an empty string instead of being converted.
            if (pChines == null || pChines.trim().length() == 0) {
                return "";
            }
            String pinyinStr = "";
            for (int i = 0; i < pChines.length(); i++) {
                // One character at a time; a character outside the table contributes its own first
                // character, upper-cased.
                pinyinStr += getFirstLetter(pChines.substring(i, i + 1));
            }
            return pinyinStr;
        }

        /**
         * 取得给定汉字字符串的首字母。
         *
         * @param pChines 中文字符串
         * @return 首字母
         */
        public String getFirstLetter(String pChines) {
            if (pChines == null || pChines.trim().length() == 0) {
                return "";
            }
            // Encodes to GB2312 and decodes the bytes as ISO8859-1, so each byte becomes one char
            // from 0 to 255.
            String pinyinStr = conversionStr(pChines, "GB2312", "ISO8859-1");
            if (pinyinStr.length() > 1) {
                // 由前两个字节计算区位码
                int li_SectorCode = pinyinStr.charAt(0) - 160;
                int li_PositionCode = pinyinStr.charAt(1) - 160;
                int li_SecPosCode = li_SectorCode * 100 + li_PositionCode;
                // Any code from 1601 to 5589 lands in exactly one interval, so the loop always
                // finds a letter here.
                if (li_SecPosCode > 1600 && li_SecPosCode < 5590) {
                    for (int i = 0; i < 23; i++) {
                        if (li_SecPosCode >= li_SecPosValue[i] && li_SecPosCode < li_SecPosValue[i + 1]) {
                            pinyinStr = lc_FirstLetter[i];
                            break;
                        }
                    }
                }
                else//非已知范围内的编码，取原字符串首字符
                {
                    // Reversing the round trip restores the original text, and its first character
                    // is kept.
                    pinyinStr = conversionStr(pinyinStr, "ISO8859-1", "GB2312");
                    pinyinStr = pinyinStr.substring(0, 1);
                }
            }
            // A single-byte result, such as an ASCII letter, skips the lookup and is only
            // upper-cased, so "b" becomes "B".
            return pinyinStr.toUpperCase();
        }

// 调用String api来转换编码
        private String conversionStr(String str, String fromCharset, String toCharset) {
            try {
                // If a charset is unsupported, the error is printed and the input comes back
                // unchanged.
                str = new String(str.getBytes(fromCharset), toCharset);
            } catch (UnsupportedEncodingException ex) {
                System.out.println("字符串编码转换异常：" + ex.getMessage());
            }
            return str;
        }

        /**
         * 测试程序。
         */
        public static void main(String args[]) {
            // Prints the first letters of a sample string to the console.
            ChineseCharToEn mChineseCharToEn = new ChineseCharToEn();
            System.out.println("获取拼音首字母：" + mChineseCharToEn.getAllFirstLetter("北京联席办"));
        }
    }



}
