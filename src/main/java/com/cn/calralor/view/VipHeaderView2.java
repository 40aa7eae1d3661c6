/*
 * Shows a circular avatar with a small badge and a TextView placed at a point on its rim, plus an
 * optional stroked ring. The constructor creates the three children, then reads XML attributes
 * into them. onMeasure picks a square size and derives radius and badge size; onLayout then
 * positions the children from those values; onDraw strokes the ring. setVipLevel picks the badge
 * image from the first comma-separated number. Each setter stores a changed value and requests
 * layout and redraw, so the measure and layout passes recompute all geometry.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.utils.Tools;

public class VipHeaderView2 extends ViewGroup{

	/**
	 * Badge position in degrees, measured from the positive x axis. Because screen y grows
	 * downward, the default 45 puts the badge at the bottom right.
	 */
	private double angle=45;
	private Drawable smallimage;
	private Drawable bigImage;
	private float progresss;
	/**
	 * Recomputed on every onMeasure; onLayout and drawBorder read it, so neither is meaningful
	 * before the first measure.
	 */
	int radius;
	private int totalwidth;
	private Context mContext;
	private Paint mBorderPaint;
	private float radiusScale;
	private int smallRadius;
	private CircleImageView bigImageView;
	private ImageView smallImageView;
	private TextView textView;
	private int borderColor;
	private int borderWidth;
	
	public VipHeaderView2(Context context) {
		this(context, null);
	}
	
	public VipHeaderView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	
	public VipHeaderView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		setWillNotDraw(false);//需要在自定义的View中进行绘图
		// Must come before initAttrs, which sets drawables and visibility on the children created
		// here.
		addThreeView();
		initAttrs(attrs);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int viewWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int viewHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int viewWidht = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		switch (viewWidthMode) {
		case MeasureSpec.EXACTLY:
			// The smaller side wins, so a 400x300 exact size gives totalwidth 300 and radius 150.
			totalwidth = viewWidht>=viewHeight?viewHeight:viewWidht;
			radius = totalwidth / 2;
			break;
		case MeasureSpec.AT_MOST:
			// Any other width mode uses a fixed 200 px radius with room for the badge: with the
			// default scale 0.28, (200 + 56) * 2 gives a 512 px square.
			radius = 200;
			totalwidth = (int) ((radius+radius*radiusScale)*2);
			break;
		default:
			radius = 200;
			totalwidth = (int) ((radius+radius*radiusScale)*2);
			break;
		}
		//重写measure 设定控件的尺寸
		setMeasuredDimension(totalwidth, totalwidth);
		// Runs after radius is known so smallRadius and the children's layout params match the new
		// size.
		adjustThreeView();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The Paint is created once, but its colour and width are reapplied on every draw, so
		// setBorderColor and setBorderWidth take effect on the next frame.
		initPaint();
		// borderWidth defaults to 0, so no ring is drawn unless it is set.
		if (borderWidth > 0) 
			drawBorder(canvas);
	}
	
	private void drawBorder(Canvas canvas) {
		// A stroke is centred on its path, so the ring spans borderWidth/2 on each side of radius
		// - borderWidth/2, i.e. from the avatar's edge out to radius.
		canvas.drawCircle(totalwidth/2, totalwidth/2, radius - borderWidth / 2f, mBorderPaint);
	}
	
	private void initPaint() {

		if (mBorderPaint == null) {
			mBorderPaint = new Paint();
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setAntiAlias(true);
		}
		mBorderPaint.setColor(borderColor);
		mBorderPaint.setStrokeWidth(borderWidth);

	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double widthx = Math.cos(angle*Math.PI/180.d);
		double heightx = Math.sin(angle*Math.PI/180.d);
		// The badge centre sits radius - borderWidth from the square's centre along the angle.
		// Example: totalwidth 400, radius 200, no border, smallRadius 56, 45 degrees: 200 + 141.42
		// - 56 gives xx 285.42, and xxr is (int)397.42, which is 397.
		double xx = totalwidth / 2 + ((radius-borderWidth) * widthx- smallRadius);
		double yy = totalwidth / 2 + ((radius-borderWidth) * heightx- smallRadius);
		// The badge box is laid out 2 * smallRadius wide, whatever its layout params say.
		int xxr = (int) (xx + smallRadius * 2);
		int yyb = (int) (yy + smallRadius * 2);
		// Insetting the avatar by borderWidth leaves the outer band free for the ring drawn in
		// drawBorder.
		bigImageView.layout(borderWidth, borderWidth, totalwidth-borderWidth, totalwidth-borderWidth);
		// The text and the badge get the same box, so the text appears over the badge area.
		textView.layout((int)xx, (int)yy, xxr, yyb);
		smallImageView.layout((int)xx, (int)yy, xxr, yyb);
		
	}
	/**
	 * 根据控件大小调整三个子控件的布局大小
	 */
	private void adjustThreeView(){
		//设置大圆的大小
		bigImageView.setLayoutParams(new LayoutParams(radius,radius));
		//设置小圆的属性
		smallRadius = (int) (radius*radiusScale);
		smallImageView.setLayoutParams(new LayoutParams(smallRadius , smallRadius));
		//设置文本的大小属性
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
	}
	
	private void addThreeView(){
		bigImageView = new CircleImageView(mContext);
		smallImageView = new ImageView(mContext);
		textView = new TextView(mContext);
		//设置textview的布局方位居中
		textView.setGravity(Gravity.CENTER);
		//添加到容器
		addView(bigImageView,0,new LayoutParams(radius, radius));
		// At this point radius and radiusScale are still 0, so these params are placeholders.
		// adjustThreeView sets the real sizes during onMeasure.
		smallRadius = (int) (radius*radiusScale);
		addView(smallImageView,1,new LayoutParams(smallRadius , smallRadius));
		addView(textView,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		//将小角标显示到最上层
		smallImageView.bringToFront();
	}
	
    /**
     * When true, the badge is set to GONE; the TextView stays visible.
     */
    private boolean hintSmallView;
	
	private void initAttrs(AttributeSet attrs) {
		// Each attribute is read by its index in the styleable array. The defaults are no
		// drawables, angle 45, scale 0.28, colour 0 and width 0.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.VipHeaderView2);
		bigImage = typedArray.getDrawable(0);
		smallimage = typedArray
				.getDrawable(1);
		angle = typedArray.getFloat(2, 45.f);
		radiusScale = typedArray.getFloat(
				3, 0.28f);
		borderColor = typedArray.getColor(
				4, 0);
		borderWidth = typedArray.getDimensionPixelSize(
				5, 0);
		hintSmallView = typedArray.getBoolean(6, false);
		if (hintSmallView) {
			smallImageView.setVisibility(View.GONE);
		}
		if (bigImage != null) {
			bigImageView.setImageDrawable(bigImage);
		}
		if (smallimage != null) {
			smallImageView.setImageDrawable(smallimage);
		}
		// Recycled only after every value has been read.
		typedArray.recycle();
	}
	
	/**
	 * 根据vipType的第一个值(1-8)设置角标，其他值则清空角标
	 * @param vipType 以逗号分隔的vip类型
	 */
	public void setVipLevel(String vipType) {
		// An empty value clears the badge to a transparent drawable rather than leaving the
		// previous image.
		if (Tools.isEmpty(vipType)) {
			smallImageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
			return;
		}
		String[] vipTypes = vipType.split(",");
		try {
			// Only the first item counts: "3,5" shows vip_3. A value like "a,1" throws while
			// parsing, and the catch clears the badge. Numbers outside 1 to 8 fall to the default
			// branch.
			int value = Integer.parseInt(vipTypes[0]);
			switch (value) {
			case 1:
				smallImageView.setImageResource(R.drawable.vip_1);
				break;

			case 2:
				smallImageView.setImageResource(R.drawable.vip_2);
				break;

			case 3:
				smallImageView.setImageResource(R.drawable.vip_3);
				break;

			case 4:
				smallImageView.setImageResource(R.drawable.vip_4);
				break;

			case 5:
				smallImageView.setImageResource(R.drawable.vip_5);
				break;

			case 6:
				smallImageView.setImageResource(R.drawable.vip_6);
				break;

			case 7:
				smallImageView.setImageResource(R.drawable.vip_7);
				break;

			case 8:
				smallImageView.setImageResource(R.drawable.vip_8);
				break;

			default:
				smallImageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				break;
			}
		} catch (Exception e) {
			smallImageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
	}
	
	public TextView getTextView() {
		if (textView!=null) {
			return textView;
		}
		return null;
	}
	
	public CircleImageView getBigCircleImageView() {
		if (bigImageView!=null) {
			return bigImageView;
		}
		return null;
	}
	
	public ImageView getSmallCircleImageView() {
		if (smallImageView!=null) {
			return smallImageView;
		}
		return null;
	}
	
	
	public void setProgress(float pro){
		if (progresss!=pro) {
			progresss=pro;
			requestLayout();
			invalidate();
		}
	}
	
	public void setAngle(int angles){
		// The int is compared with the double field. A change re-runs measure and layout, which
		// moves the badge.
		if (angles!=angle) {
			angle =angles;
			requestLayout();
			invalidate();
		}
	}
	
	public void setRadiusScale(float scale){
		if (scale!=radiusScale) {
			// A change alters smallRadius in adjustThreeView and, outside exact width mode, the
			// total size as well.
			radiusScale =scale;
			requestLayout();
			invalidate();
		}
	}
	
	public void setBorderColor(int color){
		if (color!=borderColor) {
			borderColor =color;
			requestLayout();
			invalidate();
		}
	}
	
	public void setBorderWidth(int width){
		if (width!=borderWidth) {
			// A change affects the avatar inset and the badge distance in onLayout, as well as the
			// ring stroke.
			borderWidth =width;
			requestLayout();
			invalidate();
		}
	}

}
