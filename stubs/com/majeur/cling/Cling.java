// Stand-in for the cling library's Cling: a tinted overlay that leaves its target clear and shows a title and text beside it.
package com.majeur.cling;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Cling extends FrameLayout {

    private final ViewTarget target;
    private final Paint paint = new Paint();
    private final LinearLayout message;

    private Cling(Builder builder) {
        super(builder.context);
        target = builder.target;
        paint.setColor(builder.clingColor);
        setWillNotDraw(false);
        setClickable(true);
        message = new LinearLayout(builder.context);
        message.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        if (builder.messageBackground != 0) {
            message.setBackgroundResource(builder.messageBackground);
        }
        message.addView(text(builder.context, builder.title, builder.titleTextAppearance));
        message.addView(text(builder.context, builder.content, builder.contentTextAppearance));
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private static TextView text(Context context, String text, int textAppearance) {
        TextView view = new TextView(context);
        if (textAppearance != 0) {
            view.setTextAppearance(context, textAppearance);
        }
        view.setText(text);
        return view;
    }

    /** The target's bounds in this view's coordinates, or null when there is no laid-out target. */
    Rect getTargetRect() {
        View view = target == null ? null : target.getView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] at = new int[2];
        int[] self = new int[2];
        view.getLocationInWindow(at);
        getLocationInWindow(self);
        int left = at[0] - self[0];
        int top = at[1] - self[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** Places the message below the target, above it when there is no room below, or centred without a target. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect rect = getTargetRect();
        int height = message.getMeasuredHeight();
        int y;
        if (rect == null) {
            y = (getHeight() - height) / 2;
        } else if (rect.bottom + height <= getHeight()) {
            y = rect.bottom;
        } else {
            y = Math.max(0, rect.top - height);
        }
        message.layout(message.getLeft(), y, message.getRight(), y + height);
    }

    /** Tints everything but the target. */
    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = getTargetRect();
        if (rect == null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            return;
        }
        canvas.drawRect(0, 0, getWidth(), rect.top, paint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, paint);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private int titleTextAppearance;
        private int contentTextAppearance;
        private ViewTarget target;
        private int clingColor = 0x88000000;
        private int messageBackground;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleTextAppearance(int resId) {
            this.titleTextAppearance = resId;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentTextAppearance(int resId) {
            this.contentTextAppearance = resId;
            return this;
        }

        public Builder setTarget(ViewTarget target) {
            this.target = target;
            return this;
        }

        public Builder setClingColor(int color) {
            this.clingColor = color;
            return this;
        }

        /** A drawable or colour resource behind the title and text. */
        public Builder setMessageBackground(int resId) {
            this.messageBackground = resId;
            return this;
        }

        public Cling build() {
            return new Cling(this);
        }
    }
}
