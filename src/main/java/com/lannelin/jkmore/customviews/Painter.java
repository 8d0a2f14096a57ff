package com.lannelin.jkmore.customviews;

import android.graphics.Canvas;

/**
 * @Description 绘制类统一基类
 */
public interface Painter {
    /**
     * Draws with whatever values the latest onSizeChanged call worked out.
     */
    public void draw(Canvas canvas);//执行绘制的方法

    public void onSizeChanged(int width, int height);//初始化，用于得到绘制所需要的参数

    public void setColor(int color);//设置颜色

    public int getColor();//获取颜色
}
