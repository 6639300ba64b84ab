/*
 * Holds a timed window as a start date, an end date and a duration, created from JSON, from the
 * device clock or from the server clock. Remaining-time queries come in two sets: the plain ones
 * read System.currentTimeMillis and the ByServers ones read ServerClock, and each text helper
 * works from getRemainSecondsByServers. mIsValid is false only for the no-argument constructor and
 * INVALID, and shouldDoUpdate combines it with expiry. The unit of duration depends on the
 * factory: milliseconds from fromNow, seconds from fromNowByServer, and whatever the JSON holds
 * from createFromJson.
 */
package com.obvovik.base.utils.time;

import android.text.TextUtils;

import com.obvovik.base.R;

import app.util.ViewUtils;
import app.permission.dialog.CollectionUtils;

import in.srain.cube.request.JsonData;

import java.io.Serializable;
import java.util.Date;

import time.DateFormats;
import time.ServerClock;

/**
 * 倒计时数据结构
 * 可由包含 startTime、endTime、duration 的 Json 数据创建
 */
public final class CountDown implements Serializable {

    /**
     * Shared invalid instance that createFromJson returns when a field is missing or empty.
     */
    public static final CountDown INVALID = new CountDown();

    /**
     * Milliseconds when built by fromNow, seconds when built by fromNowByServer; the
     * remaining-time methods read endTime and ignore this value.
     */
    public final long duration;     //倒计时的总时长
    public final Date endTime;     //终止有效期
    public final Date startTime;     //起始时间

    //数据是否有效
    public boolean mIsValid = false;

    /**
     * A zero-length window at the moment of creation, flagged invalid so shouldDoUpdate returns
     * false.
     */
    public CountDown() {
        startTime = new Date();
        endTime = new Date();
        duration = 0;

        mIsValid = false;
    }

    

    /**
     * 获取通过 Json 创建倒计时时间的方法
     */
    public static CountDown createFromJson(JsonData json) {
        // All three keys must be present; one missing key makes the result INVALID.
        if (!json.has("startTime") || !json.has("endTime") || !json.has("duration")) {
            return CountDown.INVALID;
        }

        //当 startTime 和 endTime，duration 为零值的时候，也返回无效的数据
        if (TextUtils.isEmpty(json.optString("startTime")) || TextUtils.isEmpty(json.optString("endTime")) || json.optLong("duration") == 0) {
            return CountDown.INVALID;
        }

        // Parsing is left to DateFormats; the result is not checked here before it is stored.
        Date startTime = DateFormats.parse(json.optString("startTime"));
        Date endTime = DateFormats.parse(json.optString("endTime"));
        // The duration is kept as given and is not compared with endTime minus startTime.
        long duration = json.optLong("duration");

        return new CountDown(startTime, endTime, duration);
    }



    /**
     * 从当前时间，以当前设备的时间作为参考创建一个倒计时，单位为 秒
     * @param duration 单位为 秒
     * @return CountDown
     * @see #fromNowByServer(int)
     * */
    public static CountDown fromNow(int duration) {
        // Converts seconds to milliseconds in long arithmetic, so 90 becomes 90000 without int
        // overflow.
        return fromNow(duration * 1000L);
    }

    /**
     * 从当前时间，以服务器时间作为参考创建一个倒计时，单位为 秒
     *
     * @param duration 单位为秒
     * @return CountDown
     * @see #fromNow(int)
     */
    public static CountDown fromNowByServer(int duration) {
        // The end is the server time plus duration seconds, while the stored duration stays in
        // seconds: 300 stores 300 with an end 300000 ms after the start.
        Date startDate = ServerClock.getInstance().currentTime();
        Date endDate = new Date();
        endDate.setTime(startDate.getTime() + duration * 1000L);
        return new CountDown(startDate, endDate, duration);
    }

    /**
     * 序列化为 Json 字符串
     */
    public String JsonStringify() {
        // Writes the same three keys that createFromJson reads, so the output can be read back.
        JsonData json = JsonData.newMap();
        json.put("startTime", DateFormats.format(startTime));
        json.put("duration", duration);
        json.put("endTime", DateFormats.format(endTime));

        return json.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (null == other) {
            return false;
        }

        // The class is final, so this accepts only CountDown instances.
        if (!CountDown.class.isAssignableFrom(other.getClass())) {
            return false;
        }

        if (other == this) {
            return true;
        }

        CountDown otherCountDown = (CountDown) other;
        if (this.duration != otherCountDown.duration) {
            return false;
        }
        // Duration takes part in equality, so two windows with the same dates but durations in
        // different units are not equal.
        if (!this.startTime.equals(otherCountDown.startTime)) {
            return false;
        }
        if (!this.endTime.equals(otherCountDown.endTime)) {
            return false;
        }

        return true;
    }

    /**
     * 获取数字形式的倒计时剩余时间字符串，过期时返回 00:00
     * 基于服务器时间
     *
     * @see #getDigitalCountDownTextByServers()
     */
    public String getDigitalCountDownShortTextByServers() {
        // Expiry gives a fixed "00:00" instead of formatting zero or negative seconds.
        if (isExpiredByServers()) {
            return "00:00";
        }
        long seconds = getRemainSecondsByServers();

        return CollectionUtils.formatShortDigitalText(seconds);
    }

    /**
     * 获取数字形式的倒计时文案
     * 基于服务器时间
     *
     */
    public String getDigitalCountDownTextByServers() {
        long seconds = getRemainSecondsByServers();

        // An expired window gives an empty string, even though the seconds were already read
        // above.
        if (isExpiredByServers()) {
            return "";
        }

        return CollectionUtils.formatDigitalText(seconds);
    }

    public long getDuration() {
        return duration;
    }

    /**
     * 获取将在多久后过期的文案，基于服务器时间
     */
    public String getExpireInTextByServers() {
        // Uses the expired string once the server-time remainder reaches zero, otherwise puts the
        // formatted remaining duration into the will-expire string.
        if (CountDown.this.isExpiredByServers()) {
            return ViewUtils.getStringById(R.string.count_down_expired);
        } else {
            return String.format(ViewUtils.getStringById(R.string.count_down_will_expire_in), CollectionUtils.formatDurationText(ViewUtils.getAppContext(), getRemainSecondsByServers()));
        }
    }

    /**
     * 获取倒计时的剩余时间文案
     * 基于服务器时间
     *
     */
    public String getExpireTextCountDownTextByServers() {
        if (isExpiredByServers()) {
            return "";
        }

        return CollectionUtils.formatDurationText(ViewUtils.getAppContext(), getRemainSecondsByServers());
    }

    /**
     * 获取用户易于理解的时间文案，超过一小时取小时数，否则取分钟数
     */
    public String getHumanCountDownTextByServers() {
        long seconds = getRemainSecondsByServers();
        String retText = "";

        if (isExpiredByServers()) {
            return retText;
        }

        // After the expiry check seconds is already at least 1, so this clamp has no effect on the
        // result.
        seconds = Math.max(seconds, 0);

        int hour = (int) (seconds / 3600);

        int minute = (int) (seconds / 60);
        minute = minute % 60;

        // Whole hours win: 5400 s gives "1", 150 s gives "2" minutes, and 30 s gives "1" because
        // minutes are raised to at least 1.
        if (hour > 0) {
            retText = hour + "";
        } else {
            retText = Math.max(1, minute) + "";
        }

        return retText;
    }

    /**
     * 获取禁言倒计时文案
     */
    public String getMuteCountDownTextByServers() {
        long seconds = getRemainSecondsByServers();
        String retText = "";

        if (isExpiredByServers()) {
            return retText;
        }

        seconds = Math.max(seconds, 0);

        // Days come from whole hours: 90000 s gives 25 hours, so day 1 and hour 1, which the first
        // branch joins with nothing between them into "11".
        int totalHour = (int) (seconds / 3600);
        int day = totalHour / 24;
        int hour = totalHour % 24;

        int minute = (int) (seconds / 60);
        minute = minute % 60;

        if (day > 0) {
            retText = day + "" + hour + "";
        } else if (hour > 0) {
            retText = hour + "";
        } else {
            retText = Math.max(1, minute) + "";
        }

        return retText;
    }

    /**
     * 获取推荐的最佳的倒计时刷新间隔
     * 一分钟以上最多每分钟刷新一次,60S 以下每秒刷新一次
     */
    public long getNextUpdateTimeInSecond() {
        // Below a minute it refreshes every second; above that, a tenth of the remaining time but
        // never under 60 s, so 300 s gives 60 and 3600 s gives 360.
        if (getRemainSecondsByServers() <= 60) {
            return 1;
        }

        return Math.max(getRemainSecondsByServers() / 10, 60);
    }

    public long getPassSecondsByServers() {
        // Subtracts remaining seconds from duration, so the result is elapsed seconds only when
        // duration is stored in seconds.
        return duration - getRemainSecondsByServers();
    }

    //已经过掉的毫秒数
    public long getPassThoughMilliSeconds() {
        return System.currentTimeMillis() - startTime.getTime();
    }

    /**
     * 获取剩余天数
     */
    public long getRemainDays() {
        // Integer division truncates toward zero, so 1.5 days left gives 1 and anything under one
        // day gives 0.
        return (endTime.getTime() - System.currentTimeMillis()) / 1000 / 86400;
    }

    /**
     * 根据服务器的剩余天数
     */
    public long getRemainDaysByServers() {
        return (endTime.getTime() - ServerClock.getInstance().currentTime().getTime()) / 1000 / 86400;
    }


    /**
     * 获取剩余的毫秒数
     * 基于本地设备时间
     */
    public long getRemainMilliSeconds() {
        return (endTime.getTime() - System.currentTimeMillis());
    }

    /**
     * 获取剩余的毫秒数
     * 基于服务器时间
     */
    public long getRemainMilliSecondsByServers() {
        return (endTime.getTime() - ServerClock.getInstance().currentTime().getTime());
    }

    /**
     * 获取剩余的分钟数，取整数
     * 基于服务器时间
     */
    public long getRemainMinutesByServers() {
        return (endTime.getTime() - ServerClock.getInstance().currentTime().getTime()) / 1000 / 60;
    }

    /**
     * 获取剩余的分钟数，向上取整, 例如 1001 秒，返回 17 分钟而不是16分钟
     * 基于服务器时间
     */
    public int getRemainMinutesCeilByServers() {
        // Seconds are truncated first and then divided as a double: 1001 s gives 16.68, which ceil
        // raises to 17.
        return (int) Math.ceil(getRemainSecondsByServers() / 60.0);
    }

    /**
     * 获取剩余的分钟数
     * 基于本地设备时间
     */
    public long getRemainMinutesSeconds() {
        return (endTime.getTime() - System.currentTimeMillis()) / 1000 / 60;
    }

    /**
     * 获取剩余的秒数
     * 基于本地设备时间
     */
    public long getRemainSeconds() {
        return (endTime.getTime() - System.currentTimeMillis()) / 1000;
    }

    /**
     * 获取剩余的秒数
     * 基于服务器时间
     */
    public long getRemainSecondsByServers() {
        // Truncates toward zero, so with 999 ms left this returns 0 and isExpiredByServers already
        // reports expiry.
        return (endTime.getTime() - ServerClock.getInstance().currentTime().getTime()) / 1000;
    }

    public Date getStartTime() {
        return startTime;
    }

    //总共的毫秒数
    public long getTotalMilliSeconds() {
        return endTime.getTime() - startTime.getTime();
    }

    //总共的秒数数
    public long getTotalSeconds() {
        return (endTime.getTime() - startTime.getTime()) / 1000;
    }

    @Override
    public int hashCode() {
        int result = 3;
        result = 53 * result + startTime.hashCode();
        result = 53 * result + endTime.hashCode();
        // Uses the same three fields as equals, keeping equal objects at equal hash codes; the
        // cast keeps only the low 32 bits of duration.
        result = 53 * result + (int) duration;
        return result;
    }

    /**
     * 基于本地设备时间
     */
    public boolean isExpired() {
        // Because getRemainSeconds truncates, this reports expiry once less than one whole second
        // is left.
        return getRemainSeconds() <= 0;
    }

    /**
     * Same test at millisecond precision, so it turns true up to a second later than isExpired.
     */
    public boolean isExpiredByMilliSeconds() {
        return getRemainMilliSeconds() <= 0;
    }

    /**
     * 基于服务器时间
     */
    public boolean isExpiredByServers() {
        return getRemainSecondsByServers() <= 0;
    }

    public boolean isValid() {
        return mIsValid;
    }

    /**
     * 判断数据是否合法且尚未过期，基于本地时钟
     */
    public boolean shouldDoUpdate() {
        // INVALID and other invalid instances never need updating, whatever their dates.
        return mIsValid && !isExpired();
    }

    /**
     * 判断数据是否合法且尚未过期，基于服务器时钟
     */
    public boolean shouldDoUpdateByServers() {
        return mIsValid && !isExpiredByServers();
    }

    @Override
    public String toString() {
        // Invalid instances print a fixed label and their dates are not formatted.
        if (!mIsValid) {
            return "CountDown INVALID";
        }

        StringBuilder sb = new StringBuilder("CountDown {");
        sb.append("startTime=").append(DateFormats.format(startTime));
        sb.append(", duration='").append(duration).append('\'');
        sb.append(", endTime='").append(DateFormats.format(endTime)).append('\'');
        sb.append('}');
        return sb.toString();
    }


    /**
     * 从当前时间，创建一个倒计时，单位为毫秒
     */
    public static CountDown fromNow(long duration) {
        Date startDate = new Date();
        // Here duration is in milliseconds and is added directly to the device time.
        Date endDate = new Date(startDate.getTime() + duration);
        return new CountDown(startDate, endDate, duration);
    }

    public CountDown(final Date startTime, final Date endTime, final long duration) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        // Every instance built through this constructor counts as valid; the dates are not
        // checked.
        this.mIsValid = true;
    }
}
