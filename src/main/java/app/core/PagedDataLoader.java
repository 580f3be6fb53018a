/*
 * Loads a list page by page through POST requests that subclasses build, for three load types: 1
 * normal refresh, 2 pull-down and 3 pull-up. loadPage resets or keeps the page number and starts
 * the request. On success it reports to the callback, advances page, merges the parsed items into
 * data and calls notifyLoaded. On error it reports failure and calls onLoadFailed. Subclasses
 * supply createRequest, parseResponse and onLoadFailed.
 */
package app.core;

import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PagedDataLoader<T> extends DataLoader {
   /**
    * Handle of the current request, disposed before each new load and by cancel2.
    */
   public Disposable disposable;
   /**
    * Next page to request, starting at 1, and advanced only after a load returns items.
    */
   public int page = 1;
   public PostRequest request;

   public PagedDataLoader(boolean flag) {
      this(flag, true);
   }

   public PagedDataLoader(boolean flag, boolean resetOnPullDown) {
      // When true, a pull-down restarts from page 1 and replaces data. When false, it requests the
      // current page and prepends the results.
      this.resetOnPullDown = resetOnPullDown;
   }

   public PagedDataLoader(boolean flag, boolean resetOnPullDown, int pageSize) {
      this.resetOnPullDown = resetOnPullDown;
      this.pageSize = pageSize;
   }

   public static int nextPage(PagedDataLoader loader) {
      // Post-increment: returns the old page and leaves page one higher, so 1 becomes 2.
      return loader.page++;
   }

   public abstract PostRequest createRequest(int page, int pageSize);

   public abstract void onLoadFailed(int code, String message);

   public abstract List<T> parseResponse(JSONObject response);

   @Override
   public void cancel2() {
      if (this.disposable != null) {
         this.disposable.dispose();
      }

   }

   @Override
   public boolean isDataEmpty(Object param) {
      return this.data == null || this.data.size() == 0;
   }

   @Override
   public void refreshNormal(Object param) {
      this.loadPage(1);
   }

   @Override
   public void refreshPullDown(Object param) {
      this.loadPage(2);
   }

   @Override
   public void refreshPullUp(Object param) {
      this.loadPage(3);
   }

   /**
    * A null or empty list leaves data untouched, so a blank page never clears what is shown.
    * Example: with 10 items held, a pull-up of 5 appends to give 15, while a pull-down with
    * resetOnPullDown replaces them with the 5.
    */
   public List<T> mergeData(List<T> list, int loadType) {
      if (list != null && list.size() != 0) {
         if (loadType == 1) {
            this.data = list;
         } else if (loadType == 2) {
            if (this.resetOnPullDown) {
               this.data = list;
            } else {
               this.data.addAll(0, list);
            }
         } else if (loadType == 3) {
            this.data.addAll(list);
         }
      }

      return this.data;
   }

   public final void loadPage(final int loadType) {
      // Marks the load as running before the request; the callbacks set another state when it
      // ends.
      this.setLoadState(3);
      if (this.resetOnPullDown && loadType == 2 || loadType == 1) {
         this.page = 1;
      }

      // Snapshot of the page number sent with this request.
      final int page = this.page;
      Logger.log("PostRequestDataLoaderImp", "   page=" + page);
      if (this.disposable != null) {
         this.disposable.dispose();
      }

      this.request = this.createRequest(page, this.pageSize);
      // A subclass must return a request; null aborts the load with a RuntimeException.
      if (this.request == null) {
         throw new RuntimeException("baseRequest is null");
      } else {
         this.disposable = this.request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
               if (loadType == 1) {
                  PagedDataLoader.this.setLoadState(2);
                  PagedDataLoader.this.callback.loadNormal(false, 0, null);
               } else if (loadType == 2) {
                  PagedDataLoader.this.setLoadState(1);
                  PagedDataLoader.this.callback.loadPullDown(false, 0, null);
               } else if (loadType == 3) {
                  PagedDataLoader.this.setLoadState(1);
                  PagedDataLoader.this.callback.loadPullUp(false, 0, null);
               }

               // Runs after the callback has been told of the failure, with the error's code and
               // message.
               PagedDataLoader.this.onLoadFailed(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
               PagedDataLoader.this.setLoadState(1);
               JSONObject response;
               try {
                  // Malformed JSON is printed and passed on as null, so parseResponse must accept
                  // a null argument.
                  response = new JSONObject(result);
               } catch (JSONException e) {
                  e.printStackTrace();
                  response = null;
               }

               List<T> items = PagedDataLoader.this.parseResponse(response);
               int count;
               if (items == null) {
                  count = 0;
               } else {
                  count = items.size();
               }

               // The callback is told before mergeData runs and before notifyLoaded.
               if (loadType == 1) {
                  PagedDataLoader.this.callback.loadNormal(true, count, null);
                  if (count > 0) {
                     PagedDataLoader.nextPage(PagedDataLoader.this);
                  }
               } else if (loadType == 2) {
                  PagedDataLoader.this.callback.loadPullDown(true, count, null);
                  // Without resetOnPullDown, a pull-down leaves page unchanged.
                  if (PagedDataLoader.this.resetOnPullDown && count > 0) {
                     PagedDataLoader.nextPage(PagedDataLoader.this);
                  }
               } else if (loadType == 3) {
                  PagedDataLoader.this.callback.loadPullUp(true, count, null);
                  if (count > 0) {
                     PagedDataLoader.nextPage(PagedDataLoader.this);
                  }
               }

               PagedDataLoader<T> loader = PagedDataLoader.this;
               loader.data = loader.mergeData(items, loadType);
               DataLoader dataLoader = PagedDataLoader.this;
               int type = loadType;
               if (items == null) {
                  count = 0;
               } else {
                  count = items.size();
               }

               int totalCount;
               if (PagedDataLoader.this.data == null) {
                  totalCount = 0;
               } else {
                  totalCount = PagedDataLoader.this.data.size();
               }

               // Example: with 10 items held, a pull-up returning 5 calls notifyLoaded(3, 5, 15).
               dataLoader.notifyLoaded(type, count, totalCount);
            }
         });
      }
   }
}
