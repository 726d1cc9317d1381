/*
 * Full-screen page for one picture. The URL in mContent is loaded into a PhotoViewAttacher-wrapped
 * ImageView through NetImageTools, and the attacher is updated whenever the drawable changes.
 * Tapping the picture or the background finishes the host activity. The show-big button reloads
 * the picture from NetImageTools.getRealUrl with Picasso, while the save button or the long-press
 * save item writes the view's drawing cache as a PNG on a background task. mContent and small are
 * kept across recreation through the saved state.
 */
package com.solnelix.android.ui.activity.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnelix.android.utils.NetImageTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zilunwangluo.education.student.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import uk.co.senab.photoview.PhotoViewAttacher;

public final class PictureFragment extends Fragment {

    /**
     * Saved-state keys; onCreate restores small only when this content key is present.
     */
    private static final String KEY_CONTENT = "Fragment:Content";
    private PhotoViewAttacher mAttacher;

    private ImageView image;
    /**
     * Placeholder value kept when no content is supplied or restored.
     */
    private String mContent = "???";
    DisplayImageOptions options;
    private String small;
    private static final String KEY_SMALL = "Fragment:Small";

    /**
     * The values go straight into fields rather than fragment arguments, so after recreation they
     * come back only through onSaveInstanceState and the restore in onCreate.
     */
    public static PictureFragment newInstance(String content, String small) {
        PictureFragment fragment = new PictureFragment();
        fragment.mContent = content;
        fragment.small = small;
        return fragment;
    }

    public static PictureFragment newInstance(String content) {
        PictureFragment fragment = new PictureFragment();
        fragment.mContent = content;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            small = savedInstanceState.getString(KEY_SMALL);
        }
        // No scaling and full 32-bit ARGB colour.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_picture, container, false);
        // A tap anywhere outside the picture closes the whole host activity, not just this page.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        root.findViewById(R.id.imagePanel);
        View saveView = root.findViewById(R.id.save);
        View showBigImageView = root.findViewById(R.id.showBigImage);
        image = (ImageView) root.findViewById(com.github.jdsjlzx.R.id.image);
        // The attacher adds pinch zoom and tap handling to image; FIT_CENTER keeps the whole
        // picture visible at the starting scale.
        mAttacher = new PhotoViewAttacher(image);
        mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // One-item menu: index 0 is the save entry, so which == 0 saves the picture.
                new AlertDialog.Builder(new ContextThemeWrapper(
                        getActivity(), R.style.AlertDialogCustom))
                        .setItems(
                                new String[]{getResources().getString(
                                        R.string.save)},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        switch (which) {
                                            case 0:
                                                // The drawing cache is enabled before
                                                // getDrawingCache, so the saved bitmap is the view's
                                                // current rendering, including zoom, rather than the
                                                // source file.
                                                mAttacher.getImageView()
                                                        .setDrawingCacheEnabled(
                                                                true);
                                                saveBitmap(mAttacher
                                                        .getImageView()
                                                        .getDrawingCache());
                                                break;

                                        }
                                    }
                                }).create().show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAttacher.getImageView().setDrawingCacheEnabled(true);
                saveBitmap(mAttacher.getImageView().getDrawingCache());
            }
        });
        showImage();
        showBigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImage();
            }
        });
        return root;
    }

    /**
     * update() makes the attacher recompute its matrix for the current drawable; it runs once
     * before loading and again when the load finishes, so zoom fits the final image.
     */
    private void showImage() {
        if (mAttacher != null) {
            mAttacher.update();
        }
        NetImageTools.getInstance().setImage(image,
                R.drawable.qz_icon_default_photo, mContent,
                new NetImageTools.OnImageLoardFinished() {
                    @Override
                    public void onFinished(String uri, View view,
                                           Bitmap loadedImage) {
                        if (mAttacher != null) {
                            mAttacher.update();
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog and loads the full-size picture with Picasso. The current drawable
     * serves as placeholder, so the smaller picture stays visible meanwhile. Both success and
     * error dismiss the dialog and update the attacher, so the dialog never stays up after a
     * result.
     */
    private void showBigImage() {
        final ProgressDialog mProgressBar = ProgressDialog.show(getActivity(),
                null, "正在加载高清图片");
        mProgressBar.show();
        Picasso.with(getActivity())
                .load(NetImageTools.getRealUrl(mContent))
                .config(Bitmap.Config.ARGB_8888).placeholder(image.getDrawable())
                .error(R.drawable.ic_load_faild)
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        mProgressBar.dismiss();
                        if (mAttacher != null) {
                            mAttacher.update();
                        }
                    }

                    @Override
                    public void onError() {
                        mProgressBar.dismiss();
                        if (mAttacher != null) {
                            mAttacher.update();
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
        outState.putString(KEY_SMALL, small);
        setUserVisibleHint(true);
    }

    // 保存图片到指定的文件夹
    public void saveBitmap(Bitmap bitmap) {
        new AsyncTask<Bitmap, String, String>() {
            @Override
            protected String doInBackground(Bitmap... bitmaps) {
                // Without mounted external storage nothing is written and the result is null.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File sdCardDir = Environment.getExternalStorageDirectory();
                    File dirFile = new File(sdCardDir,
                            "Pictures/Cherry");
                    if (!dirFile.exists()) {
                        // mkdirs also creates Pictures if it is missing.
                        dirFile.mkdirs();
                    }
                    File file = new File(sdCardDir,
                            "Pictures/Cherry/"
                                    + new Date().getTime() + ".png");
                    if (!file.exists()) {
                        // 创建文件
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // The quality value 100 has no effect for PNG, which is lossless.
                        bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100,
                                out);
                        out.flush();
                        out.close();
                        return file.getPath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                getActivity();
            }
        }.execute(bitmap, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the attacher's hold on the image view when the fragment is destroyed.
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
    }
}
