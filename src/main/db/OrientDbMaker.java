import com.dratetia.tools.encrypt.Encryption;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Makes the asset orient.db that StaticDBManager reads: the tables its queries run against, and a
 * row for every key the app can compute. The real texts can't be had, so each text is a placeholder
 * naming its table, keys and column, e.g. "DAILY_LUCK num=17 category=1 contents". Columns the code
 * decrypts hold Encryption.encryptHex(DRATETIA_KEY, text) (EUC-KR, as the 2-argument decryptHex
 * reads it); the dream search columns and the int columns are plain.
 *
 * java -cp target/classes:sqlite-jdbc.jar src/main/db/OrientDbMaker.java target/assets/orient.db
 */
public class OrientDbMaker {
	/**
	 * The 22 card columns in the order getLoveTarot reads them, card 0 to 21.
	 */
	static final String TAROT_CARDS = "actor, wizard, priest, queen, king, pope, lover, tramcar, power, predict, wagonwheel, law, "
		+ "hangman, dead, temperate, satan, falltop, star, moon, sun, rescue, world";

	/**
	 * Key columns are INTEGER, so the String arguments rawQuery binds compare as numbers.
	 */
	static final String[] SCHEMA = {
		"CREATE TABLE DAILY_LUCK (category INTEGER, num INTEGER, grade INTEGER, point TEXT, contents TEXT, guide TEXT, guide_point TEXT, PRIMARY KEY (num, category))",
		"CREATE TABLE DAILY_LUCK_ZODIACAL (num INTEGER PRIMARY KEY, total TEXT, guide TEXT, guide_point TEXT, age0 TEXT, age1 TEXT, age2 TEXT, age3 TEXT)",
		"CREATE TABLE WEEKLY_LUCK (category INTEGER, num INTEGER, grade INTEGER, point TEXT, contents TEXT, guide TEXT, guide_point TEXT, PRIMARY KEY (num, category))",
		"CREATE TABLE MONTHLY_LUCK (ctg INTEGER, num INTEGER, core TEXT, contents TEXT, guide TEXT, guidepoint TEXT, PRIMARY KEY (num, ctg))",
		"CREATE TABLE MONTHLY_LUCK_ASTERISM (ctg INTEGER, sex INTEGER, month INTEGER, asterism INTEGER, contents TEXT, PRIMARY KEY (sex, month, asterism, ctg))",
		"CREATE TABLE ASTERISM_CHAR (ctg INTEGER, sex INTEGER, asterism INTEGER, contents TEXT, PRIMARY KEY (sex, asterism, ctg))",
		"CREATE TABLE SINSAL (num INTEGER PRIMARY KEY, title TEXT, contents TEXT, year_contents TEXT, year_guide TEXT, year_guide_point TEXT, "
			+ "month_contents TEXT, month_guide TEXT, month_guide_point TEXT, day_contents TEXT, day_guide TEXT, day_guide_point TEXT, "
			+ "hour_contents TEXT, hour_guide TEXT, hour_guide_point TEXT)",
		"CREATE TABLE FACE (sex INTEGER, ctg INTEGER, shape_num INTEGER, shape_name TEXT, contents TEXT, PRIMARY KEY (sex, ctg, shape_num))",
		"CREATE TABLE HAND (ctg INTEGER, shape_num INTEGER, shape_name TEXT, contents TEXT, PRIMARY KEY (ctg, shape_num))",
		"CREATE TABLE HARMONY (ctg INTEGER, m_num INTEGER, f_num INTEGER, contents TEXT, PRIMARY KEY (ctg, m_num, f_num))",
		"CREATE TABLE HARMONY_GUIDE (m_num INTEGER, f_num INTEGER, point TEXT, contents TEXT, PRIMARY KEY (m_num, f_num))",
		"CREATE TABLE HARMONY_ANALYZE (ctg INTEGER, sex INTEGER, num INTEGER, contents TEXT, PRIMARY KEY (ctg, sex, num))",
		"CREATE TABLE HARMONY_LIGHT (ctg INTEGER, m_num INTEGER, f_num INTEGER, contents TEXT, PRIMARY KEY (ctg, m_num, f_num))",
		"CREATE TABLE SAJU (onelife INTEGER, longlife INTEGER, contents TEXT, PRIMARY KEY (onelife, longlife))",
		"CREATE TABLE SAJU_SUB (ctg INTEGER, rst_key INTEGER, title TEXT, contents TEXT, PRIMARY KEY (ctg, rst_key))",
		"CREATE TABLE SAMJAE (ctg INTEGER, num INTEGER, sub_num INTEGER, contents TEXT, guide TEXT, guide_point TEXT, PRIMARY KEY (ctg, num, sub_num))",
		"CREATE TABLE TOJUNG (code INTEGER PRIMARY KEY, summary TEXT, total TEXT, total_guide TEXT, total_guidepoint TEXT, "
			+ "love TEXT, love_guide TEXT, love_guidepoint TEXT, money TEXT, money_guide TEXT, money_guidepoint TEXT, "
			+ "health TEXT, health_guide TEXT, health_guidepoint TEXT, job TEXT, fortunate TEXT, unfortunate TEXT, han TEXT, chn TEXT, "
			+ "month01 TEXT, month02 TEXT, month03 TEXT, month04 TEXT, month05 TEXT, month06 TEXT, "
			+ "month07 TEXT, month08 TEXT, month09 TEXT, month10 TEXT, month11 TEXT, month12 TEXT)",
		"CREATE TABLE PSYCHOTEST_QUESTION (num INTEGER PRIMARY KEY, ctg INTEGER, title TEXT, question TEXT)",
		"CREATE TABLE PSYCHOTEST_ANSWER (num INTEGER, list_order INTEGER, title TEXT, answer TEXT, PRIMARY KEY (num, list_order))",
		"CREATE TABLE DAILY_TAROT (num INTEGER, direction INTEGER, cardtitle TEXT, mean1 TEXT, mean2 TEXT, total TEXT, love TEXT, money TEXT, health TEXT, PRIMARY KEY (num, direction))",
		"CREATE TABLE LOVE_TAROT (type INTEGER, num INTEGER, question TEXT, " + TAROT_CARDS.replace(",", " TEXT,") + " TEXT, PRIMARY KEY (type, num))",
		"CREATE TABLE DREAM_SEARCH_SIMILAR (word TEXT NOT NULL)",
		"CREATE TABLE DREAM_SEARCH_DATA (_id INTEGER PRIMARY KEY, keyword TEXT, ctg_keyword TEXT, title TEXT, contents TEXT, "
			+ "good INTEGER, interpersonal INTEGER, money INTEGER, health INTEGER, hitcount INTEGER)",
		"CREATE TABLE GOOD_DREAM (dream_id INTEGER, ctg INTEGER, PRIMARY KEY (ctg, dream_id))",
		"CREATE TABLE DREAM_SEARCH_KEYWORD (_id INTEGER PRIMARY KEY, word TEXT NOT NULL)",
	};

	/**
	 * Dream entries: _id, keyword list, category words (from DreamMainActivity.DICTIONARY_KEYWORD), title,
	 * and the GOOD_DREAM categories (ANALYZED_TITLE indexes) as digits. Every POP_KEYWORD, every
	 * dictionary group and every good-dream category finds at least one; 946 is the fixed sample.
	 */
	static final String[][] DREAMS = {
		{"1", "/애인/", "/애인/사랑/", "애인과 데이트하는 꿈", "0"},
		{"2", "/머리/", "/신체/머리/", "머리를 자르는 꿈", "5"},
		{"3", "/뱀/", "/뱀/동물/", "뱀이 집에 들어오는 꿈", "1"},
		{"4", "/개/", "/개/동물/", "개가 짖는 꿈", ""},
		{"5", "/돈/", "/돈/복권/", "돈을 줍는 꿈", "1"},
		{"6", "/옷/", "/의복/", "새 옷을 입는 꿈", "6"},
		{"7", "/신발/", "/사물/의복/", "신발을 잃어버리는 꿈", ""},
		{"8", "/아기/", "/아기/가족/", "아기를 안는 꿈", "4"},
		{"9", "/대변/", "/배설물/", "대변을 밟는 꿈", "1"},
		{"10", "/치아/", "/치아/신체/", "치아가 빠지는 꿈", ""},
		{"11", "/연예인/", "/사람/", "연예인을 만나는 꿈", ""},
		{"12", "/자동차/", "/사물/", "자동차를 운전하는 꿈", "6"},
		{"13", "/고양이/", "/고양이/동물/", "고양이가 우는 꿈", ""},
		{"14", "/결혼/", "/결혼/사랑/", "결혼식을 올리는 꿈", "3"},
		{"15", "/피/", "/피/", "피를 흘리는 꿈", "5"},
		{"16", "/불/", "/자연/", "집에 불이 나는 꿈", "1"},
		{"17", "/칼/", "/사물/", "칼을 받는 꿈", "2"},
		{"18", "/시체/", "/시체/죽음/", "시체를 보는 꿈", "7"},
		{"19", "/나체/", "/나체/", "나체로 걷는 꿈", ""},
		{"20", "/귀신/", "/귀신/종교/", "귀신을 보는 꿈", ""},
		{"21", "/꽃/", "/식물/", "꽃밭을 걷는 꿈", "0"},
		{"946", "/용/하늘/", "/동물/자연/", "용이 하늘로 오르는 꿈", "1247"},
	};

	/**
	 * Synonym groups: a search for any word of a group matches every word of it.
	 */
	static final String[] SIMILAR = {"뱀/구렁이/독사", "돈/현금/지폐", "개/강아지", "대변/똥", "애인/연인"};

	static Connection db;
	static HashMap<String, PreparedStatement> inserts = new HashMap<String, PreparedStatement>();
	static int rowCount = 0;

	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);
		file.getAbsoluteFile().getParentFile().mkdirs();
		file.delete();

		db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
		db.setAutoCommit(false);
		Statement st = db.createStatement();
		for(String sql : SCHEMA) st.execute(sql);

		// 일간운세: num = DailyLuck.getLuckIndex 0..299, category 0..4 (총운, 애정, 재물, 건강, 황홀경).
		// grade 1..11, lower is better; category 0 holds every num, as getDailyGrade indexes by position.
		for(int num = 0; num < 300; num++) {
			for(int category = 0; category < 5; category++) {
				row("DAILY_LUCK", "category, num, grade, point, contents, guide, guide_point", "num=" + num + " category=" + category,
					category, num, num % 11 + 1);
			}
		}
		// 띠별 오늘운세: num = DailyLuck.getZodiacalLuckIndex 0..119.
		for(int num = 0; num < 120; num++) {
			row("DAILY_LUCK_ZODIACAL", "num, total, guide, guide_point, age0, age1, age2, age3", "num=" + num, num);
		}
		// 주간운세: num = WeeklyLuck.getLuckIndex 0..124, category 0..3.
		for(int num = 0; num < 125; num++) {
			for(int category = 0; category < 4; category++) {
				row("WEEKLY_LUCK", "category, num, grade, point, contents, guide, guide_point", "num=" + num + " category=" + category,
					category, num, num % 11 + 1);
			}
		}
		// 월별운세: num = MonthlyLuck.getLuckIndex 0..119, ctg 0..3.
		for(int num = 0; num < 120; num++) {
			for(int ctg = 0; ctg < 4; ctg++) {
				row("MONTHLY_LUCK", "ctg, num, core, contents, guide, guidepoint", "num=" + num + " ctg=" + ctg, ctg, num);
			}
		}
		// 별자리 월별운세: sex 0..1, month 1..12, asterism 0..11; ctg 0..2 texts, ctg 3 the tip 보석|아이템|색상.
		// 별자리 성격: sex 0..1, asterism 0..11 (the sign), ctg 0..7.
		for(int sex = 0; sex < 2; sex++) {
			for(int asterism = 0; asterism < 12; asterism++) {
				for(int month = 1; month <= 12; month++) {
					for(int ctg = 0; ctg < 4; ctg++) {
						String key = "sex=" + sex + " month=" + month + " asterism=" + asterism + " ctg=" + ctg;
						String tip = ctg == 3 ? enc(text("MONTHLY_LUCK_ASTERISM", key, "contents") + " 보석|아이템|색상") : null;
						row("MONTHLY_LUCK_ASTERISM", "ctg, sex, month, asterism, contents", key, ctg, sex, month, asterism, tip);
					}
				}
				for(int ctg = 0; ctg < 8; ctg++) {
					row("ASTERISM_CHAR", "ctg, sex, asterism, contents", "sex=" + sex + " asterism=" + asterism + " ctg=" + ctg, ctg, sex, asterism);
				}
			}
		}
		// 살풀이: num = Sinsal index.
		for(int num : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
				40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 60, 61, 70, 80, 81}) {
			row("SINSAL", "num, title, contents, year_contents, year_guide, year_guide_point, month_contents, month_guide, month_guide_point, "
				+ "day_contents, day_guide, day_guide_point, hour_contents, hour_guide, hour_guide_point", "num=" + num, num);
		}
		// 관상: sex 0..1, ctg 0..8, as many shapes as FreeLuckPickPage.FACE_CONTENTS_BACKGROUND has images.
		int[][] faces = {{9, 6, 9, 9, 9, 8, 9, 8, 6}, {8, 6, 9, 9, 9, 8, 9, 8, 6}};
		for(int sex = 0; sex < 2; sex++) {
			for(int ctg = 0; ctg < 9; ctg++) {
				for(int shape = 1; shape <= faces[sex][ctg]; shape++) {
					row("FACE", "sex, ctg, shape_num, shape_name, contents", "sex=" + sex + " ctg=" + ctg + " shape_num=" + shape, sex, ctg, shape);
				}
			}
		}
		// 손금: ctg 0..7, 6 shapes each (hand_ctg_0..5).
		for(int ctg = 0; ctg < 8; ctg++) {
			for(int shape = 0; shape < 6; shape++) {
				row("HAND", "ctg, shape_num, shape_name, contents", "ctg=" + ctg + " shape_num=" + shape, ctg, shape);
			}
		}
		// 정통궁합: ctg 0, 7, 8, 9 by male and female day stem 0..9; ctg 6 by element 0..1 and level 0..2.
		for(int m = 0; m < 10; m++) {
			for(int f = 0; f < 10; f++) {
				for(int ctg : new int[] {0, 7, 8, 9}) {
					row("HARMONY", "ctg, m_num, f_num, contents", "ctg=" + ctg + " m_num=" + m + " f_num=" + f, ctg, m, f);
				}
				row("HARMONY_GUIDE", "m_num, f_num, point, contents", "m_num=" + m + " f_num=" + f, m, f);
			}
		}
		for(int m = 0; m < 2; m++) {
			for(int f = 0; f < 3; f++) {
				row("HARMONY", "ctg, m_num, f_num, contents", "ctg=6 m_num=" + m + " f_num=" + f, 6, m, f);
			}
		}
		// 혈액형/별자리/띠 궁합: ctg 0 blood 0..3, 1 constellation 0..11, 2 zodiac 0..11; 분석남녀 by sex 0..1.
		int[] lightCount = {4, 12, 12};
		for(int ctg = 0; ctg < 3; ctg++) {
			for(int a = 0; a < lightCount[ctg]; a++) {
				for(int b = 0; b < lightCount[ctg]; b++) {
					row("HARMONY_LIGHT", "ctg, m_num, f_num, contents", "ctg=" + ctg + " m_num=" + a + " f_num=" + b, ctg, a, b);
				}
				for(int sex = 0; sex < 2; sex++) {
					row("HARMONY_ANALYZE", "ctg, sex, num, contents", "ctg=" + ctg + " sex=" + sex + " num=" + a, ctg, sex, a);
				}
			}
		}
		// 평생사주: onelife = year branch 0..11, longlife 0..11; sub readings Saju.SAJU_SUB_CATEGORY, rst_key 0..11 (신체8궁 0..7).
		for(int one = 0; one < 12; one++) {
			for(int life = 0; life < 12; life++) {
				row("SAJU", "onelife, longlife, contents", "onelife=" + one + " longlife=" + life, one, life);
			}
		}
		for(int ctg : new int[] {0, 1, 2, 3, 12, 11, 10, 7, 6, 16}) {
			for(int key = 0; key < (ctg == 16 ? 8 : 12); key++) {
				row("SAJU_SUB", "ctg, rst_key, title, contents", "ctg=" + ctg + " rst_key=" + key, ctg, key);
			}
		}
		// 삼재: ctg 0..3, num 0..7 (생기..귀혼), sub_num 0..2 (들/눌/날삼재).
		for(int ctg = 0; ctg < 4; ctg++) {
			for(int num = 0; num < 8; num++) {
				for(int sub = 0; sub < 3; sub++) {
					row("SAMJAE", "ctg, num, sub_num, contents, guide, guide_point", "ctg=" + ctg + " num=" + num + " sub_num=" + sub, ctg, num, sub);
				}
			}
		}
		// 토정비결: code = 1..8 * 100 + 1..6 * 10 + 1..3. getFortunateMonth reads the month after "달은 " and
		// after "월과 "; the page shows han and chn one character each for the first 8.
		for(int first = 1; first <= 8; first++) {
			for(int second = 1; second <= 6; second++) {
				for(int third = 1; third <= 3; third++) {
					int code = first * 100 + second * 10 + third;
					String key = "code=" + code;
					row("TOJUNG", "code, fortunate, unfortunate, summary, total, total_guide, total_guidepoint, love, love_guide, love_guidepoint, "
						+ "money, money_guide, money_guidepoint, health, health_guide, health_guidepoint, job, han, chn, "
						+ "month01, month02, month03, month04, month05, month06, month07, month08, month09, month10, month11, month12", key, code,
						enc(text("TOJUNG", key, "fortunate") + " 행운의 달은 3월과 8월입니다"),
						enc(text("TOJUNG", key, "unfortunate") + " 조심할 달은 5월과 11월입니다"));
				}
			}
		}
		// 심리테스트: ctg 0 애정 (num 0, 1), ctg 1 재미 (num 2, 3); 3 answers each, picked by position.
		for(int num = 0; num < 4; num++) {
			row("PSYCHOTEST_QUESTION", "num, ctg, title, question", "num=" + num, num, num / 2);
			for(int order = 0; order < 3; order++) {
				row("PSYCHOTEST_ANSWER", "num, list_order, title, answer", "num=" + num + " list_order=" + order, num, order);
			}
		}
		// 오늘의 타로: card 0..21, direction 0 upright, 1 reversed.
		for(int num = 0; num < 22; num++) {
			for(int direction = 0; direction < 2; direction++) {
				row("DAILY_TAROT", "num, direction, cardtitle, mean1, mean2, total, love, money, health", "num=" + num + " direction=" + direction, num, direction);
			}
		}
		// 러브타로: type 1 single, 2 couple; num 1..3 (the sample opens type 1 num 1). Every card has a text.
		for(int type = 1; type <= 2; type++) {
			for(int num = 1; num <= 3; num++) {
				row("LOVE_TAROT", "type, num, question, " + TAROT_CARDS, "type=" + type + " num=" + num, type, num);
			}
		}
		// 꿈해몽: keyword, ctg_keyword and title are plain for LIKE; bars good..health 0..5.
		TreeSet<String> words = new TreeSet<String>();
		for(String[] dream : DREAMS) {
			int id = Integer.parseInt(dream[0]);
			row("DREAM_SEARCH_DATA", "_id, keyword, ctg_keyword, title, good, interpersonal, money, health, hitcount, contents", "_id=" + id,
				id, dream[1], dream[2], dream[3], id % 6, (id + 2) % 6, (id + 4) % 6, (id + 3) % 6, 0);
			for(char ctg : dream[4].toCharArray()) row("GOOD_DREAM", "dream_id, ctg", null, id, ctg - '0');
			for(String word : dream[1].split("/")) if(word.length() > 0) words.add(word);
		}
		for(String similar : SIMILAR) {
			row("DREAM_SEARCH_SIMILAR", "word", null, similar);
			for(String word : similar.split("/")) words.add(word);
		}
		// Sorted, so words with the same initial consonant stay together as DreamKeywordProcessor groups them.
		int id = 1;
		for(String word : words) row("DREAM_SEARCH_KEYWORD", "_id, word", null, id++, word);

		db.commit();
		db.close();
		System.out.println(file + ": " + rowCount + " rows, " + file.length() + " bytes");
	}

	/**
	 * Inserts one row. values fill the first columns (Integer and String as given, null for the
	 * default); each further column gets the DES-hex of its placeholder text(table, key, column).
	 */
	static void row(String table, String columns, String key, Object... values) throws Exception {
		String[] cols = columns.split(", ");
		String sql = "INSERT INTO " + table + " (" + columns + ") VALUES (?" + ", ?".repeat(cols.length - 1) + ")";
		PreparedStatement ps = inserts.get(sql);
		if(ps == null) {
			ps = db.prepareStatement(sql);
			inserts.put(sql, ps);
		}
		for(int i = 0; i < cols.length; i++) {
			Object value = i < values.length ? values[i] : null;
			ps.setObject(i + 1, value != null ? value : enc(text(table, key, cols[i])));
		}
		ps.executeUpdate();
		rowCount++;
	}

	static String text(String table, String key, String column) {
		return table + " " + key + " " + column;
	}

	static String enc(String text) {
		return Encryption.encryptHex(Encryption.DRATETIA_KEY, text);
	}
}
