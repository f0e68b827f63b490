/*
 * Checks the year and month pillars that Ganji computes around solar-term boundaries, with
 * Jeolgi's new-term switch on and off. The switch is set through a static method, so its state is
 * shared between tests; resetSwitch turns it off after each one.
 */
package com.dratetia.tools.luck;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class JeolgiTest
{
	@After
	public void resetSwitch()
	{
		Jeolgi.setUseNewJeolgi(false);
	}

	@Test
	public void januaryBelongsToPreviousYear()
	{
		// On January 20, 2024 both pillars still belong to the previous solar year.
		assertEquals("계묘", Ganji.getYearGANJIStr(2024, 1, 20, 12));
		assertEquals("乙丑", Ganji.getMonthGANJIHanja(2024, 1, 20, 12));
		assertEquals("갑자", Ganji.getMonthGANJIStr(2024, 1, 3, 12));
	}

	@Test
	public void ipchunDayBeforeAndAfterItsMoment()
	{
		// 입춘 2024 is on 02-04 at about 17:27 in Korean time
		Jeolgi.setUseNewJeolgi(true);
		// With the switch on, hour 8 on the ipchun day falls before the moment and hour 9 after
		// it, so the year and month change within the day.
		assertEquals("계묘년 을축월", Ganji.getYearGANJIStr(2024, 2, 4, 8) + "년 " + Ganji.getMonthGANJIStr(2024, 2, 4, 8) + "월");
		assertEquals("갑진년 병인월", Ganji.getYearGANJIStr(2024, 2, 4, 9) + "년 " + Ganji.getMonthGANJIStr(2024, 2, 4, 9) + "월");
		assertEquals("갑진", Ganji.getYearGANJIStr(2024, 2, 4, 12));
		assertEquals("계묘", Ganji.getYearGANJIStr(2024, 2, 3, 11));
		Jeolgi.setUseNewJeolgi(false);
		// With the switch off, the whole of 02-04 counts as the new year, even hour 0.
		assertEquals("갑진", Ganji.getYearGANJIStr(2024, 2, 4, 0));
	}
}
