/*
 * Works out the size and position of the game view on a screen that ScreenMetrics has normalized
 * so that its height is the long side. The constructor picks fitRatio16x9 when useRatioFit is set,
 * which compares against the fixed design ratio. Otherwise it picks fitByResolution, which
 * compares against a "SCREEN_RESOLUTION" metadata value written as "W*H". In both, viewWidth runs
 * along the long side and viewHeight along the short side. An offset centers the view when it
 * falls short of the screen, and an offset that is not set stays 0. The setters change the fields
 * without recomputing anything.
 */
package com.jalnoren.screen;

import com.jalnoren.app.App;

public class ScreenFit {

    private boolean useRatioFit = false;
    /**
     * This is only stored: the constructor branches on useRatioFit alone, so resolution fit runs
     * whenever useRatioFit is false.
     */
    private boolean useResolutionFit = false;
    private int viewWidth;//该设备屏幕的宽
    private int viewHeight;//该设备屏幕的高
    private int offsetX;//该设备X轴起始点
    private int offsetY;//该设备Y轴起始点

    /**
     * US: 屏幕尺寸调整
     */
    public ScreenFit(ScreenMetrics screenMetrics, boolean useRatioFit, boolean useResolutionFit) {
        this.useRatioFit = useRatioFit;
        this.useResolutionFit = useResolutionFit;
        if (useRatioFit) {
            //按比例适配
            fitRatio16x9(screenMetrics);
        } else {
            //按分辨率适配
            fitByResolution(screenMetrics);
        }
    }

    /**
     * US: 按比例适配
     */
    private void fitRatio16x9(ScreenMetrics screenMetrics) {
        float deviceAspectRatio = screenMetrics.getScreenHeight() * 1.0f / screenMetrics.getScreenWidth();
        float originAspectRatio = screenMetrics.getDesignAspectRatio();

        // When metadata key "F1" is true, the full-screen branch is taken whatever the ratios are.
        boolean isFExist = App.get().metaData.getBoolean("F1", false);
        if (originAspectRatio < deviceAspectRatio && !isFExist) {
            //设备长宽比例大于1.77
            viewHeight = screenMetrics.getScreenWidth();
            // Measured landscape as in fitByResolution: a 1080x2340 screen gives viewHeight 1080,
            // viewWidth 1920 and offsetY = (2340 - 1920) / 2 = 210 along the long side.
            viewWidth = (int) (viewHeight * originAspectRatio);
            offsetY = (screenMetrics.getScreenHeight() - viewWidth) >> 1;

        } else {
            //设备长宽比例0-1.77
            viewWidth = screenMetrics.getScreenHeight();
            // The view takes the whole screen, so both offsets stay 0.
            viewHeight = screenMetrics.getScreenWidth();
        }
    }

    /**
     * US: 按分辨率适配
     */
    private void fitByResolution(ScreenMetrics screenMetrics) {
        float deviceAspectRatio = screenMetrics.getScreenHeight() * 1.0f / screenMetrics.getScreenWidth();
        // The split takes a regex, so the asterisk is escaped. A value without "*", or with
        // non-numeric parts, makes this parsing throw.
        String[] screenResolution = App.get().metaData.getString("SCREEN_RESOLUTION").split("\\*");
        int originWidth = Integer.parseInt(screenResolution[0].trim());
        int originHeight = Integer.parseInt(screenResolution[1].trim());
        float originAspectRatio = originWidth * 1.0f / originHeight;
        // Designs 540 high follow the same letterbox-or-fill rule as fitRatio16x9. Other heights
        // choose among three cases by comparing ratios.
        boolean is540FitScreen = originHeight == 540;
        if (is540FitScreen) {
            //如果设备长宽比例 == 原资源长宽比例，
            //不需要添加横着，
            //如果设备长宽比例 > 原资源长宽比例，
            //屏幕变长，需要添加黑边，则横着使用，
            //如果设备长宽比例 < 原资源长宽比例，
            //屏幕变短，资源长盖不住高，
            //如果左右空格不足资源宽，黑边太多，
            //则去掉空格变成满屏
            boolean isFExist = App.get().metaData.getBoolean("F1", false);
            if (originAspectRatio < deviceAspectRatio && !isFExist) {
                //设备长宽比例大于原资源
                viewHeight = screenMetrics.getScreenWidth();
                viewWidth = (int) (originAspectRatio * viewHeight);
                offsetY = (screenMetrics.getScreenHeight() - viewWidth) >> 1;
            } else {
                //设备长宽比例小于原资源
                viewWidth = screenMetrics.getScreenHeight();
                viewHeight = screenMetrics.getScreenWidth();
            }
        } else {
            // This is exact float equality, so ratios that are only nearly equal go to one of the
            // branches below.
            if (originAspectRatio == deviceAspectRatio) {
                //设备长宽比例等于原资源
                viewWidth = screenMetrics.getScreenHeight();
                viewHeight = screenMetrics.getScreenWidth();
            } else if (originAspectRatio > deviceAspectRatio) {
                //设备长宽比例小于原资源
                viewWidth = screenMetrics.getScreenHeight();
                viewHeight = (int) (viewWidth / originAspectRatio);
                // For example, "2000*1000" (ratio 2.0) on a 1080x1920 screen (ratio about 1.78)
                // gives viewWidth 1920, viewHeight 960 and offsetX (1080 - 960) >> 1 = 60.
                offsetX = (screenMetrics.getScreenWidth() - viewHeight) >> 1;
            } else {
                //设备长宽比例大于原资源
                viewHeight = screenMetrics.getScreenWidth();
                viewWidth = (int) (originAspectRatio * viewHeight);
                // For example, "2000*1000" on a 1080x2340 screen (ratio about 2.17) gives
                // viewHeight 1080, viewWidth 2160 and offsetY (2340 - 2160) >> 1 = 90.
                offsetY = (screenMetrics.getScreenHeight() - viewWidth) >> 1;
            }
        }
    }

    public boolean getUseRatioFit() {
        return useRatioFit;
    }

    public void setUseRatioFit(boolean useRatioFit) {
        this.useRatioFit = useRatioFit;
    }

    public boolean getUseResolutionFit() {
        return useResolutionFit;
    }

    public void setUseResolutionFit(boolean useResolutionFit) {
        this.useResolutionFit = useResolutionFit;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
