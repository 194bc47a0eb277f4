/*
 * Checks WeekRepeat's repeat-day bit mask: how many days remain until the next set day, and how a
 * list of checked day options becomes that mask.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The repeat-days rule the wake-up alarm rests on: bit 0 is Monday, bit 6 Sunday. */
public class WeekRepeatTest {

	/**
	 * Calendar.set moves today's date to the given weekday and leaves the time of day as it is
	 * now.
	 */
	private static Calendar on(int dayOfWeek) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		return c;
	}

	@Test
	public void daysUntilNextCountsFromTodayAndWrapsTheWeek() {
		// Bits 0 and 4 are Monday and Friday, giving the mask 17.
		int mondayAndFriday = (1 << 0) | (1 << 4);
		WeekRepeat repeat = new WeekRepeat(mondayAndFriday);
		// A set day that is today counts as 0. From Tuesday, Friday is 3 days on. From Saturday,
		// the count wraps to Monday, 2 days on.
		assertEquals(0, repeat.daysUntilNext(on(Calendar.MONDAY)));
		assertEquals(3, repeat.daysUntilNext(on(Calendar.TUESDAY)));
		assertEquals(2, repeat.daysUntilNext(on(Calendar.SATURDAY)));
		// With no day set, the result is -1.
		assertEquals(-1, new WeekRepeat(0).daysUntilNext(on(Calendar.MONDAY)));
	}

	@Test
	public void encodeDaysSetsOneBitPerCheckedDay() {
		List<OptionItem> days = new ArrayList<OptionItem>();
		for (int i = 0; i < 7; i++) {
			OptionItem day = new OptionItem();
			// List index i maps to bit i, so checking items 1 and 6 (Tuesday and Sunday) should
			// give 2 + 64 = 66.
			day.setChecked(i == 1 || i == 6);
			days.add(day);
		}
		int bits = WeekRepeat.encodeDays(days);
		assertEquals((1 << 1) | (1 << 6), bits);
		assertTrue(WeekRepeat.isBitSet(bits, 6));
		assertFalse(WeekRepeat.isBitSet(bits, 0));
	}
}
