/*
 * Turns JPush broadcasts into app behavior. A new registration id is sent to the server, opened or
 * rich-push notifications launch the main screen, and custom messages for a logged-in user are
 * parsed from their JSON extra and dispatched by action string. Depending on the action, a message
 * is rebroadcast to a chat screen in the foreground, stored as unread or chat data, or posted as a
 * system notification that opens the matching screen. onReceive stores the Context in a field
 * first, because the notification helpers read it. Ad pushes must first pass a chain of optional
 * audience filters, and any one of them can drop the message.
 */
package com.solnelix.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.Config;
import com.solnelix.android.entity.Chat;
import com.solnelix.android.entity.CustomIntent;
import com.solnelix.android.entity.MessageUnread;
import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.chat.FragmentChat;
import com.solnelix.android.ui.activity.chat.Letter;
import com.solnelix.android.ui.activity.chat.SuijiData;
import com.solnelix.android.ui.activity.common.WebClient;
import com.solnelix.android.utils.DistanceUtil;
import com.student.UserDate;
import com.student.live.StuLiveDateilsActivity;
import com.student.main.StuMainAcitivity;
import com.student.message.StuSystemMessageActivity;
import com.student.message.UnreadUtil;
import com.student.order.OrderDetailsActivity;
import com.student.order.OrderRefundDetailsActivity;
import com.viewpagerindicator.R;

import java.util.Date;
import java.util.Locale;

/**
 * Receives JPush broadcasts and shows notifications for custom push messages.
 */
public class NotificationReceiver extends BroadcastReceiver{

	private static final String TAG = "JPush";
	/**
	 * Seed for PendingIntent request codes, read from the clock once per process and cast to int.
	 * Being static, it keeps counting across receiver instances.
	 */
	private static int requestCode = (int) System.currentTimeMillis();
    /**
     * Context of the current broadcast, set at the start of onReceive and read by
     * getNotificationManager and getNotification.
     */
    private Context context;
    /**
     * Reassigned on each getNotification call to the "login_info" preferences.
     */
    private SharedPreferences mySharedPreferences;
    /**
     * Dispatches on the intent action, and each branch reads its data from the extras bundle
     * supplied by JPush. Actions that match no branch are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come first, because the helpers called from processCustomMessage read this field
        // rather than a context parameter.
        this.context = context; 
        Bundle bundle = intent.getExtras(); 
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) { 
              final String openid = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID); 
          	// Sends the registration id to the server only when a user is logged in and the stored
          	// openid differs from it, so an unchanged id costs no request. The login check reads
          	// UserDate, while the stored openid comes from Config.
          	if(!TextUtils.isEmpty(UserDate.getUserDate(context).getUser().getId())&&!openid.equals(Config.getAppConfig(context).getUser().getOpenid()))
        	{
        	AppService.getInstance(context).updateOpenId(Config.getAppConfig(context).getUserId(),openid, new ServiceFinished<UserResult>(context){
        		
        		// On success, the user record returned by the server replaces the cached one in
        		// Config.
        		public void onSuccess(UserResult user) {
        			super.onSuccess(user);
        			Config.getAppConfig(context).setUser(user.getResults());
        		}
        	});
        	}
          
        	
            //send the Registration Token to your server 
        	
        } 
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { 
        	// Custom messages are dropped while no user is logged in, that is, while the cached
        	// user id is empty.
        	if(!TextUtils.isEmpty(Config.getAppConfig(context).getUser().getId()))
        	{
        	processCustomMessage(context, bundle);
        	} 
        }
        	else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { 
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID); 
        } 
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { 
            // Reports the open to JPush by message id, then starts the main screen with all push
            // extras attached. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is
            // not an Activity.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID)); 
            Intent i = new Intent(context, StuMainAcitivity.class); 
            i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
            i.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtras(bundle); 
            context.startActivity(i); 
        	}
            else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            	 // Rich-push callbacks open the main screen the same way, without the open report.
            	 Intent i = new Intent(context, StuMainAcitivity.class); 
                 i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
                 i.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 i.putExtras(bundle); 
                 context.startActivity(i); 
            }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a debug string of every extra, one "key, value" line each. The notification id is
        // read with getInt because it is stored as an int; other keys are read with getString,
        // which yields null for non-string values.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            } 
        }
        return sb.toString();
    }

    // handles a custom push message according to its action
    private void processCustomMessage(Context context, Bundle bundle) {
    	// The launcher bitmap is decoded up front for every message, but only the chat-close and
    	// ad notifications use it as their large icon.
    	Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher); 
    	
    	Log.i("PUSH", bundle.getString(JPushInterface.EXTRA_EXTRA));
    	// EXTRA_EXTRA carries the JSON payload. fastjson maps it to CustomIntent, whose action
    	// string selects a branch below and whose bundle map supplies each field. Actions with no
    	// branch, or with an empty branch, post nothing.
    	CustomIntent intent=JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), CustomIntent.class);
    	if(intent.getAction().equals("ACTION_LETTER"))
    	{
    		String receUserId=null;
    		if(intent.getBundle().get("receUserId")!=null)
    		{
    			receUserId=(String) intent.getBundle().get("receUserId");
    		}
    		// Letters are handled only when receUserId names the logged-in user. A missing
    		// receUserId leaves the variable null, and the message is dropped.
    		if(receUserId!=null&&receUserId.equals(Config.getAppConfig(context).getUserId()))
    		{
    			// If the letter screen is open on a conversation with this sender, the message is
    			// broadcast to that screen instead of being posted as a notification.
    			if(Letter.isForeground&&Letter.userId.equals(intent.getBundle().get("userId").toString()))
    			{
    				Intent msgIntent = new Intent("com.solnelix.android.MESSAGE_RECEIVED_ACTION_STUDENT");
                    msgIntent.putExtra("data", intent);
                    context.sendBroadcast(msgIntent);
    				
    			}else
    			{
    				// The "notice" setting, on by default, gates everything after it. When it is
    				// off, no unread entry, broadcast or notification is made.
    				SharedPreferences settings = PreferenceManager
    						.getDefaultSharedPreferences(context);
    				boolean b = settings.getBoolean("notice", true);// 有没有开启消息提醒
    				if (!b)
    					return;
    				// Each letter records one unread message keyed by the sender id through
    				// UnreadUtil. The MESSAGE_UNREAD broadcast then carries the parsed message.
    				MessageUnread msg=new MessageUnread();
    				msg.setId(intent.getBundle().get("userId").toString());
    				msg.setCount(1L);
    				msg.setNickname(intent.getBundle().get("nickname").toString());
    				UnreadUtil.addUnread(msg);
    				 Intent msgIntent = new Intent("com.solnelix.android.MESSAGE_UNREAD_ACTION_STUDENT");
    		         msgIntent.putExtra("data", intent);
    		         context.sendBroadcast(msgIntent);
    				// Tapping the notification opens Letter for the sender. CLEAR_TOP brings an
    				// existing Letter forward and closes the activities above it.
    				Intent i = new Intent(context, Letter.class); 
    		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		        User user=new User();
    				user.setId(intent.getBundle().get("userId").toString());
    				user.setNickname(intent.getBundle().get("nickname").toString());
    				user.setHeadImg(intent.getBundle().get("headImg").toString());
    		        i.putExtra("data", user);
    		        // The notification is tagged with the sender id plus the fixed ACTION_LETTER
    		        // id. Each sender therefore keeps one notification, which that sender's next
    		        // letter replaces, while other senders' notifications stay.
    		        getNotificationManager().notify(
    		                user.getId(),
    		                NotiIDs.ACTION_LETTER,
    		                getNotification(intent.getBundle().get("nickname").toString()+context.getResources().getString(com.zilunwangluo.education.student.R.string.notifacation_message),intent.getBundle().get("content").toString(), i));
    			
    			}
    		
    		}
    		
    		
    	}else if(intent.getAction().equals("ACTION_CHAT"))
    	{
    		String receUserId=null;
    		if(intent.getBundle().get("receUserId")!=null)
    		{
    			receUserId=(String) intent.getBundle().get("receUserId");
    		}
    		// Uses the same recipient check as letters, so chat messages addressed to other users
    		// are ignored.
    		if(receUserId!=null&&receUserId.equals(Config.getAppConfig(context).getUserId()))
    		{
    			// With the chat fragment in front, the message goes to it by broadcast; otherwise
    			// it is shown as a toast and queued.
    			if(FragmentChat.isForeground)
    			{
    				Intent msgIntent = new Intent("com.solnelix.android.SUIJI_CHAT_RECEIVED_ACTION");
                    msgIntent.putExtra("data", intent);
                    context.sendBroadcast(msgIntent);
    			}
    			else
    			{
    				// The toast prefix is the entry at index 3 of the planets_array resource,
    				// followed by the message content.
    				String create_channel = context.getResources().getStringArray(com.zilunwangluo.education.student.R.array.planets_array)[3];
    				Toast.makeText(context,create_channel+":"+intent.getBundle().get("content").toString(), Toast.LENGTH_SHORT).show();
    				// The Chat record puts the sender as user one and the logged-in user as user
    				// two, and stamps the local receive time in milliseconds. It is then appended
    				// to the static list SuijiData.data, which outlives this call.
    				Chat chat=new Chat();
    				User user=new User();
    				user.setId(intent.getBundle().get("userId").toString());
    				user.setNickname(intent.getBundle().get("nickname").toString());
    				user.setHeadImg(intent.getBundle().get("headImg").toString());
    				chat.setChatType("0");
    				chat.setContent(intent.getBundle().get("content").toString());
    				chat.setUserByUserOneId(user);
    				chat.setUserByUserTwoId(Config.getAppConfig(context).getUser());
    				chat.setTime(System.currentTimeMillis());
    				SuijiData.data.add(chat);
    			}
    		
    		}
    		
    		
    	}else if(intent.getAction().equals("ACTION_MYPOST_COMMENT"))
    	{
   
    	}else if(intent.getAction().equals("ACTION_FOLLOW_POST")){
    		// Follow-post and the course actions below open the live course details, passing
    		// courseId as the "Course_id" extra. Each action uses one fixed id, so a new push
    		// replaces the previous one of that kind.
    		Intent i = new Intent(context, StuLiveDateilsActivity.class); 
	        i.putExtra("Course_id", intent.getBundle().get("courseId").toString());
	        getNotificationManager().notify(NotiIDs.ACTION_FOLLOW_POST,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i));
    	 
  
    	}else if(intent.getAction().equals("ACTION_CHAT_CLOSE"))
    	{
    		// Chat-close reuses the chat broadcast when the fragment is in front; otherwise it
    		// posts its own notification.
    		if(FragmentChat.isForeground)
			{
				Intent msgIntent = new Intent("com.solnelix.android.SUIJI_CHAT_RECEIVED_ACTION");
	            msgIntent.putExtra("data", intent);
	            context.sendBroadcast(msgIntent);
			}
			else
			{
    		//声明自定义通知
    		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
    		            .setSmallIcon(com.zilunwangluo.education.student.R.drawable.ic_stat_ic_icon)
    		            .setContentTitle(context.getString(com.qiniu.R.string.app_name))
    		            .setContentText(context.getString(com.zilunwangluo.education.student.R.string.duifangduankai))
    		            .setLargeIcon(bm);
    		        // This path reads the "sound" key from the default preferences, unlike
    		        // getNotification, which reads "isSound" from "login_info".
    		        SharedPreferences settings = PreferenceManager
    			            .getDefaultSharedPreferences(context);
    			      boolean chatsound = settings.getBoolean("sound", true);
    			      if(chatsound)
    			      builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    		        Intent i = new Intent(context, StuMainAcitivity.class);
    		        // Request code 0 with FLAG_UPDATE_CURRENT means every chat-close post shares
    		        // and refreshes one PendingIntent to the main screen.
    		        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    		        builder.setContentIntent(pi);
    			      
    		        NotificationManager notificationManager = (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
    			      Notification notification= builder.build();
    			      notification.flags = Notification.FLAG_AUTO_CANCEL; //在通知栏上点击此通知后自动清除此通知
    			      // The fixed ACTION_CHAT_CLOSE id means repeated closes replace a single
    			      // notification.
    			      int NOTIFICATION_ID =NotiIDs.ACTION_CHAT_CLOSE;
    			      notificationManager.notify(NOTIFICATION_ID, notification);
			}
    		
    	}else if(intent.getAction().equals("ACTION_FOLLOW_ME"))
    	{
    	
    	}else if(intent.getAction().equals("ACTION_UPDATE_PAY"))
    	{
    		Intent i = new Intent(context, StuLiveDateilsActivity.class); 
    		i.putExtra("Course_id", intent.getBundle().get("courseId").toString());
	        // ACTION_UPDATE_PAY posts under the ACTION_UPDATE_ATTENTION id, so it replaces, and is
	        // replaced by, any notification that uses that id.
	        getNotificationManager().notify(NotiIDs.ACTION_UPDATE_ATTENTION,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_UPDATE_ALLLIKE"))
    	{
    		Intent i = new Intent(context, StuLiveDateilsActivity.class); 
    		i.putExtra("Course_id", intent.getBundle().get("courseId").toString());
	        getNotificationManager().notify(NotiIDs.ACTION_UPDATE_ALLLIKE,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_COMPLETED_CONFIRMED"))
    	{
    		// Order actions pass courseOrderId under the "date" extra key. Completion opens the
    		// order details, and the refund actions below open the refund details.
    		Intent i = new Intent(context, OrderDetailsActivity.class); 
    		i.putExtra("date", intent.getBundle().get("courseOrderId").toString());
	        getNotificationManager().notify(NotiIDs.ACTION_COMPLETED_CONFIRMED,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_REFUSE_REFUND"))
    	{
    		Intent i = new Intent(context, OrderRefundDetailsActivity.class); 
    		i.putExtra("date", intent.getBundle().get("courseOrderId").toString());
	        getNotificationManager().notify(NotiIDs.ACTION_REFUSE_REFUND,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_AGREE_REFUND"))
    	{
    		Intent i = new Intent(context, OrderRefundDetailsActivity.class); 
    		i.putExtra("date", intent.getBundle().get("courseOrderId").toString());
	        getNotificationManager().notify(NotiIDs.ACTION_AGREE_REFUND,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_TEACHER_APPLY_INTERVENTION"))
    	{
    		Intent i = new Intent(context, OrderRefundDetailsActivity.class); 
    		i.putExtra("date", intent.getBundle().get("courseOrderId").toString());
	        // The teacher intervention action posts under ACTION_APPLY_INTERVENTION.
	        getNotificationManager().notify(NotiIDs.ACTION_APPLY_INTERVENTION,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_SYSTEM_NOTICE"))
    	{
    		Intent i = new Intent(context, StuSystemMessageActivity.class);
	        // System notices have a fixed title and open the system message list with no extras.
	        getNotificationManager().notify(NotiIDs.ACTION_SYSTEM_NOTICE,getNotification("系统消息",intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_DEAL_CUSTOMER_SERVICE_STU"))
    	{
    		Intent i = new Intent(context, OrderRefundDetailsActivity.class);
    		i.putExtra("date", intent.getBundle().get("courseOrderId").toString());
	        // The student customer-service action posts under ACTION_DEAL_CUSTOMER_SERVICE.
	        getNotificationManager().notify(NotiIDs.ACTION_DEAL_CUSTOMER_SERVICE,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_DEAL_REFUND"))
    	{
    		Intent i = new Intent(context, OrderRefundDetailsActivity.class);
    		i.putExtra("date", intent.getBundle().get("courseOrderId").toString());
	        getNotificationManager().notify(NotiIDs.ACTION_DEAL_REFUND,getNotification(intent.getBundle().get("nickname").toString(),intent.getBundle().get("content").toString(),i)); 	
    	}else if(intent.getAction().equals("ACTION_LIKE_NOTE")||intent.getAction().equals("ACTION_LIKE_USER"))
    	{
    	
    	}else if(intent.getAction().equals("ACTION_ADS_PUSH"))
    	{
    		// An absent filter key gives null, and the null checks below then skip that filter.
    		String url=intent.getBundle().get("url").toString();
    		// url and name are read directly with toString, unlike the optional filter keys, which
    		// go through valueOrNull.
    		String name=intent.getBundle().get("name").toString();
    		String packageName=valueOrNull(intent.getBundle().get("package"));
    		String weight=valueOrNull(intent.getBundle().get("weight"));
    		String language=valueOrNull(intent.getBundle().get("language"));
    		String citys=valueOrNull(intent.getBundle().get("city"));
    		String latlng=valueOrNull(intent.getBundle().get("location"));
    		String distance=valueOrNull(intent.getBundle().get("distance"));
       		String gender=valueOrNull(intent.getBundle().get("gender"));
    		String country=valueOrNull(intent.getBundle().get("country"));
       		String tdelay=valueOrNull(intent.getBundle().get("timedelay"));
       		String tahead=valueOrNull(intent.getBundle().get("timeahead"));
    		//开始筛选
    		User user=Config.getAppConfig(context).getUser();
    		// Filters run in order, and each failing one returns without posting; a filter whose
    		// key was absent is passed. The language filter requires the value to equal the app's
    		// loaded language setting.
    		if(language!=null)
    		{
    			//判断language
    			if(!language.equals(Config.getAppConfig(context).loadLanguage()))
    			{
    				return;
    				
    			}
    			
    		}
    		// The distance filter needs both a location and a distance, with the location given as
    		// "lat,lng". A user without stored coordinates passes. Otherwise the ad is dropped
    		// when DistanceUtil's result exceeds the given distance, or when any parse fails; for
    		// example, a location with no comma throws on low[1].
    		if(latlng!=null&&distance!=null)
    		{
    			if(user.getLat()!=null&&user.getLang()!=null)
    			{
    				try {
						String[] low=latlng.split(",");
						Double disd=DistanceUtil.getDistance(Double.parseDouble(low[0]), Double.parseDouble(low[1]), Double.parseDouble(user.getLat()), Double.parseDouble(user.getLang()));
    					Double dyd=Double.parseDouble(distance);
    					if(disd>dyd)
    					{
    						return;
    					} 
					} catch (Exception e) {
						e.printStackTrace();
						return;
						
					}
      			}
    			
    		}
    		if(citys!=null)
    		{
    			// City and gender must match the cached user's fields exactly, including case.
    			if(!citys.equals(Config.getAppConfig(context).getUser().getCity()))
    			{
    				return;
    			}
    			
    		}
    		if(gender!=null)
    		{
    			if(!gender.equals(Config.getAppConfig(context).getUser().getGender()))
    			{
    				return;
    			}
    			
    		}
       		if(country!=null)
    		{
       			// Country is compared with the country code of the device's default locale, not
       			// with the user's profile.
       			String str=Locale.getDefault().getCountry();
    			if(!country.equals(str))
    			{
    				return;
    			}
    			
    		}
       		if(tdelay!=null)
       		{
       		
       			try {
       				// timedelay is taken as hours. For example, "24" gives 24*60*60*1000 =
       				// 86,400,000 ms, and the ad is dropped if the last login is earlier than that
       				// long ago. A non-numeric value also drops the ad.
       				int minute=Integer.parseInt(tdelay)*60*60*1000;
       			if(user.getLoginTime().before(new Date(new Date().getTime()-minute)))
       			{
       				return ;
       				
       			}
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
       			
       		}
       		if(tahead!=null)
       		{
       			
       			try {
       				int minute=Integer.parseInt(tahead)*60*60*1000;
       			// timeahead works the other way. With "2", the ad is dropped if the user logged in
       			// within the last 7,200,000 ms, so only users idle for at least two hours see it.
       			if(user.getLoginTime().after(new Date(new Date().getTime()-minute)))
       			{
       				return ;
       				
       			}
					
				} catch (NumberFormatException e) {
					
					e.printStackTrace();
					return;
				
       			}
       			
       		}
    		if(packageName!=null)
    		{
    			// skip when the advertised package is already installed
    			try {
    		        // getApplicationInfo throws NameNotFoundException when the package is absent,
    		        // and the empty catch below lets the ad continue.
    		        context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
    		        return;
    		    } catch (PackageManager.NameNotFoundException e) {
    		    	
    		    }
    		}
       		if(weight!=null)
       		{
       			
       			// weight acts as a suppression percentage. Math.random()*100 lies in [0,100), so a
       			// weight of 30 drops about 30% of these ads, 0 drops almost none, and 100 or more
       			// drops all of them.
       			int w=Integer.parseInt(weight);
       			double rw=Math.random()*100;
       			if(rw<=w)
       			{
       				return ;
       			}
       			
       		}
      	  //开始处理消息
      		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
       		             
       		            .setSmallIcon(com.zilunwangluo.education.student.R.drawable.ic_stat_ic_icon)
       		            .setContentTitle(intent.getBundle().get("nickname").toString())
       	                .setContentText(context.getResources().getString(com.zilunwangluo.education.student.R.string.notifacation_followme))
       		            .setLargeIcon(bm);
       		        // Tapping opens WebClient with the url as "data" and the title as "name".
       		        // Request code 0 with FLAG_UPDATE_CURRENT means a later ad overwrites these
       		        // extras in the one shared PendingIntent.
       		        Intent i = new Intent(context, WebClient.class);
        	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	        i.putExtra("data", url);
        	        i.putExtra("name", name);
       		        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
       		        builder.setContentIntent(pi);
       			      
       		        NotificationManager notificationManager = (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
       			      Notification notification= builder.build();
       			      notification.flags = Notification.FLAG_AUTO_CANCEL; //在通知栏上点击此通知后自动清除此通知
       			      // Ads post under the ACTION_FOLLOW_ME id, so each new ad replaces the last.
       			      notificationManager.notify( NotiIDs.ACTION_FOLLOW_ME, notification);
    		
    		
    	}else if(intent.getAction().equals("ACTION_ADS_LINK"))
    	{
    		
    	}
    	
    }
    /**
     * Converts an optional bundle value to text but keeps null, so the filters can tell when a key
     * is absent.
     */
    private static String valueOrNull(Object value) {
        return value == null ? null : value.toString();
    }
    /**
     * Uses the context field, so it works only after onReceive has set it.
     */
    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    /**
     * Builds the notification used by most actions. Sound and vibration follow the "isSound" and
     * "isVibration" flags in "login_info", both true when unset, and the content intent is wrapped
     * in a PendingIntent with a fresh request code.
     */
    @SuppressWarnings("deprecation")
	private Notification getNotification(String title, String msg, Intent intent) 
    {
        mySharedPreferences = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        boolean sound = mySharedPreferences.getBoolean("isSound", true);
        boolean vibration = mySharedPreferences.getBoolean("isVibration", true);
        
    	// Each notification gets its own request code, so each opens its own item.
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode++,
    			intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	Notification.Builder builder=new Notification.Builder(context);
    	builder.setSmallIcon(com.zilunwangluo.education.student.R.drawable.ic_stat_ic_icon);
    	builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.zilunwangluo.education.student.R.drawable.student_icons));
    	builder.setContentIntent(pendingIntent);
    	builder.setContentTitle(title);
    	builder.setContentText(msg);
    	// setDefaults replaces rather than adds, so the later calls win. Sound alone gives
    	// DEFAULT_SOUND, vibration alone gives DEFAULT_VIBRATE, and when both are on the
    	// DEFAULT_ALL call below applies, which also turns on the default lights.
    	if(sound)
    	{
    		builder.setDefaults(Notification.DEFAULT_SOUND); 
    	}
    	if(vibration)
    	{
    	
    	builder.setDefaults(Notification.DEFAULT_VIBRATE); 
    	}
    	if(sound&&vibration)
    	{
    		builder.setDefaults(Notification.DEFAULT_ALL); 
    	}
    	// Auto-cancel clears the notification once it is tapped.
    	builder.setAutoCancel(true);
    	
        return builder.getNotification();
    }
}
