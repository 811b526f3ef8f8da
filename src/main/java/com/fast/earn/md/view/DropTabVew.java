/*
 * Draws everything in onDraw: a 28dp icon centred across the width 4dp below the top, and the
 * label centred under it. The checked flag picks both the icon (bitmapChecked or bitmap) and the
 * label colour (checkedColor, or grey #757575). createDefault, startMoveUp and reset set that flag
 * and the vertical offset, while each setter stores its value and calls invalidate so the next
 * draw uses it.
 */
package com.fast.earn.md.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fast.earn.md.R$styleable;

import display.DisplayUtil;

/**
 * A bottom tab: an icon over a label. Selected, it shows the checked icon and the checked colour
 * and rises into the bump that MainTabView draws under it.
 */
public final class DropTabVew extends View {
    /**
     * May stay null; onDraw then skips the icon but still draws the label.
     */
    public Bitmap bitmap;
    public Bitmap bitmapChecked;
    /**
     * Starts empty, so a tab given no label draws no text.
     */
    public String bottomMsg = "";
    public boolean checked;
    public final int checkedColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF iconRect = new RectF();

    public DropTabVew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray array = context.obtainStyledAttributes(attributeSet, R$styleable.DropTabVew);
        // Falls back to #FF6D00 when the layout sets no drop_checked_color.
        this.checkedColor = array.getColor(R$styleable.DropTabVew_drop_checked_color, Color.parseColor("#FF6D00"));
        array.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        // 12dp converted with the system density, so the label scales with the screen rather than
        // the font setting.
        paint.setTextSize(DisplayUtil.dpToPx(12.0f));
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public final void setBitmapChecked(Bitmap bitmap) {
        this.bitmapChecked = bitmap;
        invalidate();
    }

    public final String getBottomMsg() {
        return this.bottomMsg;
    }

    public final void setBottomMsg(String msg) {
        this.bottomMsg = msg;
        invalidate();
    }

    /** The resting state, set once the tab is laid out. */
    public final void createDefault() {
        this.checked = false;
        setTranslationY(0.0f);
        invalidate();
    }

    /** Selects the tab and raises it into the bump. */
    public final void startMoveUp() {
        this.checked = true;
        invalidate();
        // The offset is absolute, minus 8dp in pixels, and reset animates back to 0, so repeated
        // select and unselect cycles end at the same two positions.
        animate().translationY(-DisplayUtil.dpToPx(8.0f)).setDuration(300L);
    }

    /** Unselects the tab and lowers it again. */
    public final void reset() {
        this.checked = false;
        invalidate();
        animate().translationY(0.0f).setDuration(300L);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = DisplayUtil.dpToPx(28.0f);
        // Example at density 2 with a 120px-wide view: size is 56, so left is (120 - 56) / 2 = 32.
        float left = (getWidth() - size) / 2.0f;
        float top = DisplayUtil.dpToPx(4.0f);
        Bitmap icon = this.checked ? this.bitmapChecked : this.bitmap;
        if (icon != null) {
            iconRect.set(left, top, left + size, top + size);
            canvas.drawBitmap(icon, null, iconRect, null);
        }
        paint.setColor(this.checked ? this.checkedColor : Color.parseColor("#757575"));
        // The baseline sits 16dp below the icon's bottom; at density 2 that is 8 + 56 + 32 = 96px
        // from the view's top.
        canvas.drawText(this.bottomMsg, getWidth() / 2.0f, top + size + DisplayUtil.dpToPx(16.0f), paint);
    }
}
