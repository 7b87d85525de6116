/*
 * A touch-driven colour picker view in which the horizontal position picks hue from 0 to 360 and
 * the vertical position picks saturation from 0 to 1, with brightness fixed at 1. Touches move an
 * indicator dot, turn its position into a colour and pass the RGB parts to the registered Event
 * listener. setXY does the reverse, turning a colour into a dot position. onMeasure calls setXY
 * whenever the size changes, so the dot follows the last colour. onDraw draws the background first
 * and then the dot on top.
 */
package com.wg.vaxisVision.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wg.vaxisVision.R;
import com.wg.vaxisVision.utils.GBData;

public class ColorsHSV360 extends View {
    /**
     * radius plus stroke (45 by default) is the margin kept free on every side, so the whole dot
     * and its rings stay inside the view.
     */
    private float radius = 40;
    private float stroke = 5;
    /**
     * The dot position in view pixels; it stays -1 until setXY or a touch sets it.
     */
    private float x = -1;
    private float y = -1;
    /**
     * The last picked colour, used by onMeasure to place the dot again after a resize.
     */
    private int color = Color.WHITE;

    private int measureHeigth;
    private int measureWidth;

    private Paint mPaint;
    private Context mContext;
    private Event event;

    /**
     * isUP is true when the finger lifts, and also on every call from setXY.
     */
    public interface Event{
        void getColors(int r ,int g ,int b ,boolean isUP);
    }

    public ColorsHSV360(Context context) {
        super(context);
        init(context);
    }

    public ColorsHSV360(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorsHSV360(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext=context;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿

    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The old sizes must be compared before they are overwritten; at that point setXY already
        // uses the new sizes.
        boolean sameSize = MeasureSpec.getSize(heightMeasureSpec) == measureHeigth&&MeasureSpec.getSize(widthMeasureSpec) == measureWidth;
        measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
        measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (!sameSize){
            setXY(color);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createColorWheelBitmap(radius+stroke, (int) (measureWidth - 2 * (radius+stroke)), (int) (measureHeigth - 2 * (radius+stroke)), (int) (radius+stroke) * 2, canvas);
        }
        createCircleImage(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        x= (int) event.getX();
        y= (int) event.getY();

        // The position is clamped to the margin, so hue stays within 0 to 360 and saturation
        // within 0 to 1.
        x = Math.min(Math.max(x,radius+ stroke), measureWidth - radius - stroke);
        y = Math.min(Math.max(y,radius+ stroke), measureHeigth - radius - stroke);

        float[] hsv = new float[3];//色相范围[0-360],饱和度[0-1],明度[0-1]
        // With the default margin of 45 and a width of 1000, the hue span is 910 px, so x=500
        // gives (500-45)*360/910 = 180.
        hsv[0] = (x-(radius+stroke))*(360.0f/((measureWidth-(radius+stroke)*2)*1.0f));
        // With a height of 500, the span is 410, so y=250 gives 205/410 = 0.5 saturation; the top
        // edge is white and the bottom edge is full colour.
        hsv[1] = (y-(radius+ stroke))*(1.0f/((measureHeigth-(radius+ stroke)*2)*1.0f));
        hsv[2] = 1.0f;

        int c = Color.HSVToColor(hsv);
        color = c; // kept for the next re-measure
        // The mask and shift pull the red byte out of the ARGB int; alpha is dropped.
        int red = (c & 0xff0000) >> 16;
        int green = (c & 0x00ff00) >> 8;
        int blue = (c & 0x0000ff);

        int ea = event.getAction() & MotionEvent.ACTION_MASK;
        if (this.event!=null)
            this.event.getColors(red, green, blue,ea==MotionEvent.ACTION_UP);//回调

        invalidate();

        return  true;
    }

    /**
     * 设置指示器位置，重新绘制
     * @param mycolor
     */
    public void setXY(Integer mycolor) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(mycolor, hsv);
        //按色相设置指示器位置
        x = (float) (((hsv[0]/360.0f)*((measureWidth-radius*2-stroke*2)*1.0f))+radius+ stroke);
        y = (float) (((hsv[1])*(1.0f*(measureHeigth-radius*2-stroke*2)*1.0f))+radius+ stroke);

        if (event!=null){
            int r = (mycolor & 0xff0000) >> 16;
            int g = (mycolor & 0x00ff00) >> 8;
            int b = (mycolor & 0x0000ff);
            event.getColors(r, g, b,true);
        }
        invalidate();
    }


    /**
     * 画调色盘背景
     *
     * @param radious 边距（指示器半径+线宽）
     * @param width 色相区域宽度（调色板宽度-2倍边距）
     * @param height 色相区域高度
     * @param topRadius 头部圆角直径
     * @param canvas
     */
    private void createColorWheelBitmap(float radious,int width,int height,int topRadius, Canvas canvas) {
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // There are 361 stops for degrees 0 to 360, so the horizontal gradient ends on the same
        // red it starts with.
        int[] colors = new int[361];//颜色数组
        float[] hsv=new float[]{0,1,1};//第一个色相[0-360],饱和度[0-1],明度[0-1]
        int count = 0;
        for (int i = 0; i < colors.length; i++) {
            int degrees = (i * 1 % 360);//每度取一个色相
            hsv[0] = (float) degrees;
            colors[count] = Color.HSVToColor(hsv);
            count++;
        }
        colors[360] = colors[0];//需要回到第一个颜色

        Shader s1 = new LinearGradient(radious, radious, width, radious, colors, null, Shader.TileMode.CLAMP);//水平颜色渐变

        //垂直方向渐变
        Shader s2 = new LinearGradient(radious, radious, radious, height, Color.argb(0xFF, 0xFF, 0xFF, 0xFF),Color.argb(0x00, 0xFF, 0xFF, 0xFF), Shader.TileMode.CLAMP);

        // The vertical gradient runs from opaque white to transparent, and SRC_OVER draws it over
        // the hue gradient, which makes the top pale and the bottom fully saturated.
        ComposeShader s3 = new ComposeShader(s1, s2, PorterDuff.Mode.SRC_OVER);//SRC_OVER这里采用后者覆盖前者

        mPaint.setShader(s3);

        //绘弯圆角矩形

        RectF rectF=new RectF();//大圆角
        Path pathRound=new Path();

        //LT左上角
        rectF.set(0, 0,topRadius, topRadius);
        // The arcs use a diameter of twice the margin to round the top-left and top-right corners;
        // width+radious*2 equals the full view width.
        pathRound.arcTo(rectF, 180, 90);

        //RT右上角
        rectF.set(width-topRadius+radious*2, 0, width+radious*2, topRadius);
        pathRound.arcTo(rectF, 270, 90);

        pathRound.lineTo(width+radious*2, height+radious*2);//右下角
        pathRound.lineTo(0,height+radious*2);//左下
        pathRound.close();//左上顶点

        // The resource bitmap is drawn at the origin with the shader paint.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg);
        canvas.drawBitmap(bitmap, 0, 0, mPaint);//画位图
    }


    /**
     * 画圆点指示器
     * @param canvas
     */
    private void createCircleImage(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);//抗锯齿
        //画原点圆
        mPaint.setStyle(Paint.Style.FILL);
        // The fill colour comes from GBData.getColor at the truncated dot position.
        mPaint.setColor(GBData.getColor((int) x, (int) y,this));
        canvas.drawCircle(x, y, radius, mPaint);

        //画圆点带圆环
        mPaint.setStrokeWidth(stroke);//线宽
        mPaint.setStyle(Paint.Style.STROKE);//描边

        mPaint.setColor(Color.parseColor("#FFEAEAEA"));//线颜色
        canvas.drawCircle(x, y, radius, mPaint);//大圆环
        // A thinner white ring at radius+2 is drawn just outside the grey ring.
        mPaint.setStrokeWidth(stroke-2);//线宽
        mPaint.setColor(Color.parseColor("#FFFFFFFF"));//线颜色
        canvas.drawCircle(x, y, radius+2, mPaint);//小圆环

    }
}
