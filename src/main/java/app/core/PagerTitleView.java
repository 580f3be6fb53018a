/*
 * Declares callbacks a pager title view receives as paging moves between items, carrying an index,
 * a total and a fraction.
 */
package app.core;

public interface PagerTitleView {
   void onPercent(int index, int total, float percent, boolean flag);

   void onPercentDone(int index, int total, float percent, boolean flag);

   void onConnectionEnd(int index, int total);

   void onConnectionStart(int index, int total);
}
