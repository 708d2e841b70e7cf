/*
 * Shows one image cell for each ImagePostionBean, each cut from one shared source bitmap. getView
 * takes the rectangle given by the bean's left, top, right and bottom from sourceBitmap, scales it
 * into a new 70 by 50 dp bitmap, and sets that on the cell's ImageView. Cells show a cut image
 * only once setSourceBitmap has been given a bitmap.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.danmaku.bean.ImagePostionBean;
import com.evmeto.hd.air.douyutv.util.DisPlayUtil;

import java.util.List;

public class SignImageAdapter extends BaseAdapter {

    private List<ImagePostionBean> positions;
    private Bitmap sourceBitmap = null;

    private Paint paint = new Paint();

    public SignImageAdapter(List<ImagePostionBean> data) {
        this.positions = data;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_imageview, null);
        }
        // A new bitmap is allocated on every call, recycled views included.
        Bitmap bitmap =
                Bitmap.createBitmap(DisPlayUtil.dpToPx(parent.getContext(), 70.0F),
                        DisPlayUtil.dpToPx(parent.getContext(), 50.0F), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ImagePostionBean bean = positions.get(position);

        ImageView iv = (ImageView) convertView.findViewById(R.id.imageview);

        // 源图未设置时不绘制
        if (sourceBitmap != null) {
            // The source rectangle is stretched to fill the whole canvas, so its shape is kept
            // only if it is already 7:5. When no source is set, a recycled view keeps whatever
            // image it showed before.
            Rect src =
                    new Rect(bean.getLeft(), bean.getTop(), bean.getRight(),
                            bean.getBottom());
            Rect dimen = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(sourceBitmap, src, dimen, paint);
            iv.setImageBitmap(bitmap);
        }

        return convertView;
    }
}
