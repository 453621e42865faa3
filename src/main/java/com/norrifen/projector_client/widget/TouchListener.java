/*
 * Callbacks CircleView fires for each pad region, each passing the MotionEvent action (down, up or
 * cancel).
 */
package com.norrifen.projector_client.widget;

public interface TouchListener
{
   public void onLeft(int action);

   public void onRight(int action);

   public void onUp(int action);

   public void onDown(int action);

   public void onCenter(int action);
}
