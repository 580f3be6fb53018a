/*
 * Holds a single shared instance that, after init, ties together a database helper and two note
 * stores. createTables issues create-if-missing statements for the Box_Note and Box_Customer
 * tables through the static database field, so init must run first to set it. The query and insert
 * methods delegate to the stores. While customerStore is still unset, as before init, they return
 * false, 0 or null instead.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventStore {
   /**
    * Static, so it is shared by all instances and stays null until init runs.
    */
   public static NoteDbHelper database;
   public Context context;
   public NoteCache noteStore = null;
   public NoteStore customerStore = null;

   public EventStore() {
   }

   public static EventStore getInstance() {
      return EventStore.InstanceHolder.getInstance();
   }

   public void createTables() {
      this.createNoteTable();
      this.createCustomerTable();
   }

   public final void createCustomerTable() {
      // A failure is only printed to standard output; the caller isn't told.
      boolean created = database.execute("create table if not exists Box_Customer(_id integer primary key autoincrement,name text)");
      if (!created) {
         System.out.println("create table Box_Customer failure!");
      }

   }

   public final void createNoteTable() {
      boolean created = database.execute("create table if not exists Box_Note(_id integer primary key autoincrement,appaction text,pageinfo text,eventinfo text,exceptioninfo text)");
      if (!created) {
         System.out.println("create table Box_Note failure!");
      }

   }

   public boolean deleteByPageInfo(List<String> list) {
      return this.customerStore != null ? this.customerStore.deleteByPageInfo(list) : false;
   }

   public long getNoteCount() {
      // Returns 0 before init; otherwise the count comes from noteStore.
      return this.customerStore != null ? this.noteStore.count() : 0L;
   }

   public void init(Context context) {
      this.context = context;
      this.noteStore = NoteCache.create(context);
      database = NoteDbHelper.getInstance();
      this.customerStore = NoteStore.getInstance(this.context);
   }

   /**
    * Synchronized so concurrent inserts through the shared instance run one at a time.
    */
   public synchronized boolean insertCustomer(Object customer) {
      return this.customerStore != null ? this.customerStore.insert(customer) : false;
   }

   public ArrayList<EventRecord> getNotes() {
      return this.customerStore != null ? this.noteStore.getNotes() : null;
   }

   public static final class InstanceHolder {
      public static final EventStore INSTANCE = new EventStore();

      public static EventStore getInstance() {
         return INSTANCE;
      }
   }
}
