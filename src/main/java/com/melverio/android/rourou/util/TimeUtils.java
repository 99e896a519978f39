/*
 * Converts, formats and parses times, and builds relative labels such as "5 minutes ago" or a chat
 * heading. Values are milliseconds except in the seconds helpers, and every formatter and calendar
 * here uses the default time zone. The relative methods choose Chinese or English from the
 * resources' locale. They share ago, getLocale, isChinese, isSameYear and calendarDaysAgo, which
 * compares calendar days through startOfDay rather than 24-hour spans.
 */
package com.melverio.android.rourou.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 * 服务端时间戳以秒为单位(PHP), Android 端以毫秒为单位
 */
public final class TimeUtils {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * MONTH and YEAR are fixed at 30 and 365 days and are used only by
     * getRelativeTimeWithSingleUnit, so its month and year counts are approximate.
     */
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    private TimeUtils() {
    }

    /**
     * 当前时间(毫秒)
     */
    public static long getCurMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间(秒), int 足以表示到 2038 年
     */
    public static int getCurSeconds() {
        return (int) (System.currentTimeMillis() / SECOND);
    }

    /**
     * 毫秒转为服务端的秒, 例如 1500000000123 为 1500000000
     */
    public static long getPhpSeconds(long millis) {
        return millis / SECOND;
    }

    /**
     * 服务端的秒转为毫秒, 例如 1500000000 为 1500000000000
     */
    public static long getAndroidMillis(long seconds) {
        return seconds * SECOND;
    }

    /**
     * 按格式输出时间
     *
     * @param millis  时间(毫秒)
     * @param pattern SimpleDateFormat 格式, 例如 "yyyy年M月dd日"
     */
    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat per call means no formatter instance is shared between calls or
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 时间文本从一种格式转为另一种, 例如 ("2016-03-07", "yyyy-MM-dd", "MM月dd日") 为 "03月07日"
     */
    public static String format(String time, String fromPattern, String toPattern) throws ParseException {
        return format(parseMillis(time, fromPattern), toPattern);
    }

    /**
     * 按格式解析时间文本
     *
     * @return 时间(毫秒)
     * @throws ParseException 文本不符合格式
     */
    public static long parseMillis(String time, String pattern) throws ParseException {
        if (time == null) {
            // Turning null into a ParseException at offset 0 lets callers handle bad input through
            // one checked exception.
            throw new ParseException("time is null", 0);
        }
        // SimpleDateFormat is lenient by default, so an out-of-range field rolls over:
        // "2016-02-30" with "yyyy-MM-dd" parses as 1 March 2016. Text after a matching prefix is
        // ignored.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
    }

    /**
     * 指定时间的日历
     */
    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * 今天的日期, 格式 "yyyy-MM-dd"
     */
    public static String getCurDateText() {
        return format(getCurMillis(), "yyyy-MM-dd");
    }

    /**
     * 时间文本是否在今年
     */
    public static boolean isThisYear(String time, String pattern) throws ParseException {
        Calendar calendar = getCalendar(parseMillis(time, pattern));
        return calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 日期加减天数, 结果格式与输入相同, 例如 ("2016-03-01", "yyyy-MM-dd", -1) 为 "2016-02-29"
     */
    public static String modDays(String time, String pattern, int days) throws ParseException {
        Calendar calendar = getCalendar(parseMillis(time, pattern));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTimeInMillis(), pattern);
    }

    /**
     * 相对时间: 刚刚, N分钟前, N小时前, 昨天, 然后是日期(今年省略年份)
     *
     * @param resources 资源, 按其语言选择中文或英文
     * @param millis    时间(毫秒)
     * @param showTime  昨天及更早的时间是否附加 "HH:mm"
     */
    public static String getRelativeTime(Resources resources, long millis, boolean showTime) {
        Locale locale = getLocale(resources);
        boolean zh = isChinese(locale);
        long now = getCurMillis();
        long diff = now - millis;

        // A time in the future (clock skew between device and server) reads as "just now".
        if (diff < MINUTE) {
            return zh ? "刚刚" : "just now";
        }
        // Counts are floored by integer division. A diff of 90 minutes is at least HOUR, so it
        // reads as "1 hour ago" or "1小时前".
        if (diff < HOUR) {
            return ago(zh, diff / MINUTE, "分钟", "minute");
        }
        if (diff < DAY) {
            return ago(zh, diff / HOUR, "小时", "hour");
        }

        // The clock is built before the branch so that both the yesterday text and the date text
        // can append it.
        String clock = showTime ? " " + new SimpleDateFormat("HH:mm", locale).format(new Date(millis)) : "";
        // This is reached only once 24 hours have passed. A time from the previous calendar day
        // that is under 24 hours old still shows as hours ago.
        if (calendarDaysAgo(millis, now) == 1) {
            return (zh ? "昨天" : "yesterday") + clock;
        }
        String pattern = isSameYear(millis, now) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, locale).format(new Date(millis)) + clock;
    }

    /**
     * 只用一个单位的相对时间: 刚刚, N分钟前, N小时前, N天前, N个月前, N年前
     * (一个月按 30 天, 一年按 365 天)
     *
     * @param resources 资源, 按其语言选择中文或英文
     * @param millis    时间(毫秒)
     * @param showTime  以天或更大单位表示时是否附加 "HH:mm"
     */
    public static String getRelativeTimeWithSingleUnit(Resources resources, long millis, boolean showTime) {
        Locale locale = getLocale(resources);
        boolean zh = isChinese(locale);
        long diff = getCurMillis() - millis;

        if (diff < MINUTE) {
            return zh ? "刚刚" : "just now";
        }
        if (diff < HOUR) {
            return ago(zh, diff / MINUTE, "分钟", "minute");
        }
        if (diff < DAY) {
            return ago(zh, diff / HOUR, "小时", "hour");
        }

        String text;
        // For example, a diff of 45 days is past MONTH but under YEAR, so 45 / 30 gives "1 month
        // ago"; 400 days gives "1 year ago".
        if (diff < MONTH) {
            text = ago(zh, diff / DAY, "天", "day");
        } else if (diff < YEAR) {
            text = ago(zh, diff / MONTH, "个月", "month");
        } else {
            text = ago(zh, diff / YEAR, "年", "year");
        }
        if (showTime) {
            text += " " + new SimpleDateFormat("HH:mm", locale).format(new Date(millis));
        }
        return text;
    }

    /**
     * 聊天消息的时间标题: 今天只显示时刻, 昨天, 一周内显示星期, 今年显示月日, 更早显示年月日。
     * 时刻按系统设置用 24 或 12 小时制。
     *
     * @param context  上下文对象, 提供语言与 24 小时制设置
     * @param millis   消息时间(毫秒)
     * @param showTime 今天以外的时间是否也附加时刻
     */
    public static String formatRimetShowTime(Context context, long millis, boolean showTime) {
        Locale locale = getLocale(context.getResources());
        boolean zh = isChinese(locale);
        Date date = new Date(millis);
        long now = getCurMillis();

        String clockPattern;
        // The clock follows the system 12/24-hour setting. In 12-hour mode Chinese puts the AM/PM
        // marker first and English puts it last, as in "3:05 PM".
        if (DateFormat.is24HourFormat(context)) {
            clockPattern = "HH:mm";
        } else {
            clockPattern = zh ? "a h:mm" : "h:mm a";
        }
        String clock = new SimpleDateFormat(clockPattern, locale).format(date);

        int daysAgo = calendarDaysAgo(millis, now);
        // daysAgo 0 covers any earlier time today, so even a message from just after midnight
        // shows only its clock.
        if (daysAgo == 0) {
            return clock;
        }

        String day;
        if (daysAgo == 1) {
            day = zh ? "昨天" : "Yesterday";
        } else if (daysAgo > 1 && daysAgo < 7) {
            day = new SimpleDateFormat("EEEE", locale).format(date);
        } else if (isSameYear(millis, now)) {
            day = new SimpleDateFormat(zh ? "M月d日" : "MMM d", locale).format(date);
        } else {
            day = new SimpleDateFormat(zh ? "yyyy年M月d日" : "MMM d, yyyy", locale).format(date);
        }
        return showTime ? day + " " + clock : day;
    }

    private static String ago(boolean zh, long count, String zhUnit, String enUnit) {
        if (zh) {
            return count + zhUnit + "前";
        }
        // Only English pluralizes: 1 gives "1 minute ago" and 5 gives "5 minutes ago".
        return count + " " + enUnit + (count == 1 ? "" : "s") + " ago";
    }

    private static Locale getLocale(Resources resources) {
        // Falls back to the default locale when resources are null or carry no locale, so the
        // relative methods accept null resources.
        if (resources != null && resources.getConfiguration().locale != null) {
            return resources.getConfiguration().locale;
        }
        return Locale.getDefault();
    }

    private static boolean isChinese(Locale locale) {
        // Only the language is checked, so zh_CN and zh_TW both get the Chinese text.
        return "zh".equals(locale.getLanguage());
    }

    private static boolean isSameYear(long millis, long now) {
        return getCalendar(millis).get(Calendar.YEAR) == getCalendar(now).get(Calendar.YEAR);
    }

    /**
     * 按日历日计的天数差: 今天为 0, 昨天为 1, 未来的日期为负
     */
    private static int calendarDaysAgo(long millis, long now) {
        long then = startOfDay(millis);
        long today = startOfDay(now);
        // Rounded, because a day across a daylight saving change is 23 or 25 hours long.
        return (int) Math.round((today - then) / (double) DAY);
    }

    /**
     * Truncates to midnight of the same calendar day in the default time zone.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = getCalendar(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
