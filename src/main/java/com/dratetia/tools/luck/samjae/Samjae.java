package com.dratetia.tools.luck.samjae;

import com.dratetia.tools.luck.LuckUtility;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

/**
 * 삼재 정보를 제공한다. 삼재 번호는 getSamjaeIndex()가 제공하고, 삼재 제목은 getSamjaeTitle()을 통해 얻는다. 삼재와 관련된 여러 정보를 가진 Samjae 객체는
 * getSamjaeList()로 얻을 수 있다. 내부 구성체이기 때문에, 클라이언트에서는
 * 이 Samjae 객체에서 필요한 삼재 관련 정보를 추출하여 사용한다.
 */

public class Samjae {
	// *** 삼재 종류 상수 정의 ***

	/** 삼재 종류 제목 */
	private static String[] SAMJAE_TITLE_ARRAY = { "생기", "천의", "절체", "유혼", "화해", "복덕", "절명", "귀혼" };
	/** 삼재 종류 : 세부 삼재 */
	private static String[] SAMJAE_SUBTITLE_ARRAY = { "들삼재", "눌삼재", "날삼재" };
	/** 삼재 인덱스 ==> 삼재 제목 매치용 테이블. <br>
	 * 행: 성별, 년도, 띠로 구한 코드(0~7), 열: (년도 + 8) % 12 */
	private static int[][] SAMJAE_INDEX_ARRAY = { { 6, 0, 0, 4, 1, 1, 3, 7, 7, 5, 2, 2 },
			{ 4, 2, 2, 6, 3, 3, 1, 5, 5, 7, 0, 0 },
			{ 3, 5, 5, 1, 4, 4, 6, 2, 2, 0, 7, 7 },
			{ 7, 1, 1, 5, 0, 0, 2, 6, 6, 4, 3, 3 },
			{ 1, 7, 7, 3, 6, 6, 4, 0, 0, 2, 5, 5 },
			{ 5, 3, 3, 7, 2, 2, 0, 4, 4, 6, 1, 1 },
			{ 0, 6, 6, 2, 7, 7, 5, 1, 1, 3, 4, 4 },
			{ 2, 4, 4, 0, 5, 5, 7, 3, 3, 1, 6, 6 } };

	/** 삼재 이용 카테고리 종류 제목 */
	static public String[] SAMJAE_CATEGORY_ARRAY = { "총운", "애정운", "재물운", "건강운" };

	/** 삼재 가이드 구간 종류 제목 */
	static public String[] GUIDE_TITLE_ARRAY = { "지침", "애정지침", "재물지침", "건강지침" };

	/**
	 * 삼재 이용 카테고리 종류 제목 얻기
	 * 
	 * @param ctg
	 *            삼재 이용 카테고리 종류
	 */
	public static String getCTGTitle(int ctg) {
		String title = null;
		if (ctg >= 0 && ctg < SAMJAE_CATEGORY_ARRAY.length) {
			title = SAMJAE_CATEGORY_ARRAY[ctg];
		}
		return title;
	}

	/**
	 * 삼재 가이드 종류 제목 얻기
	 * 
	 * @param ctg
	 *            삼재 가이드 종류
	 */
	public static String getGuideTitle(int ctg) {
		String title = "지침";
		if (ctg >= 0 && ctg < GUIDE_TITLE_ARRAY.length) {
			title = GUIDE_TITLE_ARRAY[ctg];
		}
		return title;
	}

	/**
	 * These match positions in SAMJAE_CATEGORY_ARRAY. CHARM is past its end, so getCTGTitle(CHARM)
	 * returns null.
	 */
	public static final int TOTAL = 0;
	public static final int LOVE = 1;
	public static final int MONEY = 2;
	public static final int HEALTH = 3;
	public static final int CHARM = 4;

	public static Vector<Samjae> getSamjaeList(int birthYear, int birthMonth, int birthDay, int birthTime, int sex) {
		// 범위를 벗어난 시(時)는 0으로 본다.
		int zodiacalIndex = LuckUtility.getZodiacalIndex(birthYear, birthMonth, birthDay,
				birthTime < 0 || birthTime >= 12 ? 0 : birthTime);
		int startYear = getSamjaeStartYear(zodiacalIndex);
		Vector<Samjae> list = new Vector<Samjae>();
		// A 24-year window holds two runs 12 years apart, which gives six entries when the start
		// year is in samjae.
		for (int nowYear = startYear; nowYear < startYear + 24; nowYear++) {
			Samjae samjae = Samjae.getSamjae(zodiacalIndex, nowYear, sex);
			if (samjae != null) {
				list.add(samjae);
			}
		}
		return list;
	}

	/** 현재 진행 중이거나 다가올, 해당 띠의 삼재 중 처음 든 삼재의 해를 구한다. */
	public static int getSamjaeStartYear(int zodiacalIndex) {
		// The search starts from the current year in the default time zone, so the same birth data
		// gives different lists in different years.
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		// Walks back to the first year of a samjae run that is already under way, so that year is
		// not skipped.
		while (isSamjae(zodiacalIndex, nowYear) && isSamjae(zodiacalIndex, nowYear - 1)) // 이전 해도 삼재인 동안은 거슬러 올라간다.
		{
			nowYear--;
		}
		// Exactly one 3-year run falls in any 12 years for indices 0 to 11, so this scan finds its
		// first year.
		for (int year = nowYear; year < nowYear + 12; year++) { // 삼재 첫 해를 찾는다.
			if (isSamjae(zodiacalIndex, year)) {
				return year;
			}
		}
		// Reached only when no year in the 12 matches.
		return nowYear;
	}

	/**
	 * 삼재 정보를 담고 있는 Samjae 객체를 반환한다. 생성자는 protected이기 때문에, 클라이언트에서는 이 메서드를 통해 Samjae 객체를 공급받는다.
	 * 
	 * @param zodiacalIndex
	 *            띠 인덱스 (0~11)
	 * @param nowYear
	 *            현재 년도
	 * @param sex
	 *            성별
	 * @return 해당하는 Samjae 객체 (지정된 띠와 현재년에 삼재가 아니면 null 반환)
	 */
	public static Samjae getSamjae(int zodiacalIndex, int nowYear, int sex) {
		if (isSamjae(zodiacalIndex, nowYear) == false) {
			return null;
		}
		return new Samjae(zodiacalIndex, nowYear, sex);
	}

	// *** 삼재 정보 멤버 변수들 ***
	protected String title = null;
	protected int[] index = null;
	protected int zodiacalIndex = -1;
	protected int nowYear = -1;
	protected int sex = -1;

	// *** 생성자 ***

	protected Samjae(int zodiacalIndex, int nowYear, int sex) {
		this.zodiacalIndex = zodiacalIndex;
		this.nowYear = nowYear;
		this.sex = sex;
		this.index = getSamjaeIndex(zodiacalIndex, nowYear, sex);
		this.title = getSamjaeTitle(index);
	}

	public int[] getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public int getYear() {
		return nowYear;
	}

	public int getZodiacalIndex() {
		return zodiacalIndex;
	}

	public int getSex() {
		return sex;
	}

	public String getCharmTitle() {
		String[] pretitle = { "드는", "묵는", "날" };
		// index[1] is 0 to 2 and matches the three entries here. index is non-null for objects
		// from getSamjae.
		return pretitle[index[1]] + " 삼재부";
	}

	public String getCharmContents() {
		String[] contents = { "이 부적은 삼재가 맨처음 드는 해에 사용합니다.", "묵는 삼재부는 삼재가 들어 두 번째 맞게 되는 해에 사용합니다.",
				"삼재가 끝나는 해에 삼재소멸부와 함께 사용합니다." };
		return contents[index[1]];
	}

	public String[] getCTGList() {
		String[] newlist = Arrays.copyOf(SAMJAE_CATEGORY_ARRAY, SAMJAE_CATEGORY_ARRAY.length + 1);
		// Every category gets the title as a prefix, and the added last slot (CHARM) holds the
		// charm title.
		for (int i = 0; i < newlist.length - 1; i++) {
			newlist[i] = title + "] " + newlist[i];
		}
		newlist[newlist.length - 1] = getCharmTitle();
		return newlist;
	}

	// *** Samjae 객체 생성용 유틸리티 함수들 ***

	/**
	 * 띠와 년도를 주고 그해가 삼재인지를 확인한다.
	 */
	private static boolean isSamjae(int zodiacal, int nowYear) {
		int samjae = 3 - zodiacal % 4;
		// ((nowYear + 3) % 12) / 3 gives 0 to 3, and each value holds for three consecutive years.
		// For 2022, (2025 % 12) / 3 = 3, so indices with zodiacal % 4 == 0 match.
		return samjae == ((nowYear + 3) % 12) / 3;
	}

	/**
	 * 삼재 색인 번호를 찾아준다. 주어진 zodiacal(0~11)과 nowYear, 성별을 통해 삼재 종류와 세부 종류로 된
	 * index를 만들어서 리턴해준다. 삼재가 아닌 해에는 null을 리턴한다.
	 */
	private static int[] getSamjaeIndex(int zodiacal, int nowYear, int sex) {
		if (isSamjae(zodiacal, nowYear) == false) {
			return null;
		}

		int zodiacalCode = 0;
		if (sex == 0)
		{
			// The large offset keeps the sum positive, so % 8 stays in 0..7 for either sex. Since
			// 800000004 % 8 = 4, the offset adds 4 to the row.
			zodiacalCode = (800000004 + nowYear - zodiacal) % 8;
		} else
		{
			zodiacalCode = (800000004 - nowYear + zodiacal + 2) % 8;
		}

		int samjae = SAMJAE_INDEX_ARRAY[zodiacalCode][(nowYear + 8) % 12];

		// A run always begins on a year divisible by 3, so this gives 0, 1, 2 in order. For
		// example, 2022, 2023 and 2024 give 0, 1 and 2.
		int samjaeSub = nowYear % 3;

		return new int[] { samjae, samjaeSub };
	}

	/**
	 * 삼재번호에 해당하는 삼재 제목을 구해준다. 본 함수는 잘못된 값들도 받지만 null도 안전하게 리턴하기 때문에 클라이언트 쪽에서
	 * getSamjaeIndex()로 구한 index를 걱정없이 던져주어도 된다. (일종의 방어적 프로그래밍 기법)
	 */
	private static String getSamjaeTitle(int[] index) {
		if (index == null || index.length < 2) {
			return null;
		}
		return SAMJAE_TITLE_ARRAY[index[0] % SAMJAE_TITLE_ARRAY.length] + " "
				+ SAMJAE_SUBTITLE_ARRAY[index[1] % SAMJAE_SUBTITLE_ARRAY.length];
	}
}
