/*
 * Converts between the clock forms the alarm screens use: "HH:mm" strings, minutes since midnight,
 * AM/PM plus minutes within a half day, and millisecond timestamps on today's date. Every
 * timestamp is built by getTimeInMillis, which getTimeString, getTimeMillis and getDefultClockTime
 * call after working out the hour. getWeekText and the two toast methods read a seven-entry repeat
 * array whose index 0 is Monday and index 6 Sunday. Every method is static and keeps no state, but
 * most read the system clock or default time zone on each call, so results depend on when they
 * run.
 */
package com.beltevo.clock.utils;

import android.content.Context;
import android.widget.Toast;

import com.beltevo.clock.R;
import com.beltevo.clock.bean.ClockBean;

import java.util.Calendar;
import java.util.TimeZone;

public class ClockTimeUtil {

    /**
     * 根据时分计算当前Progress值
     * @param time
     * @return
     */
    public static int getProgress(String time) {
        // Parses "H:mm" or "HH:mm" into minutes since midnight, e.g. "08:30" → 8*60 + 30 = 510. A
        // leading zero is dropped by taking the second character, so an hour written as a single
        // "0" throws. Any exception (null, no colon, non-numeric text) is logged and the value
        // reached so far is returned: 0 if the hour failed, or hour*60 if only the minute failed.
        int clock = 0;
        try {
            String[] temp = time.split(":");
            if (temp[0].startsWith("0")) {
                temp[0] = String.valueOf(temp[0].charAt(1));
            }
            clock = Integer.valueOf(temp[0].trim()) * 60;
            clock += Integer.valueOf(temp[1].trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clock;
    }

    /**
     * 获取 TimeZone 相差小时，大洲城市： Asia/Shanghai， 国家： GMT+8
     *
     * @param tz
     * @return
     */
    public static int turnHour2Int(TimeZone tz) {
        // ZONE_OFFSET is the raw offset in milliseconds, without daylight saving, and integer
        // division truncates, so a +5:30 zone (19,800,000 ms) gives 5 and a −3:30 zone gives −3.
        return Calendar.getInstance(tz).get(Calendar.ZONE_OFFSET) / 3600 / 1000;
    }

        /**
         * 获取 TimeZone 相差小时，大洲城市： Asia/Shanghai， 国家： GMT+8
         *
         * @param timeZone
         * @return
         */
    public static int turnHour2Int(String timeZone) {
        Calendar tz ;
        // A name that StringUtil judges empty falls back to the device zone; an unrecognised ID
        // makes TimeZone.getTimeZone return GMT, so the result is 0.
        if (StringUtil.isEmpty(timeZone)) {
            tz = Calendar.getInstance(TimeZone.getDefault());
        } else {
            tz = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        }
        return tz.get(Calendar.ZONE_OFFSET) / 3600 / 1000;
    }

    /**
     * 将数据格式化为 mm:ss.m
     */
    public static String formateToMSEL(int second10) {
        StringBuffer time = new StringBuffer();
        // Input counts tenths of a second: 1234 gives 1234/600 = 2 minutes, then a remainder of 34
        // tenths, which is 3 seconds and digit 4, so "02:03.4". Minutes of 100 or more print with
        // three digits.
        int sec60 = second10 / 60 / 10;
        if (sec60 < 10) {
            time.append("0" + sec60);
        } else {
            time.append(sec60);
        }
        time.append(":");
        int secondSec10 = second10 - sec60 * 60 * 10;
        int secSec = secondSec10 / 10;
        if (secSec < 10) {
            time.append("0" + secSec);
        } else {
            time.append(secSec);
        }
        time.append(".");
        time.append(secondSec10 % 10);
        return time.toString();
    }

    /**
     * 转换值为 mm:ss
     * @param value
     * @return
     */
    public static String tranferProgressTommss(int value) {
        int mins = value / 60;
        int secondValue = value % 60;
        // Splits value into whole sixties and the remainder, each zero-padded to two digits: 125 →
        // "02:05".
        String valueText = String.format("%1$02d:%2$02d", mins, secondValue);
        return valueText;
    }

    /**
     * Pads each part to two digits without range checks: (7, 5) → "07:05".
     */
    public static String getCurTime(int hour, int mins) {
        StringBuffer time = new StringBuffer();
        if (hour < 10 ) {
            time.append("0" + hour);
        } else {
            time.append(hour);
        }
        time.append(":");
        if (mins < 10) {
            time.append( "0" + mins);
        } else {
            time.append(mins);
        }
        return time.toString();
    }

    public static String getTimeString(Context context, int amOrPm, int time) {
        int hour = 0;
        // time is minutes within a half day and amOrPm 1 adds 12 hours, so (1, 90) → 13:30; any
        // amOrPm other than 0 or 1 leaves hour at 0 but keeps the minutes.
        if (amOrPm == 0) {
            hour = time / 60;
        } else if (amOrPm == 1) {
            hour = time / 60 + 12;
        }
        int min = time % 60;
        long timeInMillis = getTimeInMillis(hour, min);
        // The time is first placed on today's date by getTimeInMillis, and LiTimeUtils then
        // formats that timestamp.
        return LiTimeUtils.formateTo24Hour(timeInMillis);
    }

    /**
     * Derives the hour the same way as getTimeString but returns the timestamp for today's date
     * instead of text.
     */
    public static long getTimeMillis(int amOrPm, int time) {
        int hour = 0;
        if (amOrPm == 0) {
            hour = time / 60;
        } else if (amOrPm == 1) {
            hour = time / 60 + 12;
        }
        int min = time % 60;
        long timeInMillis = getTimeInMillis(hour, min);
        return timeInMillis;
    }

    public static  long getTimeInMillis(int hour, int min) {
        // Uses the current date in the default zone. Seconds are zeroed, but milliseconds keep
        // their value from the moment of the call. The result is not moved to tomorrow when the
        // time has already passed. Calendar is lenient by default, so hour 24 or minute 60 rolls
        // into the next day or hour.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getIdOfMillis() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int id = -now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + now.get(Calendar.MINUTE) * 60 * 1000
                + now.get(Calendar.SECOND) * 1000;
        return id;
    }

    public static int getCurDayOfWeek() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), unlike the Monday-first index of the
        // repeat arrays.
        return now.get(Calendar.DAY_OF_WEEK);
    }


    public static String getWeekText(Context context, boolean[] week) {
        StringBuffer weekText = new StringBuffer();
        int weekTextCount = 0;
        int weekCount = 0;
        // week needs at least seven entries. Only the number of true entries chooses the wording,
        // and the positions then choose the day names.
        for (int i = 0; i < week.length; i++) {
            if (week[i]) {
                weekCount++;
            }
        }

        // Seven days and zero days each get one fixed string, and one day gets its full name. Six
        // days name the single missing day. Two to five days are listed as abbreviations joined by
        // abbr_sign, e.g. Monday, Wednesday and Friday give Mon + sign + Wed + sign + Fri.
        switch (weekCount) {
            case 7: {
                weekText.append(context.getString(R.string.abbr_everyday));
                break;
            }
            case 6: {
                // Exactly one index is false here, and each branch picks the resource for that
                // gap, e.g. only index 0 false gives abbr_tuseday_to_weekday.
                if (!week[0]) {
                    weekText.append(context.getString(R.string.abbr_tuseday_to_weekday));
                } else if (!week[1]) {
                    weekText.append(context.getString(R.string.abbr_no_tuseday));
                } else if (!week[2]) {
                    weekText.append(context.getString(R.string.abbr_no_wednesday));
                } else if (!week[3]) {
                    weekText.append(context.getString(R.string.abbr_no_thursday));
                } else if (!week[4]) {
                    weekText.append(context.getString(R.string.abbr_no_friday));
                } else if (!week[5]) {
                    weekText.append(context.getString(R.string.abbr_no_saturday));
                } else if (!week[6]) {
                    weekText.append(context.getString(R.string.abbr_monday_to_saturday));
                }
                break;
            }
            case 5: {
                if (week[0]) {
                    weekText.append(context.getString(R.string.abbr_monday));
                    weekTextCount++;
                }
                if (week[1]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_tuseday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_tuseday));
                    }
                    weekTextCount++;
                }
                if (week[2]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_wednesday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_wednesday));
                    }
                    weekTextCount++;
                }
                // With five days chosen, at most two are missing, so one of indices 0–2 has
                // already been written and later days can always prepend the separator.
                if (week[3]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_thursday));
                }
                if (week[4]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_friday));
                }
                if (week[5]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_saturday));
                }
                if (week[6]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_weekday));
                }
                break;
            }
            case 4: {
                if (week[0]) {
                    weekText.append(context.getString(R.string.abbr_monday));
                    weekTextCount++;
                }
                if (week[1]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_tuseday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_tuseday));
                    }
                    weekTextCount++;
                }
                if (week[2]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_wednesday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_wednesday));
                    }
                    weekTextCount++;
                }
                if (week[3]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_thursday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_thursday));
                    }
                }
                // With four days chosen, at most three are missing, so one of indices 0–3 is
                // always written before index 4.
                if (week[4]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_friday));
                }
                if (week[5]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_saturday));
                }
                if (week[6]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_weekday));
                }
                break;
            }
            case 3: {
                if (week[0]) {
                    weekText.append(context.getString(R.string.abbr_monday));
                    weekTextCount++;
                }
                if (week[1]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_tuseday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_tuseday));
                    }
                    weekTextCount++;
                }
                if (week[2]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_wednesday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_wednesday));
                    }
                    weekTextCount++;
                }
                if (week[3]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_thursday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_thursday));
                    }
                    weekTextCount++;
                }
                if (week[4]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_friday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_friday));
                    }
                }
                // With three days chosen, one of indices 0–4 is always written before index 5, so
                // the separator is safe from here on.
                if (week[5]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_saturday));
                }
                if (week[6]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_weekday));
                }
                break;
            }
            case 2: {
                if (week[0]) {
                    weekText.append(context.getString(R.string.abbr_monday));
                    weekTextCount++;
                }
                if (week[1]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_tuseday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_tuseday));
                    }
                    weekTextCount++;
                }
                if (week[2]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_wednesday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_wednesday));
                    }
                    weekTextCount++;
                }
                if (week[3]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_thursday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_thursday));
                    }
                    weekTextCount++;
                }
                if (week[4]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_friday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_friday));
                    }
                    weekTextCount++;
                }
                if (week[5]) {
                    if (weekTextCount > 0) {
                        weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_saturday));
                    } else {
                        weekText.append(context.getString(R.string.abbr_saturday));
                    }
                }
                // With two days chosen, one of indices 0–5 always comes first, so Sunday can
                // always take the separator.
                if (week[6]) {
                    weekText.append(context.getString(R.string.abbr_sign) + context.getString(R.string.abbr_weekday));
                }
                break;
            }
            case 1: {
                if (week[0]) {
                    weekText.append(context.getString(R.string.monday));
                } else if (week[1]) {
                    weekText.append(context.getString(R.string.tuseday));
                } else if (week[2]) {
                    weekText.append(context.getString(R.string.wednesday));
                } else if (week[3]) {
                    weekText.append(context.getString(R.string.thursday));
                } else if (week[4]) {
                    weekText.append(context.getString(R.string.friday));
                } else if (week[5]) {
                    weekText.append(context.getString(R.string.saturday));
                } else if (week[6]) {
                    weekText.append(context.getString(R.string.weekday));
                }
                break;
            }
            case 0: {
                weekText.append(context.getString(R.string.only_one_time));
                break;
            }
        }
        return weekText.toString();
    }

    public static long getMsOfMin(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        return now.getTimeInMillis();
    }

    /**
     * 根据当前时间获取下一个设置的默认时间
     *
     * @return
     */
    public static int getDefultClockId() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Rounds up to the next half hour and returns minutes since midnight: 14:10 → 14:30 = 870,
        // 14:30 or 14:45 → 15:00 = 900, and 23:40 → 00:00 = 0.
        if (minute >= 30) {
            hour += 1;
            hour = hour % 24;
            minute = 0;
        } else if (minute < 30 && minute >= 0) {
            minute = 30;
        }
        int id = hour * 60 + minute;
        return id;
    }

    public static long getDefultClockTime() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Unlike getDefultClockId, a minute of exactly 0 or 30 is kept here, so 14:00 and 14:30
        // stay as they are, 14:01 becomes 14:30 and 14:31 becomes 15:00.
        if (minute > 30) {
            hour += 1;
            hour = hour % 24;
            minute = 0;
        } else if (minute < 30 && minute > 0) {
            minute = 30;
        }
        // The rounded time is placed on today's date by getTimeInMillis.
        long id = getTimeInMillis(hour, minute);
        return id;
    }

    public static int getDefultAmOrPm() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Rounds the same way as getDefultClockId, but the minute is not reset on rollover; that
        // does not matter because only the hour sets AM_PM. For example, 11:40 → hour 12 → PM, and
        // 23:40 → hour 0 → AM.
        if (minute >= 30) {
            hour += 1;
            hour = hour % 24;
        } else if (minute < 30 && minute >= 0) {
            minute = 30;
        }
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        now.set(Calendar.SECOND, 0);
        // AM_PM is 0 for AM and 1 for PM, the same amOrPm values that getTimeString and
        // getTimeMillis take.
        int apm = now.get(Calendar.AM_PM);
        return apm;
    }

    /**
     * 计算当前的分钟
     *
     * @return
     */
    public static int getCurMin() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Minutes since local midnight, from 0 to 1439: 13:05 → 785.
        int min = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return min;
    }

    public static void ToastTime(Context context, boolean[] period, long now_time) {
        // 7 marks that no repeat day was found, and it stays 7 when period has no true entry.
        int what_day = 7;
        int now_day = 0;
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(now_time);
        now_day = rightNow.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < period.length; i++) {
            if (period[i]) {
                int es_day = i;
                // (now_day + 5) % 7 turns Sunday-first DAY_OF_WEEK into the Monday-first index
                // (Monday 2 → 0, Sunday 1 → 6). The difference mod 7 is how many days ahead index
                // i lies: on Wednesday, Friday gives 2 and Wednesday itself gives 0.
                es_day = (es_day - (now_day + 5) % 7 + 7) % 7;
                what_day = Math.min(es_day, what_day);
            }
        }
        rightNow.setTimeInMillis(now_time - System.currentTimeMillis());
        // Hours and minutes are taken by LiTimeUtils from the milliseconds left until now_time.
        int hour = LiTimeUtils.getHour((int) (now_time - System.currentTimeMillis()));
        int min = LiTimeUtils.getMin((int) (now_time - System.currentTimeMillis()));
        // If the nearest repeat day is one to six days away, the message shows days, hours and
        // minutes. If that day is today, or nothing repeats, it shows minutes only when hour is
        // zero or less, and hours and minutes otherwise.
        if (what_day != 7 && what_day != 0) {
            Toast.makeText(context,
                    context.getString(R.string.alarm_latter_d, what_day, hour, min),
                    Toast.LENGTH_SHORT)
                    .show();
        } else if (hour <= 0) {
            Toast.makeText(context, context.getString(R.string.alarm_latter_m, min), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(context, context.getString(R.string.alarm_latter_h, hour, min), Toast.LENGTH_SHORT)
                    .show();
        }
    }


    public static void toastTime(Context context, ClockBean c, String[] weekDays) {
        int what_day = 7;
        int es_day = 0;
        Calendar calendar = Calendar.getInstance();
        int now_day = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < c.period.length; i++) {
            if (c.period[i]) {
                es_day = i;
                es_day = (es_day - (now_day + 5) % 7 + 7) % 7;
                // A day equal to today becomes 8, which is above the starting 7, so today never
                // wins. Only days one to six ahead produce the toast, and if only today is chosen
                // nothing is shown.
                if (es_day <= 0) {
                    es_day = 7 + 1;
                }
                what_day = Math.min(es_day, what_day);
            }
        }
        if (what_day != 7 && what_day != 0) {
            // (now_day + what_day + 5) % 7 maps back to the Monday-first index, so weekDays must
            // list days in period's order: on Wednesday (4), two days ahead gives (4 + 2 + 5) % 7
            // = 4, which is Friday.
            Toast.makeText(context, context.getString(R.string.close_remind_target_time, weekDays[(now_day + what_day + 5) % 7], c.getSetHour(), c.getSetMin())
                    , Toast.LENGTH_SHORT).show();
        }
    }

    public static int calcAmOrPm(int listviewItemID) {
        // List positions 12 and above count as PM (1), and lower ones as AM (0).
        if (listviewItemID >= 12) {
            return 1;
        } else {
            return 0;
        }
    }

    public static int getMinute(int amOrPm, int listviewItemID) {
        // For PM, the half-day minute value is moved into minutes since midnight by adding 720:
        // (1, 30) → 750. Any non-zero amOrPm counts as PM.
        if (amOrPm == 0) {
            return listviewItemID;
        } else {
            return listviewItemID + 12 * 60;
        }


    }

    }
