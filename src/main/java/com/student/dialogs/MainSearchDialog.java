/*
 * Shows a full-screen search menu whose buttons either open the two-level subject picker or report
 * a fixed choice code and close. CallBack receives the codes from image2 to image4, and the child
 * callback is handed on to the picker opened by image1, so both must be set before those buttons
 * are used.
 */
package com.student.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zilunwangluo.education.student.R;

public class MainSearchDialog extends DialogFragment {
    /**
     * Created on the first image1 tap and reused on later taps for as long as this menu instance
     * lives.
     */
    private MainSearchChildDialog mainSearchChildDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }
    public interface CallBack{
        void onClick( String id);
    }
    private CallBack callBack;
    /**
     * Not called by this menu; it is only forwarded to the picker each time the picker is opened.
     */
    private MainSearchChildDialog.CallBack childCallBack;
    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }
    public  void setChildCallBack(MainSearchChildDialog.CallBack childCallBack){
        this.childCallBack=childCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.main_search_layout, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(com.uuzuche.lib_zxing.R.color.transparent);
        window.getDecorView().setPadding(0,0,0,0);
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity= Gravity.CENTER;
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        //指定dialog的高
        layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        view.findViewById(R.id.image1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mainSearchChildDialog==null){
                    mainSearchChildDialog=new MainSearchChildDialog();
                }
                // Reassigned on every open so the reused picker always reports to the latest child
                // callback.
                mainSearchChildDialog.setCallBack(childCallBack);
                // The picker is shown through this fragment's manager before this menu dismisses
                // itself, so the menu does not stay open behind it.
                mainSearchChildDialog.show(getFragmentManager(),"mainSearchChildDialog");
                getDialog().dismiss();
            }
        });
        view.findViewById(R.id.image2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // image2, image3 and image4 report the codes "0", "1" and "2" respectively, then
                // close the menu.
                callBack.onClick("0");
                getDialog().dismiss();
            }
        });
        view.findViewById(R.id.image3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick("1");
                getDialog().dismiss();
            }
        });
        view.findViewById(R.id.image4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick("2");
                getDialog().dismiss();
            }
        });
    }
}
