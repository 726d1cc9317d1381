/*
 * Backs a list of events held in an EventResultList, whose results list is the only data the
 * adapter keeps. addList appends a fetched page, clear empties it, and the list view reads rows
 * through getCount and getItem. getView inflates item_event once per recycled row and caches its
 * child views in a ViewHolder tag. It then fills the row from the event's target picture, its two
 * users (getUserByBid and getUserByAid) and a switch on getTargetType that picks the text, avatar
 * and name. The delete link and setSimpleOnItemClickListener both call AppService, one to delete
 * the event and one to fetch a note.
 */
package com.solnelix.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.android.entity.Event;
import com.solnelix.android.entity.EventResultList;
import com.solnelix.android.entity.NoteResult;
import com.solnelix.android.entity.Result;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.StringUtils;
import com.solnelix.android.utils.TextViewTool;
import com.zilunwangluo.education.student.R;

public class EventAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private EventResultList datas;

	/**
	 * The only constructor that sets mContext, the inflater and the empty event list, which every
	 * other method here reads.
	 */
	public EventAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		datas = new EventResultList();
	}

	public EventAdapter() {
		super();
	}

	/**
	 * Appends the page after the events already held; it does not notify the view, so new rows
	 * appear only after notifyDataSetChanged.
	 */
	public void addList(EventResultList list) {
		datas.getResults().addAll(list.getResults());
	}

	public void remove(User data) {
		datas.getResults().remove(data);
	}

	@Override
	public int getCount() {
		return datas.getResults().size();
	}

	@Override
	public Event getItem(int position) {
		return datas.getResults().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when an earlier row is removed.
		return position;
	}

	public Context getmContext() {
		return mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so item_event is inflated and its
		// views are cached in a ViewHolder set as the tag; reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_event, null);
			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.headicon);
			holder.tvTime = (TextView) convertView
					.findViewById(com.github.jdsjlzx.R.id.time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.content);
			holder.tvNickName = (TextView) convertView
					.findViewById(R.id.name);
			holder.tvTargentContent = (TextView) convertView
					.findViewById(R.id.targetContent);

			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.targetPic);

			holder.llTargetPanel = (LinearLayout) convertView
					.findViewById(R.id.targetPanel);

			holder.tvDelete = (TextView) convertView
					.findViewById(R.id.delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Event event = getItem(position);

		// Rows are reused, so the target picture is shown or hidden on every bind; a null URL
		// hides it.
		if (event.getTargetPicUrl() != null) {
			NetImageTools.getInstance().setImage(holder.ivPic, R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getTargetPicUrl()));

			holder.ivPic.setVisibility(View.VISIBLE);
		} else {
			holder.ivPic.setVisibility(View.GONE);
		}

		holder.imgIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (event.getTargetType()) {
				default:
					break;
				}
			}
		});

		holder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The server delete comes first; the event leaves the local list only in
				// onSuccess, after which notifyDataSetChanged redraws the list without it.
				AppService.getInstance(mContext).deleteEvent(
						event.getId(),
						new ServiceFinished<Result>(mContext, true, "正在删除...") {

							@Override
							public void onSuccess(Result result) {
								super.onSuccess(result);
								datas.getResults().remove(event);
								EventAdapter.this.notifyDataSetChanged();
							}

						});
			}
		});

		// Avatar and name default to the user from getUserByBid; many cases below overwrite both
		// with the user from getUserByAid.
		NetImageTools.getInstance().setImage(holder.imgIcon,
				R.drawable.ic_user,
				NetImageTools.getRealUrl(event.getUserByBid().getHeadImg()));

		TextViewTool.setContent(mContext, holder.tvTargentContent,
				event.getTargetContent());
		holder.tvNickName.setText(event.getUserByBid().getNickname());
		// Set visible on every bind because case 51 hides the panel and the row may be recycled
		// for another type.
		holder.llTargetPanel.setVisibility(View.VISIBLE);
		holder.tvTime.setText(StringUtils.friendly_time(mContext,
				event.getTime()));
		// Cleared first so types not listed show no text from the previous use of this row.
		holder.tvContent.setText("");
		// The target type picks the content text; for example type 1 formats R.string.event_like
		// with the nickname of getUserByAid and keeps the default avatar and name.
		switch (event.getTargetType()) {

		case 1:
			holder.tvContent.setText(mContext.getString(R.string.event_like,
					event.getUserByAid().getNickname()));
			break;

		case 20:
			TextViewTool.setContent(mContext, holder.tvContent,
					event.getEvenContent());
			break;

		case 21:
			TextViewTool.setContent(mContext, holder.tvContent,
					event.getEvenContent());
			
			// Type 21 switches name and avatar from the default user to the getUserByAid user.
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			break;
			
			
		case 22:
			
			holder.tvContent.setText(mContext.getString(R.string.event_nopass));
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			
			break;

		case 4:
			holder.tvContent.setText(mContext.getString(R.string.event_belike,
					event.getUserByAid().getNickname()));
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			break;

		/**
		 * 关注
		 * */
		case 12:
			holder.tvContent.setText(mContext.getString(
					R.string.event_att_post, event.getUserByAid()
							.getNickname()));
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			break;
		case 10:
			holder.tvContent.setText(mContext.getString(R.string.event_att,
					event.getUserByAid().getNickname()));

			break;

		case 11:
			holder.tvContent.setText(mContext.getString(R.string.event_beatt,
					event.getUserByAid().getNickname()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));

			// Type 11 also loads the getUserByAid head image into the target picture, overriding
			// the picture chosen above.
			NetImageTools.getInstance().setImage(holder.ivPic,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));

			User user = event.getUserByAid();

			// A gender of "0" picks R.string.boy and every other value picks R.string.girl.
			String gender = user.getGender().equals("0") ? mContext
					.getString(R.string.boy) : mContext
					.getString(R.string.girl);

			// Replaces the target text with three lines: nickname, then gender and type, then
			// city.
			holder.tvTargentContent.setText(user.getNickname() + "\n" + gender
					+ " " + user.getType() + "\n" + user.getCity());

			break;

		case 30:
			holder.tvContent.setText(mContext.getString(R.string.event_gift,
					event.getUserByAid().getNickname()));

			break;

		case 31:
			holder.tvContent.setText(mContext.getString(R.string.event_begift,
					event.getUserByAid().getNickname()));

			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			break;

		case 40:
			// The report text is followed by a colon and the event content, while the avatar stays
			// on the getUserByBid user.
			holder.tvContent.setText(mContext.getString(R.string.event_report,
					event.getUserByAid().getNickname())
					+ ":" + event.getEvenContent());
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByBid().getHeadImg()));
			break;
		case 41:
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));

			holder.tvContent.setText(event.getEvenContent());

			break;

		case 50:
			// Type 50 hides the target picture even when the event has a picture URL.
			holder.ivPic.setVisibility(View.GONE);
			holder.tvContent.setText(mContext.getString(R.string.event_lock,
					event.getEvenContent()));
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());
			holder.tvTargentContent.setText(mContext.getString(
					R.string.event_unlock, event.getTargetContent()));

			break;

		case 51:
			// Type 51 hides the whole target panel; the unconditional setVisibility above restores
			// it for the next row bound here.
			holder.llTargetPanel.setVisibility(View.GONE);

			holder.tvContent.setText(mContext
					.getString(R.string.event_unlock_tip));
			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());

			break;

		// Only avatar and name are set; tvContent stays cleared.
		case 60:
		case 61:

			NetImageTools.getInstance().setImage(holder.imgIcon,
					R.drawable.ic_user,
					NetImageTools.getRealUrl(event.getUserByAid().getHeadImg()));
			holder.tvNickName.setText(event.getUserByAid().getNickname());

			break;

		case 70:
			holder.tvContent.setText(mContext.getString(R.string.event_block,
					event.getUserByAid().getNickname()));
			break;
		case 71:
			holder.tvContent.setText(mContext.getString(
					R.string.event_unblock, event.getUserByAid().getNickname()));
			break;
		}
		return convertView;
	}

	/**
	 * Empties the list without notifying the view; call notifyDataSetChanged afterwards.
	 */
	public void clear() {
		this.datas.getResults().clear();
	}

	public void setSimpleOnItemClickListener(AbsListView l) {
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Event event = (Event) parent.getItemAtPosition(position);
				// The divider header (and the pager's footer) have no item.
				if (event == null)
					return;
				Intent intent = new Intent();
				AppService appService = AppService.getInstance(mContext);
				// Only types 1, 4, 12, 20, 21 and 22 send a request, fetching by getTargetId; taps
				// on other types do nothing.
				switch (event.getTargetType()) {
				case 1:
				case 4:
				case 12:
				case 20:
				case 21:
				case 22:
					appService.getNote(event.getTargetId(),
							new ServiceFinished<NoteResult>(mContext) {
								@Override
								public void onSuccess(NoteResult result) {
									super.onSuccess(result);
								}
							});
					break;
				}
			}
		});

	}

	/**
	 * Cached child views of one row, stored as its tag in getView and read back when the row is
	 * recycled.
	 */
	class ViewHolder {
		ImageView imgIcon;
		TextView tvContent;
		TextView tvTime;
		TextView tvNickName;
		TextView tvTargentContent;
		LinearLayout llTargetPanel;
		TextView tvDelete;
		ImageView ivPic;
	}
}
