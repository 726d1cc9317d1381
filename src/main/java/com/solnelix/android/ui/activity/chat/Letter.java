/*
 * Links the history request, the send path and the push path around one adapter and its list.
 * onCreate reads the partner, picks the adapter, registers the receiver and asks for page 1;
 * pulling down asks for page + 1. Every send adds the letter to the end at once and then changes
 * its status from the server's answer. The static isForeground and userId are shared with the push
 * side, so onResume and onPause must keep them current; the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.solnelix.android.ui.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.almevex.zf.voice.SoundRecord;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;
import com.solnelix.android.Config;
import com.solnelix.android.entity.Chat;
import com.solnelix.android.entity.ChatResultList;
import com.solnelix.android.entity.CustomIntent;
import com.solnelix.android.entity.Product;
import com.solnelix.android.entity.ProductMessage;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.ui.adapter.ChatAdapter;
import com.solnelix.android.utils.ExpressionPopWin;
import com.solnelix.android.utils.MyToast;
import com.solnelix.android.utils.qiniu.Qiniu;
import com.student.bean.Course;
import com.student.message.ChooseCourseActivity;
import com.student.message.UnreadUtil;
import com.zilunwangluo.education.student.R;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * One-to-one chat with the user in the "data" extra: the history page by page (pull down for older
 * letters), letters that arrive by push while the screen is open, and sending text, emoji, voice,
 * course cards and locations. With a "product" extra the course advert row comes last, with its
 * own send button.
 */
public class Letter extends Base implements ExpressionPopWin.onSelectListener,
		SoundRecord.RecorderListener, View.OnClickListener {

	/**
	 * Broadcasts with this action are what MessageReceiver gets, so the push side must send
	 * letters with exactly this text.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.solnelix.android.MESSAGE_RECEIVED_ACTION_STUDENT";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a chosen
	 * course from a chosen location.
	 */
	private static final int REQUEST_COURSE = 1;
	private static final int REQUEST_LOCATION = 2;

	/** True while a letter screen is in front; the push receiver then hands letters to it. */
	public static boolean isForeground = false;
	/** The partner of the letter screen last in front. */
	public static String userId = "";

	private User user;
	private ListView listView;
	private EditText etChatInput;
	private ChatAdapter adapter;
	/**
	 * The adapter is built on this list, so addFirst and addLast on the adapter change what is
	 * shown here.
	 */
	private final LinkedList<Chat> datas = new LinkedList<Chat>();
	private ExpressionPopWin mExpressionWin;
	private MessageReceiver mMessageReceiver;
	/** The last history page loaded. */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter);
		// The "data" extra is required: user is dereferenced at once and again in onResume and the
		// receiver.
		user = (User) getIntent().getSerializableExtra("data");
		userId = user.getId();
		setActionBarTitle(user.getNickname());

		listView = (ListView) findViewById(R.id.list);
		etChatInput = (EditText) findViewById(R.id.chat_input);
		Product product = (Product) getIntent().getSerializableExtra("product");
		if (product != null) {
			// Passing the product gives the adapter its course advert row; otherwise the adapter
			// only shows the letters.
			adapter = new ChatAdapter(this, datas, product);
		} else {
			adapter = new ChatAdapter(this, datas);
		}
		adapter.setChatType(ChatAdapter.ChatType_Letter);
		listView.setAdapter(adapter);

		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.chat_expression).setOnClickListener(this);
		findViewById(R.id.chat_voice).setOnClickListener(this);
		findViewById(R.id.chat_course).setOnClickListener(this);
		findViewById(R.id.chat_location).setOnClickListener(this);

		// Each pull asks for the page after the last one loaded; onFinished ends the spinner
		// whether the request worked or not.
		mPullToRefreshAttacher.addRefreshableView(listView,
				new PullToRefreshAttacher.OnRefreshListener() {
					@Override
					public void onRefreshStarted(View view) {
						getChats(page + 1);
					}
				});

		// Opening the chat clears the stored unread count for this partner.
		UnreadUtil.deleteUnread(userId);
		registerMessageReceiver();
		getChats(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// userId is static and shared by every letter screen, so another screen may have changed
		// it; resuming puts back this screen's partner.
		userId = user.getId();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		adapter.closeVoice();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so the receiver is gone before the screen is torn down.
		unregisterReceiver(mMessageReceiver);
		adapter.release();
		super.onDestroy();
	}

	/** Puts an older page of the history above what is shown; the server sends it newest first. */
	private void getChats(final int p) {
		// Asks for the letters between the signed-in user and the partner, page p.
		service2.getChats(Config.getAppConfig(this).getUserId(), userId, p,
				new ServiceFinished<ChatResultList>(this) {
					@Override
					public void onSuccess(ChatResultList result) {
						super.onSuccess(result);
						// An empty page leaves page as it is, so the next pull asks for the same
						// page again.
						if (!result.getResults().isEmpty()) {
							page = p;
							adapter.addFirst(result.getResults());
							if (p == 1) {
								// Only the first page jumps to the newest letter; older pages are
								// put above without that jump.
								listView.setSelection(adapter.getCount() - 1);
							}
						}
					}

					@Override
					public void onFinished() {
						super.onFinished();
						mPullToRefreshAttacher.setRefreshComplete();
					}
				});
	}

	/**
	 * Shows the letter at once as "传送中..." and marks it "送达" once the server has it. The content
	 * type is "0" text, "2" voice ("key-seconds"), "5" location ("lat,lng") or "6" course card
	 * (ProductMessage JSON).
	 */
	public void sendMessage(String content, String contentType) {
		final Chat chat = new Chat();
		// Set to "0" here and in MessageReceiver, the only value this screen uses.
		chat.setChatType("0");
		chat.setContent(content);
		chat.setContentType(contentType);
		// UserOne is the author: here the signed-in user, while MessageReceiver puts the sender
		// there.
		chat.setUserByUserOneId(Config.getAppConfig(this).getUser());
		chat.setUserByUserTwoId(user);
		chat.setTime(System.currentTimeMillis());
		chat.setStatus("传送中...");
		// The letter shows before the server answers; the callbacks below change only its status.
		adapter.addLast(chat);
		listView.setSelection(adapter.getCount() - 1);

		service2.postChat(content, contentType,
				Config.getAppConfig(this).loadLanguage(),
				Config.getAppConfig(this).getUserId(), userId,
				new ServiceFinished<Object>(this, false) {
					// onSuccess sets this; a finish with no success before it marks the letter
					// failed and shows a toast.
					private boolean delivered = false;

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						delivered = true;
						chat.setStatus("送达");
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinished() {
						super.onFinished();
						if (!delivered) {
							chat.setStatus("发送失败");
							adapter.notifyDataSetChanged();
							MyToast.makeText(Letter.this, "发送失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chat_send) {
			String text = etChatInput.getText().toString();
			// Whitespace-only input is not sent and stays in the box; other text is sent as typed,
			// untrimmed.
			if (!TextUtils.isEmpty(text.trim())) {
				etChatInput.setText("");
				sendMessage(text, "0");
			}
		} else if (id == R.id.chat_expression) {
			openEmotion();
		} else if (id == R.id.chat_voice) {
			// The recording dialog reports back through end().
			SoundRecord.newInstance().show(getSupportFragmentManager(), "record");
		} else if (id == R.id.chat_course) {
			startActivityForResult(new Intent(this, ChooseCourseActivity.class)
					.putExtra("userid", userId), REQUEST_COURSE);
		} else if (id == R.id.chat_location) {
			startActivityForResult(new Intent(this, ChooseLocation.class), REQUEST_LOCATION);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result sends nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_COURSE) {
			// The chosen course becomes a ProductMessage with id, name, picture and price, sent as
			// JSON with type "6".
			Course course = (Course) data.getSerializableExtra("course");
			ProductMessage message = new ProductMessage();
			message.setId(course.getId());
			message.setTitle(course.getName());
			message.setPicture(course.getImg());
			message.setPrice(course.getPrice());
			sendMessage(JSON.toJSONString(message), "6");
		} else if (requestCode == REQUEST_LOCATION) {
			sendMessage(data.getStringExtra("location"), "5");
		}
	}

	/** The recording has ended: the file goes up, then the letter carries its key and length. */
	@Override
	public void end(String path) {
		// Rounds the recorded length and gives at least 1: 0.3 gives 1, 4.6 gives 5.
		final int seconds = Math.max(1, Math.round(SoundRecord.recodeTime));
		Qiniu.doUpload(this, Uri.fromFile(new File(path)), new JSONObjectRet() {
			@Override
			public void onSuccess(JSONObject response) {
				// For key "abc" and 5 seconds the letter content is "abc-5"; nothing is sent if
				// the upload fails.
				sendMessage(response.optString("key") + "-" + seconds, "2");
			}

			@Override
			public void onFailure(QiniuException ex) {
				MyToast.makeText(Letter.this, "语音发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void openEmotion() {
		// The emoji window is made once, on first use, and kept.
		if (mExpressionWin == null) {
			mExpressionWin = new ExpressionPopWin(this);
		}
		// The same button shows and hides the window.
		if (mExpressionWin.isShowing()) {
			mExpressionWin.dismiss();
		} else {
			mExpressionWin.showAsDropDown(etChatInput, 0, 0);
		}
	}

	@Override
	public void onSelect(int retCode, String eText) {
		if (retCode == 0) { // 删除图标执行删除操作
			int selection = etChatInput.getSelectionStart();
			// With the cursor at the start, the last character of the text is deleted instead.
			if (selection == 0) {
				selection = etChatInput.getText().length();
			}
			if (selection > 0) {
				etChatInput.getText().delete(selection - 1, selection);
			}
			return;
		}
		// Any other retCode is the drawable of the chosen emoji.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), retCode);
		ImageSpan span = new ImageSpan(this, bitmap);
		// The span covers the whole tag, so the input shows the picture while its text stays the
		// tag that gets sent.
		SpannableString spannableString = new SpannableString(eText);
		spannableString.setSpan(span, 0, eText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		etChatInput.append(spannableString);
	}

	private void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver early in the order of an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/** A letter from the partner, handed over by the push receiver. */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The letter comes as a CustomIntent whose bundle holds userId, nickname, headImg,
			// content and optionally contentType.
			CustomIntent mCi = (CustomIntent) intent.getSerializableExtra("data");
			User sender = new User();
			sender.setId(mCi.getBundle().get("userId").toString());
			sender.setNickname(mCi.getBundle().get("nickname").toString());
			sender.setHeadImg(mCi.getBundle().get("headImg").toString());
			// Letters from anyone but this screen's partner are ignored.
			if (!user.getId().equals(sender.getId())) {
				return;
			}
			Chat chat = new Chat();
			chat.setChatType("0");
			// A push with no contentType is treated as text.
			if (mCi.getBundle().get("contentType") != null) {
				chat.setContentType(mCi.getBundle().get("contentType").toString());
			} else {
				chat.setContentType("0");
			}
			chat.setContent(mCi.getBundle().get("content").toString());
			chat.setUserByUserOneId(sender);
			chat.setUserByUserTwoId(Config.getAppConfig(Letter.this).getUser());
			chat.setTime(System.currentTimeMillis());
			adapter.addLast(chat);
			listView.setSelection(adapter.getCount() - 1);
		}
	}
}
