/*
 * Draws a chart in a custom view: two axes, eleven X labels from 00 to 100 over ten equal
 * intervals, Y labels with grid lines, and a filled area bounded by a Catmull-Rom curve through
 * the data points. onMeasure sets the plot corners origenPoint (bottom-left) and maxPoint
 * (top-right) that every drawing step measures from, so it must run before onDraw. setDatas sorts
 * the data by actual Y and asks for a redraw. onDraw then reads the smallest and largest Y from
 * the ends of that order in initData, and the shared YMin and YScale fields place both the Y
 * labels and the translated points. Without data, a fixed 0 to 150 Y scale is drawn and no area.
 */
package com.talrerix.zmj.widgets.passageshapeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.android.volley.VolleyLog;
import com.talrerix.zmj.R;
import com.talrerix.zmjlib.utils.common.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PassageShapeView extends View {


    private static final int X_COUNT = 10;//X轴个数
    private static int Y_COUNT = 5;//Y轴个数
    private int marginSpace = 30;//空白边距
    /**
     * Pixels per unit of actual Y, set in initData from the axis height over YMax - YMin.
     */
    private float YScale;
    /**
     * Value distance between adjacent Y labels, set in initData and at least 1.
     */
    private int YStep;
    private float XScale;
    /**
     * Bottom-left plot corner in view pixels, inset by padding plus marginSpace and rebuilt on
     * each measure.
     */
    Point origenPoint;
    Point maxPoint;

    private Paint xyPaint;
    private Paint textPaint;
    private Paint dataPaint;
    /**
     * Largest actual Y, taken from the last element of the sorted data; it maps to maxPoint's row.
     */
    private float YMax;

    /**
     * Smallest actual Y, taken from index 0 of the sorted data; it maps to the X axis line.
     */
    private float YMin;

    private Rect textBound;
    private int mHeight;
    private int mWidth;
    private ArrayList<Point> mDatas; //数据点
    /**
     * Screen-space points from the last draw, rebuilt on each onDraw as a new list holding the
     * same Point objects as mDatas.
     */
    private ArrayList<Point> mTempPoints;

    private String mDrawType;         //画什么折的类型

    //样式等全局参数
    private int mLineColor;   //线的颜色
    private int mLineWidth;   //线的宽度
    private int mBgColor;     //区域背景颜色
    private int mCoordinatesTextSize;  //坐标文本字号
    private int mCoordinatesTextColor; //坐标文本颜色
    private int mCoordinatesLineWidth; //坐标宽度
    private int mCircleradius;         //圆点半径
    private int mMaxcircleColor;       //最大值点颜色
    private int mMincircleColor;       //最小值点颜色
    /**
     * Eleven labels for X_COUNT intervals, so indices 0 to 10 run from the origin to maxPoint.
     */
    String[] process={"00","10","20","30","40","50","60","70","80","90","100"};
    public PassageShapeView(Context context) {
        this(context, null);
    }

    public PassageShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassageShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indices of this TypedArray match the R.styleable.PassageShapeView_* constants the
        // switch below compares against.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PassageShapeView, defStyleAttr, 0);
        int n = a.length();
        // Every attribute is visited, so one absent from XML and the style takes the fallback
        // passed below.
        for (int i = 0; i < n; i++) {
            int attr = i;
            switch (attr) {
                case R.styleable.PassageShapeView_circleradius:
                    // The fallback of 10dp is converted to pixels for the current display density.
                    mCircleradius = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.PassageShapeView_backgroundcoler:
                    mBgColor = a.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.PassageShapeView_coordinateslinewidth:
                    mCoordinatesLineWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.PassageShapeView_coordinatestextcolor:
                    mCoordinatesTextColor = a.getColor(attr, Color.parseColor("#808080"));
                    break;
                case R.styleable.PassageShapeView_coordinatestextsize:
                    mCoordinatesTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.PassageShapeView_linecolor:
                    mLineColor = a.getColor(attr, Color.BLUE);
                    break;
                case R.styleable.PassageShapeView_linewidth:
                    mLineWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.PassageShapeView_maxcirclecolor:
                    mMaxcircleColor = a.getColor(attr, Color.GREEN);
                    break;
                case R.styleable.PassageShapeView_mincirclecolor:
                    mMincircleColor = a.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.PassageShapeView_drawtype:
                    mDrawType = a.getString(attr);
                    break;
            }
        }
        a.recycle();

        // init builds the paints from the colour and size fields just read, so it must come after
        // the loop.
        init();
    }

    private void init() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStyle(Paint.Style.STROKE);
        xyPaint.setColor(mCoordinatesTextColor);
        xyPaint.setStrokeWidth(mCoordinatesLineWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mCoordinatesTextColor);
        textPaint.setTextSize(mCoordinatesTextSize);
        textPaint.setStyle(Paint.Style.STROKE);

        textBound = new Rect();

        // The fill style paints the closed path from drawPoints as a solid area in the line
        // colour.
        dataPaint = new Paint();
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(mLineColor);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only an exact size is used; AT_MOST and UNSPECIFIED specs both fall back to a fixed 300
        // by 230 pixels.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = 300;

        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = 230;
        }

        // With 300 by 230 and no padding, the origin is (30, 200) and maxPoint is (270, 30),
        // leaving a 240 by 170 pixel plot.
        origenPoint = new Point(getPaddingLeft() + marginSpace, mHeight - getPaddingBottom() - marginSpace);//原点
        maxPoint = new Point(mWidth - getPaddingRight() - marginSpace, getPaddingTop() + marginSpace);    //最大值点

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole canvas first, so the axes, grid and area drawn after it stay on top.
        canvas.drawColor(mBgColor);
        drawCoordinates(canvas); //画坐标

        // Width of one X interval, unrounded as the data's: a 245px axis gives 24.5, so the last
        // tick lands on maxPoint.
        XScale = (maxPoint.getX() - origenPoint.getX()) / X_COUNT; //XScale
        // initData must run before both the Y labels and translatePoints, since they read the
        // YMin, YMax and YScale values it sets.
        if (mDatas != null && mDatas.size() > 0) {
            initData(mDatas);
            drawCoordinatesYvalues(canvas, YStep, YScale);//画Y轴刻度值总
        } else {
            //无数据时画默认Y轴刻度
            drawCoordinatesYvaluse(canvas, 75, new int[]{0, 30, 60, 90, 120, 150});
        }
        drawCoordinatesXvalues(canvas);

        //需要画数据圆点在 canvas画折线之后.
        if (mDatas != null && mDatas.size() > 0) {
            //画折线累加平移需要画的点
            mTempPoints = translatePoints(mDatas, YScale, (maxPoint.getX() - origenPoint.getX()) / 1000);
            // Each curve segment between two data points is drawn as 2000 short lines.
            drawPoints(canvas, mTempPoints, 2000); //画点
        }
    }

    /**
     * Keeps the caller's list itself and sorts it in place by actual Y, ascending, so initData can
     * take the minimum at index 0 and the maximum at the last index. An empty list is accepted and
     * gets the default Y scale.
     */
    public void setDatas(ArrayList<Point> datas) {
        mDatas = datas;

        Collections.sort(mDatas, new Comparator<Point>() {
            @Override
            public int compare(Point o1, Point o2) {

                int i= Float.valueOf(o1.getActY()).compareTo(Float.valueOf(o2.getActY()));
                return i;
            }
        });
        invalidate();
    }

    private void initData(ArrayList<Point> datas) {
        //取Y轴的最大值和最小值，根据Y轴长度算出一个比例
        //根据Y值算出Y份刻度值step
        YMax = datas.get(datas.size() - 1).getActY();//最大值
        YMin = datas.get(0).getActY();//最小值
        // With a 170px axis and values from 10 to 95, this gives 2 px per unit. If every value is
        // equal, the divisor is 0 and YScale becomes infinite.
        YScale = (origenPoint.getY() - maxPoint.getY()) / (YMax - YMin);
        // Label step for about Y_COUNT intervals. YMin 12.3 and YMax 87.6 give (88 - 12) / 5 =
        // 15.2, rounded to 15. A range under 2.5 gives 1, not 0.
        YStep = Math.max(1, (int) Math.round((Math.ceil(YMax) - Math.floor(YMin)) / Y_COUNT));
        L.e("Tag_YScale",""+YScale);
        L.e("Tag_YMax",""+YMax);
        L.e("Tag_YMin",""+YMin);
        L.e("Tag_YStep",""+YStep);

    }

    /**
     * Draws the X axis along the origin's row to maxPoint's X, then the Y axis up the origin's
     * column to maxPoint's Y.
     */
    private void drawCoordinates(Canvas canvas) {
        Log.i(VolleyLog.TAG, "drawCoordinates");
        canvas.drawLine(origenPoint.getX(), origenPoint.getY(), maxPoint.getX(), origenPoint.getY(), xyPaint);
        canvas.drawLine(origenPoint.getX(), origenPoint.getY(), origenPoint.getX(), maxPoint.getY(), xyPaint);
    }

    private void drawCoordinatesXvalues(Canvas canvas) {
        // For each i, a 10px tick rises from the axis, the label is centred under it one text
        // height plus 10px below, and a full-height grid line is added for every i except 0, where
        // the Y axis already lies.
        for (int i = 0; i < process.length; i++) {
            String text = process[i];
            textPaint.getTextBounds(text, 0, text.length(), textBound);
            //小标
            canvas.drawLine(origenPoint.getX() + XScale * i, origenPoint.getY() - 10, origenPoint.getX() + XScale * i, origenPoint.getY(), xyPaint);
            //文字
            canvas.drawText(text, origenPoint.getX() + XScale * i - textBound.width() / 2, origenPoint.getY() + textBound.height() + 10, textPaint);
            //网格
            if (i != 0) {
                canvas.drawLine(origenPoint.getX() + XScale * i, origenPoint.getY(), origenPoint.getX() + XScale * i, maxPoint.getY(), xyPaint); //Y方向网格线

            }
        }
    }
    private void drawCoordinatesYvaluse(Canvas canvas, float max, int[] value) {
        // Splits the axis height into value.length - 1 equal gaps, so six labels on a 200px axis
        // sit 40px apart. Labels are spaced by index, not by their numbers.
        float YScale = (origenPoint.getY() - maxPoint.getY()) / (value.length - 1);
        String text;
        for (int i = 0; i < value.length; i++) {
            text = "" + value[i];
            textPaint.getTextBounds(text, 0, text.length(), textBound);
            //画标签
            canvas.drawText(text, origenPoint.getX() - textBound.width() - 10, origenPoint.getY() - i * YScale + textBound.height() / 2, textPaint);

            // Index 0 is skipped because its line would lie on the X axis.
            if (i != 0)
                //X轴网格线
                canvas.drawLine(origenPoint.getX(), origenPoint.getY() - i * YScale, maxPoint.getX(), origenPoint.getY() - i * YScale, xyPaint);
        }
    }

    /**
     * 画Y轴值
     *
     * @param canvas
     * @param step        Y的差值
     * @param coordinates Y刻度像素值
     */
    private void drawCoordinatesYvalues(Canvas canvas, int step, float coordinates) {
        // A step of 0 would loop forever, so nothing is drawn then; initData never sets 0 because
        // it floors the step at 1.
        if (step != 0) {
            // Labels run from the rounded minimum to the rounded maximum in YStep steps, each
            // placed by its offset from the unrounded YMin. With YMin 12.3, YMax 87.6 and step 15,
            // the labels are 12, 27, 42, 57, 72 and 87, and 12 sits slightly below the axis.
            int ystart = Math.round(YMin);
            int yend = Math.round(YMax);
            for (int i = ystart; i <= yend ; i += step) {
                String text = String.valueOf(i);
                textPaint.getTextBounds(text, 0, text.length(), textBound);
                //画标签文字
                canvas.drawText(text, origenPoint.getX() - textBound.width() - 20, origenPoint.getY() - (i - YMin) * coordinates + textBound.height() / 2, textPaint);

                if (i!=ystart)
                    //画网格线
                    canvas.drawLine(origenPoint.getX(), origenPoint.getY() - (i - YMin) * coordinates, maxPoint.getX(), origenPoint.getY() - (i - YMin) * coordinates, xyPaint);

                //最后一条刻度
                if (i+step>yend){
                    // When the next step would pass yend, an extra yend label and grid line are
                    // drawn at YMax's height, the top of the plot; in the example, 87 + 15 > 88
                    // adds 88 there.
                    text=String.valueOf(yend);

                    canvas.drawText(text, origenPoint.getX() - textBound.width() - 20, origenPoint.getY() - (YMax-YMin) * coordinates + textBound.height() / 2, textPaint);

                    //画网格线
                    canvas.drawLine(origenPoint.getX(), origenPoint.getY() - (YMax-YMin) * coordinates, maxPoint.getX(), origenPoint.getY() - (YMax-YMin) * coordinates, xyPaint);

                }
            }
        }
    }

    /**
     * 转换坐标点
     *
     * @param srcPoints 数据源
     * @param yScale
     * @param xScale
     * @return 在坐标系的点
     */
    private ArrayList<Point> translatePoints(ArrayList<Point> srcPoints, float yScale, float xScale) {
        // Writes screen coordinates into the source Point objects through setX and setY, then
        // collects them in a new list, so the point drawPoints appends never reaches mDatas.
        ArrayList<Point> desPoints = new ArrayList<>();

        for (int i = 0; i < srcPoints.size(); i++) {
            Point p = srcPoints.get(i);
            // The 1000 factors cancel, so the offset is actX / 100 of the axis width: actX 100
            // lands on maxPoint's X and actX 0 on the origin.
            p.setX(origenPoint.getX() + p.getActX() / 100 * 1000* xScale);
            // Screen Y grows downwards, so the offset is subtracted: YMin sits on the X axis and
            // YMax on maxPoint's row.
            p.setY(origenPoint.getY() - (p.getActY()-YMin) * yScale);
            desPoints.add(p);
        }

        return desPoints;
    }

    /**
     * 画点（画曲线）
     *
     * @param canvas
     * @param points
     * @param cha    点与点之间的差值
     */
    private void drawPoints(Canvas canvas, ArrayList<Point> points, int cha) {
        //点集合应该为大于2另才能画曲线
        points.add(new Point(origenPoint.getX(),maxPoint.getY()));
        //画填充区域
        if (points.size() >= 4) {
            // The appended top-left corner only serves as the last segment's outer neighbour. The
            // list reaches four points only when there are at least three data points, so fewer
            // points draw no area.
            Path mPath = new Path();

            mPath.setFillType(Path.FillType.WINDING);

            Point p = points.get(0);

            // The outline starts at the origin and runs straight to the first point before the
            // curve begins.
            mPath.moveTo(origenPoint.getX(),origenPoint.getY());
            mPath.lineTo(p.getX(), p.getY());


            // Each pass draws the Catmull-Rom segment from p1 to p2, with p0 and p3 shaping the
            // tangents. The loop stops at size - 3 so p3 exists, and the last segment ends on the
            // last data point. points[0] to points[1] is joined only by the segment's first short
            // line.
            for (int i = 1; i < points.size() - 2; i++) {
                Point p0 = points.get(i - 1);
                Point p1 = points.get(i);
                Point p2 = points.get(i + 1);
                Point p3 = points.get(i + 2);

                for (int j = 1; j <= cha; j++) {
                    // t runs from 1/cha to 1, so t = 0, which is p1 and already reached, is
                    // skipped, and the last step reaches p2 up to float rounding.
                    float t = j * (1f / cha);
                    float tt = t * t;
                    float ttt = tt * t;

                    Point pi = new Point();
                    pi.x = (float) (0.5 * (2 * p1.x + (p2.x - p0.x) * t
                            + (2 * p0.x - 5 * p1.x + 4 * p2.x - p3.x) * tt
                            + (3 * p1.x - p0.x - 3 * p2.x + p3.x) * ttt));
                    pi.y = (float) (0.5 * (2 * p1.y + (p2.y - p0.y) * t
                            + (2 * p0.y - 5 * p1.y + 4 * p2.y - p3.y) * tt
                            + (3 * p1.y - p0.y - 3 * p2.y + p3.y) * ttt));
                    mPath.lineTo(pi.x, pi.y);

                }

            }
            // The path returns to the top-left corner and closes to the origin, so the Y axis
            // bounds the filled region on its left.
            mPath.lineTo(origenPoint.getX(),maxPoint.getY());

            mPath.close();
            canvas.drawPath(mPath, dataPaint);

        }
    }
}
