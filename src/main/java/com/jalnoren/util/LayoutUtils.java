/*
 * Sets view sizes, margins, paddings and text sizes from design values multiplied by a scale
 * factor held by App, so layouts keep their proportions across screens. Each layout-params method
 * reads the view's current LayoutParams, casts it to the parent type it targets (RelativeLayout,
 * LinearLayout, FrameLayout or GridLayoutManager), creates a zero-sized instance if there is none,
 * overwrites fields and writes the params back with setLayoutParams. A zero width or height leaves
 * that dimension as it was. All four margins are always replaced, so a call that passes zero
 * margins clears any margins set earlier.
 */
package com.jalnoren.util;

import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;

public class LayoutUtils {
    /**
     /* RelativeLayout
     */
    public static void applyRelativeLayoutDefaults(View view) {
        // The view must sit in a RelativeLayout or have no params yet; params of another type make
        // this cast throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            // A fresh 0x0 params object is only a container here; its width and height are
            // overwritten just below.
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
        }
        // These App fields are used as pixel values as they stand, with no multiplication by the
        // screen scale.
        layoutParams.height = App.get().layoutHeight;
        layoutParams.width = App.get().layoutWidth;
        layoutParams.setMargins(App.get().layoutMarginX, App.get().layoutMarginY, App.get().layoutMarginX, App.get().layoutMarginY);
        view.setLayoutParams(layoutParams);
    }

    public static void applyRelativeLayoutGapped(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
        }
        layoutParams.height = App.get().layoutHeight;
        layoutParams.width = App.get().layoutWidth;
        // Unlike applyRelativeLayoutDefaults, the top margin is doubled and the bottom margin is
        // zero; with layoutMarginY of 8 the margins become top 16 and bottom 0.
        layoutParams.setMargins(App.get().layoutMarginX, App.get().layoutMarginY * 2, App.get().layoutMarginX, 0);
        view.setLayoutParams(layoutParams);
    }

    public static void setRelativeSize(View view, float width, float height) {
        // The shorter setRelativeSize* overloads fill every omitted size or margin with 0, so the
        // dimensions keep their value while the omitted margins are reset to 0.
        setRelativeLayoutScaled(view, width, height, 0, 0, 0, 0);
    }

    public static void setRelativeSizeWithLeft(View view, float width, float height, float left) {
        setRelativeLayoutScaled(view, width, height, left, 0, 0, 0);
    }

    public static void setRelativeSizeWithTop(View view, float width, float height, float left, float top) {
        setRelativeLayoutScaled(view, width, height, left, top, 0, 0);
    }

    public static void setRelativeSizeWithRight(View view, float width, float height, float left, float top, float right) {
        setRelativeLayoutScaled(view, width, height, left, top, right, 0);
    }

    public static void setRelativeLayoutScaled(View view, float width, float height, float left, float top, float right, float bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
        }
        // This method takes its factor from App.getScreenInfo(), while every other method here
        // reads App.get().scale.
        float screenScale = App.getScreenInfo().getScale();
        // A zero width means "keep the current width"; a non-zero width is scaled and truncated,
        // so width 33 at scale 1.5 gives 49.5, stored as 49 pixels.
        if (width != 0) {
            layoutParams.width = (int) (width * screenScale);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * screenScale);
        }
        // Margins are scaled and truncated the same way and always replace all four existing
        // margins.
        layoutParams.setMargins((int) (left * screenScale), (int) (top * screenScale), (int) (right * screenScale), (int) (bottom * screenScale));
        view.setLayoutParams(layoutParams);
    }

    /**
     /* LinearLayout
     */
    public static void setLinearSize(View view, float width, float height) {
        setLinearLayoutScaled(view, width, height, 0, 0, 0, 0);
    }

    public static void setLinearLayoutScaled(View view, float width, float height, float left, float top, float right, float bottom) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(0, 0);
        }
        // Zero width or height keeps the existing value; sizes and margins are multiplied by
        // App.get().scale and truncated toward zero.
        float screenScale = App.get().scale;
        if (width != 0) {
            layoutParams.width = (int) (width * screenScale);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * screenScale);
        }
        layoutParams.setMargins((int) (left * screenScale), (int) (top * screenScale), (int) (right * screenScale), (int) (bottom * screenScale));
        view.setLayoutParams(layoutParams);
    }

    /**
     * textsize
     */
    public static void setTextSizeDoubled(TextView view, int textSize) {
        // The size is in raw pixels and uses App.textScale instead of App.scale; textSize 12 with
        // textScale 2 gives 24 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.get().textScale * textSize);
    }

    public static void setTextSizeScaled(TextView view, int textSize) {
        setTextSizeAndLineSpacing(view, textSize, 0);
    }

    public static void setTextSizeAndLineSpacing(TextView view, int textSize, int lineSpacing) {
        // The design size is multiplied by App.scale and applied in pixels, so textSize 14 at
        // scale 2 gives a 28 px font.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.get().scale * textSize);
        // A line spacing of 0 leaves the TextView's current spacing alone; otherwise the scaled
        // value becomes the extra spacing with a multiplier of 1.
        if (lineSpacing != 0) {
            view.setLineSpacing(App.get().scale * lineSpacing, 1);
        }
    }

    /**
     * LinearLayout size
     */
    public static void setLinearSizeOnly(View view, float width, float height) {
        // Margins are passed as 0, so this call also clears any margins the view already had.
        setLinearLayoutScaledAll(view, width, height, 0, 0, 0, 0);
    }

    /**
     * LinearLayout leftMargin,topMargin,rightMargin,bottomMargin
     */
    public static void setLinearMarginsOnly(View view, float left, float top, float right, float bottom) {
        // Width and height are passed as 0, so the view keeps its size and only its margins
        // change.
        setLinearLayoutScaledAll(view, 0, 0, left, top, right, bottom);
    }

    public static void setLinearLayoutScaledAll(View view, float width, float height, float left, float top, float right, float bottom) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(0, 0);
        }
        float screenScale = App.get().scale;
        if (width != 0) {
            layoutParams.width = (int) (width * screenScale);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * screenScale);
        }
        layoutParams.setMargins((int) (left * screenScale), (int) (top * screenScale), (int) (right * screenScale), (int) (bottom * screenScale));
        view.setLayoutParams(layoutParams);
    }

    /**
     * RelativeLayout size
     */
    public static void setRelativeSizeOnly(View view, float width, float height) {
        // Margins are passed as 0, so this call also clears any margins the view already had.
        setRelativeLayoutScaledAll(view, width, height, 0, 0, 0, 0);
    }

    /**
     * RelativeLayout leftMargin,topMargin,rightMargin,bottomMargin
     */
    public static void setRelativeMarginsOnly(View view, float left, float top, float right, float bottom) {
        // Width and height are passed as 0, so the view keeps its size and only its margins
        // change.
        setRelativeLayoutScaledAll(view, 0, 0, left, top, right, bottom);
    }

    /**
     * Behaves the same as setRelativeLayoutScaled, except that the factor comes from
     * App.get().scale instead of the screen info.
     */
    public static void setRelativeLayoutScaledAll(View view, float width, float height, float left, float top, float right, float bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
        }
        float screenScale = App.get().scale;
        if (width != 0) {
            layoutParams.width = (int) (width * screenScale);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * screenScale);
        }
        layoutParams.setMargins((int) (left * screenScale), (int) (top * screenScale), (int) (right * screenScale), (int) (bottom * screenScale));
        view.setLayoutParams(layoutParams);
    }

    /**
     * FrameLayout
     */
    public static void setFrameSizeOnly(View view, float width, float height) {
        // Margins are passed as 0, so this call also clears any margins the view already had.
        setFrameLayoutScaled(view, width, height, 0, 0, 0, 0);
    }

    public static void setFrameMarginsOnly(View view, float left, float top, float right, float bottom) {
        setFrameLayoutScaled(view, 0, 0, left, top, right, bottom);
    }

    public static void setFrameLayoutScaled(View view, float width, float height, float left, float top, float right, float bottom) {
        // The view's parent must use FrameLayout params (or the view has none yet); otherwise the
        // cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(0, 0);
        }
        float screenScale = App.get().scale;
        if (width != 0) {
            layoutParams.width = (int) (width * screenScale);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * screenScale);
        }
        layoutParams.setMargins((int) (left * screenScale), (int) (top * screenScale), (int) (right * screenScale), (int) (bottom * screenScale));
        view.setLayoutParams(layoutParams);
    }

    /**
     * GridLayoutManager
     */
    public static void setGridLayoutScaled(View view, float width, float height, float left, float top, float right, float bottom) {
        // This targets item views whose params are GridLayoutManager.LayoutParams, as children of
        // a RecyclerView with that manager have.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new GridLayoutManager.LayoutParams(0, 0);
        }
        float screenScale = App.get().scale;
        if (width != 0) {
            layoutParams.width = (int) (width * screenScale);
        }
        if (height != 0) {
            layoutParams.height = (int) (height * screenScale);
        }
        layoutParams.setMargins((int) (left * screenScale), (int) (top * screenScale), (int) (right * screenScale), (int) (bottom * screenScale));
        view.setLayoutParams(layoutParams);
    }

    /**
     * view padding
     */
    public static void setPaddingScaled(View view, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        // All four paddings are replaced by their scaled, truncated values; padding 5 at scale 1.5
        // becomes 7 pixels.
        float screenScale = App.get().scale;
        view.setPadding(
                (int) (paddingLeft * screenScale),
                (int) (paddingTop * screenScale),
                (int) (paddingRight * screenScale),
                (int) (paddingBottom * screenScale));
    }
}
