/*
 * Calls a remote JSP server over HTTP GET and pushes its replies into the app's shared state. Each
 * call encrypts every parameter with encrypt, appends it to a path under getFullURL, fetches with
 * the TIMEOUT limit and decrypts the reply. Most operations come in pairs: a public method runs
 * its Inner counterpart up to RETRY_COUNT times with a Sleeper pause between attempts, and all but
 * sendReferrer and registUserQuestion report the final failure through sendError. Reply sections
 * count only when their decrypted text contains RESULT_KEY. Parsed values go straight into
 * PurchaseStatus, Env, LuckItem and BannerItem, and isMainDomain and lastException are static and
 * shared by every call.
 */
package com.dratetia.orientfree;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.Debug;
import com.dratetia.tools.common.Sleeper;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.encrypt.Encryption;
import com.dratetia.tools.luck.LuckUtility;

import java.sql.Timestamp;

/**
 * Holds no instance state, so concurrent calls share isMainDomain and lastException. A failure on
 * one thread can change the lastException text that another thread appends to its error report.
 */
public class RequestClient {
	
	/**
	 * Total attempts per operation, not extra retries: with 2 there is one first try, one retry
	 * and a single pause between them.
	 */
	private static final int RETRY_COUNT = 2;
	
	/**
	 * Milliseconds, used both as the fetch timeout for Utility.getURLData and as the Sleeper
	 * length between attempts.
	 */
	private static final int TIMEOUT = 5000;
	
	private static String CHECK_URL = "/orient/check.jsp";
	
	private static String PURCHASE_LIST_URL = "/orient/purchase_list.jsp";
	
	private static String PURCHASE_POINT_URL = "/orient/purchase_point.jsp";
	
	private static String PURCHASE_CONTENTS_URL = "/orient/purchase_contents.jsp";
	
	private static String RECOMMEND_STATUS_URL = "/orient/recommend_status.jsp";
	
	private static String RECOMMEND_REGIST_URL = "/orient/recommend_regist.jsp";
	
	private static String REVIEW_REGIST_URL = "/orient/review_regist.jsp";
	
	private static String REGIST_SURVEY_URL = "/orient/regist_survey.jsp";
	
	private static String USER_QUESTION_URL = "/orient/user_question.jsp";
	
	private static String REFERRER_SEND_URL = "/orient/referrer.jsp";
	
	private static String ERROR_SEND_URL = "/orient/er_send.jsp";

	//빗썸이벤트 URL
	private static String EVENT_BITHUMB_URL = "/orient/event_bithumb.jsp";	
	
	/**
	 * Flipped by changeDomain after every caught exception and read by getFullURL to choose the
	 * branch that builds the base URL.
	 */
	private static boolean isMainDomain = true;
	
	/**
	 * Marker that a decrypted reply section must contain before it is used. Parsers strip
	 * RESULT_KEY.length() characters from the front, so the key is treated as a leading prefix.
	 */
	private static String RESULT_KEY = "YAN_RESULT_";
	
	/**
	 * Text of the most recent exception caught by any Inner method. Outer methods append it to
	 * their sendError message after their last attempt; null means no exception has been caught
	 * yet in this process.
	 */
	private static String lastException = null;
	
	/**
	 * Called from every catch block, so two consecutive failures bring isMainDomain back to its
	 * starting value.
	 */
	private static void changeDomain() {
		isMainDomain = !isMainDomain;
	}
	
	/**
	 * The base comes from the orient.base system property, with a built-in default when it is
	 * unset, and the relative path is appended unchanged.
	 */
	private static String getFullURL(String url) {
		return isMainDomain ? (System.getProperty("orient.base", "https://app.fortune-service.example") + url) : (System.getProperty("orient.base", "https://app.fortune-service.example") + url);
	}
	
	/**
	 * Returns true as soon as one attempt gets any response. After RETRY_COUNT misses it sends an
	 * error report and returns false.
	 */
	public static boolean checkServer(int serviceID, String deviceID, String userKey, int price, int point) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			boolean result = checkServerInner(serviceID, deviceID, userKey, price, point);
			if (result) return result;
			// Pauses only between attempts, never after the last one, so a total failure returns
			// right after the final attempt instead of waiting once more.
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		// lastException may come from an earlier, unrelated call if these attempts got a null
		// response without throwing.
		sendError(serviceID, deviceID, userKey, "통신오류. 과금 시도를 위해 서버 체크중 서버가 응답하지 않음" + (lastException == null ? "" : (" " + lastException)));
		return false;
	}
	
	/**
	 * Success means only that Utility.getURLData returned a non-null body; the body itself is
	 * never decrypted or inspected.
	 */
	public static boolean checkServerInner(int serviceID, String deviceID, String userKey, int price, int point) {
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);			
			String _userKey = encrypt(userKey);
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _price = encrypt(String.valueOf(price));
			String _point = encrypt(String.valueOf(point));
			String reqURL = getFullURL(CHECK_URL) + "?deviceID="+_deviceID;
			// The account parameter is left out whenever encrypt returned null for the user key.
			// Every Inner method follows the same rule.
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&vendor="+_vendor;
			reqURL += "&service="+_serviceID;
			reqURL += "&price="+_price;
			reqURL += "&point="+_point;
			// A null result counts as failure but does not throw, so lastException and
			// isMainDomain stay unchanged on this path.
			byte [] res = Utility.getURLData(reqURL, TIMEOUT);
			return res != null;
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
			return false;
		}
	}

	/**
	 * Same retry loop as checkServer, but a final failure is not reported through sendError and
	 * sends no tid.
	 */
	public static boolean sendReferrer(int serviceID, String deviceID, String userKey, String referrer) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			boolean result = sendReferrerInner(serviceID, deviceID, userKey, referrer);
			if (result) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		return false;
	}
	
	/**
	 * Like checkServerInner, it treats any non-null response as success and ignores the body.
	 */
	public static boolean sendReferrerInner(int serviceID, String deviceID, String userKey, String referrer) {
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);			
			String _userKey = encrypt(userKey);
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _referrer = encrypt(referrer);
			String reqURL = getFullURL(REFERRER_SEND_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&vendor="+_vendor;
			reqURL += "&service="+_serviceID;
			reqURL += "&referrer="+_referrer;
			byte [] res = Utility.getURLData(reqURL, TIMEOUT);
			return res != null;
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
			return false;
		}
	}
	
	/**
	 * Retry wrapper with no error report on final failure; the email and question travel encrypted
	 * as query parameters.
	 */
	public static boolean registUserQuestion(int serviceID, String deviceID, String userKey, String email, String question) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			boolean result = registUserQuestionInner(serviceID, deviceID, userKey, email, question);
			if (result) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		return false;
	}
	
	public static boolean registUserQuestionInner(int serviceID, String deviceID, String userKey, String email, String question) {
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);			
			String _userKey = encrypt(userKey);
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _email = encrypt(email);
			String _question = encrypt(question);
			String reqURL = getFullURL(USER_QUESTION_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&vendor="+_vendor;
			reqURL += "&service="+_serviceID;
			reqURL += "&email="+_email;
			reqURL += "&question="+_question;
			byte [] res = Utility.getURLData(reqURL, TIMEOUT);
			return res != null;
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
			return false;
		}
	}
	
	/**
	 * The tid is made once, before the loop, so both attempts send the same transaction id.
	 */
	public static RequestResult getPurchaseList(int serviceID, String deviceID, String userKey, String version) {
		String tid = getTID();
		Sleeper sleeper = new Sleeper(TIMEOUT);
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			RequestResult result = getPurchaseListInner(serviceID, deviceID, userKey, version, tid);
			// Only CONNECT_FAIL triggers a retry. A VERSION_FAIL result is returned at once
			// together with the state already applied.
			if (result.result != RequestResult.CONNECT_RESULT.CONNECT_FAIL) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 구매내역 얻기 실패" + (lastException == null ? "" : (" " + lastException)));
		return new RequestResult(RequestResult.CONNECT_RESULT.CONNECT_FAIL);
	}
	
	/**
	 * Starts from SUCCESS and downgrades the result on a missing response, a version block or any
	 * exception. Every section is decrypted and applied on its own, in order. An exception partway
	 * through leaves earlier sections applied and returns CONNECT_FAIL.
	 */
	private static RequestResult getPurchaseListInner(int serviceID, String deviceID, String userKey, String version, String tid) {
		RequestResult result = new RequestResult(RequestResult.CONNECT_RESULT.SUCCESS);
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);			
			String _userKey = encrypt(userKey);
			String _version = encrypt(version);
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _tid = encrypt(tid);
			String reqURL = getFullURL(PURCHASE_LIST_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&version="+_version;
			reqURL += "&vendor="+_vendor;
			reqURL += "&tid="+_tid;
			reqURL += "&service="+_serviceID;
			// A null body means the fetch failed, so the method reports CONNECT_FAIL without
			// parsing.
			byte [] bytes = Utility.getURLData(reqURL, TIMEOUT);
			if (bytes == null) {
				result.result = RequestResult.CONNECT_RESULT.CONNECT_FAIL;
			} else {
				String str = new String(bytes).trim();
				// The body must split into at least 14 groups. Fewer groups throw
				// ArrayIndexOutOfBoundsException, which the catch turns into CONNECT_FAIL and a
				// domain flip.
				String[] group = Utility.strSplit(str, "<GROUP>");
				String _point = group[0];
				String _purchaseList = group[1];
				String _priceInfo = group[2];
				String _userID = group[3];
				String _reviewStatus = group[4];
				String _versionStatus = group[5];
				String _tojungYear = group[6];
				String _bannerInfo = group[7];
				String _googleIABRestore = group[8];
				String _notice = group[9];
				String _setting = group[10];
				String _FAQ = group[11];
				
				String _bithumbEvent = group[12];
				String _policy = group[13];
				
				// Unlike purchasePointInner, this accepts zero. Only a negative parse result
				// leaves the stored point unchanged.
				String pointStr = decrypt(_point);
				if (pointStr.contains(RESULT_KEY)) {
					int point = Utility.parseInt(pointStr.substring(RESULT_KEY.length()));
					if (point >= 0) {
						PurchaseStatus.getObject().setPoint(point);
					}
				}
				String purchaseListStr = decrypt(_purchaseList);
				String[] lineArray;
				// Purchased items are only added here, never cleared first, so repeated calls
				// depend on PurchaseStatus to handle entries it already has.
				if (purchaseListStr.contains(RESULT_KEY)) {
					purchaseListStr = purchaseListStr.substring(RESULT_KEY.length());
					lineArray = Utility.strSplit(purchaseListStr, "<LINE>");
					if (lineArray != null && lineArray.length > 0) {
						for (String line : lineArray) {
							String[] e = Utility.strSplit(line, "<ELEMENT>");							
							int _contentsType = Utility.parseInt(e[0]);
							String _contentsParam = e[1];
							int price = Utility.parseInt(e[2]);
							String writeTime = e[3];
							// A row is kept only if type and price parse as non-negative and both
							// string fields are present. For example, the row
							// 3<ELEMENT>x<ELEMENT>-1<ELEMENT>t is skipped because its price is -1.
							if (_contentsType >= 0 && _contentsParam != null && price >= 0 && writeTime != null) {
								PurchaseStatus.getObject().addPurchaseContents(_contentsType, _contentsParam, price, writeTime);
							}
						}
					}
				}
				String priceInfoStr = decrypt(_priceInfo);
				if (priceInfoStr.contains(RESULT_KEY)) {
					priceInfoStr = priceInfoStr.substring(RESULT_KEY.length());
					lineArray = Utility.strSplit(priceInfoStr, "<LINE>");
					// The old price table is cleared only when at least one new line arrived. An
					// empty section keeps the previous prices.
					if (lineArray != null && lineArray.length > 0) {
						LuckItem.clearPriceInfo();
						for (String line : lineArray) {
							String[] e = Utility.strSplit(line, "<ELEMENT>");
							int priceKind = Utility.parseInt(e[0]);
							int priceId = Utility.parseInt(e[1]);
							int price = Utility.parseInt(e[2]);
							String title = e[3];
							String explain = e[4];
							LuckItem.addPriceInfo(priceKind, priceId, price, title, explain);
						}
					}
				}
				// Stores whatever follows the key, including an empty string, as the user id.
				String userIDStr = decrypt(_userID);
				if (userIDStr.contains(RESULT_KEY)) {
					Env.USER_ID = userIDStr.substring(RESULT_KEY.length());
				}
				String reviewStatusStr = decrypt(_reviewStatus);
				if (reviewStatusStr.contains(RESULT_KEY)) {
					// Any value other than 1, including unparseable text that falls back to 0,
					// marks the user as not a review user.
					int review = Utility.parseInt(reviewStatusStr.substring(RESULT_KEY.length()), 0);
					Env.IS_REVIEW_USER = review == 1;
				}
				String versionStatusStr = decrypt(_versionStatus);
				if (versionStatusStr.contains(RESULT_KEY)) {
					versionStatusStr = versionStatusStr.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(versionStatusStr, "<ELEMENT>");
					// A nonzero first token means the server rejects this app version. Tokens 1 to
					// 3 give the message and button codes shown to the user.
					if (tokens != null && Utility.parseInt(tokens[0]) != 0) {
						result.result = RequestResult.CONNECT_RESULT.VERSION_FAIL;
						result.message = tokens[1];
						result.leftButton = Utility.parseInt(tokens[2]);
						result.rightButton = Utility.parseInt(tokens[3]);
						
						// Tokens 4 to 7 and 13 to 15 build the main AppSetting; if any of them is
						// missing, the inner catch drops only this part and keeps VERSION_FAIL.
						try {
							boolean isGeyaggu = Utility.parseInt(tokens[13])!=0;
							int geyaggu_id = Utility.parseInt(tokens[14]);
							int geyaggu_vendor = Utility.parseInt(tokens[15]);
							Env.MAIN_APP_SETTING = new AppSetting(tokens[4], tokens[5], tokens[6], tokens[7], isGeyaggu, geyaggu_id);
							Env.MAIN_APP_SETTING.setVendor(geyaggu_vendor, "2014-01-01 00:00:00.0");
						} catch (Exception e) {
							// skip
						}
					}
				}
				// Only the first token is read; any further tokens are ignored.
				String tojungYearStr = decrypt(_tojungYear);
				if (tojungYearStr.contains(RESULT_KEY)) {
					tojungYearStr = tojungYearStr.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(tojungYearStr, "<ELEMENT>");
					if (tokens != null) {
						Env.TOJUNG_START_YEAR = Utility.parseInt(tokens[0]);
					}
				}
				// As with prices, banners are replaced only when the section holds at least one
				// line. Only the first token of each line, the type, is used.
				String bannerInfoStr = decrypt(_bannerInfo);
				if (bannerInfoStr.contains(RESULT_KEY)) {
					bannerInfoStr = bannerInfoStr.substring(RESULT_KEY.length());
					String[] lines = Utility.strSplit(bannerInfoStr, "<LINE>");
					if (lines != null && lines.length > 0) {
						BannerItem.clearBannerInfo();
						for (String line : lines) {
							String[] tokens = Utility.strSplit(line, "<ELEMENT>");
							int type = Utility.parseInt(tokens[0]);
							BannerItem.addBannerInfo(type);
						}
					}
				}
				// The restore flag is true only when the first token parses to exactly 1.
				String googleIABRestoreStatusStr = decrypt(_googleIABRestore);
				if (googleIABRestoreStatusStr.contains(RESULT_KEY)) {
					googleIABRestoreStatusStr = googleIABRestoreStatusStr.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(googleIABRestoreStatusStr, "<ELEMENT>");
					if (tokens != null) {
						Env.GOOGLE_IAP_RESTORE_STATUS = Utility.parseInt(tokens[0]) == 1;
					}
				}
				// Notices are appended without clearing Env.NOTICE, and only when the first token
				// is 1 and at least one more token follows. Empty entries are skipped.
				String noticeStr = decrypt(_notice);
				if (noticeStr.contains(RESULT_KEY)) {
					noticeStr = noticeStr.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(noticeStr, "<ELEMENT>");
					if (tokens != null && tokens.length >= 2 && Utility.parseInt(tokens[0]) == 1) {
						for (int i=1; i<tokens.length; ++i) {
							if (tokens[i] != null && tokens[i].length() > 0) Env.NOTICE.add(tokens[i]);
						}
					}
				}
				// Needs at least 22 tokens, indexes 0 to 21. A shorter list throws, and the whole
				// call then returns CONNECT_FAIL even though earlier sections were already
				// applied. Token 14 becomes SET_RATING_REWARD_POINT, which registSurvey later
				// sends.
				String settingStr = decrypt(_setting);
				if (settingStr.contains(RESULT_KEY)) {
					settingStr = settingStr.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(settingStr, "<ELEMENT>");
					Env.SET_DAILY_SEX = (Utility.parseInt(tokens[0])==1);
					Env.SET_SUBSCRIBE_NOTICE = (Utility.parseInt(tokens[1])==1);
					Env.SET_STORE_DOUBLE_POINT = (Utility.parseInt(tokens[2])==1);
					Env.SET_STORE_DOUBLE_POINT_POPUP = (Utility.parseInt(tokens[3])==1);
					Env.SET_TOJUNG_SUBMENU = Utility.parseInt(tokens[4]);
					Env.SET_USER_QUESTION_WEB = (Utility.parseInt(tokens[5])==1);
					Env.SET_USER_QUESTION_WEB_DEFAULT = (Utility.parseInt(tokens[6])==1);
					Env.SET_SAJU_SUBMENU = Utility.parseInt(tokens[7]);
					Env.SET_TOJUNG_NEW_MAIN = Utility.parseInt(tokens[8]);
					Env.SET_STORE_DOUBLE_POINT_NEW = (Utility.parseInt(tokens[9])==1);
					Env.SET_RATING_TYPE = Utility.parseInt(tokens[10]);
					Env.SET_SHOW_RATING_POPUP = (Utility.parseInt(tokens[11])==1);
					Env.SET_RATING_RETRY_TIME = Utility.parseInt(tokens[12]);
					Env.SET_RATING_POPUP_TIMING = Utility.parseInt(tokens[13]);
					Env.SET_RATING_REWARD_POINT = Utility.parseInt(tokens[14]);
					Env.SET_STORE_DOUBLE_POINT_ALL = (Utility.parseInt(tokens[15])==1);
					Env.BITHUMB_EVENT_POPUP = (Utility.parseInt(tokens[16])==1);
					Env.BITHUMB_EVENT_ACTIVATE = (Utility.parseInt(tokens[17])==1);
					Env.SET_SHOW_OFFER_WALL = (Utility.parseInt(tokens[18])==1);
					Env.SET_STORE_ENTER_RECOVERY = (Utility.parseInt(tokens[19])==1);
					Env.SET_IS_NEW_JEOLGI = (Utility.parseInt(tokens[20])==1);
					Env.SET_STORE_ENTER_MESSAGE = (Utility.parseInt(tokens[21])==1);
				}
				// FAQ entries with fewer than three tokens are dropped, and the list is cleared
				// only when new lines arrived.
				String faqStr = decrypt(_FAQ);
				if (faqStr.contains(RESULT_KEY)) {
					faqStr = faqStr.substring(RESULT_KEY.length());
					String[] lines = Utility.strSplit(faqStr, "<LINE>");
					if (lines != null && lines.length > 0) {
						Env.FAQ.clear();
						for (String line : lines) {
							String[] tokens = Utility.strSplit(line, "<ELEMENT>");
							if (tokens.length >= 3) Env.FAQ.add(tokens);
						}
					}
				}
				// Event fields are set only when at least four tokens arrive. The fifth token, the
				// URL, is optional and left as it was when absent.
				String bithumbEventStr = decrypt(_bithumbEvent);
				if (bithumbEventStr.contains(RESULT_KEY)) {
					bithumbEventStr = bithumbEventStr.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(bithumbEventStr, "<ELEMENT>");
					if (tokens.length >= 4) {
						Env.BITHUMB_EVENT_EMAIL = tokens[0];
						Env.BITHUMB_EVENT_STATUS = Utility.parseInt(tokens[1]);
						Env.BITHUMB_EVENT_WRITETIME = tokens[2];
						Env.BITHUMB_EVENT_REWARDTIME = tokens[3];
						if (tokens.length >= 5) Env.BITHUMB_EVENT_URL = tokens[4];
					}
				}
				
				// The split array is stored as is, with no length check.
				String policyStr = decrypt(_policy);
				if (policyStr.contains(RESULT_KEY)) {
					policyStr = policyStr.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(policyStr, "<ELEMENT>");
					Env.POLICY = tokens;
				}

			}
		} catch (Exception e) {
			// Records the failure for the outer sendError message and flips the domain flag before
			// returning CONNECT_FAIL.
			lastException = e.toString();
			changeDomain();
			result.result = RequestResult.CONNECT_RESULT.CONNECT_FAIL;
		}
		return result;
	}
	
	/**
	 * The caller supplies the tid, so every attempt of one purchase reuses it. Returns true only
	 * when the server confirms a positive new balance.
	 */
	public static boolean purchasePoint(int serviceID, String deviceID, String userKey, int price, int point, String tid) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			boolean result = purchasePointInner(serviceID, deviceID, userKey, price, point, tid);
			if (result) return true;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 포인트구매 서버 전송 실패" + (lastException == null ? "" : (" " + lastException)));
		return false;
	}
	
	private static boolean purchasePointInner(int serviceID, String deviceID, String userKey, int price, int point, String tid) {
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);
			String _userKey = encrypt(userKey);
			String _price = encrypt(String.valueOf(price));
			String _point = encrypt(String.valueOf(point));
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _tid = encrypt(tid);
			String reqURL = getFullURL(PURCHASE_POINT_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&price="+_price;
			reqURL += "&point="+_point;
			reqURL += "&vendor="+_vendor;
			reqURL += "&tid="+_tid;
			reqURL += "&service="+_serviceID;
			byte[] bytes = Utility.getURLData(reqURL, TIMEOUT);
			if (bytes != null) {
				String str = new String(bytes).trim();
				str = decrypt(str);
				if (str.contains(RESULT_KEY)) {
					str = str.substring(RESULT_KEY.length());
					int point2 = Utility.parseInt(str);
					// A reply of zero or less counts as failure and is retried like a lost
					// connection, and the local point is not updated.
					if (point2 > 0) {
						PurchaseStatus.getObject().setPoint(point2);
						return true;
					}
				}
			}
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
		}
		return false;
	}
	
	/**
	 * Returns PURCHASE_RESULT codes. Only ERROR is retried, so a FAIL answer from the server comes
	 * back after a single attempt.
	 */
	public static int purchaseContents(int serviceID, String deviceID, String userKey, int contentsType, String contentsParam, int price) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		String tid = getTID();
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			int result = purchaseContentsInner(serviceID, deviceID, userKey, contentsType, contentsParam, price, tid);
			if (result != PURCHASE_RESULT.ERROR) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 컨텐츠 구매 실패" + (lastException == null ? "" : (" " + lastException)));
		return PURCHASE_RESULT.ERROR;
	}
	
	private static int purchaseContentsInner(int serviceID, String deviceID, String userKey, int contentsType, String contentsParam, int price, String tid) {
		// Weekly items are keyed by their Monday: the parameter is replaced with the Monday's date
		// parameter. An unparseable parameter yields ERROR, which the outer loop retries and then
		// reports.
		if (contentsType == LuckItem.LUCK_WEEK) {
			int[] date = LuckUtility.getMonday(contentsParam);
			if (date == null) return PURCHASE_RESULT.ERROR;
			contentsParam = PurchaseStatus.getDateParam(date[0], date[1], date[2]);
		}
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);
			String _userKey = encrypt(userKey);
			String _contentsType = encrypt(String.valueOf(contentsType));
			String _contentsParam = encrypt(contentsParam);
			String _price = encrypt(String.valueOf(price));
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _tid = encrypt(tid);
			String reqURL = getFullURL(PURCHASE_CONTENTS_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&contentsType="+_contentsType;
			reqURL += "&contentsParam="+_contentsParam;
			reqURL += "&price="+_price;
			reqURL += "&vendor="+_vendor;
			reqURL += "&tid="+_tid;
			reqURL += "&service="+_serviceID;
			byte[] bytes = Utility.getURLData(reqURL, TIMEOUT);
			if (bytes != null) {
				String str = new String(bytes).trim();
				str = decrypt(str);
				if (str.contains(RESULT_KEY)) {
					// 1 means bought; any other number with the key present is FAIL and is not
					// retried, while a reply without the key falls through to ERROR.
					int success = Utility.parseInt(str.substring(RESULT_KEY.length()));
					if (success == 1) {
						// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, and the first 16
						// characters keep yyyy-mm-dd hh:mm.
						String writeTime = new Timestamp(System.currentTimeMillis()).toString().substring(0, 16);
						PurchaseStatus.getObject().addPurchaseContents(contentsType, contentsParam, price, writeTime);
						// The balance is reduced locally by the price rather than read back from
						// the server. For example, 500 points minus a price of 120 stores 380.
						PurchaseStatus.getObject().setPoint(PurchaseStatus.getObject().getPoint() - price);
						return PURCHASE_RESULT.SUCCESS;
					} else return PURCHASE_RESULT.FAIL;
				}
			}
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
		}
		return PURCHASE_RESULT.ERROR;
	}
	
	/**
	 * Returns null after every attempt fails. Callers must null-check the result before reading
	 * its fields.
	 */
	public static RecommendResult getRecommendStatus(int serviceID, String deviceID, String userKey, boolean isCheckReward) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		String tid = getTID();
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			RecommendResult result = getRecommendStatusInner(serviceID, deviceID, userKey, isCheckReward, tid);
			if (result != null) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 추천내역얻기 실패" + (lastException == null ? "" : (" " + lastException)));
		return null;
	}
	
	/**
	 * Expects five groups: the registered id, total counts, remaining counts, reward point and
	 * current point. Fields whose section lacks RESULT_KEY keep RecommendResult's defaults.
	 */
	private static RecommendResult getRecommendStatusInner(int serviceID, String deviceID, String userKey, boolean isCheckReward, String tid) {
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);			
			String _userKey = encrypt(userKey);
			String _isCheckReward = encrypt(isCheckReward ? "1" : "0");
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _tid = encrypt(tid);
			String reqURL = getFullURL(RECOMMEND_STATUS_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&isReward="+_isCheckReward;
			reqURL += "&vendor="+_vendor;
			reqURL += "&tid="+_tid;
			reqURL += "&service="+_serviceID;
			byte [] bytes = Utility.getURLData(reqURL, TIMEOUT);
			// A missing body returns null without touching lastException, so the outer loop simply
			// tries again.
			if (bytes == null) return null;
			String str = new String(bytes).trim();
			String[] group = Utility.strSplit(str, "<GROUP>");
			String _registUserID = group[0];
			String _recommendCount = group[1];
			String _remainRecommendCount = group[2];
			String _rewardPoint = group[3];
			String _point = group[4];
			
			RecommendResult result = new RecommendResult();
			String registUserIDStr = decrypt(_registUserID);
			if (registUserIDStr.contains(RESULT_KEY)) {
				registUserIDStr = registUserIDStr.substring(RESULT_KEY.length());
				// The server sends the literal NULL, in any letter case, when there is no
				// registered id, and registUserID is then left unset.
				if (!registUserIDStr.equalsIgnoreCase("NULL")) result.registUserID = registUserIDStr;				
			}
			String recommendCountStr = decrypt(_recommendCount);
			if (recommendCountStr.contains(RESULT_KEY)) {
				recommendCountStr = recommendCountStr.substring(RESULT_KEY.length());
				String[] tokens = Utility.strSplit(recommendCountStr, "<ELEMENT>");
				// Each count section holds two numbers, and unparseable values default to 0. A
				// section with only one token throws and makes the whole call return null.
				result.totalCount = new int[] {Utility.parseInt(tokens[0], 0), Utility.parseInt(tokens[1], 0)};
			}
			String remainRecommendCountStr = decrypt(_remainRecommendCount);
			if (remainRecommendCountStr.contains(RESULT_KEY)) {
				remainRecommendCountStr = remainRecommendCountStr.substring(RESULT_KEY.length());
				String[] tokens = Utility.strSplit(remainRecommendCountStr, "<ELEMENT>");
				result.remainCount = new int[] {Utility.parseInt(tokens[0], 0), Utility.parseInt(tokens[1], 0)};
			}
			String rewardPointStr = decrypt(_rewardPoint);
			if (rewardPointStr.contains(RESULT_KEY)) {
				result.rewardPoint = Utility.parseInt(rewardPointStr.substring(RESULT_KEY.length()), 0);
			}
			
			String pointStr = decrypt(_point);
			if (pointStr.contains(RESULT_KEY)) {
				int point = Utility.parseInt(pointStr.substring(RESULT_KEY.length()));
				if (point >= 0) {
					PurchaseStatus.getObject().setPoint(point);
				}
			}
			return result;
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
			return null;
		}
	}
	
	/**
	 * Returns a COMMON_REGIST code; only ERROR is retried and reported through sendError.
	 */
	public static int registRecommend(int serviceID, String deviceID, String userKey, String recommendUserID) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		String tid = getTID();
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			int result = registRecommendInner(serviceID, deviceID, userKey, recommendUserID, tid);
			if (result != COMMON_REGIST.ERROR) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 추천등록 실패" + (lastException == null ? "" : (" " + lastException)));
		return COMMON_REGIST.ERROR;
	}
	
	private static int registRecommendInner(int serviceID, String deviceID, String userKey, String recommendUserID, String tid) {
		// A null or empty recommender id returns FAIL without any request, so it is neither
		// retried nor reported.
		if (recommendUserID != null && recommendUserID.length() > 0) {
			try {
				String _serviceID = encrypt(String.valueOf(serviceID));
				String _deviceID = encrypt(deviceID);
				String _userKey = encrypt(userKey);
				String _recommendUserID = encrypt(recommendUserID);
				String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
				String _tid = encrypt(tid);
				String reqURL = getFullURL(RECOMMEND_REGIST_URL) + "?deviceID="+_deviceID;
				if (_userKey != null) reqURL += "&account="+_userKey;
				reqURL += "&user="+_recommendUserID;
				reqURL += "&vendor="+_vendor;
				reqURL += "&tid="+_tid;
				reqURL += "&service="+_serviceID;
				byte[] bytes = Utility.getURLData(reqURL, TIMEOUT);
				if (bytes == null) return COMMON_REGIST.ERROR;
				String str = new String(bytes).trim();
				str = decrypt(str);
				if (str.contains(RESULT_KEY)) {
					str = str.substring(RESULT_KEY.length());
					int point = Utility.parseInt(str);
					// A positive balance in the reply is the only sign of success; zero, a
					// negative value or a missing key all give FAIL.
					if (point > 0) {
						PurchaseStatus.getObject().setPoint(point);
						return COMMON_REGIST.SUCCESS;
					}
				}
				return COMMON_REGIST.FAIL;
			} catch (Exception e) {
				lastException = e.toString();
				changeDomain();
			}
			return COMMON_REGIST.ERROR;
		}
		// Reached only when recommendUserID was null or empty.
		return COMMON_REGIST.FAIL;
	}
	
	/**
	 * Same shape as registRecommend without an id check: SUCCESS stores the new balance, FAIL is
	 * final, and ERROR is retried.
	 */
	public static int registReviewUser(int serviceID, String deviceID, String userKey) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		String tid = getTID();
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			int result = registReviewUserInner(serviceID, deviceID, userKey, tid);
			if (result != COMMON_REGIST.ERROR) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 리뷰유저등록 실패" + (lastException == null ? "" : (" " + lastException)));
		return COMMON_REGIST.ERROR;
	}
	
	private static int registReviewUserInner(int serviceID, String deviceID, String userKey, String tid) {
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);			
			String _userKey = encrypt(userKey);
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _tid = encrypt(tid);
			String reqURL = getFullURL(REVIEW_REGIST_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&vendor="+_vendor;
			reqURL += "&tid="+_tid;
			reqURL += "&service="+_serviceID;
			byte[] bytes = Utility.getURLData(reqURL, TIMEOUT);
			if (bytes == null) return COMMON_REGIST.ERROR;
			String str = new String(bytes).trim();
			str = decrypt(str);
			if (str.contains(RESULT_KEY)) {
				str = str.substring(RESULT_KEY.length());
				int point = Utility.parseInt(str);
				if (point > 0) {
					PurchaseStatus.getObject().setPoint(point);
					return COMMON_REGIST.SUCCESS;
				}
			}
			return COMMON_REGIST.FAIL;
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
		}
		return COMMON_REGIST.ERROR;
	}
	
	/**
	 * Sends the survey type, answer and version. Returns a COMMON_REGIST code with the same retry
	 * rules as registRecommend.
	 */
	public static int registSurvey(int serviceID, String deviceID, String userKey, int type, int answer, String version) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		String tid = getTID();
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			int result = registSurveyInner(serviceID, deviceID, userKey, tid, type, answer, version);
			if (result != COMMON_REGIST.ERROR) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 설문답변등록 실패" + (lastException == null ? "" : (" " + lastException)));
		return COMMON_REGIST.ERROR;
	}
	
	private static int registSurveyInner(int serviceID, String deviceID, String userKey, String tid, int type, int answer, String version) {
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);
			String _userKey = encrypt(userKey);
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _tid = encrypt(tid);
			String _type = encrypt(String.valueOf(type));
			String _answer = encrypt(String.valueOf(answer));
			// Reads the reward from Env, which only getPurchaseList's setting section fills, so
			// the value sent is whatever that call last stored.
			String _reward = encrypt(String.valueOf(Env.SET_RATING_REWARD_POINT));
			String _version = encrypt(version);
			String reqURL = getFullURL(REGIST_SURVEY_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&vendor="+_vendor;
			reqURL += "&tid="+_tid;
			reqURL += "&service="+_serviceID;
			reqURL += "&type="+_type;
			reqURL += "&answer="+_answer;
			reqURL += "&reward="+_reward;
			reqURL += "&version="+_version;
			byte[] bytes = Utility.getURLData(reqURL, TIMEOUT);
			if (bytes == null) return COMMON_REGIST.ERROR;
			String str = new String(bytes).trim();
			str = decrypt(str);
			if (str.contains(RESULT_KEY)) {
				str = str.substring(RESULT_KEY.length());
				int point = Utility.parseInt(str);
				if (point > 0) {
					PurchaseStatus.getObject().setPoint(point);
					return COMMON_REGIST.SUCCESS;
				}
			}
			return COMMON_REGIST.FAIL;
		} catch (Exception e) {
			lastException = e.toString();
			changeDomain();
		}
		return COMMON_REGIST.ERROR;
	}
	
	/**
	 * Sends one report with no retry. The message goes through Debug.getTrace, and API level and
	 * device model are added so the report identifies the device.
	 */
	public static void sendError(int serviceID, String deviceID, String userKey, Object e) {
		String tid = getTID();
		try {
			String _serviceID = encrypt(String.valueOf(serviceID));
			String _deviceID = encrypt(deviceID);			
			String _userKey = encrypt(userKey);
			String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
			String _al = encrypt(String.valueOf(Utility.getApiLevel()));
			String _model = encrypt(Utility.getDeviceModel());
			String _error = encrypt(Debug.getTrace(e));
			String _tid = encrypt(tid);
			String reqURL = getFullURL(ERROR_SEND_URL) + "?deviceID="+_deviceID;
			if (_userKey != null) reqURL += "&account="+_userKey;
			reqURL += "&vendor="+_vendor;
			reqURL += "&al="+_al;
			reqURL += "&mo="+_model;
			reqURL += "&er="+_error;
			reqURL += "&tid="+_tid;
			reqURL += "&service="+_serviceID;
			// Uses a longer 30000 ms timeout and ignores the reply, so the caller cannot tell
			// whether the report arrived.
			Utility.callURL(reqURL, 30000);
		} catch (Exception ex) {
			// Flips the domain flag but leaves lastException unchanged, so a failed report does
			// not replace the error being reported.
			changeDomain();
		}
	}
	
	/**
	 * Result codes for the register calls. ERROR (-1) means the request or reply failed and is the
	 * only value the retry loops repeat on.
	 */
	public static class COMMON_REGIST {
		public static int SUCCESS = 1;
		public static int FAIL = 0;
		public static int ERROR = -1;
	}
	
	/**
	 * Result codes for purchaseContents: SUCCESS (1) is a confirmed purchase, FAIL (0) a server
	 * refusal, and ERROR (-1) triggers a retry.
	 */
	public static class PURCHASE_RESULT {
		public static int SUCCESS = 1;
		public static int FAIL = 0;
		public static int ERROR = -1;
	}
	
	/**
	 * Returns a COMMON_REGIST code; sends no tid, and only ERROR is retried and reported.
	 */
	public static int registBithumbEmail(int serviceID, String deviceID, String userKey, String email) {
		Sleeper sleeper = new Sleeper(TIMEOUT);
		for (int i=0; i<RETRY_COUNT; ++i) {
			sleeper.setStart();
			int result = registBithumbEmailInner(serviceID, deviceID, userKey, email);
			if (result != COMMON_REGIST.ERROR) return result;
			if (i < RETRY_COUNT - 1) sleeper.sleep();
		}
		sendError(serviceID, deviceID, userKey, "통신오류. 빗썸 이벤트 등록 실패" + (lastException == null ? "" : (" " + lastException)));
		return COMMON_REGIST.ERROR;
	}
	
	private static int registBithumbEmailInner(int serviceID, String deviceID, String userKey, String email) {
		// A null or empty email returns FAIL without contacting the server.
		if(email != null && email.length() > 0) {
			try {
				String _serviceID = encrypt(String.valueOf(serviceID));
				String _deviceID = encrypt(deviceID);			
				String _userKey = encrypt(userKey);
				String _email = encrypt(email);
				String _vendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
				String reqURL = getFullURL(EVENT_BITHUMB_URL) + "?deviceID="+_deviceID;
				if (_userKey != null) reqURL += "&account="+_userKey;
				reqURL += "&email="+_email;
				reqURL += "&vendor="+_vendor;
				reqURL += "&service="+_serviceID;
				byte [] bytes = Utility.getURLData(reqURL, TIMEOUT);
				if(bytes == null) return COMMON_REGIST.ERROR;
				String str = new String(bytes).trim();
				str = decrypt(str);
				if(str.contains(RESULT_KEY)){
					str = str.substring(RESULT_KEY.length());
					String[] tokens = Utility.strSplit(str, "<ELEMENT>");
					// Success needs at least four tokens, and the event fields in Env are
					// overwritten from them. A shorter reply gives FAIL.
					if(tokens.length >= 4) {	
						Env.BITHUMB_EVENT_EMAIL = tokens[0];
						Env.BITHUMB_EVENT_STATUS = Utility.parseInt(tokens[1]);
						Env.BITHUMB_EVENT_WRITETIME = tokens[2];
						Env.BITHUMB_EVENT_REWARDTIME = tokens[3];
						if (tokens.length >= 5) Env.BITHUMB_EVENT_URL = tokens[4];
						return COMMON_REGIST.SUCCESS;
					}
				}
				return COMMON_REGIST.FAIL;
			}catch(Exception e){
				lastException = e.toString();
				changeDomain();
			}
			return COMMON_REGIST.ERROR;
		}
		return COMMON_REGIST.FAIL;
	}
	
	/**
	 * Every query value passes through here with the shared JSP_PARAM_KEY and UTF8, so the server
	 * must decrypt with the same key.
	 */
	public static String encrypt(String str) {
		return Encryption.encryptHex(Encryption.JSP_PARAM_KEY, str, "UTF8");
	}
	
	/**
	 * Inverse of encrypt. Callers use contains on the result at once, so a null return would throw
	 * inside their try blocks.
	 */
	public static String decrypt(String str) {
		return Encryption.decryptHex(Encryption.JSP_PARAM_KEY, str, "UTF8");
	}
	
	/**
	 * The transaction id is the current time in Timestamp.toString form, so two calls within the
	 * same millisecond get the same value.
	 */
	public static String getTID() {
		return new Timestamp(System.currentTimeMillis()).toString();
	}
	
}
