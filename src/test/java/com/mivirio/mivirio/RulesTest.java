package com.mivirio.mivirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's list and time rules that the voicemail, history and support tabs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Built but not created: only plain helpers are called, so no layout or session is needed.
	 */
	final DoubleActivity main = Robolectric.buildActivity(DoubleActivity.class).get();

	/**
	 * deletedetails gives the start and end of the span to remove, with places counted from 1; cut
	 * removes that span.
	 */
	String cut(String list, int pos, int count) {
		int[] span = main.deletedetails(list, pos, count);
		return list.substring(0, span[0]) + list.substring(span[1]);
	}

	@Test
	public void deletedetailsCutsTheEntryAtItsPlaceWithOneSeparator() {
		// Place 1 of "a$bb$c" removes "a$"; the last place takes the separator before it instead.
		assertEquals("bb$c", cut("a$bb$c", 1, 3));
		assertEquals("a$c", cut("a$bb$c", 2, 3));
		assertEquals("a$bb", cut("a$bb$c", 3, 3));
		assertEquals("", cut("only", 1, 1));
		// a place that is not in the list cuts nothing
		assertArrayEquals(new int[] {0, 0}, main.deletedetails("a$bb$c", -1, 3));
		assertArrayEquals(new int[] {0, 0}, main.deletedetails("a$bb$c", 4, 3));
	}

	@Test
	public void timeStringIsClockTimeYesterdayOrDate() {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		long now = System.currentTimeMillis();
		String today = utc.format(new Date(now));
		// The input is UTC and the output local clock time; now is cut to whole seconds because
		// the input has no milliseconds.
		assertEquals(new SimpleDateFormat("hh:mm a").format(new Date((now / 1000) * 1000)), main.getTimeString(today));
		assertEquals("Yesterday", main.getTimeString(utc.format(new Date(now - 24L * 3600 * 1000))));
		assertEquals(new SimpleDateFormat("MMM dd").format(new Date(now - 10L * 24 * 3600 * 1000)),
				main.getTimeString(utc.format(new Date(now - 10L * 24 * 3600 * 1000))));
		// An unparsable date gives no text; a bad time on a known day keeps its text.
		assertEquals("", main.getTimeString("2026"));
		assertTrue(main.getTimeString(today.substring(0, 10) + " bad").endsWith(" bad"));
	}
}
