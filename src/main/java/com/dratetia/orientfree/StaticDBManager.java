/*
 * Reads text records from a bundled SQLite file (tables such as DAILY_LUCK, SINSAL, TOJUNG,
 * LOVE_TAROT and DREAM_SEARCH_DATA) and maps each result row onto a small item object. getObject
 * creates one instance, which copies the asset to disk and holds the open read-only database that
 * every query method then uses. Most text columns are stored encoded and pass through
 * Encryption.decryptHex with the same key constant before they reach an item. Two caches load on
 * first use and are then reused: daily grades in a static vector, and dream synonym groups in a
 * hash that the search query builder consults for each search word. Query methods swallow their
 * own exceptions and return an empty collection or null, except getListCursor, which lets errors
 * propagate and hands an open cursor to its caller.
 */
package com.dratetia.orientfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratetia.tools.common.AssetCopyManager;
import com.dratetia.tools.common.Closer;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.encrypt.Encryption;
import com.dratetia.tools.luck.daily.DailyLuckDBItem;
import com.dratetia.tools.luck.dailytarot.DailyTarotDBItem;
import com.dratetia.tools.luck.dailyzodiacal.DailyZodiacalDBItem;
import com.dratetia.tools.luck.face.FaceDBItem;
import com.dratetia.tools.luck.hand.HandDBItem;
import com.dratetia.tools.luck.harmony.HarmonyAnalyzeDBItem;
import com.dratetia.tools.luck.harmony.HarmonyDBItem;
import com.dratetia.tools.luck.harmony.HarmonyLightDBItem;
import com.dratetia.tools.luck.lovetarot.LoveTarotDBItem;
import com.dratetia.tools.luck.monthly.MonthlyLuckDBItem;
import com.dratetia.tools.luck.monthlyconstellation.ConstellationCharDBItem;
import com.dratetia.tools.luck.monthlyconstellation.MonthlyConstellationDBItem;
import com.dratetia.tools.luck.saju.SajuDBItem;
import com.dratetia.tools.luck.saju.SajuSubDBItem;
import com.dratetia.tools.luck.samjae.SamjaeDBItem;
import com.dratetia.tools.luck.sinsal.SinsalDBItem;
import com.dratetia.tools.luck.tojung.TojungDBItem;
import com.dratetia.tools.luck.weekly.WeeklyLuckDBItem;
import com.dratetia.tools.view.ExtListItem;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Has only a private constructor, so getObject is the only way to obtain an instance.
 */
public class StaticDBManager {
	/**
	 * Lazily created single instance; it stays null when construction fails, so the next getObject
	 * call tries again from scratch.
	 */
	private static StaticDBManager me = null;
	
	/**
	 * Opened once in the constructor and never closed in this class; every query method reads
	 * through it.
	 */
	private SQLiteDatabase staticDB = null;
	/**
	 * Maps each synonym word to the whole group it belongs to; null until loadingSimilar runs,
	 * after which getSimilar never reloads it.
	 */
	private Hashtable<String, String []> similarHash = null;
	
	/**
	 * Grades of all category-0 DAILY_LUCK rows in ascending num order; static, and filled on the
	 * first getDailyGrade call.
	 */
	private static Vector<Integer> gradeVector = null;

	/**
	 * Synchronized so two threads cannot both build an instance. The context is used only while no
	 * instance exists; later calls ignore it. Any exception from copying or opening is turned into
	 * a null return, so callers must check for null.
	 */
	public synchronized static StaticDBManager getObject(Context context) {
		try {
			if(me == null) me = new StaticDBManager(context);
			return me; 
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Copies the orient.db asset to the path in Env.STATIC_DB_NAME, then opens that copy;
	 * exceptions from either step go up to getObject.
	 */
	private StaticDBManager(Context context) throws Exception {
		if(staticDB == null) {
			AssetCopyManager.copyAssetToFile("orient.db", Env.STATIC_DB_NAME, context);
			// Opened read-only, so no query here can change the file, and NO_LOCALIZED_COLLATORS
			// skips localized collator setup when the database opens.
			staticDB = SQLiteDatabase.openDatabase(Env.STATIC_DB_NAME, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	//일간운세
	public Hashtable<Integer, DailyLuckDBItem> getDailyLuck(int index) {
		// Returns one item per category for the given num; if two rows share a category, the later
		// one replaces the earlier, and with no matching rows the map is empty.
		Hashtable<Integer, DailyLuckDBItem> resultHash = new Hashtable<Integer, DailyLuckDBItem>();

		String sql = "SELECT category, num, grade, point, contents, guide, guide_point FROM DAILY_LUCK WHERE num = ?";
		String [] args = {String.valueOf(index)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(sql, args);
			while(cursor.moveToNext()) {
				DailyLuckDBItem dItem = new DailyLuckDBItem();
				dItem.category = cursor.getInt(0);
				dItem.num = cursor.getInt(1);
				dItem.grade = cursor.getInt(2);
				// The four text columns are decoded with the shared key; category, num and grade
				// are read as plain integers.
				dItem.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				dItem.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				dItem.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(5));
				dItem.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(6));
				
				resultHash.put(Integer.valueOf(dItem.category), dItem);
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		// Errors are swallowed, so a failure and an unknown num both reach the caller as an empty
		// map, or as a partial one if decoding failed midway.
		return resultHash;
	}
	
	/**
	 * Position i in the vector is the i-th category-0 row by num, which equals num i only when the
	 * nums start at 0 with no gaps.
	 */
	private void loadingDailyGrade() {
		// The vector is assigned before the query, so a failure leaves it empty rather than null
		// and getDailyGrade does not retry on every call.
		gradeVector = new Vector<Integer>();
		
		String query = "SELECT grade FROM DAILY_LUCK WHERE category = 0 ORDER BY num ASC";
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, (String [])null);
			while(cursor.moveToNext()) {
				gradeVector.add(Integer.valueOf(cursor.getInt(0)));
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
	}
	
	/**
	 * Looks up a cached grade by position. Example: with 365 grades cached, index 400 is clamped
	 * to 364; with none cached, 0 is returned. Only the upper end is clamped, so the index must
	 * not be negative.
	 */
	public int getDailyGrade(int index_0_364) {
		if(gradeVector == null) loadingDailyGrade();
		if(gradeVector.isEmpty()) return 0;
		if(index_0_364 >= gradeVector.size()) index_0_364 = gradeVector.size() - 1;
		
		return gradeVector.elementAt(index_0_364);
	}
	
	//별자리운세
	public DailyZodiacalDBItem getDailyZodiacal(int index) {
		// Reads the zodiac entry for one num; all seven text columns are decoded.
		String query = "SELECT num, total, guide, guide_point, age0, age1, age2, age3 FROM DAILY_LUCK_ZODIACAL WHERE num = ?";
		String [] args = {String.valueOf(index)};
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			// Only the first matching row is used; no match or any failure gives null.
			if(cursor.moveToNext()) {
				DailyZodiacalDBItem dzItem = new DailyZodiacalDBItem();
				
				dzItem.num = cursor.getInt(0);
				dzItem.total = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(1));
				dzItem.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				dzItem.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				dzItem.age0 = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				dzItem.age1 = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(5));
				dzItem.age2 = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(6));
				dzItem.age3 = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(7));
				
				return dzItem;
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//주간운세
	public Hashtable<Integer, WeeklyLuckDBItem> getWeeklyLuck(int index) {
		Hashtable<Integer, WeeklyLuckDBItem> resultHash = new Hashtable<Integer, WeeklyLuckDBItem>();

		// Works like getDailyLuck, but against WEEKLY_LUCK: the result is keyed by category, the
		// last row wins for each category, and the map is empty when nothing matches or an error
		// occurs.
		String sql = "SELECT category, num, grade, point, contents, guide, guide_point FROM WEEKLY_LUCK WHERE num = ?";
		String [] args = {String.valueOf(index)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(sql, args);
			while(cursor.moveToNext()) {
				WeeklyLuckDBItem wItem = new WeeklyLuckDBItem();
				wItem.category = cursor.getInt(0);
				wItem.num = cursor.getInt(1);
				wItem.grade = cursor.getInt(2);
				wItem.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				wItem.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				wItem.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(5));
				wItem.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(6));
				
				resultHash.put(Integer.valueOf(wItem.category), wItem);
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return resultHash;
	}
	
	//월간운세
	public Hashtable<Integer, MonthlyLuckDBItem> getMonthlyLuck(int index) {
		Hashtable<Integer, MonthlyLuckDBItem> resultHash = new Hashtable<Integer, MonthlyLuckDBItem>();

		// MONTHLY_LUCK has no grade column and uses the names ctg, core and guidepoint; core is
		// stored into the item's point field.
		String sql = "SELECT ctg, num, core, contents, guide, guidepoint FROM MONTHLY_LUCK WHERE num = ?";
		String [] args = {String.valueOf(index)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(sql, args);
			while(cursor.moveToNext()) {
				MonthlyLuckDBItem mItem = new MonthlyLuckDBItem();
				mItem.category = cursor.getInt(0);
				mItem.num = cursor.getInt(1);
				mItem.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				mItem.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				mItem.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				mItem.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(5));
				
				resultHash.put(Integer.valueOf(mItem.category), mItem);
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return resultHash;
	}
	
	//별자리
	public Hashtable<Integer, MonthlyConstellationDBItem> getMonthlyConstellation(int sex, int month, int constellation) {
		Hashtable<Integer, MonthlyConstellationDBItem> resultHash = new Hashtable<Integer, MonthlyConstellationDBItem>();

		// All three keys must match; the result is keyed by ctg, and only contents is decoded.
		String sql = "SELECT ctg, sex, month, asterism, contents FROM MONTHLY_LUCK_ASTERISM WHERE sex = ? AND month = ? AND asterism = ?";
		String [] args = {String.valueOf(sex), String.valueOf(month), String.valueOf(constellation)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(sql, args);
			while(cursor.moveToNext()) {
				MonthlyConstellationDBItem item = new MonthlyConstellationDBItem();
				item.category = cursor.getInt(0);
				item.sex = cursor.getInt(1);
				item.month = cursor.getInt(2);
				item.constellation = cursor.getInt(3);
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				
				resultHash.put(Integer.valueOf(item.category), item);
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return resultHash;
	}
	
	public Hashtable<Integer, ConstellationCharDBItem> getConstellationChar(int sex, int constellation) {
		Hashtable<Integer, ConstellationCharDBItem> resultHash = new Hashtable<Integer, ConstellationCharDBItem>();

		// Follows the same pattern without a month filter, reading ASTERISM_CHAR by sex and
		// asterism.
		String sql = "SELECT ctg, sex, asterism, contents FROM ASTERISM_CHAR WHERE sex = ? AND asterism = ?";
		String [] args = {String.valueOf(sex), String.valueOf(constellation)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(sql, args);
			while(cursor.moveToNext()) {
				ConstellationCharDBItem item = new ConstellationCharDBItem();
				item.category = cursor.getInt(0);
				item.sex = cursor.getInt(1);
				item.constellation = cursor.getInt(2);
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				
				resultHash.put(Integer.valueOf(item.category), item);
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return resultHash;
	}
	
	//신살보기
	public SinsalDBItem getSinsal(int sibi_22, int joo) {
		// joo picks the period columns that fill joo_contents, joo_guide and joo_guide_point: 0
		// gives year, 1 month, 2 day, and any other value, negatives included, gives hour.
		String query = "";
		if(joo == 0) {
			query = "SELECT num, title, contents, year_contents, year_guide, year_guide_point FROM SINSAL WHERE num = ?";
		} else if(joo == 1) {
			query = "SELECT num, title, contents, month_contents, month_guide, month_guide_point FROM SINSAL WHERE num = ?";
		} else if(joo == 2) {
			query = "SELECT num, title, contents, day_contents, day_guide, day_guide_point FROM SINSAL WHERE num = ?";
		} else {
			query = "SELECT num, title, contents, hour_contents, hour_guide, hour_guide_point FROM SINSAL WHERE num = ?";
		}
		
		// sibi_22 is matched against num; num, title and contents are the same whatever joo is.
		String [] args = {String.valueOf(sibi_22)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				SinsalDBItem item = new SinsalDBItem();
				item.num = cursor.getInt(0);
				item.title = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(1));
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				item.joo_contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				item.joo_guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				item.joo_guide_point = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(5));

				return item;
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//관상
	public Vector<FaceDBItem> getFace(int sex, int category) {
		Vector<FaceDBItem> resultVector = new Vector<FaceDBItem>();
		
		// Returns a list in shape_num order rather than a map, so no rows are dropped; an empty
		// vector means no match or a failure.
		String query = "SELECT sex, ctg, shape_num, shape_name, contents FROM FACE WHERE sex = ? AND ctg = ? ORDER BY shape_num";
		String [] args = {String.valueOf(sex), String.valueOf(category)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			while(cursor.moveToNext()) {
				FaceDBItem item = new FaceDBItem();
				item.sex = cursor.getInt(0);
				item.ctg = cursor.getInt(1);
				item.shapeIndex = cursor.getInt(2);
				item.shapeName = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				
				resultVector.add(item);
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return resultVector;
	}

	//손금
	public Vector<HandDBItem> getHand(int category) {
		Vector<HandDBItem> resultVector = new Vector<HandDBItem>();
		
		// Same as getFace without the sex filter: rows of one ctg in shape_num order, with the
		// name and contents decoded.
		String query = "SELECT ctg, shape_num, shape_name, contents FROM HAND WHERE ctg = ? ORDER BY shape_num";
		String [] args = {String.valueOf(category)};
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			while(cursor.moveToNext()) {
				HandDBItem item = new HandDBItem();
				item.ctg = cursor.getInt(0);
				item.shapeIndex = cursor.getInt(1);
				item.shapeName = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				
				resultVector.add(item);
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return resultVector;
	}
	
	//궁합
	public HarmonyDBItem getHarmony(int category, int m_num, int f_num) {
		// All three values must match exactly; the first row is returned, or null.
		String query = "SELECT ctg, m_num, f_num, contents FROM HARMONY WHERE ctg = ? AND m_num = ? AND f_num = ?";
		String [] args = {String.valueOf(category), String.valueOf(m_num), String.valueOf(f_num)};
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				HarmonyDBItem item = new HarmonyDBItem();
				
				item.ctg = cursor.getInt(0);
				item.mNum = cursor.getInt(1);
				item.fNum = cursor.getInt(2);
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				
				return item;
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	public HarmonyDBItem getHarmonyGuide(int m_num, int f_num) {
		// Fills the same item type as getHarmony but sets point instead of ctg, so ctg is never
		// read from HARMONY_GUIDE.
		String query = "SELECT m_num, f_num, point, contents FROM HARMONY_GUIDE WHERE m_num = ? AND f_num = ?";
		String [] args = {String.valueOf(m_num), String.valueOf(f_num)};
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				HarmonyDBItem item = new HarmonyDBItem();
				
				item.mNum = cursor.getInt(0);
				item.fNum = cursor.getInt(1);
				item.point = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));

				return item;
			}
		} catch(Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	public HarmonyAnalyzeDBItem getHarmonyAnalyze(int category, int sex, int index) {
		// Exact lookup on ctg, sex and num; null when the row is absent or on error.
		String query = "SELECT ctg, sex, num, contents FROM HARMONY_ANALYZE WHERE ctg = ? AND sex = ? AND num = ?";
		String [] args = {String.valueOf(category), String.valueOf(sex), String.valueOf(index)};
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				HarmonyAnalyzeDBItem harmonyAnalyze = new HarmonyAnalyzeDBItem();
				harmonyAnalyze.ctg = cursor.getInt(0);
				harmonyAnalyze.sex = cursor.getInt(1);
				harmonyAnalyze.num = cursor.getInt(2);
				harmonyAnalyze.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				
				return harmonyAnalyze;
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	public HarmonyLightDBItem getHarmonyLight(int ctg, int mNum, int fNum) {
		// Same lookup shape as getHarmony, against HARMONY_LIGHT, with its own item type.
		String query = "SELECT ctg, m_num, f_num, contents FROM HARMONY_LIGHT WHERE ctg = ? AND m_num = ? AND f_num = ?";
		String [] args = {String.valueOf(ctg), String.valueOf(mNum), String.valueOf(fNum)};
		
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				HarmonyLightDBItem item = new HarmonyLightDBItem();
				item.ctg = cursor.getInt(0);
				item.mNum = cursor.getInt(1);
				item.fNum = cursor.getInt(2);
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				
				return item;
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//사주
	public SajuDBItem getSaju(int [] lifes) {
		// Needs at least two values: lifes[0] is matched to onelife and lifes[1] to longlife, and
		// any later elements are ignored. A null or shorter array returns null without querying.
		if(lifes == null || lifes.length < 2) return null;
		String query = "SELECT onelife, longlife, contents FROM SAJU WHERE onelife = ? AND longlife = ?";
		String [] args = {String.valueOf(lifes[0]), String.valueOf(lifes[1])};
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				SajuDBItem sajuDBItem = new SajuDBItem();
				sajuDBItem.oneLife = cursor.getInt(0);
				sajuDBItem.longLife = cursor.getInt(1);
				sajuDBItem.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				return sajuDBItem;
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		
		return null;
	}
	
	public SajuSubDBItem getSajuSub(int ctg, int key) {
		// ctg and rst_key together pick one row; title and contents are decoded.
		String query = "SELECT ctg, rst_key, title, contents FROM SAJU_SUB WHERE ctg = ? AND rst_key = ?";
		String [] args = {String.valueOf(ctg), String.valueOf(key)};

		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				SajuSubDBItem sajuSubDBItem = new SajuSubDBItem();
				
				sajuSubDBItem.ctg = cursor.getInt(0);
				sajuSubDBItem.rstKey = cursor.getInt(1);
				sajuSubDBItem.title = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				sajuSubDBItem.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				
				return sajuSubDBItem;
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//삼재
	public SamjaeDBItem getSamjae(int ctg, int num, int subNum) {
		// ctg, num and sub_num must all match; the three text columns are decoded.
		String query = "SELECT ctg, num, sub_num, contents, guide, guide_point FROM SAMJAE WHERE ctg = ? AND num = ? AND sub_num = ?";
		String [] args = {String.valueOf(ctg), String.valueOf(num), String.valueOf(subNum)};
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				SamjaeDBItem samjae = new SamjaeDBItem();
				samjae.ctg = cursor.getInt(0);
				samjae.num = cursor.getInt(1);
				samjae.subNum = cursor.getInt(2);
				samjae.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				samjae.guide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				samjae.guidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(5));
				return samjae;
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//토정비결
	public TojungDBItem getTojung(int code) {
		// Selects 31 columns: code, 18 text columns, then month01 to month12 in order, which the
		// month loop below relies on.
		final String query = "SELECT code, summary, total, total_guide, total_guidepoint, love, love_guide, love_guidepoint, "
				+ "money, money_guide, money_guidepoint, health, health_guide, health_guidepoint, job, "
				+ "fortunate, unfortunate, han, chn, month01, month02, month03, month04, "
				+ "month05, month06, month07, month08, month09, month10, month11, month12 FROM TOJUNG WHERE code = ?";
		final String [] args = {String.valueOf(code)};
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				TojungDBItem item = new TojungDBItem();

				// Running column position; after chn has been read it stands at 19, where month01
				// sits.
				int index = 0;
				item.code = cursor.getInt(index++);
				item.summary = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.total = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.totalGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.totalGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.love = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.loveGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.loveGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.money = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.moneyGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.moneyGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.health = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.healthGuide = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.healthGuidePoint = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.job = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.fortunate = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.unfortunate = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.han = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				item.chn = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				
				// Reads column i+19 into month[i], so with a 12-slot array month[0] gets month01
				// and month[11] gets month12. More than 12 slots would read past the last column,
				// throw, and make the method return null.
				for(int i=0; i<item.month.length; i++) {
					item.month[i] = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(i+index));
				}
				return item;
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//심리테스트
	
	public Vector<ExtListItem> getPsychoTestList(int category) {
		// Lists the questions of one category in num order. The ctg column is fetched but not
		// read; the argument is passed on instead, and the WHERE clause makes the two equal.
		final String query = "SELECT num, ctg, title, question FROM PSYCHOTEST_QUESTION WHERE ctg = ? ORDER BY num ASC";
		final String [] args = {String.valueOf(category)};
		Vector<ExtListItem> vector = new Vector<ExtListItem>();
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			int id = 0;
			String title = null, content = null;
			while(cursor.moveToNext()) {
				id = cursor.getInt(0);
				title = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				content = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				vector.add(new PsychoTestDBListItem(id, category, title, content));
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return vector;
	}
	
	public PsychoTestDBListItem getPsychoTest(final int index) {
		// Looks up one question by num alone. Its ctg comes from the row, and num is the argument
		// it was matched on.
		final String query = "SELECT num, ctg, title, question FROM PSYCHOTEST_QUESTION WHERE num = ?";
		final String [] args = {String.valueOf(index)};
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				int num = index;
				int ctg = cursor.getInt(1);
				String title = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				String question = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				return new PsychoTestDBListItem(num, ctg, title, question);
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		
		return null;
	}
	
	public Vector<ExtListItem> getPsychoResult(final int num) {
		// Returns the answers for question num in list_order order. Each item's second argument is
		// list_order here, where getPsychoTestList passes the category, so that field holds a
		// different kind of value in results.
		final String query = "SELECT num, list_order, title, answer FROM PSYCHOTEST_ANSWER WHERE num = ? ORDER BY list_order ASC";
		final String [] args = {String.valueOf(num)};
		Vector<ExtListItem> vector = new Vector<ExtListItem>();
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			while(cursor.moveToNext()) {
				int listOrder = cursor.getInt(1);
				String title = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				String content = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(3));
				vector.add(new PsychoTestDBListItem(num, listOrder, title, content));
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return vector;
	}
	
	//타로카드
	public DailyTarotDBItem getDailyTarot(int num, int direction) {
		// num and direction together pick one card row; columns 2 to 8 hold its seven text fields.
		String query = "SELECT num, direction, cardtitle, mean1, mean2, total, love, money, health FROM DAILY_TAROT WHERE num = ? AND direction = ?";
		String [] args = {String.valueOf(num), String.valueOf(direction)};
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				// Starts at 2 because num and direction already come from the arguments.
				int index = 2;
				String cardTitle = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				String mean1 = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				String mean2 = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				String total = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				String love = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				String money = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				String health = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				
				// For card 21 only, the table's mean1 is discarded and replaced by the fixed text
				// below, whatever the direction.
				if(num == 21) {
					mean1 = "세계는 성공, 정상, 조화, 영광, 완성 등을 의미합니다. 자기 완성 즉 뜻을 이룬 모습을 암시하나 하나의 완성이나 "
							+ "결말은 곧 새로운 시작을 의미하기도 합니다. 당신이 모든 것을 다 이루었다고 느낀 시점에서 새로운 도전이나 "
							+ "문제가 시작 될 것입니다. 이 카드는 인생이 하나의 정점에 머무르지 않고 또 다른 시작과 결말을 반복한다는 사실을 "
							+ "알려주니 현재 위치에 머무르지 말고 끊임없이 나아가도록 하십시오.";
				}
				
				return new DailyTarotDBItem(num, direction, cardTitle, mean1, mean2, total, love, money, health);
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//사랑타로
	public Vector<ExtListItem> getLoveTarotList(int category) {
		// Lists the question rows of one type in num order. Only the question text is decoded, and
		// the type argument is reused as each item's category.
		String query = "SELECT type, num, question FROM LOVE_TAROT WHERE type = ? ORDER BY num ASC";
		String [] args = {String.valueOf(category)};
		
		Vector<ExtListItem> loveTarotVector = new Vector<ExtListItem>();
		
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, args);
			
			int num = 0;
			String question = null;
			while(cursor.moveToNext()) {
				num = cursor.getInt(1);
				question = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(2));
				loveTarotVector.add(new LoveTarotDBListItem(category, num, question));
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return loveTarotVector;
	}
	
	public LoveTarotDBItem getLoveTarot(int category, int num) {
		// Selects type, num and question, followed by 22 card columns from actor to world at
		// positions 3 to 24.
		String query = "SELECT type, num, question, actor, wizard, priest, queen, king, pope, lover, tramcar, "
				+ "power, predict, wagonwheel, law, hangman, dead, temperate, satan, falltop, star, moon, sun, "
				+ "rescue, world FROM LOVE_TAROT WHERE type = ? AND num = ?";
		String [] args = {String.valueOf(category), String.valueOf(num)};
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				int index = 2;
				String question = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(index++));
				// After the question has been read, index is 3, so tarotNumber[i] comes from
				// column i+3: tarotNumber[0] is actor and tarotNumber[21] is world.
				String [] tarotNumber = new String[22];
				for(int i=0; i<tarotNumber.length; i++) {
					tarotNumber[i] = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(i+index));
				}
				return new LoveTarotDBItem(category, num, question, tarotNumber);
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	//검색 꿈
	public void loadingSimilar() {
		// Each row holds one slash-separated synonym group. Example: a row "a / b / /c" gives the
		// group [a, b, c], and a, b and c each map to that same array. A word that appears in
		// several rows keeps the group from the last row read. The map is replaced before the
		// query, so a failure leaves it empty or partly filled and getSimilar does not reload it.
		similarHash = new Hashtable<String, String[]>();
		
		String sql = "SELECT word FROM DREAM_SEARCH_SIMILAR";

		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(sql, (String [])null);
			while(cursor.moveToNext()) {
				String strSplit[] = Utility.strSplit(cursor.getString(0), "/");
				Vector<String> wordVector = new Vector<String>();
				for(int i=0; i<strSplit.length; i++) {
					// Null pieces are skipped and blank ones are dropped after trimming, so stray
					// or doubled slashes do not create empty keys.
					if(strSplit[i] == null) continue;
					strSplit[i] = strSplit[i].trim();
					if(strSplit[i].length() > 0) {
						wordVector.add(strSplit[i]);
					}
				}
				// The array is rebuilt from the cleaned words, so every key in the group shares
				// one array with no blanks.
				strSplit = new String [wordVector.size()];
				wordVector.toArray(strSplit);
				for(int i=0; i<strSplit.length; i++) {
					similarHash.put(strSplit[i], strSplit);
				}
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
	}
	
	/**
	 * Returns the stored group for key, or a one-element array holding key when it belongs to no
	 * group, so the result is never empty. Hashtable rejects a null key, so key must not be null.
	 */
	public String[] getSimilar(String key) {
		if(similarHash == null) loadingSimilar();
		String strSimilars[] = similarHash.get(key);
		if(strSimilars == null) strSimilars = new String [] {key};
		return strSimilars;
	}
	
	/**
	 * Builds and runs the dream search query. Placeholders and their values are appended in the
	 * same order: first the score CASE arguments, then the per-word filters, then the category
	 * words, then analyzedIndex. The cursor is returned open, the caller must close it, and query
	 * errors are not caught here.
	 */
	public Cursor getListCursor(String[] word, String[] ctgWord, int analyzedIndex) {
		StringBuffer sql = new StringBuffer();
		Vector<String> whereVector = new Vector<String>();
		boolean where = false;
		sql.append("SELECT _id, title,");
		if(word != null && word.length > 0) {
			// The score is 200 when keyword contains a search word between slashes, otherwise 100
			// when title contains it as a substring, otherwise 0. The slash pattern matches only
			// whole entries of a slash-delimited keyword list.
			sql.append(" CASE WHEN (");
			for(int i=0; i<word.length; i++) {
				if(i != 0) sql.append(" OR");
				sql.append(" keyword LIKE ?");
				whereVector.add("%/" + word[i] + "/%");
			}
			sql.append(" ) THEN 200");
			sql.append(" WHEN (");
			for(int i=0; i<word.length; i++) {
				if(i != 0) sql.append(" OR");
				sql.append(" title LIKE ?");
				whereVector.add("%" + word[i] + "%");
			}
			sql.append(" ) THEN 100");
			sql.append(" ELSE 0 END AS score");
		} else {
			// Without search words every row scores 0, so the ordering falls back to _id alone.
			sql.append(" 0 AS score");
		}
		sql.append(" FROM DREAM_SEARCH_DATA");
		// Each search word adds its own parenthesized group, and the groups are joined by AND, so
		// a row must match every word through one of its synonyms in keyword or title. Example:
		// word {x} with the synonym group [x, y] adds ( keyword LIKE ? OR title LIKE ? OR keyword
		// LIKE ? OR title LIKE ? ) with %x% twice and then %y% twice, giving 6 arguments in total
		// with the two score ones.
		for(int i=0; word != null && i<word.length; i++) {
			if(!where) {
				where = true;
				sql.append(" WHERE (");
			} else {
				sql.append(" AND (");
			}
			
			// Synonyms widen only the filter; the score above uses the search words exactly as
			// given.
			String similar[] = getSimilar(word[i]);
			for(int j=0; j<similar.length; j++) {
				if(j != 0) sql.append(" OR");
				sql.append(" keyword LIKE ?");
				// These patterns have no slashes, so a synonym that is only part of a longer
				// keyword still matches.
				whereVector.add("%" + similar[j] + "%");
				
				sql.append(" OR title LIKE ?");
				whereVector.add("%" + similar[j] + "%");
			}
			
			sql.append(" )");
		}
		
		// Category words are ORed within one group, so a row needs any one of them as a whole
		// slash-delimited ctg_keyword entry. An empty array adds nothing.
		if(ctgWord != null && ctgWord.length > 0) {
			if(!where) {
				where = true;
				sql.append(" WHERE (");
			} else {
				sql.append(" AND (");
			}
			for(int i=0; i<ctgWord.length; i++) {
				if(i != 0) sql.append(" OR");
				sql.append(" ctg_keyword LIKE ?");
				whereVector.add("%/" + ctgWord[i] + "/%");
			}
			sql.append(" )");
		}
		
		// A negative analyzedIndex turns this filter off; otherwise only rows whose _id appears in
		// GOOD_DREAM under that ctg remain. where is not updated because no further clause
		// follows.
		if(analyzedIndex >= 0) {
			if(!where) {
				sql.append(" WHERE (");
			} else {
				sql.append(" AND (");
			}
			sql.append(" _id IN (SELECT dream_id FROM GOOD_DREAM WHERE ctg = ?)");
			whereVector.add(String.valueOf(analyzedIndex));
			sql.append(" )");
		}
		// Highest score first, with ties broken by ascending _id.
		sql.append(" ORDER BY score DESC, _id ASC");
		// Stays null when no placeholder was added, which rawQuery accepts for a query that has no
		// arguments.
		String whereArgs[] = null;
		if(whereVector.size() > 0) {
			whereArgs = new String[whereVector.size()];
			whereVector.toArray(whereArgs);
		}
		
		return staticDB.rawQuery(sql.toString(), whereArgs);
	}
	
	public Vector<ExtListItem> getSearchList(String[] word, String[] ctgWord, int analyzedIndex) {
		// Returns null rather than an empty list when there is nothing to search by. Only a null
		// ctgWord and an analyzedIndex of exactly -1 count as absent, so an empty ctgWord array or
		// another negative index gets through and returns every row in _id order.
		if(ctgWord == null && analyzedIndex == -1 && (word == null || word.length <= 0)) {
			return null;
		}
		Vector<ExtListItem> vector = new Vector<ExtListItem>();
		Cursor cursor = null;
		try {
			cursor = getListCursor(word, ctgWord, analyzedIndex);
			while(cursor.moveToNext()) {
				int contentsIndex = cursor.getInt(0);
				// Titles are stored undecoded in DREAM_SEARCH_DATA, so they are used as read.
				String title = cursor.getString(1);
				vector.add(new DreamDBListItem(contentsIndex, title));
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return vector;
	}
	
	public DreamDBContentsItem getDreamContents(int index) {
		// Loads one dream entry by _id. Only contents is decoded; keyword, ctg_keyword and title
		// are returned as stored, and the last five columns are read as integers.
		String query = "SELECT _id, keyword, ctg_keyword, title, contents, good, interpersonal, money, health, hitcount FROM DREAM_SEARCH_DATA "
				+ "WHERE _id = ?";
		String [] args = {String.valueOf(index)};
		Cursor cursor = null;
		
		try {
			cursor = staticDB.rawQuery(query, args);
			if(cursor.moveToNext()) {
				DreamDBContentsItem item = new DreamDBContentsItem();
				item.id = cursor.getInt(0);
				item.keyword = cursor.getString(1);
				item.ctgKeyword = cursor.getString(2);
				item.title = cursor.getString(3);
				item.contents = Encryption.decryptHex(Encryption.DRATETIA_KEY, cursor.getString(4));
				item.good = cursor.getInt(5);
				item.interpersonal = cursor.getInt(6);
				item.money = cursor.getInt(7);
				item.health = cursor.getInt(8);
				item.hitcount = cursor.getInt(9);
				return item;
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return null;
	}
	
	public Vector<String> getAllKeyword() {
		Vector<String> keywordVector = new Vector<String>();
		// Returns every stored word in _id order, undecoded; the vector is empty or partial on
		// failure.
		String query = "SELECT word FROM DREAM_SEARCH_KEYWORD ORDER BY _id";
		Cursor cursor = null;
		try {
			cursor = staticDB.rawQuery(query, (String [])null);
			while(cursor.moveToNext()) {
				String word = cursor.getString(0);
				keywordVector.add(word);
			}
		} catch (Exception e) {
		} finally {
			Closer.close(cursor);
		}
		return keywordVector;
	}
}
