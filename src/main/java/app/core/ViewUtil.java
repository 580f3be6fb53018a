/*
 * Sets a view's background resource, dropping any exception the call throws.
 */
package app.core;

import android.view.View;

public class ViewUtil {
   public static void setBackgroundRes(View view, int resId) {
      try {
         view.setBackgroundResource(resId);
      } catch (Exception e) {
      }

   }
}
