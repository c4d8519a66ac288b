/*
 * Reads the physical screen size once, at construction, and swaps the values so that screenHeight
 * is the long side. It then derives the factors that fit a 1920x1080 landscape design onto that
 * screen. initScreenSize must run before computeScaleFactors, because every derived field comes
 * from screenWidth and screenHeight. The setters change only the raw size and density, not the
 * derived values. ScreenFit reads the normalized size and the design ratio from here.
 */
package com.jalnoren.screen;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnoren.util.Logger;
import com.jalnoren.util.UIUtil;

public class ScreenMetrics {
    private int screenWidth;
    private int screenHeight;
    private float density;
    private float screenAspectRatio;
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;
    /**
     * 1920 / 1080 is about 1.78, the long side of the design over its short side.
     */
    private static final float DESIGN_ASPECT_RATIO = DESIGN_WIDTH/(float)DESIGN_HEIGHT;
    
    private int scaledDesignHeight;
    private int scaledDesignWidth;
    private int offsetX;
    private int offsetY;
    private int logicalWidth;
    private int logicalHeight;
    private float scale;
    private float scale3;
    private int logicalOffsetX;
    private int logicalOffsetY;
    
    
    public ScreenMetrics(Context context) {
        initScreenSize(context);
        computeScaleFactors();
    }
    
    /**
     * US: screen size in native pixels
     */
    private void initScreenSize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics reports the full display size, including system bar areas. Older API
            // levels use getSize instead.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            density = metrics.density;
        } else {
            Point size = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(size);
            screenHeight = size.y;
            screenWidth = size.x;
            density = UIUtil.getResources().getDisplayMetrics().density;
        }
        
        //保证高大于宽
        if (screenHeight < screenWidth) {
            // The swap makes the result the same whichever orientation the device has when it is
            // read.
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
        Logger.logErrorWithTag("设备宽 = ", screenWidth + "");
        Logger.logErrorWithTag("设备高 = ", screenHeight + "");
        // After the swap, this ratio is always at least 1.
        screenAspectRatio = screenHeight * 1.0f / screenWidth;
    }
    
    /**
     * US: compute scales
     */
    private void computeScaleFactors() {
        //用设备高 / 设计宽，用设备宽 / 设计高，求最小的。
        scale = Math.min(screenHeight * 1.0f / DESIGN_WIDTH, screenWidth * 1.0f / DESIGN_HEIGHT);
        // For example, on a 1080x2340 screen, scale is min(2340 / 1920 = 1.22, 1080 / 1080 = 1.0)
        // = 1.0, so scale3 is 3.0.
        scale3 = 3.0f * scale;
    
        //设计宽高放大后的尺寸
        scaledDesignHeight = (int) (DESIGN_HEIGHT * scale);
        scaledDesignWidth = (int) (DESIGN_WIDTH * scale);
    
        //放大后的设计稿在设备屏幕上居中的偏移量
        offsetX = (screenHeight - scaledDesignWidth) >> 1;
        // offsetX is measured along the long side and offsetY along the short side. On 1080x2340
        // the scaled design is 1080x1920, which gives offsetX (2340 - 1920) >> 1 = 210 and offsetY
        // 0.
        offsetY = (screenWidth - scaledDesignHeight) >> 1;
    
        //按缩放比换算出的逻辑宽高，及其相对设计稿的居中偏移量
        logicalHeight = (int) ((screenHeight + 0.5f) / scale);
        logicalWidth = (int) ((screenWidth + 0.5f) / scale);
        logicalOffsetX = (logicalWidth - DESIGN_HEIGHT) >> 1;
        // Adding 0.5 before dividing nudges the integer truncation. On 1080x2340 at scale 1.0,
        // logicalWidth is 1080 and logicalHeight is 2340, so logicalOffsetX is 0 and
        // logicalOffsetY is (2340 - 1920) >> 1 = 210.
        logicalOffsetY = (logicalHeight - DESIGN_WIDTH) >> 1;
    }
    
    public int getScreenWidth() {
        return screenWidth;
    }
    
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
    
    public int getScreenHeight() {
        return screenHeight;
    }
    
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
    
    public float getDensity() {
        return density;
    }
    
    public void setDensity(float density) {
        this.density = density;
    }
    
    public int getScaledDesignHeight() {
        return scaledDesignHeight;
    }
    
    public int getScaledDesignWidth() {
        return scaledDesignWidth;
    }
    
    public int getOffsetX() {
        return offsetX;
    }
    
    public int getOffsetY() {
        return offsetY;
    }
    
    public int getLogicalWidth() {
        return logicalWidth;
    }
    
    public int getLogicalHeight() {
        return logicalHeight;
    }
    
    public int getLogicalOffsetX() {
        return logicalOffsetX;
    }
    
    public int getLogicalOffsetY() {
        return logicalOffsetY;
    }
    
    public float getScale() {
        return scale;
    }
    
    public float getScale3() {
        return scale3;
    }
    
    public float getScreenAspectRatio() {
        return screenAspectRatio;
    }
    
    public float getDesignAspectRatio() {
        return DESIGN_ASPECT_RATIO;
    }
    
    
}
