/*
 * Shows a grid of pictures given as a list of address strings, each loaded over the network into a
 * square cell. Cells are recycled through a ViewHolder kept in the view's tag, and all cells share
 * one layout-params object built on first use. Entries equal to ADD get a local drawable, are
 * hidden and ignore clicks. Tapping any other entry opens a picture viewer.
 */
package com.student.order.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.UIHelper;
import com.zilunwangluo.education.student.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片列表Adapter
 */
public class PicAdapter extends BaseAdapter {
    private List<String> datas;
    private Activity context;
    private int mGridWidth;
    /**
     * List entries are compared with this marker by equals, so an entry must hold exactly this
     * string to be recognised.
     */
    public static final String ADD =
            "show763dhs40288294591ade9501591aebddc90002h223gamed353die";
    DisplayMetrics metrics;
    AbsListView.LayoutParams params;
    /**
     * Keeps the caller's list itself, so clear and removeItem change that same list.
     */
    public PicAdapter(Activity context, List<String> datas) {
        this.datas = datas;
        this.context = context;
        setWidth(context);
    }

    public PicAdapter(Activity context) {
        this.datas = new LinkedList<String>();
        this.context = context;
        setWidth(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setWidth(Activity context) {
        int w;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            w = size.x;
        } else {
            Display d = wm.getDefaultDisplay();
            w = d.getWidth();
        }
        mGridWidth = w / 3;
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_put_pic, parent, false);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.image);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.del);
            // Applied only when a cell is first inflated; recycled cells keep the params they
            // already carry.
            convertView.setLayoutParams(getParams());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String url = datas.get(position);
        if (url != null) {
            // The delete icon stays hidden for every non-null entry.
            holder.ivDel.setVisibility(View.GONE);
            if (!url.equals(ADD)) {
                 NetImageTools.getInstance().setImage(holder.ivPic, R.drawable.ic_user,NetImageTools.getRealUrl(url));
            } else {
                holder.ivPic.setImageResource(R.drawable.xuanzetupian);
                holder.ivPic.setVisibility(View.GONE);
            }
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!url.equals(ADD)) {
                        // The viewer receives a one-element array holding only the tapped address.
                        String[] urls = {url};
                        UIHelper.toPictureShow(context, urls, false);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        ImageView ivDel;
    }

    public AbsListView.LayoutParams getParams() {
        // Built once and reused for every cell. Each side is the display width divided by 4.5 and
        // truncated, so a 1080-pixel screen gives 240 by 240.
        if (metrics == null && params == null) {
            metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            params = new AbsListView.LayoutParams((int) (metrics.widthPixels / 4.5),
                    (int) (metrics.widthPixels / 4.5));
        }
        return params;
    }

    /**
     * Neither this method nor removeItem notifies the grid, so callers must call
     * notifyDataSetChanged. removeItem drops only the first entry equal to the given string.
     */
    public void clear() {
        this.datas.clear();
    }

    public void removeItem(String content) {
        datas.remove(content);
    }
}
