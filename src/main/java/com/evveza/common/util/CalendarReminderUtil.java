package com.evveza.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Daily reminders in the phone's calendar, found by title. Each call tells its callback whether
 * the reminder is on afterwards; without calendar permission nothing changes.
 */
public final class CalendarReminderUtil {

    public interface OnReminderResult {
        void onResult(Boolean isOpen);
    }

    private CalendarReminderUtil() {
    }

    private static long firstCalendarId(ContentResolver resolver) {
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        } catch (RuntimeException e) {
            // no permission or no calendar provider
        }
        return -1;
    }

    public static boolean hasCalendarEvent(Context context, String title) {
        if (context == null || title == null) {
            return false;
        }
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, CalendarContract.Events.TITLE + "=? AND "
                        + CalendarContract.Events.DELETED + "=0",
                new String[]{title}, null)) {
            return c != null && c.getCount() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Adds an event repeating daily for the given number of days, with a reminder at its start. */
    public static void addCalendarEvent(Context context, String title, String description, long startMillis,
                                        int days, OnReminderResult callback) {
        boolean added = false;
        if (context != null && !hasCalendarEvent(context, title)) {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = firstCalendarId(resolver);
            if (calendarId >= 0) {
                try {
                    ContentValues event = new ContentValues();
                    event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                    event.put(CalendarContract.Events.TITLE, title);
                    event.put(CalendarContract.Events.DESCRIPTION, description);
                    event.put(CalendarContract.Events.DTSTART, startMillis);
                    event.put(CalendarContract.Events.DURATION, "PT10M");
                    event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + Math.max(1, days));
                    event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                    event.put(CalendarContract.Events.HAS_ALARM, 1);
                    Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
                    if (uri != null) {
                        ContentValues reminder = new ContentValues();
                        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
                        reminder.put(CalendarContract.Reminders.MINUTES, 0);
                        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
                        added = true;
                    }
                } catch (RuntimeException e) {
                    added = false;
                }
            }
        }
        if (callback != null) {
            callback.onResult(added || hasCalendarEvent(context, title));
        }
    }

    public static void deleteCalendarEvent(Context context, String title, OnReminderResult callback) {
        if (context != null && title != null) {
            try {
                context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                        CalendarContract.Events.TITLE + "=?", new String[]{title});
            } catch (RuntimeException e) {
                // no permission: the reminder stays
            }
        }
        if (callback != null) {
            callback.onResult(hasCalendarEvent(context, title));
        }
    }
}
