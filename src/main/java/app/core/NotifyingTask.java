/*
 * Runs as a background task whose result is its stored JSON rendered as a string. doInBackground
 * builds that string and onPostExecute hands it to onPostResult. onPostResult first publishes it,
 * with the received value, to every registered script handler whose id is in keys, then lets the
 * parent class handle it.
 */
package app.core;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class NotifyingTask extends ParsedConfig {
   public NotifyingTask(TaskHost.TaskListener listener, HashSet<String> keys, JSONObject json, double threshold) {
      super(listener, keys, json, threshold);
   }

   @Override
   public Object doInBackground(Object[] params) {
      return this.buildResult(params);
   }

   @Override
   public void onPostExecute(Object result) {
      // The cast holds because doInBackground returns the String from buildResult.
      this.onPostResult((String) result);
   }

   @Override
   public void onPostResult(String result) {
      this.notifyHandlers(result);
      super.onPostResult(result);
   }

   public String buildResult(Object... params) {
      return this.json.toString();
   }

   // Passes the result to every registered handler whose name is one of the keys
   public final void notifyHandlers(String result) {
      HandlerRegistry registry = HandlerRegistry.getInstance();
      if (registry != null) {
         Iterator<ScriptHandler> iterator = registry.getRegistered().iterator();

         while(iterator.hasNext()) {
            ScriptHandler handler = iterator.next();
            if (this.keys.contains(handler.getId())) {
               handler.getPublisher().publish(result, this.received);
            }
         }

      }
   }
}
