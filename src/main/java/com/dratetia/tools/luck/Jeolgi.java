package com.dratetia.tools.luck;

/**
 * The 12 절 (소한, 입춘, 경칩 … 대설): each solar month has one, when the sun's apparent longitude
 * reaches 285 + 30 * (month - 1) degrees. The saju month starts on it and the saju year on 입춘.
 * nTime is the birth-hour slot (자시=0 … 해시=11, anything else unknown).
 */
public class Jeolgi
{
	// true: on a term's day the birth-hour slot decides before/after the term's moment
	private static boolean useNewJeolgi = false;

	public static void setUseNewJeolgi(boolean isUse)
	{
		useNewJeolgi = isUse;
	}

	public static int getJulgiYear(int nYear, int nMonth, int nDay, int nTime)
	{
		if(nMonth < 2 || (nMonth == 2 && !isAfterJeol(nYear, nMonth, nDay, nTime)))
			return nYear - 1;
		return nYear;
	}

	/**
	 * Earthly-branch index of the saju month: 子=0 from 대설, 丑=1 from 소한, 寅=2 from 입춘 … 亥=11.
	 */
	public static int getJulgiMonth(int nYear, int nMonth, int nDay, int nTime)
	{
		return (isAfterJeol(nYear, nMonth, nDay, nTime) ? nMonth : nMonth + 11) % 12;
	}

	private static boolean isAfterJeol(int nYear, int nMonth, int nDay, int nTime)
	{
		// 절기 시각: days counted as Ganji.getTotalDay, in Korean time (UTC+9)
		double dMoment = getJeolMoment(nYear, nMonth);
		int nDays = Ganji.getTotalDay(nYear, nMonth, nDay, 0);
		if(nDays != (int)Math.floor(dMoment))
			return nDays > dMoment;
		if(!useNewJeolgi || nTime < 0 || nTime >= 12)
			return true;
		// 자시 is 23:30-01:30, so the middle of slot n is 00:30 + 2n hours
		return (nTime * 2 + 0.5) / 24 >= dMoment - Math.floor(dMoment);
	}

	private static double getJeolMoment(int nYear, int nMonth)
	{
		double dLongitude = 285 + 30 * (nMonth - 1);
		double dRad = Math.PI / 180;
		// Julian day, from the 6th of the month at noon
		double dJD = Ganji.getTotalDay(nYear, nMonth, 6, 0) + 1721425.0;
		for(int i = 0; i < 5; i++)
		{
			// sun's apparent longitude: centuries from 2000 (dT) and from 1900 (dN)
			double dT = (dJD - 2451545.0) / 36525, dN = dT + 1;
			double dL = 280.46646 + 36000.76983 * dT + 0.0003032 * dT * dT;
			double dM = (357.52911 + 35999.05029 * dT - 0.0001537 * dT * dT) * dRad;
			double dApparent = dL + (1.914602 - 0.004817 * dT - 0.000014 * dT * dT) * Math.sin(dM)
					+ (0.019993 - 0.000101 * dT) * Math.sin(2 * dM) + 0.000289 * Math.sin(3 * dM)
					// perturbations by Venus, Jupiter and the Moon
					+ 0.00134 * Math.cos((153.23 + 22518.7541 * dN) * dRad) + 0.00154 * Math.cos((216.57 + 45037.5082 * dN) * dRad)
					+ 0.00200 * Math.cos((312.69 + 32964.3577 * dN) * dRad) + 0.00179 * Math.sin((350.74 + 445267.1142 * dN) * dRad)
					+ 0.00178 * Math.sin((231.19 + 20.20 * dN) * dRad)
					// aberration and nutation
					- 0.00569 - 0.00478 * Math.sin((125.04 - 1934.136 * dT) * dRad) - 0.00037 * Math.sin(2 * dL * dRad);
			dJD += Math.IEEEremainder(dLongitude - dApparent, 360) / 0.98565;
		}
		// in Korean time, as Ganji.getTotalDay counts days
		return dJD - 1721424.5 + 9.0 / 24;
	}
}
