package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the map SDK's map view (its 3D map needs native libraries the host cannot load): a
 * plain renderer with no tiles that draws the map's markers, each at its map point or at its
 * fixed screen place, with its title under it.
 */
public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * These lifecycle calls do nothing here. The SDK's view creates, resumes, pauses and frees its
     * map through them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.getMapScreenMarkers()) {
            Point at = marker.getPixels();
            if (at == null && marker.getPosition() != null) {
                at = map.getProjection().toScreenLocation(marker.getPosition());
            }
            if (at == null) {
                continue;
            }
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, at.x - marker.getAnchorU() * icon.getWidth(),
                        at.y - marker.getAnchorV() * icon.getHeight(), null);
            }
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), at.x, at.y + paint.getTextSize(), paint);
            }
        }
    }
}
