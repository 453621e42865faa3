/*
 * Draws a round direction pad, an outer ring split into four quarter-wedges around an inner OK
 * button, and turns touches into callbacks. onMeasure derives the center and both radii from the
 * view size, and getDirection uses them to classify a touch point. onTouchEvent stores the result
 * in direction and reports it through the TouchListener, and onDraw highlights the stored region.
 * direction is set on ACTION_DOWN and cleared to null on ACTION_UP or ACTION_CANCEL, so the
 * highlight lasts only while a finger is down.
 */
package com.norrifen.projector_client.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrifen.projector_client.R;

public class CircleView extends View
{
   /**
    * onMeasure overwrites this with the smaller measured side minus 4.
    */
   private int             diameter        = 100;                                  //直径
   /**
    * drawSelection paints this color over the inner circle to cut the selected wedge back to the
    * ring.
    */
   private int             backgroundColor = this.getResources().getColor(R.color.bg);                    // 背景颜色
   private int             borderColor     = Color.GRAY;                           // 边界
   private int             highlightColor  = Color.RED;                            // 高亮颜色
   private Paint           paint           = new Paint();                          // 基础画笔
   int                     centerX, centerY;                                       // 中心x、y坐标
   int                     originX         = 0;
   /**
    * onMeasure sets radius to diameter / 2 and innerRadius to diameter / 5.
    */
   int                     radius          = 0;                                    // 半径
   private float           innerRadius     = 0;                                    // 内圆
   /**
    * null while no finger is down. Otherwise it holds the region where the current press began,
    * which onDraw and dispatchDirection both read.
    */
   public Direction        direction;                                              // 方向
   private TouchListener   touchListener;

   public CircleView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
   }

   public CircleView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public CircleView(Context context)
   {
      super(context);
   }

   /** 测量宽度 */
   private int measureWidth(int measureSpec)
   {
      // AT_MOST is treated like EXACTLY and takes the full offered size. UNSPECIFIED falls through
      // and leaves 0.
      int result = 0;
      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);
      if (specMode == MeasureSpec.EXACTLY)
      {
         // 父容器已经为子容器设置了尺寸
         result = specSize;
      }
      else if (specMode == MeasureSpec.AT_MOST)
      {
         result = specSize;
      }
      return result;
   }

   /**
    * 根据坐标点返回方向
    * 
    * @param x
    * @param y
    * @return
    */
   private Direction getDirection(float x, float y)
   {
      // left and top are the top-left corner of the bounding square.
      Direction d = Direction.UNDEFINE;
      // left and top belong to the square that bounds the circle, not to the view, so the diagonal
      // tests below still split the circle evenly in a view that isn't square.
      int left = this.centerX - radius;
      int top = this.centerY - radius;
      // Points beyond the outer radius leave d as UNDEFINE. A distance exactly equal to radius
      // still counts as inside the ring.
      if (Math.sqrt(Math.pow((y - this.centerY), 2) + Math.pow((x - this.centerX), 2)) > radius)
      {

      }
      else if (Math.sqrt(Math.pow((y - this.centerY), 2) + Math.pow((x - this.centerX), 2)) < innerRadius)
      {
         d = Direction.CENTER;
         System.out.println("----中央");
      }
      else
      {
         // With y growing downward, x - left > y - top puts the point above the top-left to
         // bottom-right diagonal. The nested test is true below the other diagonal. For example,
         // in a 200 × 200 view, radius is 98 and left = top = 2. The touch (180, 100) gives 178 >
         // 98 and 198 - 180 = 18 < 98, so it is RIGHT.
         if ((x - left) > (y - top))
         {
            if (((this.centerX + radius) - x) < (y - top))
            {
               d = Direction.RIGHT;
            }
            else
            {
               d = Direction.UP;

            }
         }
         else
         {
            // Below the main diagonal, a point past the other diagonal is DOWN, and anything else
            // is LEFT.
            if (((this.centerX + radius) - x) < (y - top))
            {
               d = Direction.DOWN;
            }
            else
            {
               d = Direction.LEFT;
            }
         }
      }
      return d;
   }

   /**
    * 画箭头
    * 
    * @param canvas
    */
   private void drawArrows(Canvas canvas)
   {
      paint.setColor(Color.WHITE);
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Style.FILL);
      paint.setStrokeWidth(3);
      float cx = this.centerX;
      float cy = this.centerY;
      // The arrow tips sit two thirds of the way across the ring. With radius 98 and innerRadius
      // 39, length = 59 * 2 / 3 + 39, about 78.3.
      float length = (radius - innerRadius) * 2 / 3 + innerRadius;
      // Each pair of lines is one chevron, with its tip at length from the center and arms
      // reaching back to 0.8 length and 0.2 length to each side. The order is right, down, left,
      // up.
      canvas.drawLine(cx + length, cy, cx + 0.8f * length, cy - 0.2f * length, paint);
      canvas.drawLine(cx + length, cy, cx + 0.8f * length, cy + 0.2f * length, paint);
      canvas.drawLine(cx, cy + length, cx - 0.2f * length, cy + 0.8f * length, paint);
      canvas.drawLine(cx, cy + length, cx + 0.2f * length, cy + 0.8f * length, paint);
      canvas.drawLine(cx - length, cy, cx - 0.8f * length, cy - 0.2f * length, paint);
      canvas.drawLine(cx - length, cy, cx - 0.8f * length, cy + 0.2f * length, paint);
      canvas.drawLine(cx, cy - length, cx - 0.2f * length, cy - 0.8f * length, paint);
      canvas.drawLine(cx, cy - length, cx + 0.2f * length, cy - 0.8f * length, paint);
   }

   /** 测量高度 */
   private int measureHeight(int measureSpec)
   {
      int result = 0;
      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);
      if (specMode == MeasureSpec.EXACTLY)
      {
         // 父容器已经为子容器设置了尺寸
         result = specSize;
      }
      else if (specMode == MeasureSpec.AT_MOST)
      {
         result = specSize;
      }
      return result;
   }

   /**
    * 画选中
    * 
    * @param canvas
    */
   private void drawSelection(Canvas canvas)
   {
      paint.setColor(highlightColor);
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Style.FILL);
      paint.setStrokeWidth(1);
      final float cx = this.centerX;
      final float cy = this.centerY;
      float length = (radius - innerRadius) * 2 / 3 + innerRadius;
      // Shrunk by one pixel so the wedge stays inside the ring's border stroke.
      float arcRadius = radius - 1;
      float sX = cx - arcRadius;
      float sY = cy - arcRadius;
      float eX = cx + arcRadius;
      float eY = cy + arcRadius;
      RectF rectF = new RectF(sX, sY, eX, eY);

      Paint backgroundPaint = new Paint();
      backgroundPaint.setColor(backgroundColor);
      backgroundPaint.setStyle(Style.FILL);
      backgroundPaint.setStrokeWidth(0);

      // drawArc counts angles clockwise from 3 o'clock, so each 90° wedge is centered on its
      // direction (UP 225–315°, RIGHT −45–45°) and matches the quadrants from getDirection.
      // useCenter draws a pie slice down to the center, and the background circle then removes its
      // inner part. CENTER and UNDEFINE draw no wedge.
      switch (direction)
      {
      case UP:
         canvas.drawArc(rectF, 225f, 90f, true, paint);
         canvas.drawCircle(cx, cy, innerRadius, backgroundPaint);
         break;
      case RIGHT:
         canvas.drawArc(rectF, -45f, 90f, true, paint);
         canvas.drawCircle(cx, cy, innerRadius, backgroundPaint);
         break;
      case DOWN:
         canvas.drawArc(rectF, 45f, 90f, true, paint);
         canvas.drawCircle(cx, cy, innerRadius, backgroundPaint);
         break;
      case LEFT:
         canvas.drawArc(rectF, 135f, 90f, true, paint);
         canvas.drawCircle(cx, cy, innerRadius, backgroundPaint);
         break;
      default:
         break;
      }

      paint.setStyle(Style.FILL);

      paint.setColor(Color.GRAY);

      paint.setStrokeWidth(4);
      // Repaints the selected chevron in gray at width 4 over the white one drawn by drawArrows.
      switch (direction)
      {
      case UP:
         canvas.drawLine(cx, cy - length, cx - 0.2f * length, cy - 0.8f * length, paint);
         canvas.drawLine(cx, cy - length, cx + 0.2f * length, cy - 0.8f * length, paint);
         break;
      case RIGHT:
         canvas.drawLine(cx + length, cy, cx + 0.8f * length, cy - 0.2f * length, paint);
         canvas.drawLine(cx + length, cy, cx + 0.8f * length, cy + 0.2f * length, paint);
         break;
      case DOWN:
         canvas.drawLine(cx, cy + length, cx - 0.2f * length, cy + 0.8f * length, paint);
         canvas.drawLine(cx, cy + length, cx + 0.2f * length, cy + 0.8f * length, paint);
         break;
      case LEFT:
         canvas.drawLine(cx - length, cy, cx - 0.8f * length, cy - 0.2f * length, paint);
         canvas.drawLine(cx - length, cy, cx - 0.8f * length, cy + 0.2f * length, paint);
         break;
      default:
         break;
      }

   }

   private void dispatchDirection(int action)
   {
      // touchListener is used without a check, so setViewsOnTouchLisener must be called before a
      // press lands inside the pad. UNDEFINE produces no callback.
      switch (direction)
      {
      case UP:
         touchListener.onUp(action);
         break;
      case DOWN:
         touchListener.onDown(action);
         break;
      case LEFT:
         touchListener.onLeft(action);
         break;
      case RIGHT:
         touchListener.onRight(action);
         break;
            
      case CENTER:
         touchListener.onCenter(action);
         break;
      default:
         break;
      }
   }

   private void drawCenter(Canvas canvas)
   {
      // draw border
      paint.setColor(borderColor);
      paint.setStyle(Style.STROKE);
      paint.setStrokeWidth(2);
      canvas.drawCircle(centerX, centerY, innerRadius, paint);

      // draw background
      paint.setStyle(Style.FILL);
      paint.setStrokeWidth(1);
      // The inner button is filled only for CENTER. The transparent fill draws nothing visible and
      // leaves whatever lies beneath.
      if (direction == Direction.CENTER)
      {
         paint.setColor(highlightColor);// 颜色变换
         canvas.drawCircle(centerX, centerY, innerRadius, paint);
      }
      else
      {
         paint.setColor(Color.TRANSPARENT);// 颜色变换
         canvas.drawCircle(centerX, centerY, innerRadius, paint);
      }
   }

   private void drawRing(Canvas canvas)
   {
      // draw border
      paint.setColor(borderColor);
      paint.setStrokeWidth(1);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      // Only the outer outline is drawn; the ring area itself gets no fill here.
      canvas.drawCircle(centerX, centerY, radius, paint);

      paint.setColor(backgroundColor);
      paint.setStyle(Paint.Style.FILL);
      paint.setStrokeWidth(4);
   }

   private void drawBackground(Canvas canvas)
   {

   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);
      drawBackground(canvas);
      // Order matters here. The selection covers the white arrows and repaints its own chevron,
      // and drawCenter runs after it so the inner button sits on top.
      drawRing(canvas);
      drawArrows(canvas);
      if (direction != null)
      {
         drawSelection(canvas);
      }
      drawCenter(canvas);
      paint.setColor(Color.WHITE);
      paint.setStyle(Style.FILL);
      // The label is two thirds of innerRadius in size, for example 26 px when innerRadius is 39.
      paint.setTextSize(innerRadius * 2 / 3);
      float width = paint.measureText("OK");
      // ascent is negative and descent positive, so height is usually negative, and subtracting
      // half of it lowers the baseline. With ascent −30 and descent 8, the baseline falls 11 px
      // below centerY, which centers the glyphs.
      float height = paint.getFontMetrics().ascent + paint.getFontMetrics().descent;
      canvas.drawText("OK", centerX - width / 2, centerY - height / 2, paint);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Replaces the size chosen by super with the sizes from measureWidth and measureHeight.
      setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
      centerX = getMeasuredWidth() / 2;
      centerY = getMeasuredHeight() / 2;
      originX = centerX;
      // All geometry comes from the smaller side minus 4 px. A 200 × 200 view gives diameter 196,
      // radius 98, innerRadius 39 (integer division) and center (100, 100).
      diameter = (Math.min(getMeasuredWidth(), getMeasuredHeight())) - 4;

      radius = diameter / 2;
      innerRadius = diameter / 5;
   }

   @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event)
   {

      int action = event.getAction();
      // d is computed on every event, but only ACTION_DOWN stores it. The up and cancel callbacks
      // report the region where the press began, even if the finger has moved elsewhere.
      Direction d = this.getDirection(event.getX(), event.getY());
      switch (action)
      {
      case MotionEvent.ACTION_DOWN:
         direction = d;
         if (direction != Direction.UNDEFINE)
            dispatchDirection(action);
         break;
      case MotionEvent.ACTION_CANCEL:
         if (direction != Direction.UNDEFINE)
            dispatchDirection(action);
         // Clearing to null makes onDraw skip the highlight once the gesture ends.
         direction = null;
         break;
      case MotionEvent.ACTION_UP:
         if (direction != Direction.UNDEFINE)
            dispatchDirection(action);
         direction = null;
         break;
      // ACTION_MOVE and any other action change nothing but still trigger a redraw.
      default:
         break;
      }
      invalidate();
      // Returning true claims the gesture, so the later up and cancel events reach this view.
      return true;
   }

   public void setViewsOnTouchLisener(TouchListener l)
   {
      this.touchListener = l;
   }
}
