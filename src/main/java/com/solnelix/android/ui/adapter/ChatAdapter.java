/*
 * Backs a chat ListView with a LinkedList of Chat messages and picks each row's layout by sender
 * and by a string content type. The types are "7" for a product ad row, "0" for plain text, "1"
 * for an image, "2" for voice, "3" for video, "4" for a file, "5" for a location and "6" for a
 * product card. getView binds each row and attaches click handlers that open other screens, the
 * browser or a map app, or play voice clips. Voice playback goes through setAnimation, which keeps
 * the last played bubble, its animation and its sender in fields shared by all rows. The add,
 * remove and clear methods change the list and then call notifyDataSetChanged.
 */
package com.solnelix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.almevex.zf.voice.AudioPlayer;
import com.solnelix.android.APIs;
import com.solnelix.android.Config;
import com.solnelix.android.entity.Chat;
import com.solnelix.android.entity.Product;
import com.solnelix.android.entity.ProductMessage;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.chat.WordsActivity;
import com.solnelix.android.ui.activity.video.VideoPlayerActivity;
import com.solnelix.android.utils.DensityUtil;
import com.solnelix.android.utils.Jsoner;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.TextViewTool;
import com.solnelix.android.utils.UIHelper;
import com.student.DateUtil;
import com.student.bean.Course;
import com.student.live.StuLiveDateilsActivity;
import com.student.main.StuTeacherHomePageActivity;
import com.zilunwangluo.education.student.R;

import java.util.LinkedList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	/**
	 * The list-taking constructors replace this with the caller's own list, so later changes made
	 * here show in the caller's list too.
	 */
	private LinkedList<Chat> datas = new LinkedList<Chat>();;

	/**
	 * These are values for setChatType; only "chat" changes rendering, by hiding avatars.
	 */
	public static final String ChatType_Chat = "chat";
	public static final String ChatType_Letter = "letter";

	private LayoutInflater mLayoutInflater;
	private Activity mContext;
	private String chatType;
	/**
	 * Only the three-argument constructor sets this, and the type "7" row reads it, so that row
	 * needs a non-null product.
	 */
	private Product product;

	

	/**
	 * Leaves the context and inflater null, so getView needs one of the other constructors.
	 */
	public ChatAdapter() {
	}

	public ChatAdapter(Activity context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public ChatAdapter(Activity context, LinkedList<Chat> datas) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.datas = datas;
	}

	/**
	 * Appends a placeholder Chat of type "7" to the end of the given list, so the product ad
	 * becomes the last row and the caller's list gains that entry as well.
	 */
	public ChatAdapter(Activity context, LinkedList<Chat> datas,
			Product product) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.datas = datas;
		Chat ad = new Chat();
		ad.setContentType("7");
		this.datas.addLast(ad);
		this.product=product;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Chat getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getmContext() {
		return mContext;
	}

	/**
	 * Holds one row's views. A new holder is made on every getView call, and url carries the
	 * resolved voice address from binding to the click handler.
	 */
	class ViewHolder {
		ImageView imgIcon, imgPic;
		TextView tvContent;
		TextView tvDate, tvStatus;
		View contentPanle;
		TextView duration;
		String url;
		ImageView videoPlay;
		public ImageView productImage;
		public TextView productTitle;
		public TextView productPrice;
		public View productPanle;
		public View layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates and binds a fresh row.
		final ViewHolder holder = new ViewHolder();
		final Chat topic = datas.get(position);
		View view;
		// Type "7" rows skip all sender logic and render the ad from the product field.
		if (topic.getContentType().equals("7")) {
			view = mLayoutInflater.inflate(R.layout.view_prodcut_ad,
					null);
			TextView product_ad_title = (TextView) view
					.findViewById(R.id.product_ad_title);
			TextView product_ad_price = (TextView) view
					.findViewById(R.id.product_ad_price);
			TextView product_ad_send = (TextView) view
					.findViewById(R.id.product_ad_send);
			ImageView imageView = (ImageView) view.findViewById(R.id.product_ad_image);
			product_ad_title.setText(product.getTitle());
			NetImageTools.getInstance().setImage(imageView,
					R.drawable.qz_icon_default_photo, product.getPicture());
			product_ad_price.setText("￥"+product.getPrice());
			// Acts only when the host is a Letter: it packs the product's id, picture, price and
			// title into JSON and sends it as a type "6" message, which getView later renders as a
			// product card.
			product_ad_send.setOnClickListener(new View.OnClickListener() {   //发送按钮
				@Override
				public void onClick(View v) {
					if (mContext instanceof Letter) {
						Letter letter = (Letter) mContext;
						ProductMessage mProductMessage = new ProductMessage();
						mProductMessage.setId(product.getId());
						mProductMessage.setPicture(product.getPicture());
						mProductMessage.setPrice(product.getPrice());
						mProductMessage.setTitle(product.getTitle());
						letter.sendMessage(JSON.toJSONString(mProductMessage), "6");
					}
				}
			});
			// Tapping the rest of the ad opens course details with the product id as Course_id.
			view.setOnClickListener(new View.OnClickListener() {			//跳转课程详情
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,StuLiveDateilsActivity.class).putExtra("Course_id", product.getId()));
				}
			});
			return view;
		}
		// Messages whose first user id matches the logged-in user use the outgoing layout; all
		// others use the incoming one.
		if (topic.getUserByUserOneId().getId()
				.equals(Config.getAppConfig(mContext).getUserId())) {
			view = mLayoutInflater.inflate(R.layout.item_chat_to, null);
		} else {
			view = mLayoutInflater.inflate(R.layout.item_chat_from, null);
		}
		holder.imgIcon = (ImageView) view.findViewById(R.id.usericon);
		holder.imgPic = (ImageView) view.findViewById(com.github.jdsjlzx.R.id.image);
		holder.tvStatus = (TextView) view.findViewById(R.id.status);
		holder.contentPanle = view.findViewById(com.github.jdsjlzx.R.id.contentPanel);
		holder.productImage = (ImageView) view
				.findViewById(R.id.product_image);
		holder.productPanle = view.findViewById(R.id.product);
		holder.productPrice = (TextView) view.findViewById(R.id.product_price);
		holder.productTitle = (TextView) view.findViewById(R.id.product_title);
		holder.videoPlay = (ImageView) view.findViewById(R.id.play);
		holder.layout= view.findViewById(R.id.layout);
		holder.duration = (TextView) view.findViewById(R.id.duration);
		// 如果是私聊的话，不需要显示头像
		if (chatType != null && "chat".equals(chatType)) {
			holder.imgIcon.setVisibility(View.GONE);
		}
		holder.tvDate = (TextView) view.findViewById(R.id.date);
		holder.tvContent = (TextView) view.findViewById(R.id.content);

		// Loads the sender's avatar at 48dp square, with ic_user as the placeholder.
		NetImageTools
				.getInstance()
				.setImage(
						holder.imgIcon,
						R.drawable.ic_user,
						NetImageTools.getRealUrl(topic.getUserByUserOneId()
								.getHeadImg(
										1,
										DensityUtil.dip2px(mContext, 48),
										DensityUtil.dip2px(mContext, 48), 60,
										null, 1)));
		// Only other users' avatars open their home page; tapping your own does nothing.
		holder.imgIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!topic
						.getUserByUserOneId()
						.getId()
						.equals(Config.getAppConfig(mContext)
								.getUserId())) {
					Intent intent = new Intent(mContext,
							StuTeacherHomePageActivity.class);
					intent.putExtra("user",
							topic.getUserByUserOneId());
					mContext.startActivity(intent);
				}
			}
		});

		// The play overlay shows only for video messages.
		if ("3".equals(topic.getContentType())) {
			holder.videoPlay.setVisibility(View.VISIBLE);
		} else {
			holder.videoPlay.setVisibility(View.GONE);
		}

		holder.tvDate.setText(DateUtil.stampToDate(topic.getTime() + ""));

		// Every type other than "0" starts from the picture panel with text and product hidden;
		// the branches below fill the picture in, and type "6" swaps it for the product panel.
		if (!("0".equals(topic.getContentType()))
				&& topic.getContentType() != null) {
			holder.tvContent.setVisibility(View.GONE);
			holder.imgPic.setVisibility(View.VISIBLE);
			holder.productPanle.setVisibility(View.GONE);
			if ("1".equals(topic.getContentType())) {
				// 图片
				NetImageTools.getInstance().setImage(
						holder.imgPic,
						R.drawable.qz_icon_default_photo,
						NetImageTools.getRealUrl(topic.getContent()));
				// Only image bubbles switch to the framed background here.
				holder.contentPanle
						.setBackgroundResource(R.drawable.background_frame_img);
			} else if ("4".equals(topic.getContentType())) {
				// 文件
				holder.imgPic
						.setImageResource(R.drawable.ic_file);
			} else if ("5".equals(topic.getContentType())) {
				// 位置
				NetImageTools.getInstance().setImage(
						holder.imgPic,
						R.drawable.qz_icon_default_photo,
						APIs.getStaticMapUrl(topic.getContent()));
			} else if ("3".equals(topic.getContentType())) {
				// Video content has the form "preview###videoPath": index 0 is loaded as the
				// preview image and index 1 is what the tap handler plays.
				holder.imgPic.setImageResource(R.drawable.ic_action_av_play_over_video);
				String[] reslut = topic.getContent().split("###");
				NetImageTools.getInstance().setImage(holder.imgPic,
						R.drawable.qz_icon_default_photo, reslut[0]);
			} else if ("2".equals(topic.getContentType())) {
				// Own voice bubbles use anim_voice and others use anim_voice2; setAnimation later
				// casts this drawable to AnimationDrawable.
				if (topic.getUserByUserOneId().getId()
						.equals(Config.getAppConfig(mContext).getUserId()))
					holder.imgPic.setImageResource(R.drawable.anim_voice);
				else
					holder.imgPic.setImageResource(R.drawable.anim_voice2);
				// "key-seconds": split at the last "-", so a key with a "-" in it stays whole.
				int dash = topic.getContent().lastIndexOf('-');
				String[] reslut = dash < 0 ? new String[] { topic.getContent() }
						: new String[] { topic.getContent().substring(0, dash), topic.getContent().substring(dash + 1) };
				// With a numeric seconds part, "abc-12" gives key "abc" and 12, so the bubble
				// width becomes getWidth(12), half the screen, and the label reads 12''. Otherwise
				// the whole content is the key and no duration shows.
				if (reslut.length == 2 && reslut[1].matches("\\d+")) {
					ViewGroup.LayoutParams layoutParams = holder.contentPanle
							.getLayoutParams();
					layoutParams.width = getWidth(Integer.parseInt(reslut[1]));
					holder.contentPanle.setLayoutParams(layoutParams);
					holder.url = NetImageTools.getRealUrl(reslut[0]);
					holder.duration.setVisibility(View.VISIBLE);
					holder.duration.setText(reslut[1] + "''");
				} else {
					holder.url = NetImageTools.getRealUrl(topic.getContent());
					holder.duration.setVisibility(View.GONE);
				}
			} else if("6".equals(topic.getContentType())) {
				Log.w("log", "getView: "+topic.getContent());
				// The ￥ sign is stripped from the content before the JSON is parsed into a
				// ProductMessage.
				final ProductMessage mProductMessage = Jsoner.parseObjectAgency(topic.getContent().replace("￥", ""), ProductMessage.class);
				holder.tvContent.setVisibility(View.GONE);
				holder.imgPic.setVisibility(View.GONE);
				holder.productPanle.setVisibility(View.VISIBLE);
				// The card background depends on whether the message is your own.
				if (topic.getUserByUserOneId().getId()	.equals(Config.getAppConfig(mContext).getUserId())) {
					holder.contentPanle.setBackgroundResource(R.drawable.course_mine);
				} else {
					holder.contentPanle.setBackgroundResource(R.drawable.dialog_box_course_other);
				}
				holder.productTitle.setText(mProductMessage.getTitle());
				NetImageTools.getInstance().setImage(holder.productImage, R.drawable.qz_icon_default_photo, mProductMessage.getPicture());
				holder.productPrice.setText("￥ "+mProductMessage.getPrice());
				holder.productPanle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext,StuLiveDateilsActivity.class).putExtra("Course_id", mProductMessage.getId()));
					}
				});
			}
			// One handler per row dispatches on the content type when the bubble is tapped.
			holder.contentPanle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("0".equals(topic.getContentType())) {
						Intent intent = new Intent(mContext,
								WordsActivity.class);
						intent.putExtra("data", topic.getContent());
						mContext.startActivity(intent);
					} else if ("1".equals(topic.getContentType())) {
						String[] imageUrl = new String[1];
						imageUrl[0] = NetImageTools.getRealUrl(topic
								.getContent());
						UIHelper.toPictureShow(mContext, imageUrl, 0);
					} else if ("4".equals(topic.getContentType())) {
						// File messages open only http or https addresses in a browsable view
						// intent; any other scheme, or none, is ignored.
						Uri fileUri = Uri.parse(topic.getContent());
						String scheme = fileUri.getScheme();
						if (scheme == null
								|| !("http".equalsIgnoreCase(scheme) || "https"
										.equalsIgnoreCase(scheme))) {
							return;
						}
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(fileUri);
						mContext.startActivity(intent);
					} else if ("5".equals(topic.getContentType())) {
						try {
							Uri uri;
							// The content follows geo: and the sender's nickname is the query. If
							// starting the intent throws, for example because no app handles it, a
							// toast asks the user to install a map app.
							uri = Uri.parse("geo:" + topic.getContent() + "?q="
									+ topic.getUserByUserOneId().getNickname());
							Intent intent = new Intent(
									Intent.ACTION_VIEW, uri);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(
									mContext,
									"您需要安装至少一款地图软件",
									Toast.LENGTH_SHORT).show();
						}

					} else if ("3".equals(topic.getContentType())) {
						String[] reslut = topic.getContent().split("###");
						mContext.startActivity(new Intent(
								mContext,
								VideoPlayerActivity.class).putExtra("path",
								NetImageTools.getRealUrl(reslut[1])));
					} else if ("2".equals(topic.getContentType())) {
						// holder.url was set while the voice branch above was bound.
						setAnimation(holder.imgPic, holder.url,
								topic.getUserByUserOneId().getId());
					}
				}
			});
		} else {
			// Type "0" shows the text through TextViewTool, and a tap opens WordsActivity with the
			// full content.
			holder.tvContent.setVisibility(View.VISIBLE);
			 holder.imgPic.setVisibility(View.GONE);
			 holder.productPanle.setVisibility(View.GONE);
			TextViewTool.setContent(mContext, holder.tvContent,
					topic.getContent());
			holder.tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WordsActivity.class);
					intent.putExtra("data", topic.getContent());
					mContext.startActivity(intent);
				}
			});
		}
		return view;
	}

	private String getCourseType(Course course) {
		String type = "";
		if (course.getTeachType() == 2) {
			type = "视频 | ";
		} else if (course.getTeachType() == 0) {
			type = "线下 | ";
		} else if (course.getTeachType() == 1) {
			type = "线下 | ";
		}
		return type;
	}

	/**
	 * These three fields describe the voice bubble last passed to setAnimation and are shared by
	 * all rows.
	 */
	private AnimationDrawable ad;
	private ImageView image;
	private String lastId;

	/**
	 * Plays a clip and animates its bubble as a toggle. Any playing clip is stopped, and a running
	 * animation is stopped with the previous bubble reset to its static drawable by sender. If the
	 * tapped bubble is that same one, the method returns with nothing playing. Otherwise it
	 * records the bubble and sender and takes the bubble's drawable as the animation. It then
	 * registers a listener that starts the animation on play and resets the bubble on stop, and
	 * plays url.
	 */
	private void setAnimation(final ImageView imageView, String url,
			final String id) {
		ImageView imageView2 = image; // 记录上一次动画
		if (AudioPlayer.getmMediaPlayer() != null
				&& AudioPlayer.isPlaying()) {
			AudioPlayer.stop();
		}
		if (ad != null && ad.isRunning()) {
			ad.stop();
			if (lastId.equals(Config.getAppConfig(mContext).getUserId())) {
				imageView2.setImageResource(R.drawable.anim_voice);
			} else {
				imageView2.setImageResource(R.drawable.anim_voice2);
			}
			if (image == imageView) {
				return;
			}
		}
		lastId = id;
		image = imageView;
		ad = (AnimationDrawable) imageView.getDrawable();
		AudioPlayer
				.setmAudioPlayListener(new AudioPlayer.AudioPlayListener() {
					@Override
					public void onPlayStoped() {
						ad.stop();
						if (imageView != null) {
							if (id.equals(Config
									.getAppConfig(mContext).getUserId())) {
								imageView
										.setImageResource(R.drawable.anim_voice);
							} else {
								imageView
										.setImageResource(R.drawable.anim_voice2);
							}
						}
					}

					@Override
					public void onPlayStart() {
						ad.start();
					}

					@Override
					public void onPlaying(int progress) {
					}
				});
		AudioPlayer.play(mContext, url);
	}

	/**
	 * Delegates to AudioPlayer and leaves the shared bubble fields unchanged.
	 */
	public void closeVoice() {
		AudioPlayer.stop();
	}

	public void release() {
		AudioPlayer.release();
	}

	/**
	 * Maps clip seconds to a share of screen width: 10% under 2 seconds, rising in steps to 50% at
	 * 8 or more. For example, 3 seconds on a 1080-pixel screen reaches the size < 4 case and gives
	 * 270.
	 */
	private int getWidth(int size) {
		int width = mContext.getWindowManager().getDefaultDisplay()
				.getWidth();
		if (size < 2) {

			return (int) (width * 0.1);
		} else if (size < 3) {
			return (int) (width * 0.2);
		} else if (size < 4) {
			return (int) (width * 0.25);
		} else if (size < 5) {
			return (int) (width * 0.3);
		} else if (size < 6) {
			return (int) (width * 0.35);
		} else if (size < 7) {
			return (int) (width * 0.4);
		} else if (size < 8) {
			return (int) (width * 0.45);
		} else {
			return (int) (width * 0.5);
		}
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends each chat in order.
	 */
	public void addDate(List<Chat> list) {
		for (Chat chat : list) {
			datas.add(chat);
		}
		notifyDataSetChanged();
	}

	/**
	 * Each item is pushed to the front in turn, so the batch ends up reversed: [a, b, c] puts c
	 * first, then b, then a.
	 */
	public void addFirst(List<Chat> list) {
		for (Chat chat : list) {
			datas.addFirst(chat);
		}
		notifyDataSetChanged();
	}

	public void addFirst(Chat chat) {
		datas.addFirst(chat);
		notifyDataSetChanged();
	}

	public void addLast(Chat chat) {
		datas.add(chat);
		notifyDataSetChanged();
	}

	public void addLast(List<Chat> list) {
		datas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first entry that equals chat.
	 */
	public void removeItem(Chat chat) {
		datas.remove(chat);
		notifyDataSetChanged();
	}
}
