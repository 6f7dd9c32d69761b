/*
 * Touch listener base that detects presses on a TextView's right compound drawable and passes them
 * to the subclass's onDrawableTouch. Other touches return false so normal handling continues.
 */
package com.mivirio.mivirio;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
   Drawable drawable;
   private int fuzz = 100;

   public RightDrawableOnTouchListener(TextView view) {
      super();
      final Drawable[] drawables = view.getCompoundDrawables();
      // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is the
      // right drawable, which may be null.
      if (drawables != null && drawables.length == 4)
         this.drawable = drawables[2];
   }

   @Override
   public boolean onTouch(final View v, final MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
         final int x = (int) event.getX();
         final int y = (int) event.getY();
         final Rect bounds = drawable.getBounds();
         // fuzz widens the hit band by 100 pixels each way. With a view width of 500, a drawable
         // width of 40 and right padding of 10, x from 360 to 590 counts as a hit.
         if (x >= (v.getWidth() - bounds.width() - fuzz) && x <= (v.getWidth() - v.getPaddingRight() + fuzz)) {
            return onDrawableTouch(event);
         }
      }
      return false;
   }

   public abstract boolean onDrawableTouch(final MotionEvent event);

}
