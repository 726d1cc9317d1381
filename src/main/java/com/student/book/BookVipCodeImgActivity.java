/*
 * Member card page for the reader loaded from UserDate. It shows a QR code of the reader's paper
 * number and the membership end date. When the paper number is not empty it also shows a CODE_39
 * barcode of 300x150 dp with the number printed beneath it. The renewal link opens the recharge
 * page.
 */
package com.student.book;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DensityUtil;
import com.student.UserDate;
import com.student.bean.Reader;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zilunwangluo.education.student.R;

/**
 * 会员二维码页面
 */
public class BookVipCodeImgActivity extends Base {
    private ImageView mTwoCodeImg;
    private TextView mTime;
    private TextView mXufei;
    private ImageView mTiaoCodeImg;
    private Reader reader;
    private TextView codeText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_vip_layout);
        reader = UserDate.getUserDate(this).getReader();
        initView();
    }

    private void initView() {
        mTiaoCodeImg = findViewById(R.id.tiaoCodeImg);
        mTwoCodeImg = findViewById(R.id.twoCodeImg);
        mTime = findViewById(com.github.jdsjlzx.R.id.time);
        mXufei = findViewById(R.id.xufei);
        codeText = findViewById(R.id.codeText);
        String contents = reader.getPaperNO();
        Bitmap bitmap = CodeUtils.createImage(contents, 400, 400, null);
        mTwoCodeImg.setImageBitmap(bitmap);
        // Replacing "T" turns a value shaped like yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss for
        // display.
        mTime.setText("您已成为校园图书借阅平台会员\n会员有效期："+reader.getMemberEndDate().replace("T", " "));
        String no = reader.getPaperNO();
        // With a null or empty paper number, the barcode image and its text keep their layout
        // defaults.
        if (no == null || no.equals("")) {

        } else {
            //证件号不为空则生成条形码
            int width = DensityUtil.dip2px(this, 300);
            int height = DensityUtil.dip2px(this, 150);
            Bitmap bmCode = creatBarcode(no, width, height);
            // A null result means encoding failed, for example on a character CODE_39 cannot
            // encode; the image and text are then left unset.
            if (bmCode!=null){
                mTiaoCodeImg.setImageBitmap(bmCode);
                codeText.setText(reader.getPaperNO());
            }

        }
        mXufei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BookVipCodeImgActivity.this,BookVipRechargeActivity.class));
            }
        });
    }
    public Bitmap creatBarcode(String code, int bitmapWidth, int bitmapHeight) {
        return encodeAsBitmap(code, BarcodeFormat.CODE_39, bitmapWidth, bitmapHeight);
    }
    /**
     * Encodes contents with ZXing and paints every set module black and every other module white
     * into an ARGB_8888 bitmap the size of the matrix; returns null if the writer throws.
     */
    protected Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) {

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            matrix = writer.encode(contents, format, img_width, img_height, null);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // If encode threw, matrix is still null here and no bitmap is produced.
        if (matrix == null) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: with width 600, module (5, 2) lands at index 2 * 600 +
            // 5 = 1205.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
