package com.lannelin.jkmore.customviews;

/**
 * 绘制外圆的绘制者封装类
 */
public interface ExternalCirclePainter extends Painter {
}
