/*
 * Runs a random one-to-one chat screen. On creation it asks the server whether the user already
 * has a talk group, and it shows how many users are waiting and chatting. joinTalk shows a
 * matching dialog and starts a background loop. That loop posts to MyHandler, which calls
 * service.joinTalk until a group comes back. Messages live in the static SuijiData.data list that
 * the adapter displays. New messages and partner disconnects arrive by broadcast at
 * MessageReceiver, which is registered in onAttach and removed in onDetach. isTalk, joinTalking
 * and talkGroup are shared by the UI thread, the polling thread and the network callbacks.
 */
package com.solnelix.android.ui.activity.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solnelix.android.Config;
import com.solnelix.android.entity.Chat;
import com.solnelix.android.entity.CustomIntent;
import com.solnelix.android.entity.Group;
import com.solnelix.android.entity.GroupResult;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.entity.TalkCountResult;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.GoogleAdFragment;
import com.solnelix.android.ui.adapter.ChatAdapter;
import com.solnelix.android.utils.ExpressionPopWin;
import com.solnelix.android.utils.ExpressionPopWin.onSelectListener;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.MyToast;
import com.zilunwangluo.education.student.R;

public class FragmentChat extends GoogleAdFragment implements
		onSelectListener, OnClickListener {

	/**
	 * onReceive ignores any broadcast whose action differs from this string.
	 */
	public static final String SUIJI_CHAT_RECEIVED_ACTION = "com.solnelix.android.SUIJI_CHAT_RECEIVED_ACTION";
	private AppService service = AppService.getInstance(getActivity());
	private EditText etChatInput;
	private ListView listView;
	private ChatAdapter adapter;
	private ExpressionPopWin mExpressionWin;
	/**
	 * Set once a talk group exists; it ends the polling loop in MyThread and decides whether btn
	 * closes the talk or joins one.
	 */
	private boolean isTalk;
	private Button btn;
	private Group talkGroup;
	private MyHandler myHandler;
	private AlertDialog alert;
	/**
	 * True while the matching dialog is up; once it is false the polling loop breaks on its next
	 * pass.
	 */
	private boolean joinTalking = false;
	private TextView tvWait;
	private TextView tvChatting;

	/**
	 * Static, so other code can test whether this screen is in front without holding a reference
	 * to it.
	 */
	public static boolean isForeground = false;

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		// SuijiData.data may have grown while paused, so the list is redrawn and scrolled to the
		// last row.
		adapter.notifyDataSetChanged();
		if (listView.getCount() > 0)
			listView.setSelection(listView.getCount() - 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_chat, container, false);

		listView = (ListView) view.findViewById(R.id.list);

		view.findViewById(R.id.refresh).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						refreshTalkCount();
					}
				});

		btn = (Button) view.findViewById(R.id.lianjie);
		etChatInput = (EditText) view.findViewById(R.id.chat_input);
		View expression = view.findViewById(R.id.chat_expression);
		View sendView = view.findViewById(R.id.chat_send);
		// The adapter is built on the shared static list, so rows appear by adding to
		// SuijiData.data and calling notifyDataSetChanged; clearing resets both the adapter and
		// the list.
		adapter = new ChatAdapter(getActivity(), SuijiData.data);
		adapter.setChatType("chat");
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isTalk) {
					closeTalk();
				} else {
					joinTalk();
				}
			}
		});
		expression.setOnClickListener(this);
		sendView.setOnClickListener(this);

		listView.setAdapter(adapter);

		// Kept disabled until checkOnTalk answers, so a click cannot pick join or close from a
		// stale isTalk.
		btn.setEnabled(false);
		service.checkOnTalk(Config.getAppConfig(getActivity()).getUserId(),
				new ServiceFinished<GroupResult>(getActivity(), true) {
					public void onSuccess(GroupResult result) {
						super.onSuccess(result);
						// A non-null group means an existing talk is resumed; otherwise old
						// messages are cleared.
						if (result.getResults() != null) {
							FragmentChat.this.talkGroup = result.getResults();
							isTalk = true;
							btn.setText(getResources().getString(R.string.close));
							MyToast.makeText(getActivity(),
									R.string.kaishiliaotian,
									Toast.LENGTH_SHORT).show();
						} else {
							adapter.clear();
							SuijiData.data.clear();
							adapter.notifyDataSetChanged();
						}
						btn.setEnabled(true);

						// This runs after setEnabled(true), so a user with no openid always ends
						// with a disabled button, whatever the earlier branch did.
						if (Config.getAppConfig(getActivity()).getUser().getOpenid() == null) {
							btn.setEnabled(false);
							btn.setText("不支持");
						}

					};
				});

		tvWait = (TextView) view.findViewById(R.id.wait);
		tvChatting = (TextView) view.findViewById(R.id.chatting);

		refreshTalkCount();
		return view;
	}

	/**
	 * For example, waitUser 3 shows someone_wait and waitUser 0 shows someone_wait_no; onlineUser
	 * 5 shows the is_talking text followed by 5.
	 */
	private void refreshTalkCount() {
		service.getTalkCount(new ServiceFinished<TalkCountResult>(
				getActivity(), true) {
			public void onSuccess(TalkCountResult result) {
				super.onSuccess(result);
				if (result.getResults().getWaitUser() > 0) {
					tvWait.setText(R.string.someone_wait);
				} else {
					tvWait.setText(R.string.someone_wait_no);
				}
				tvChatting.setText(getActivity().getResources().getString(
						R.string.is_talking)
						+ result.getResults().getOnlineUser());
			};
		});
	}

	/**
	 * Reads a CustomIntent from the "data" extra and handles two of its actions: a new message or
	 * a partner closing the talk.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SUIJI_CHAT_RECEIVED_ACTION.equals(intent.getAction())) {
				CustomIntent mCi = (CustomIntent) intent.getExtras()
						.getSerializable("data");

				if (mCi.getAction().equals("ACTION_CHAT")) {

					Chat chat = new Chat();
					User user = new User();
					// userId, nickname, headImg and content must be present in the bundle, because
					// toString on a missing value throws.
					user.setId(mCi.getBundle().get("userId").toString());
					user.setNickname(mCi.getBundle().get("nickname").toString());
					user.setHeadImg(mCi.getBundle().get("headImg").toString());

					// The content type falls back to "0" when the sender omits it.
					chat.setChatType("0");
					if (mCi.getBundle().get("contentType") != null) {
						chat.setContentType(mCi.getBundle().get("contentType")
								.toString());
					} else {
						chat.setContentType("0");
					}
					chat.setContent(mCi.getBundle().get("content").toString());
					// For an incoming message the sender is user one and the local user is user
					// two; sendMessage uses the opposite order.
					chat.setUserByUserOneId(user);
					chat.setUserByUserTwoId(Config.getAppConfig(
							FragmentChat.this.getActivity()).getUser());
					chat.setTime(System.currentTimeMillis());
					SuijiData.data.add(chat);
					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount() - 1);
				} else if (mCi.getAction().equals("ACTION_CHAT_CLOSE")) {
					String userId = mCi.getBundle().get("userId").toString();
					// A close is acted on only if its userId is one of the two members of the
					// current group; closes from other talks are ignored.
					if (isTalk && talkGroup != null) {
						if (talkGroup.getAid().equals(userId)
								|| talkGroup.getBid().equals(userId)) {
							MyToast.makeText(getActivity(),
									R.string.duifangduankai,
									Toast.LENGTH_SHORT).show();
							afterCloseTalk();
						}
					}
				}
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(SUIJI_CHAT_RECEIVED_ACTION);
		getActivity().registerReceiver(mMessageReceiver, filter);
	}

	private MessageReceiver mMessageReceiver;

	/**
	 * Needs a matched talkGroup. The message is shown at once with a pending status, then posted
	 * to the other member of the group; on success its status changes and the row is redrawn.
	 */
	private void sendMessage() {
		if (talkGroup == null) {
			MyToast.makeText(getActivity(),
					getResources().getString(R.string.notmatch),
					Toast.LENGTH_SHORT).show();
			return;
		}
		final Chat chat = new Chat();
		chat.setChatType("0");
		chat.setContent(etChatInput.getText().toString());
		// If the local user is A, A becomes user one and B user two; otherwise B is user one. The
		// recipient id sent to postChat is chosen the same way.
		if (Config.getAppConfig(getActivity()).getUserId()
				.equals(talkGroup.getAuser().getId())) {
			chat.setUserByUserOneId(talkGroup.getAuser());
			chat.setUserByUserTwoId(talkGroup.getBuser());
		} else {
			chat.setUserByUserOneId(talkGroup.getBuser());
			chat.setUserByUserTwoId(talkGroup.getAuser());
		}
		chat.setContentType("0");
		chat.setTime(System.currentTimeMillis());
		chat.setStatus("传送中...");
		SuijiData.data.add(chat);
		adapter.notifyDataSetChanged();
		etChatInput.setText("");
		listView.setSelection(listView.getCount() - 1);

		// 发送实现
		service.postChat(
				chat.getContent(),
				"0",
				Config.getAppConfig(getActivity()).loadLanguage(),
				Config.getAppConfig(getActivity()).getUserId(),
				(talkGroup.getAuser().getId().equals(Config
						.getAppConfig(getActivity()).getUserId())) ? talkGroup
						.getBuser().getId() : talkGroup.getAuser().getId(),
				new ServiceFinished<Object>(getActivity(), false) {
					// This callback holds the same Chat object that sits in SuijiData.data, so
					// setting its status updates the visible row.
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						chat.setStatus("送达");
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Clears the history, shows the matching dialog and starts polling. Dismissing the dialog, by
	 * cancel or by alert.dismiss after a match, clears joinTalking and calls closeJoinTalk.
	 */
	public void joinTalk() {
		SuijiData.data.clear();
		adapter.clear();
		adapter.notifyDataSetChanged();

		joinTalking = true;

		alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				R.style.AlertDialogCustom)).setCancelable(true)
				.setMessage(R.string.pipei)
				.setNegativeButton(R.string.cancle, null).show();

		alert.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				joinTalking = false;
				FragmentChat.this.closeJoinTalk();
			}
		});

		// Must be false before the thread starts, or the loop would exit at once.
		isTalk = false;
		// A Handler built with no looper binds to the calling UI thread, so handleMessage and its
		// callbacks may touch views.
		myHandler = new MyHandler();
		MyThread mr = new MyThread();
		new Thread(mr).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// If matching is still running when the fragment is destroyed, the server is told to stop
		// matching.
		if (joinTalking) {
			joinTalking = false;
			FragmentChat.this.closeJoinTalk();
		}
	}

	/**
	 * Each pass sends one join request, then sleeps 2000 ms. The loop stops when isTalk becomes
	 * true or joinTalking is cleared. An interruption is printed and the loop carries on.
	 */
	class MyThread implements Runnable {

		public void run() {

			while (!isTalk) {
				if (joinTalking) {
					myHandler.sendMessage(new Message());
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("断开连接");
					break;
				}
			}
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			Log.d("MyHandler", "handleMessage......");
			super.handleMessage(msg);

			// Each poll tick makes one join request. A successful GroupResult stores the group and
			// sets isTalk, which stops the loop; it also dismisses the dialog and switches btn to
			// close.
			service.joinTalk(Config.getAppConfig(getActivity()).getUserId(),
					new ServiceFinished<Object>(getActivity(), false) {
						@Override
						public void onSuccess(Object result) {
							super.onSuccess(result);
							System.out.println("开始回话"
									+ result
									+ " "
									+ Config.getAppConfig(getActivity())
											.getUserId());
							// Assumes the service delivers a GroupResult for this request.
							GroupResult gp = (GroupResult) result;
							if (gp.isSuccess()) {
								talkGroup = gp.getResults();
								isTalk = true;
								alert.dismiss();

								btn.setText(getResources().getString(
										R.string.close));
								MyToast.makeText(getActivity(),
										R.string.kaishiliaotian,
										Toast.LENGTH_SHORT).show();
							}
						}

						// Left empty, so a failed match stays silent and the next tick retries.
						@Override
						public void onNotSuccess(StringResult result) {
						}
					});

		}
	}

	/**
	 * Sends a GET with the user id and parses the reply as a Result. On success it toasts and
	 * calls afterCloseTalk, which resets btn and isTalk.
	 */
	public void closeTalk() {

		new AQuery(getActivity()).ajax(
				"http://china.example/education/closeTalk"
						+ "?uid="
						+ Config.getAppConfig(getActivity())
								.getUserId(), String.class,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String strResult,
							AjaxStatus status) {
						super.callback(url, strResult, status);
						System.out.println("关闭回话" + strResult + " " + url);
						Result result = Jsoner.parseObjectAgency(strResult,
								Result.class);
						System.out.println("关闭回话" + result.toString() + " "
								+ url);

						Log.i("talk", result.toString());
						if (result.isSuccess()) {
							MyToast.makeText(getActivity(), R.string.close,
									Toast.LENGTH_SHORT).show();
							afterCloseTalk();
						}

					}
				});

	}

	/**
	 * Tells the server to stop matching. It only toasts on success and changes no local state.
	 */
	public void closeJoinTalk() {

		new AQuery(getActivity()).ajax(
				"http://china.example/education/closeJoinTalk"
						+ "?uid="
						+ Config.getAppConfig(getActivity())
								.getUserId(), String.class,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String strResult,
							AjaxStatus status) {
						super.callback(url, strResult, status);
						System.out.println("关闭回话" + strResult + " " + url);
						Result result = Jsoner.parseObjectAgency(strResult,
								Result.class);
						System.out.println("关闭回话" + result.toString() + " "
								+ url);

						Log.i("talk", result.toString());
						if (result.isSuccess()) {
							MyToast.makeText(getActivity(), R.string.close,
									Toast.LENGTH_SHORT).show();
						}

					}
				});

	}

	@Override
	public void onAttach(Context context) {
		// The receiver is registered through getActivity, which is available once super.onAttach
		// has run.
		super.onAttach(context);
		// Paired with the unregistering in onDetach.
		registerMessageReceiver();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("asdf", "asdf");
		getActivity().unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Toggles the popup: it hides it if it is showing and shows it below the input otherwise. The
	 * popup is created lazily once, with this fragment as its listener.
	 */
	private void openEmotion() {
		if (mExpressionWin != null) {
			if (mExpressionWin.isShowing()) {
				mExpressionWin.dismiss();
				return;
			} else {
				// 底部显示
				if (!mExpressionWin.isShowing()) {
					mExpressionWin.showAsDropDown(etChatInput, 0, 0);
				}
			}
		} else {
			mExpressionWin = new ExpressionPopWin(getActivity());
			mExpressionWin.setSelectListener(this);
			// 底部显示
			mExpressionWin.showAsDropDown(etChatInput, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chat_expression) {
			openEmotion();
		} else if (id == R.id.chat_send) {
			sendMessage();
		}
	}

	@Override
	public void onSelect(int retCode, String eText) {
		// Deletes the character before the cursor, treating a cursor at 0 as the end. With text
		// "ab" and the cursor at 0, selection becomes 2 and "b" is removed; empty text deletes
		// nothing.
		if (retCode == 0) { // 删除图标执行删除操作
			int selection = etChatInput.getSelectionStart();
			if (selection == 0) {
				selection = etChatInput.getText().length();
			}
			if (selection > 0) {
				etChatInput.getText().delete(selection - 1, selection);
			}
			return;
		}
		// Any other code is taken as a drawable resource id. The image span covers all of eText,
		// so a four-character code shows as one image.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), retCode);
		ImageSpan span = new ImageSpan(getActivity(), bitmap);
		SpannableString spannableString = new SpannableString(eText);
		spannableString.setSpan(span, 0, eText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		etChatInput.append(spannableString);
	}

	/**
	 * Resets only the button and isTalk; talkGroup keeps its last value.
	 */
	private void afterCloseTalk() {
		btn.setText(getResources().getString(R.string.lianjie));
		isTalk = false;
	}
}
