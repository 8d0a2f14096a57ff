package com.lannelin.jkmore.customviews;

/**
 * 绘制内圆的绘制者封装类
 */
public interface InternalCirclePainter extends Painter {
}
