/*
 * Lists video records with a per-row checkbox for selection and reports how many are selected to a
 * VideoRecordCallback. Selection and checkbox visibility live on each VideoRecord rather than in
 * the views, so binding only mirrors them. Tapping a box, setPositionSel and setSelAll change the
 * records and then report a count, and getDeliD collects the selected ones.
 */
package com.student.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.utils.NetImageTools;
import com.student.bean.VideoRecord;
import com.student.interfaces.VideoRecordCallback;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

public class VideoRecordAdapter extends RecyclerView.Adapter<VideoRecordAdapter.MyViewHoler> {

	int ResourceID;
	Context mContext;
	ArrayList<VideoRecord> mData;

    /**
     * Holds the result of the most recent getSelCount pass.
     */
    int count = 0;

    private VideoRecordCallback callback;

	public VideoRecordAdapter(Context mContext, int ResourceID, ArrayList<VideoRecord> mData, VideoRecordCallback callback) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.ResourceID = ResourceID;
        this.callback = callback;
	}

	@Override
	public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(mContext).inflate(ResourceID, parent, false);
		return new MyViewHoler(convertView);
	}

	@Override
	public void onBindViewHolder(final MyViewHoler holer, final int position) {
		holer.checkBox.setChecked(mData.get(position).isSel());
        // getVisible must return a View visibility constant, which setVisiable writes into every
        // record.
        holer.checkBox.setVisibility(mData.get(position).getVisible());
        holer.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the bound position and toggles that record, then recounts
                // without rebinding since the checkbox already shows its new state.
                mData.get(position).setSel(!mData.get(position).isSel());
                getSelCount();
            }
        });
        NetImageTools.getInstance().setImage(holer.image, R.drawable.ic_user, NetImageTools.getRealUrl(mData.get(position).getCourse().getImg()));
		holer.title.setText(mData.get(position).getCourse().getName());
		holer.time.setVisibility(View.GONE);
	}

    /**
     * Recounts from scratch over all records and passes the total to the callback; an empty list
     * reports 0.
     */
    public void getSelCount(){
        count = 0;
        for (VideoRecord mDate : mData) {
            if(mDate.isSel()){
                count++;
            }
        }
        callback.getSelCount(count);
    }
    public void setPositionSel(int position){
        mData.get(position).setSel(!mData.get(position).isSel());
        this.notifyItemChanged(position);
        getSelCount();
    }


	public void setVisiable(int visiable){
		for (int i = 0; i < mData.size(); i++ ){
			mData.get(i).setVisible(visiable);
		}
		this.notifyDataSetChanged();
	}

    /**
     * Reports the list size or 0 directly instead of recounting, which matches because every
     * record was just given the same value.
     */
    public void setSelAll(boolean sel){
        for (int i = 0; i < mData.size(); i++ ){
            mData.get(i).setSel(sel);
        }
        this.notifyDataSetChanged();
        if (sel){
            callback.getSelCount(mData.size());
        }else{
            callback.getSelCount(0);
        }
    }

    /**
     * Returns a new list of the selected records in list order, empty when none is selected; the
     * records themselves are shared with the adapter.
     */
    public ArrayList<VideoRecord> getDeliD(){
        ArrayList<VideoRecord> temp = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++ ){
            if (mData.get(i).isSel()){
                temp.add(mData.get(i));
            }

        }
        return temp;
    }

	@Override
	public int getItemCount() {
		return mData.size();
	}

	class MyViewHoler extends RecyclerView.ViewHolder{
		private CheckBox checkBox;
		private ImageView image;
		private TextView title;
		private TextView time;

		public MyViewHoler(View view) {
			super(view);
			 checkBox = (CheckBox) view.findViewById(com.github.jdsjlzx.R.id.checkbox);
			 image = (ImageView) view.findViewById(com.github.jdsjlzx.R.id.image);
			 title = (TextView) view.findViewById(com.github.jdsjlzx.R.id.title);
			 time = (TextView) view.findViewById(com.github.jdsjlzx.R.id.time);

		}
	}


}
