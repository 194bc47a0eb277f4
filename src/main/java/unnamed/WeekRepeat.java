/*
 * Weekly repeat mask in which bit 0 is Monday and bit 6 is Sunday. encodeDays builds it from
 * checked options, and daysUntilNext counts the days from a date to the next enabled weekday.
 */
package unnamed;

import java.util.Calendar;
import java.util.List;

/**
 * 重复工具类
 */
public final class WeekRepeat {

  /**
   * 周一是索引为0的位 周日索引为6。若某一位为1，则设定此日
   */
  private int weekDays;

  /**
   * Calendar constants in mask bit order, with index 0 as Monday.
   */
  private static int[] dayOrder = new int[] {
      Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
      Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
      Calendar.SUNDAY };

  public WeekRepeat(int weekDays) {
    this.weekDays = weekDays;
  }

  /**
   * List position i sets bit i, so the list must be ordered Monday first.
   */
  public static int encodeDays(List<OptionItem> dayStates) {
    int encody = 0;
    for (int i = 0; i < dayStates.size(); i++) {
      OptionItem dayState = dayStates.get(i);
      if (dayState.isChecked()) {
        encody |= 1 << i;
      } else {
        encody &= ~(1 << i);
      }
    }
    return encody;
  }

  private boolean isDayEnabled(int day) {
    return (weekDays & (1 << day)) > 0;
  }

  public static boolean isBitSet(int weekDays, int day) {
    return ((1 << day) & weekDays) > 0;
  }

  /**
   * Returns -1 for an empty mask and otherwise 0 to 6. Example: a Tuesday (DAY_OF_WEEK 3, index 1)
   * with only Wednesday set gives 1. A mask with only bits above 6 set runs the loop out and
   * returns 7.
   */
  public int daysUntilNext(Calendar c) {
    int nextDay;
    if (weekDays == 0) {
      nextDay = -1;
    } else {
      // 把 DAY_OF_WEEK 换算成周一为0的索引
      int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
      // 从闹钟设定的今天或明天开始找下一个合适的闹钟时间
      for (nextDay = 0; nextDay < 7; ++nextDay) {
        if (isDayEnabled((today + nextDay) % 7)) {
          break;
        }
      }
    }
    return nextDay;
  }
}
