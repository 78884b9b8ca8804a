/*
 * Chart marker with one text view that describes the touched entry in wording chosen by a type
 * code. Candle entries use their high value and all other entries use their y value. The x value
 * is shown either as a frame number or added to a start time in seconds and printed as a date and
 * time. The type and start time come from the constructors or setStartTimeSeconds, and must be set
 * before the chart calls refreshContent for the marker to show the intended text.
 */
package com.talrerix.zmj.widgets.icontext.market;

import android.content.Context;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 图表 标记显示内容
 */
public class MyMarkerView extends MarkerView {

  /**
   * Uses thousands grouping and exactly two decimals, so 12345.6 becomes 12,345.60.
   */
  private DecimalFormat df = new DecimalFormat("#,##0.00");

  private TextView tvContent;

  private List<ResultBean> mDatas;

  /**
   * Base time in seconds; the time-based types add each entry's x to it, so x is read as seconds
   * elapsed.
   */
  private long startTimeSeconds;

  private int curType;

  private String frameNum;

  /**
   * Values for curType. Any other value, including the 0 left by the two-argument constructor,
   * falls to the default branch, which prints only the value with two decimals.
   */
  public static final int SINGLE_FRAME_PRESSURE = 1;
  public static final int EICKHOFF_TRACE = 2;
  public static final int LATERAL_PRESSURE = 3;
  public static final int DISTANCE_VIEW = 4;
  public static final int EICKHOFF_TRACE_MONITOR = 5;

  public MyMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    tvContent = findViewById(R.id.tvContent);
  }

  public MyMarkerView(Context context, int layoutResource, int type, String frameNum) {
    this(context, layoutResource);
    curType = type;
    this.frameNum = frameNum;
  }

  public MyMarkerView(Context context, int layoutResource, int type, long startTimeSeconds) {
    this(context, layoutResource);
    curType = type;
    this.startTimeSeconds = startTimeSeconds;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  public void setDatas(List<ResultBean> datas) {
    mDatas = datas;
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    StringBuilder sbContent = new StringBuilder();
    if (e instanceof CandleEntry) {
      CandleEntry ce = (CandleEntry) e;
      switch (curType) {
        case SINGLE_FRAME_PRESSURE:
          // With start time 1000 and x 30.7, x is truncated to 30, giving 1030 seconds, which
          // becomes 1030000 milliseconds for formatting.
          sbContent.append("压力：" + df.format(ce.getHigh()) + "\n时间：" +
              CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) ce.getX()) * 1000, "yyyy-MM-dd HH:mm:ss"));
          break;
        case EICKHOFF_TRACE:
          sbContent.append("架号：" + Utils.formatNumber(ce.getHigh(), 0, true) + "\n时间：" +
              CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) ce.getX()) * 1000, "yyyy-MM-dd HH:mm:ss"));
          break;
        case LATERAL_PRESSURE:
          sbContent.append("压力：" + df.format(ce.getHigh()) + "\n架号：" +
              Utils.formatNumber(ce.getX(), 0, true));
          break;
        case DISTANCE_VIEW:
          // The x value is formatted with no decimals, parsed back and incremented, so x 4 shows
          // number 5, a one-based count.
          sbContent.append("行程：" + df.format(ce.getHigh()) + "\n架号：" +
              (Integer.valueOf(Utils.formatNumber(ce.getX(), 0, true)) + 1));
          break;
        // Builds the same text as EICKHOFF_TRACE.
        case EICKHOFF_TRACE_MONITOR:
          sbContent.append("架号：" + Utils.formatNumber(ce.getHigh(), 0, true) + "\n时间：" +
              CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) ce.getX()) * 1000, "yyyy-MM-dd HH:mm:ss"));
          break;
        default:
          sbContent.append(Utils.formatNumber(ce.getHigh(), 2, true));
          break;
      }
    } else {
      // Same cases as above but reading getY, for line, bar or other non-candle entries.
      switch (curType) {
        case SINGLE_FRAME_PRESSURE:
          sbContent.append("压力：" + df.format(e.getY()) + "\n时间：" +
              CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) e.getX()) * 1000, "yyyy-MM-dd HH:mm:ss"));
          break;
        case EICKHOFF_TRACE:
          sbContent.append("架号：" + Utils.formatNumber(e.getY(), 0, true) + "\n时间：" +
              CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) e.getX()) * 1000, "yyyy-MM-dd HH:mm:ss"));
          break;
        case LATERAL_PRESSURE:
          sbContent.append("压力：" + df.format(e.getY()) + "\n架号：" + Utils.formatNumber(e.getX(), 0,
              true));
          break;
        case DISTANCE_VIEW:
          sbContent.append("行程：" + df.format(e.getY()) + "\n架号：" +
              (Integer.valueOf(Utils.formatNumber(e.getX(), 0, true)) + 1));
          break;
        case EICKHOFF_TRACE_MONITOR:
          sbContent.append("架号：" + Utils.formatNumber(e.getY(), 0, true) + "\n时间：" +
              CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) e.getX()) * 1000, "yyyy-MM-dd HH:mm:ss"));
          break;
        default:
          sbContent.append(Utils.formatNumber(e.getY(), 2, true));
          break;
      }
    }
    tvContent.setText(sbContent.toString());
    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // Centers the marker horizontally and puts its bottom edge at the touched point.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }

  public void setStartTimeSeconds(long startTimeSeconds) {
    this.startTimeSeconds = startTimeSeconds;
  }
}
