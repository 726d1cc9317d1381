/*
 * Builds Android Dialog objects from layout resources and returns them unshown, so the caller
 * calls show() on the result. Each builder inflates a layout, sets it as content, picks a window
 * style, and attaches the caller's click or checked-change listener to views found by id, so the
 * layout must contain those ids. Some builders anchor a full-width sheet to the bottom of the
 * screen; the others leave placement to their dialog style. The two static ids are shared state
 * that the cancel/ok builders write, and the setLayout helpers resize an existing AlertDialog to a
 * share of the screen width.
 */
package com.solnelix.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zilunwangluo.education.student.R;

public class DialogUtil {
	
	/**
	 * Written as R.id.cancel by each builder that gives cancel and ok one shared listener, so that
	 * listener can compare the clicked view's getId() with this field to learn which button fired.
	 * It is 0 until one of those builders has run.
	 */
	public static int DIALOG_LIFTBTNID;
	/**
	 * Set together with the left id, always to R.id.ok.
	 */
	public static int DIALOG_RIGHTBTNID;
	
	/**
	 * Sets the window width to 65% of the default display width, truncated to whole pixels: 1080
	 * px gives 702 px. Other attributes keep their values.
	 */
	public static void setLayout(AlertDialog dialog, Activity activity){
		Display d = activity.getWindowManager().getDefaultDisplay(); // 獲取屏幕寬、高用
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (d.getWidth() * 0.65);
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Same as setLayout but at 90%, so 1080 px gives 972 px.
	 */
	public static void setLayoutTag(AlertDialog dialog, Activity activity){
		Display d = activity.getWindowManager().getDefaultDisplay(); // 獲取屏幕寬、高用
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (d.getWidth() * 0.9);
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Centered two-button alert with a title and a visible message. t1 and t2 replace the button
	 * labels only when non-null, so "" blanks a label while null keeps the layout's text. A null
	 * listener becomes one that only dismisses. A caller's listener replaces it and has to dismiss
	 * the dialog itself. Back cancels, an outside touch does not.
	 */
	public static Dialog createDoubleAlertDialog(Context context,String title,String content,String t1,String t2,View.OnClickListener listener){
		final Dialog dialog = new Dialog(context, R.style.AlertDialogs);
		View view      = LayoutInflater.from(context).inflate(R.layout.view_dialog, null);
		dialog.setContentView(view);
		TextView dialogTitle = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
		dialogTitle.setText(title);
		TextView dialogContent = (TextView) view.findViewById(R.id.content);
		dialogContent.setVisibility(View.VISIBLE);
		dialogContent.setText(content);
		DIALOG_LIFTBTNID = R.id.cancel;
		DIALOG_RIGHTBTNID = R.id.ok;
		Button btn_No = (Button) view.findViewById(R.id.cancel);
		if(t1 != null){
			btn_No.setText(t1);
		}
		Button btn_Yes = (Button) view.findViewById(R.id.ok);
		if(t2 != null){
			btn_Yes.setText(t2);
		}
		if(listener == null){
			listener = new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
		}
		btn_No.setOnClickListener(listener);
		btn_Yes.setOnClickListener(listener);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * Like createDoubleAlertDialog, but the message is GONE so only the title and buttons take
	 * space, and both null and empty labels keep the layout's text.
	 */
	public static Dialog createSingleDoubleAlertDialog(Context context,String title,String t1,String t2,View.OnClickListener listener){
		final Dialog dialog = new Dialog(context, R.style.AlertDialogs);
		View view      = LayoutInflater.from(context).inflate(R.layout.view_dialog, null);
		dialog.setContentView(view);
		TextView dialogTitle = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
		dialogTitle.setText(title);
		TextView dialogContent = (TextView) view.findViewById(R.id.content);
		dialogContent.setVisibility(View.GONE);
		DIALOG_LIFTBTNID = R.id.cancel;
		DIALOG_RIGHTBTNID = R.id.ok;
		Button btn_No = (Button) view.findViewById(R.id.cancel);
		if(t1 != null && !"".equals(t1)){
			btn_No.setText(t1);
		}
		Button btn_Yes = (Button) view.findViewById(R.id.ok);
		if(t2 != null && !"".equals(t2)){
			btn_Yes.setText(t2);
		}
		if(listener == null){
			listener = new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
		}
		btn_No.setOnClickListener(listener);
		btn_Yes.setOnClickListener(listener);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * Bottom sheet from view_dialog_address with cancel and ok text views and a radio group.
	 * Unlike the alerts, an outside touch cancels it. A null click listener falls back to
	 * dismissing, and listener1 gets radio changes as given.
	 */
	public static Dialog AddressDialog(Context context,View.OnClickListener listener,RadioGroup.OnCheckedChangeListener listener1){

		final Dialog dialog = new Dialog(context,R.style.dialogAnim);

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_address,null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.windowAnimations = R.style.dialogAnim;
		dialog.setCanceledOnTouchOutside(true);
		// Gravity is set on the window so the sheet sits at the bottom edge, and the width and
		// height ask for full screen width and the content's height.
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
		lps.width = WindowManager.LayoutParams.MATCH_PARENT;
		lps.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.setContentView(view);
		DIALOG_LIFTBTNID = R.id.cancel;
		DIALOG_RIGHTBTNID = R.id.ok;
		TextView btn_No = (TextView) view.findViewById(R.id.cancel);
		TextView btn_Yes = (TextView) view.findViewById(R.id.ok);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		if(listener == null){
			listener = new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
		}
		btn_No.setOnClickListener(listener);
		btn_Yes.setOnClickListener(listener);
		radioGroup.setOnCheckedChangeListener(listener1);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
    }

	/**
	 * Bottom sheet from fragment_dialog in which close and five buttons share one listener. That
	 * listener must tell them apart by view id and dismiss the dialog itself. No dismiss fallback
	 * is installed when the listener is null.
	 */
	public static Dialog MainDialog(Context context,View.OnClickListener listener){

		final Dialog dialog = new Dialog(context,R.style.dialogAnim);

		View view = LayoutInflater.from(context).inflate(R.layout.fragment_dialog,null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.windowAnimations = R.style.dialogAnim;
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
		lps.width = WindowManager.LayoutParams.MATCH_PARENT;
		lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lps);

		view.findViewById(R.id.close).setOnClickListener(listener);
		view.findViewById(R.id.text_btn).setOnClickListener(listener);
		view.findViewById(R.id.pic_btn).setOnClickListener(listener);
		view.findViewById(R.id.video_btn).setOnClickListener(listener);
		view.findViewById(R.id.commodity_btn).setOnClickListener(listener);
		view.findViewById(R.id.service_btn).setOnClickListener(listener);

		return dialog;
	}

	/**
	 * Same sheet setup as MainDialog over dialog_pinlun, wiring only the biaoqing and send views.
	 */
	public static Dialog PinlunDialog(Context context,View.OnClickListener listener){

		final Dialog dialog = new Dialog(context,R.style.dialogAnim);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pinlun,null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.windowAnimations = R.style.dialogAnim;
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
		lps.width = WindowManager.LayoutParams.MATCH_PARENT;
		lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lps);

		view.findViewById(R.id.biaoqing).setOnClickListener(listener);
		view.findViewById(R.id.send).setOnClickListener(listener);
		return dialog;
	}

	/**
	 * Centered dialog from dialog_layout whose black and delete views share the listener. Back or
	 * an outside touch cancels it.
	 */
	public static Dialog dialog(Context context,View.OnClickListener listener){
		final Dialog dialog = new Dialog(context,R.style.AlertDialogs);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout,null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.windowAnimations = R.style.dialogAnim;
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		view.findViewById(R.id.black).setOnClickListener(listener);
		view.findViewById(R.id.delete).setOnClickListener(listener);
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * 底部弹出的按钮弹窗
	 */
	public static Dialog ButtonDialogs(Context context,Integer core,View.OnClickListener listener,RadioGroup.OnCheckedChangeListener listener1){
		// core is the layout resource and is unboxed when used, so it must not be null. The layout
		// must hold cancel, ok and radio_group views, or the wiring below fails on a null view.
		// Neither listener gets a fallback.
		final Dialog dialog = new Dialog(context,R.style.dialogAnim);
		View view = LayoutInflater.from(context).inflate(core,null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.windowAnimations = R.style.dialogAnim;
		dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lps = dialog.getWindow().getAttributes();
		// For example, a display 1920 px tall gives a sheet 768 px tall.
		lps.height = (int) (display.getHeight()*0.4); // 高度设置为屏幕的0.4
		lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lps);
		dialog.setContentView(view);
		DIALOG_LIFTBTNID = R.id.cancel;
		DIALOG_RIGHTBTNID = R.id.ok;
		TextView btn_No = (TextView) view.findViewById(R.id.cancel);
		TextView btn_Yes = (TextView) view.findViewById(R.id.ok);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		btn_No.setOnClickListener(listener);
		btn_Yes.setOnClickListener(listener);
		radioGroup.setOnCheckedChangeListener(listener1);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	
	 /**
	  * Centered dialog from edu_release_pop_layout whose teacher, student and live views share one
	  * listener, which picks the action by view id.
	  */
	 public static Dialog EduReleaseDialog(Context context,View.OnClickListener listener){
	        final Dialog dialog = new Dialog(context,R.style.AlertDialogs);
	        View view = LayoutInflater.from(context).inflate(R.layout.edu_release_pop_layout,null);
	        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        params.windowAnimations = R.style.dialogAnim;
	        dialog.setContentView(view);
	        dialog.setCanceledOnTouchOutside(true);
	        view.findViewById(R.id.teacher).setOnClickListener(listener);
	        view.findViewById(R.id.student).setOnClickListener(listener);
	        view.findViewById(R.id.live).setOnClickListener(listener);
	        dialog.setCancelable(true);
	        return dialog;
	    }
	 
	 
	 /**
	  * The caller's layout contentView must contain a RadioGroup with id radio_group. Each checked
	  * change goes to listener, which must dismiss the dialog if a choice should end it.
	  */
	 public static Dialog EduReundReasonDialog(Context context,RadioGroup.OnCheckedChangeListener listener,int contentView){
	        final Dialog dialog = new Dialog(context,R.style.AlertDialogs);
	        View view = LayoutInflater.from(context).inflate(contentView,null);
	        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        params.windowAnimations = R.style.dialogAnim;
	        dialog.setContentView(view);
	        dialog.setCanceledOnTouchOutside(true);
	        ((RadioGroup)view.findViewById(R.id.radio_group)).setOnCheckedChangeListener(listener);
	        dialog.setCancelable(true);
	        return dialog;
	    }
		
	 /**
	  * Centered dialog in the NewAlertDialogs style. content goes into the view with the title id
	  * and is set only when non-empty, so null or "" keeps the layout's text. ok and cancel share
	  * the listener with no dismiss fallback. Back cancels, an outside touch does not.
	  */
	 public static Dialog NewSingleDoubleAlertDialog(Context context,String content,String t1,String t2,View.OnClickListener listener){
			final Dialog dialog = new Dialog(context, R.style.NewAlertDialogs);
			View view      = LayoutInflater.from(context).inflate(R.layout.new_dialog_layout, null);
			dialog.setContentView(view);
			TextView okTV=(TextView) view.findViewById(R.id.ok);
			TextView cancelTV=(TextView) view.findViewById(R.id.cancel);
			TextView contentTV=(TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
			if (!TextUtils.isEmpty(content)) {
				contentTV.setText(content);
			}
			okTV.setOnClickListener(listener);
			cancelTV.setOnClickListener(listener);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	
	 /**
	  * Only the close image is wired, so the listener decides what happens on close. Back also
	  * cancels, an outside touch does not.
	  */
	 public static Dialog ShuqianDialog(Context context,View.OnClickListener listener){
			final Dialog dialog = new Dialog(context, R.style.NewAlertDialogs);
			View view      = LayoutInflater.from(context).inflate(R.layout.add_shuqian_dialog, null);
			dialog.setContentView(view);
			
			ImageView close=(ImageView) view.findViewById(R.id.close);
			
			close.setOnClickListener(listener);
			
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
}
