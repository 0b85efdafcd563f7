/*
 * Turns queued JSON calendar transactions into database rows, removes series events on request,
 * and broadcasts the outcome. executeUpdate empties its queue and sorts each object by its
 * seriesEvent flag. One-off events and their per-language texts are gathered in lists and saved in
 * two batches at the end. Series events and their texts are written row by row as each one is
 * parsed. executeDelete empties its queue and removes only series events, with their texts, by
 * identifier; onCompleted and onError send the same local broadcast, differing only in the status
 * flag.
 */
package com.d6.lib.processors;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.daos.CalendarREDao;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarLocale;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.utils.Lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarProcessor extends Processor {

   public static final String TAG = "CALENDARPROCESSOR";

   Context context;

   public CalendarProcessor(Context context, DaoSession daoSession) {
      super(context, daoSession);
      this.context = context;
   }

   /**
    * Returns false at the first JSONException or ParseException. Objects already taken from the
    * queue are not put back, and series rows already written stay written. The gathered one-off
    * lists are dropped unsaved. An empty queue saves two empty batches and returns true.
    */
   @Override protected boolean executeUpdate(Queue<JSONObject> transactionQueue) {

      ArrayList<Calendar> calendarArrayList = new ArrayList<>();
      ArrayList<CalendarLocale> calendarLocaleArrayList = new ArrayList<>();
      ArrayList<CalendarRE> calendarReArrayList = new ArrayList<>();
      ArrayList<CalendarLocale> calendarReLocaleArrayList = new ArrayList<>();

      try {
         while (!transactionQueue.isEmpty()) {

            final JSONObject transactionObject = transactionQueue.remove();

            // A null or "false" value takes the one-off path and "true" takes the series path. Any
            // other value, such as "TRUE" or "1", matches neither branch, so the object is
            // consumed and skipped without notice.
            final String repEvent = containsString(transactionObject, "seriesEvent");
            // if repeat event is null or false.
            if (repEvent == null || repEvent.equals("false")) {
               // getLong throws JSONException when identifier is absent, which ends the whole
               // update with false.
               final long id = transactionObject.getLong("identifier");

               final Calendar calendar = new Calendar(id);
               final String startTime = containsString(transactionObject, "startTime");
               calendar.setStartTime(startTime);
               final String startDate = containsString(transactionObject, "startDate");
               // start date format 2015-05-27 15:23:00
               final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               // A missing startTime is replaced by midnight, so "2015-05-27" parses as 2015-05-27
               // 00:00:00. A missing startDate becomes the text "null 00:00:00", which parse
               // rejects with a ParseException.
               calendar.setStartDate(formatter.parse(startDate + " " + ((startTime == null) ? "00:00:00" : startTime)));
               final String relId = containsString(transactionObject, "relId");
               if (relId != null) {
                  // Integer.decode also accepts hex such as "0x1A" and a leading zero as octal. A
                  // non-numeric value throws NumberFormatException, which neither catch below
                  // handles, so it leaves the method.
                  calendar.setRelId(Integer.decode(relId));
               }
               final String endDate = containsString(transactionObject, "endDate");
               // The end date goes through dateConverter, while the start date is parsed here
               // together with its time.
               calendar.setEndDate(dateConverter(endDate));
               final String endTime = containsString(transactionObject, "endTime");
               calendar.setEndTime(endTime);
               calendarArrayList.add(calendar);
               if (transactionObject.has("lang")) {
                  // Each key under lang is a language code whose object must hold a title, since
                  // getString throws if it is absent. Details, location and url are optional and
                  // stay unset when missing.
                  final Iterator<String> languageIterator = transactionObject.getJSONObject("lang").keys();
                  while (languageIterator.hasNext()) {
                     final String languageCode = languageIterator.next();
                     final int lang = Lang.decodeLang(languageCode);
                     final CalendarLocale calendarLocale = new CalendarLocale();
                     final String title = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("title");
                     if (transactionObject.getJSONObject("lang").getJSONObject(languageCode).has("details")) {
                        final String details = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("details");
                        calendarLocale.setDetails(details);
                     }
                     if (transactionObject.getJSONObject("lang").getJSONObject(languageCode).has("location")) {
                        final String location = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("location");
                        calendarLocale.setLocation(location);
                     }
                     if (transactionObject.getJSONObject("lang").getJSONObject(languageCode).has("url")) {
                        final String url = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("url");
                        calendarLocale.setUrl(url);
                     }
                     calendarLocale.setLang(lang);
                     calendarLocale.setTitle(title);
                     // One-off texts link to their event through the identifier read from the
                     // JSON.
                     calendarLocale.setCalendarId(id);
                     calendarLocaleArrayList.add(calendarLocale);
                  }
               }
            }
            // if repeat event is true.
            else if (repEvent.equals("true")) {
               final long id = transactionObject.getLong("identifier");

               final CalendarRE calendarRE = new CalendarRE(id);
               final String startTime = containsString(transactionObject, "startTime");
               calendarRE.setStartTime(startTime);
               final String startDate = containsString(transactionObject, "startDate");
               // start date format 2015-05-27 15:23:00
               final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               calendarRE.setStartDate(formatter.parse(startDate + " " + ((startTime == null) ? "00:00:00" : startTime)));
               final String relId = containsString(transactionObject, "relId");
               if (relId != null) {
                  calendarRE.setRelId(Integer.decode(relId));
               }
               final String endDate = containsString(transactionObject, "endDate");
               calendarRE.setEndDate(dateConverter(endDate));
               final String endTime = containsString(transactionObject, "endTime");
               calendarRE.setEndTime(endTime);
               calendarReArrayList.add(calendarRE);
               // Series events are written one at a time as soon as they are parsed, not batched.
               // This is why they persist even when a later object in the same queue makes the
               // method return false.
               daoSession.getCalendarREDao().insertOrReplace(calendarRE);
               // Reloads the row after the write so that calendarRE.getId() below carries the id as
               // stored rather than the value set on the object.
               daoSession.getCalendarREDao().refresh(calendarRE);
               if (transactionObject.has("lang")) {
                  final Iterator<String> languageIterator = transactionObject.getJSONObject("lang").keys();
                  while (languageIterator.hasNext()) {
                     final String languageCode = languageIterator.next();
                     final int lang = Lang.decodeLang(languageCode);
                     final CalendarLocale calendarLocale = new CalendarLocale();
                     final String title = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("title");
                     if (transactionObject.getJSONObject("lang").getJSONObject(languageCode).has("details")) {
                        final String details = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("details");
                        calendarLocale.setDetails(details);
                     }
                     if (transactionObject.getJSONObject("lang").getJSONObject(languageCode).has("location")) {
                        final String location = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("location");
                        calendarLocale.setLocation(location);
                     }
                     if (transactionObject.getJSONObject("lang").getJSONObject(languageCode).has("url")) {
                        final String url = transactionObject.getJSONObject("lang").getJSONObject(languageCode).getString("url");
                        calendarLocale.setUrl(url);
                     }
                     calendarLocale.setLang(lang);
                     calendarLocale.setTitle(title);
                     // Series texts use the id reloaded by the refresh above rather than the
                     // identifier read from the JSON.
                     calendarLocale.setCalendarId(calendarRE.getId());
                     calendarReLocaleArrayList.add(calendarLocale);
                     // Each text row is written and reloaded at once, the same way as its parent
                     // series event.
                     daoSession.getCalendarLocaleDao().insertOrReplace(calendarLocale);
                     daoSession.getCalendarLocaleDao().refresh(calendarLocale);
                  }
               }
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
         return false;
      } catch (ParseException e) {
         e.printStackTrace();
         return false;
      }

      // These lists are saved only once the whole queue has parsed. Each list goes in its own
      // transaction, and events are saved before their texts.
      daoSession.getCalendarDao().insertOrReplaceInTx(calendarArrayList);
      daoSession.getCalendarLocaleDao().insertOrReplaceInTx(calendarLocaleArrayList);

      return true;
   }

   /**
    * Only objects flagged seriesEvent "true" lead to deletions; the rest are consumed and ignored.
    * A SQLiteException for one identifier is logged and reported, and the loop moves on. Only a
    * JSONException, such as a missing identifier, stops early and returns false, leaving later
    * objects in the queue. An empty queue returns true.
    */
   @Override protected boolean executeDelete(Queue<JSONObject> transactionQueue) {
      boolean isSuccess = false;
      try {
         while (!transactionQueue.isEmpty()) {

            final JSONObject transactionObject = transactionQueue.remove();

            final String repEvent = containsString(transactionObject, "seriesEvent");


            // if repeat event is true.
            if ("true".equals(repEvent)) {
               final long identifier = transactionObject.getLong("identifier");
               try {
                  // The match is on the Identifier property, so zero, one or many rows may come
                  // back; zero rows means nothing is deleted.
                  final List<CalendarRE> calendarREList = daoSession.getCalendarREDao().queryBuilder().where(CalendarREDao.Properties.Identifier.eq(identifier)).list();
                  final Iterator<CalendarRE> iterator = calendarREList.iterator();
                  while (iterator.hasNext()) {
                     final CalendarRE calendarRe = iterator.next();
                     final List<CalendarLocale> calendarLocales = calendarRe.getCalendarLocaleList();
                     // Each event's texts are deleted before the events themselves are removed in
                     // one batch below.
                     daoSession.getCalendarLocaleDao().deleteInTx(calendarLocales);
                  }
                  daoSession.getCalendarREDao().deleteInTx(calendarREList);
               } catch (SQLiteException e) {
                  Log.e(TAG, "Error: " + e.getLocalizedMessage());
                  D6CommunicatorApplication.logExceptionToCrashlytics(e);
               }
            }
         }
         isSuccess = true;
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return isSuccess;
   }

   @Override protected void onCompleted() {
      // Receivers of DATA_INTENT can tell this success broadcast from the one sent by onError only
      // by PROCESSOR_STATUS, since both carry request code 7.
      final Intent intent = new Intent("DATA_INTENT");
      intent.putExtra("PROCESSOR_STATUS", true);
      intent.putExtra("DATA_REQUEST", 7);
      localBroadcastManager.sendBroadcast(intent);
   }

   /**
    * Sent with status false; the action and request code are the same as in onCompleted.
    */
   @Override protected void onError() {
      final Intent intent = new Intent("DATA_INTENT");
      intent.putExtra("PROCESSOR_STATUS", false);
      intent.putExtra("DATA_REQUEST", 7);
      localBroadcastManager.sendBroadcast(intent);
   }
}
