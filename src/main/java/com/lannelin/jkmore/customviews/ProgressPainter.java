/*
 * Adds value, maximum and minimum setters to Painter; nothing here requires min <= value <= max.
 */
package com.lannelin.jkmore.customviews;

/**
 * @Description 进度条绘制公共接口
 */
public interface ProgressPainter extends Painter {
    public abstract void setValue(float value);//提供设置值的接口

    public abstract void setMax(float max);//设置最大值的接口

    public abstract void setMin(float min);//设置最小值的接口
}
