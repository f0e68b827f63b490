/*
 * Builds a dream-interpretation search screen whose layout depends on intent extras: a dictionary
 * category, an analyzed category, or one of four normal tabs. onCreate picks the search type, then
 * init builds the whole view tree: a title bar, and then either a category grid or a search area
 * with a result list. The search area has an edit box, a floating suggestion list driven by
 * DreamKeywordProcessor, and a row of removable keyword chips. Search state lives in
 * searchKeywordVector and searchKeywordHash, which the add and remove helpers keep in step.
 * resetList queries StaticDBManager with that state and refreshes the result list.
 */
package com.dratetia.orientfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The activity is its own listener for clicks, keys, list item clicks and text changes, so every
 * handler tells its sources apart by view ID.
 */
public class DreamMainActivity extends ExtActivity implements View.OnClickListener,
		View.OnKeyListener, AdapterView.OnItemClickListener, TextWatcher {

	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;

	public static final int ID_EDIT_TEXT = 103;
	public static final int ID_BUTTON_ERASE = 104;
	public static final int ID_BUTTON_ADD_SEARCH = 105;
	public static final int ID_BUTTON_NEW_SEARCH = 106;

	/**
	 * onClick treats an ID in this range as a tab index of id minus ID_BUTTON_TAB_START, so 1002
	 * selects tab 1.
	 */
	public static final int ID_BUTTON_TAB_START = 1001;
	public static final int ID_BUTTON_TAB_END = 1100;

	/**
	 * A category button's ID is its range start plus its array index, so dictionary ID 1305 maps
	 * back to index 4 and analyzed ID 1503 to index 2.
	 */
	public static final int ID_BUTTON_DICTIONARY_START = 1301;
	public static final int ID_BUTTON_DICTIONARY_END = 1400;
	public static final int ID_BUTTON_ANALYZED_START = 1501;
	public static final int ID_BUTTON_ANALYZED_END = 1600;

	/**
	 * The search type is also passed to DreamKeywordProcessor and DreamListAdapter; the adapter
	 * gets 3 instead for normal tab 0.
	 */
	public static final int SEARCH_TYPE_NORMAL = 0;
	public static final int SEARCH_TYPE_DICTIONARY = 1;
	public static final int SEARCH_TYPE_ANALYZED = 2;

	/**
	 * Parallel by index with DICTIONARY_KEYWORD and DICTIONARY_ICON, and all three hold 14
	 * entries; the category grid skips index 1.
	 */
	public static final String[] DICTIONARY_TITLE = {
		"애인, 결혼, 사랑",
		"섹스, 성기, 나체",
		"신체, 머리, 치아",
		"가족, 친척, 아기",
		"사람, 감정",
		"귀신, 종교, 신",
		"죽음, 질병, 사고",
		"돈, 보석",
		"배설물, 피",
		"동물",
		"식물",
		"자연, 장소",
		"사물, 색깔, 숫자",
		"음식, 의복",
	};
	/**
	 * For the dictionary type, the row at dictionaryIndex is passed to getSearchList as its second
	 * argument.
	 */
	public static final String[][] DICTIONARY_KEYWORD = {
		{"애인", "결혼", "사랑"},
		{"섹스", "성기", "나체"},
		{"신체", "머리", "치아"},
		{"가족", "친척", "아기"},
		{"사람", "감정"},
		{"종교", "신", "귀신"},
		{"시체", "죽음", "질병", "사고"},
		{"돈", "보석", "복권"},
		{"배설물", "피"},
		{"고양이", "개", "쥐", "뱀", "동물"},
		{"식물"},
		{"자연", "장소"},
		{"사물", "색깔", "숫자"},
		{"음식", "의복"},
	};
	public static final int[] DICTIONARY_ICON = {
		R.drawable.dictionary_icon_00,
		R.drawable.dictionary_icon_01,
		R.drawable.dictionary_icon_02,
		R.drawable.dictionary_icon_03,
		R.drawable.dictionary_icon_04,
		R.drawable.dictionary_icon_05,
		R.drawable.dictionary_icon_06,
		R.drawable.dictionary_icon_07,
		R.drawable.dictionary_icon_08,
		R.drawable.dictionary_icon_09,
		R.drawable.dictionary_icon_10,
		R.drawable.dictionary_icon_11,
		R.drawable.dictionary_icon_12,
		R.drawable.dictionary_icon_13
	};

	/**
	 * Parallel by index with ANALYZED_ICON, both holding 8 entries; for the analyzed type,
	 * analyzedIndex is passed as getSearchList's third argument.
	 */
	public static final String[] ANALYZED_TITLE = {
		"사랑",
		"재물",
		"승진",
		"결혼",
		"아기",
		"건강",
		"취업",
		"합격"
	};
	public static final int[] ANALYZED_ICON = {
		R.drawable.analyzed_icon_00,
		R.drawable.analyzed_icon_01,
		R.drawable.analyzed_icon_02,
		R.drawable.analyzed_icon_03,
		R.drawable.analyzed_icon_04,
		R.drawable.analyzed_icon_05,
		R.drawable.analyzed_icon_06,
		R.drawable.analyzed_icon_07
	};

	/**
	 * onItemClick compares the parent's ID with these to tell a suggestion pick from a dream pick.
	 */
	public static final int ID_LIST_DREAM = 201;
	public static final int ID_LIST_KEYWORD = 202;

	/**
	 * Each of these views is created only in some init branches; for example, editText and the
	 * buttons exist only for normal tab 1 and the dictionary and analyzed types.
	 */
	private ExtEditText editText;
	private ScaleButton eraseButton;
	private ScaleButton addSearchButton;
	private ScaleButton newSearchButton;
	private ExtListView listView;
	private TextView noResultShower;
	private TextView searchCountLabel;
	private UserLayer userLayer;

	/**
	 * Built before init because init hands it the suggestion list through link.
	 */
	DreamKeywordProcessor dreamKeywordProcessor;

	/**
	 * Holds the count label followed by one chip button per keyword; it is null on screens without
	 * a search box.
	 */
	private LinearLayout searchKeywordLayout;

	/**
	 * Read from the intent only for the normal type; 0 to 3 choose both the title and the layout.
	 */
	private int tab = 0;
	private int searchType = SEARCH_TYPE_NORMAL;
	/**
	 * -1 means the extra was absent; onCreate accepts only in-range values.
	 */
	private int dictionaryIndex = -1;
	private int analyzedIndex = -1;

	private static final String[] POP_KEYWORD = {"애인", "머리", "뱀", "개", "돈", "옷", "신발", "아기", "대변", "치아", "연예인", "자동차", "고양이", "결혼", "피", "불", "칼", "시체"};
	/**
	 * Picked once per instance and used both for the edit-box hint and for the automatic search on
	 * tab 1.
	 */
	private int popKeywordIndex = Utility.getRandomInt(POP_KEYWORD.length);

	/**
	 * The Vector keeps the search words in order without duplicates; the Hashtable maps each chip
	 * button ID to its word so a chip click can remove it.
	 */
	private Vector<String> searchKeywordVector = new Vector<String>();
	private Hashtable<Integer, String> searchKeywordHash = new Hashtable<Integer, String>();

	/**
	 * onClick treats any ID at or above this as a chip, so it must stay above every fixed ID
	 * range, whose highest value is 1600.
	 */
	public static int KEYWORD_ID_START = 10000;

	/**
	 * Static, so it is shared by every instance of the activity and never reset; chip IDs keep
	 * growing across screens.
	 */
	private static int nowKeywordID = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If isAppAlive returns false, the activity finishes before reading extras or building
		// views.
		if(!isAppAlive()) {
			finish();
			return;
		}

		Intent nowIntent = getIntent();
		// A valid dictionary index wins over an analyzed one; an out-of-range value such as
		// dictionary 20 falls through to the normal type.
		dictionaryIndex = nowIntent.getIntExtra("PARAM_NAME_DREAM_DICTIONARY", -1);
		analyzedIndex = nowIntent.getIntExtra("PARAM_NAME_DREAM_ANALYZED", -1);
		if(dictionaryIndex >= 0 && dictionaryIndex < DICTIONARY_TITLE.length) {
			searchType = SEARCH_TYPE_DICTIONARY;
		}
		else if(analyzedIndex >= 0 && analyzedIndex < ANALYZED_TITLE.length) {
			searchType = SEARCH_TYPE_ANALYZED;
		}
		else {
			searchType = SEARCH_TYPE_NORMAL;

			tab = nowIntent.getIntExtra("PARAM_NAME_PAGE_TAB", 0);
		}

		// Must exist before init, which calls its link method.
		dreamKeywordProcessor = new DreamKeywordProcessor(this, searchType);

		init();

		if(searchType == SEARCH_TYPE_NORMAL && tab == 1) {
			// 빠른 해몽의 경우 인기검색어를 자동적으로 날린다.
			String keyword = POP_KEYWORD[popKeywordIndex];
			// The text must be set first, because onClick reads the search word from editText.
			editText.setText(keyword);
			onClick(newSearchButton);
		}
	}

	protected void onResume() {
		super.onResume();

		// Hides the user layer each time the activity returns to the foreground.
		if(userLayer != null)
			userLayer.setVisible(false, false);
	}

	private void addDefaultKeywordLabel() {
		if(searchKeywordLayout != null) {
			// Replaces the searchCountLabel field, so resetList updates this newest label. Callers
			// add it right after the layout is cleared, which makes it the first child.
			searchCountLabel = new TextView(this);
			searchCountLabel.setSingleLine();
			ViewInitializer.initText(searchCountLabel, "검색키워드 :", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 24, new Rect(0, 13, 0, 0));
			searchKeywordLayout.addView(searchCountLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal(50)));
		}
	}

	private void addSearchKeyword(String anWord) {
		// A word already in the list is ignored, so it never gets a second chip.
		if(!searchKeywordVector.contains(anWord)) {
			searchKeywordVector.add(anWord);

			// The ID comes from the shared counter, so it is at least 10001 and onClick sends the
			// chip's click to removeSearchKeyword.
			int id = getSearchKeywordID();
			searchKeywordHash.put(id, anWord);

			if(searchKeywordLayout != null) {
				ScaleButton tButton = new ScaleButton(this);
				// Appends a circled-x glyph to the word to mark the chip as removable.
				ViewInitializer.initText(tButton, anWord+"\u24E7", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 24, new Rect(5, 13, 10, 0));
				ViewInitializer.initButton(tButton, id, this);
				tButton.setSingleLine();
				searchKeywordLayout.addView(tButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal(50)));
			}
		}
	}

	private void removeSearchKeyword(int anID) {
		// Returns null for an unknown ID, in which case nothing else changes.
		String word = searchKeywordHash.remove(anID);

		if(word != null) {
			searchKeywordVector.remove(word);

			// Removes only the first child with that ID; the layout is not null-checked, because
			// chip IDs exist only where the layout was built.
			for(int i=0; i<searchKeywordLayout.getChildCount(); i++) {
				View childView = searchKeywordLayout.getChildAt(i);
				if(childView.getId() == anID) {
					searchKeywordLayout.removeViewAt(i);
					break;
				}
			}
		}
	}

	private String[] getSearchKeyword() {
		// An empty list returns null rather than an empty array, and getSearchList receives that
		// null.
		if(searchKeywordVector.size() == 0)
			return null;

		String[] retValue = new String[searchKeywordVector.size()];
		searchKeywordVector.toArray(retValue);
		return retValue;
	}

	private void removeAllSearchKeyword() {
		// removeAllViews also drops the count label, so a new search calls addDefaultKeywordLabel
		// afterwards.
		searchKeywordHash.clear();
		searchKeywordVector.clear();
		if(searchKeywordLayout != null)
			searchKeywordLayout.removeAllViews();
	}

	private static synchronized int getSearchKeywordID() {
		// The first call returns 10001 and the next returns 10002.
		nowKeywordID += 1;
		return KEYWORD_ID_START + nowKeywordID;
	}

	private String getTitleForSearchType() {
		String retValue;

		if(searchType == SEARCH_TYPE_NORMAL) {
			// Any tab above 2 falls to the last title; onCreate has already range-checked the
			// category indices used below.
			if(tab == 0)
				retValue = "오늘무료꿈";
			else if(tab == 1)
				retValue = "빠른해몽";
			else if(tab == 2)
				retValue = "해몽백과";
			else
				retValue = "좋은꿈";
		}
		else if(searchType == SEARCH_TYPE_DICTIONARY) {
			retValue = DICTIONARY_TITLE[dictionaryIndex];
		}
		else {
			retValue = ANALYZED_TITLE[analyzedIndex];
		}

		return retValue;
	}

	private void resetList() {
		String[] keywordArr;
		if(searchType == SEARCH_TYPE_NORMAL && tab == 0) {
			// Uses the same formula as the tab 0 header, so the list matches the keyword shown
			// there; a value of 40 gives index 40 % 18 = 4, which is "돈".
			int index = LuckUtility.getAbsoluteDate() % POP_KEYWORD.length;
			keywordArr = new String[]{POP_KEYWORD[index]};
		}
		else {
			keywordArr = getSearchKeyword();
		}

		Vector<ExtListItem> dataVector;
		if(searchType == SEARCH_TYPE_NORMAL) {
			// The normal type passes no category keywords and -1 as the analyzed index.
			dataVector = StaticDBManager.getObject(this).getSearchList(keywordArr, null, -1);
		}
		else if(searchType == SEARCH_TYPE_DICTIONARY) {
			dataVector = StaticDBManager.getObject(this).getSearchList(keywordArr, DICTIONARY_KEYWORD[dictionaryIndex], -1);
		}
		else {
			dataVector = StaticDBManager.getObject(this).getSearchList(keywordArr, null, analyzedIndex);
		}

		listView.reset(dataVector);

		if(searchCountLabel != null) {
			if(dataVector != null && dataVector.size() > 0) {
				// The label shows the number of results, for example "검색키워드(12) :", and falls back
				// to the plain text when there are none.
				searchCountLabel.setText("검색키워드("+dataVector.size()+") :");
			}
			else {
				searchCountLabel.setText("검색키워드 :");
			}

			searchCountLabel.requestLayout();
		}

		// The no-result message appears only when keywords were given; an empty list with no
		// keywords shows nothing.
		if((dataVector == null || dataVector.size() <= 0) && keywordArr != null && keywordArr.length > 0) {
			noResultShower.setVisibility(View.VISIBLE);
		}
		else {
			noResultShower.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds a fresh view tree on every call; a tab change calls it again, and setContentView then
	 * replaces the old tree. Positions and sizes are in virtual units converted by
	 * VirtualLayoutParam.toReal.
	 */
	private void init() {
		// ContentLayout
		VirtualLayout contentLayout = new VirtualLayout(this);
		// The tile background is sized from 720 virtual units, the same width the title spans.
		contentLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		// LinearLayout
		LinearLayout verticalLayout = new LinearLayout(this);
		verticalLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(verticalLayout, VirtualLayoutParam.newInstance(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Upper Layout
		VirtualLayout upperLayout = new VirtualLayout(this);
		verticalLayout.addView(upperLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(120)));
		// Title TextView
		TextView titleText = new TextView(this);
		ViewInitializer.initText(titleText, getTitleForSearchType(), Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleText.setTypeface(Env.FONT_YETCHE);
		titleText.setTextScaleX((float)0.95);
		titleText.setBackgroundResource(R.drawable.contents_title_background);
		upperLayout.addView(titleText, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		// Back Button
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		upperLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		// User Button
		ScaleButton userButton = new ScaleButton(this);
		ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
		userButton.setBackgroundResource(R.drawable.common_title_button_user);
		upperLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));

		// 검색화면
		if(searchType == SEARCH_TYPE_NORMAL && tab == 0) {
			TextView tTextView = new TextView(this);
			verticalLayout.addView(tTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));

			// Same date-based keyword as resetList; the small tags shrink the surrounding text so
			// the keyword stands out.
			String keyword = POP_KEYWORD[LuckUtility.getAbsoluteDate() % POP_KEYWORD.length];
			String text = "<small><small><small>오늘의무료꿈 : </small></small></small>"+ keyword +"<small><small><small>꿈</small></small></small>";

			TextView todayKeywordText = new TextView(this);
			ViewInitializer.initText(todayKeywordText, Html.fromHtml(text), Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 45, 0, 0));
			todayKeywordText.setBackgroundDrawable(Utility.getRoundRectDrawable(0xffea1890, VirtualLayoutParam.toReal(10)));

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(150));
			param.gravity = Gravity.CENTER_HORIZONTAL;
			verticalLayout.addView(todayKeywordText, param);
		}
		// 빠른해몽, 해몽백과 항목, 좋은꿈 항목일때
		else if((searchType == SEARCH_TYPE_NORMAL && tab == 1) || searchType == SEARCH_TYPE_DICTIONARY || searchType == SEARCH_TYPE_ANALYZED) {
			// 입력박스 Layout
			TextView tTextView = new TextView(this);
			verticalLayout.addView(tTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));

			// colorIndex picks one entry from each of these arrays: 0 for normal, 1 for dictionary
			// and 2 for analyzed.
			int[] COLOR = {0xff011543, 0xff47083b, 0xff1c4708};
			int[] BTN_NEWSEARCH = {R.drawable.dream_main_button_new_search_01, R.drawable.dream_main_button_new_search_02, R.drawable.dream_main_button_new_search_03};
			int[] BTN_ADDSEARCH = {R.drawable.dream_main_button_add_search_01, R.drawable.dream_main_button_add_search_02, R.drawable.dream_main_button_add_search_03};

			int colorIndex;
			if(searchType == SEARCH_TYPE_DICTIONARY)
				colorIndex = 1;
			else if(searchType == SEARCH_TYPE_ANALYZED)
				colorIndex = 2;
			else
				colorIndex = 0;

			VirtualLayout textInputLayout = new VirtualLayout(this);
			textInputLayout.setBackgroundDrawable(Utility.getRoundRectDrawable(COLOR[colorIndex], VirtualLayoutParam.toReal(10)));

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(150));
			param.gravity = Gravity.CENTER_HORIZONTAL;
			verticalLayout.addView(textInputLayout, param);

			// 입력 추가
			editText = new ExtEditText(this);
			// For the normal type the hint shows the popular keyword that tab 1 also searches
			// automatically.
			ViewInitializer.initText(editText, null, Env.LABEL_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(40, 25, 40, 0));
			if(searchType == SEARCH_TYPE_NORMAL)
				ViewInitializer.initEdit(editText, ViewInitializer.EDIT_TYPE.SINGLE, "인기검색어 : "+POP_KEYWORD[popKeywordIndex], Color.argb(255, 150, 150, 150));
			else
				ViewInitializer.initEdit(editText, ViewInitializer.EDIT_TYPE.SINGLE, "단어를 입력하세요", Color.argb(255, 150, 150, 150));
			// Makes the edit box a click source; the first tap reaches onClick, which clears the
			// hint and removes this listener.
			ViewInitializer.initButton(editText, ID_EDIT_TEXT, this);
			editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			editText.invisibleKeyboardFirst();
			// The key listener turns Enter into a new search; input is capped at 200 characters.
			editText.setOnKeyListener(this);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
			editText.setBackgroundResource(R.drawable.dream_main_textinput);
			// Every text change passes through onTextChanged, which feeds the suggestion processor
			// and toggles the erase button.
			editText.addTextChangedListener(this);
			textInputLayout.addView(editText, VirtualLayoutParam.newInstance(20, 20, 400, 80));

			// Erase Button
			eraseButton = new ScaleButton(this);
			ViewInitializer.initButton(eraseButton, ID_BUTTON_ERASE, this);
			eraseButton.setBackgroundResource(R.drawable.dream_main_button_erase);
			// Overlaps the right end of the edit box (the box spans 20 to 420, the button 340 to
			// 420) and stays hidden until there is text.
			textInputLayout.addView(eraseButton, VirtualLayoutParam.newInstance(340, 20, 80, 80));
			eraseButton.setVisibility(View.INVISIBLE);

			// New Search Button
			newSearchButton = new ScaleButton(this);
			ViewInitializer.initText(newSearchButton, "검색", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
			ViewInitializer.initButton(newSearchButton, ID_BUTTON_NEW_SEARCH, this);
			newSearchButton.setBackgroundResource(BTN_NEWSEARCH[colorIndex]);
			newSearchButton.setCenterGap(0, -10);
			textInputLayout.addView(newSearchButton, VirtualLayoutParam.newInstance(430, 20, 120, 80));

			// Add Search Button
			addSearchButton = new ScaleButton(this);
			ViewInitializer.initText(addSearchButton, "결과내\n검색", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 13, 0, 0));
			ViewInitializer.initButton(addSearchButton, ID_BUTTON_ADD_SEARCH, this);
			ViewInitializer.setLineSpacing(addSearchButton, 30);
			addSearchButton.setBackgroundResource(BTN_ADDSEARCH[colorIndex]);
			addSearchButton.setCenterGap(0, -10);
			textInputLayout.addView(addSearchButton, VirtualLayoutParam.newInstance(560, 20, 100, 80));

			// 자동 검색어 목록 추가
			ExtListView keywordListView = new ExtListView(this, 0);
			keywordListView.setOnItemClickListener(this);
			keywordListView.setId(ID_LIST_KEYWORD);
			keywordListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			keywordListView.setDividerHeight(0);
			keywordListView.setAdapter(new DreamKeywordListAdapter(null, this));
			keywordListView.setVisibility(View.INVISIBLE);
			keywordListView.setPadding(0, VirtualLayoutParam.toReal(10), 0, VirtualLayoutParam.toReal(10));

			// Draws a 340-unit square filled blue with a 4-unit white border.
			Bitmap backgroundImg = Bitmap.createBitmap(VirtualLayoutParam.toReal(340), VirtualLayoutParam.toReal(340), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(backgroundImg);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(255, 110, 177, 218));
			canvas.drawRect(0, 0, VirtualLayoutParam.toReal(340), VirtualLayoutParam.toReal(340), paint);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(VirtualLayoutParam.toReal(4));
			canvas.drawRect(0, 0, VirtualLayoutParam.toReal(340), VirtualLayoutParam.toReal(340), paint);

			// The chunk from Utility.getNinePatchChunk, given bounds 2 and 338 on each axis, turns
			// that bitmap into a NinePatchDrawable for the list background.
			byte[] chunks = Utility.getNinePatchChunk(VirtualLayoutParam.toReal(2), VirtualLayoutParam.toReal(338), VirtualLayoutParam.toReal(2), VirtualLayoutParam.toReal(338));
			NinePatchDrawable npd = new NinePatchDrawable(backgroundImg, chunks, new Rect(), null);

			keywordListView.setBackgroundDrawable(npd);
			contentLayout.addView(keywordListView, VirtualLayoutParam.newInstance(70, ((searchType == SEARCH_TYPE_NORMAL) ? 312 : 242), 340, 340));

			// From here on the processor works with this list; text changes reach it through
			// onTextChanged.
			dreamKeywordProcessor.link(keywordListView);

			// 검색키워드 추가
			// 현재 적용된 검색 키워드를 보여준다.
			HorizontalScrollView scrollView = new HorizontalScrollView(this);
			scrollView.setVerticalFadingEdgeEnabled(false);
			scrollView.setHorizontalFadingEdgeEnabled(false);
			scrollView.setSmoothScrollingEnabled(true);
			// A horizontal scroll view sits under the edit box so a long row of chips can scroll.
			textInputLayout.addView(scrollView, VirtualLayoutParam.newInstance(50, 100, 580, 50));

			searchKeywordLayout = new LinearLayout(this);
			searchKeywordLayout.setOrientation(LinearLayout.HORIZONTAL);
			scrollView.addView(searchKeywordLayout);

			// 복수 검색에 관한 설명
			addDefaultKeywordLabel();
		}

		// 해몽백과일때
		if(searchType == SEARCH_TYPE_NORMAL && tab == 2) {
			ExtScrollView scrollView = new ExtScrollView(this);
			verticalLayout.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Type Layout
			VirtualLayout typeLayout = new VirtualLayout(this);
			typeLayout.setPadding(0, VirtualLayoutParam.toReal(40), 0, VirtualLayoutParam.toReal(40));
			scrollView.addView(typeLayout);
			// Type Buttons
			for(int i=0; i<DICTIONARY_TITLE.length; i++) {
				// Index 1 gets no button, and later indices shift back by one to leave no gap; i=4
				// gives x=3, which is column 0, row 1, at left 40 and top 220. The button ID still
				// uses i, so the click passes the real index.
				int x = i;
				if(i == 1)
					continue;
				else if(i > 1)
					x--;
				ScaleFrameLayout buttonLayout = new ScaleFrameLayout(this);
				ViewInitializer.initButton(buttonLayout, ID_BUTTON_DICTIONARY_START + i, this);
				buttonLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
				buttonLayout.setBackgroundResource(R.drawable.free_luck_pick_item_background);
				typeLayout.addView(buttonLayout, VirtualLayoutParam.newInstance((x % 3) * 220 + 40, (x / 3) * 220, 200, 200));
				// Type Icon
				TextView iconView = new TextView(this);
				iconView.setBackgroundResource(DICTIONARY_ICON[i]);
				buttonLayout.addView(iconView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
				// Type Text
				TextView text = new TextView(this);
				ViewInitializer.initText(text, DICTIONARY_TITLE[i], 0xffe0e0e0, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
				text.setSingleLine();
				buttonLayout.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			}
		}
		else if(searchType == SEARCH_TYPE_NORMAL && tab == 3) {
			ExtScrollView scrollView = new ExtScrollView(this);
			verticalLayout.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Type Layout
			VirtualLayout typeLayout = new VirtualLayout(this);
			typeLayout.setPadding(0, VirtualLayoutParam.toReal(40), 0, VirtualLayoutParam.toReal(40));
			scrollView.addView(typeLayout);
			// Type Buttons
			for(int i=0; i<ANALYZED_TITLE.length; i++) {
				ScaleFrameLayout buttonLayout = new ScaleFrameLayout(this);
				ViewInitializer.initButton(buttonLayout, ID_BUTTON_ANALYZED_START + i, this);
				buttonLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
				buttonLayout.setBackgroundResource(R.drawable.free_luck_pick_item_background);
				// Three buttons per row, 220 units apart; i=7 lands in column 1, row 2, at left
				// 260 and top 440.
				typeLayout.addView(buttonLayout, VirtualLayoutParam.newInstance((i % 3) * 220 + 40, (i / 3) * 220, 200, 200));
				// Type Icon
				TextView iconView = new TextView(this);
				iconView.setBackgroundResource(ANALYZED_ICON[i]);
				buttonLayout.addView(iconView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
				// Type Text
				TextView text = new TextView(this);
				ViewInitializer.initText(text, ANALYZED_TITLE[i], 0xffe0e0e0, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
				text.setSingleLine();
				buttonLayout.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			}
		}
		else {
			// The result-list branch serves normal tabs 0 and 1 and both category types.
			RelativeLayout listLayout = new RelativeLayout(this);
			listLayout.setPadding(VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20));
			verticalLayout.addView(listLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// List View
			listView = new ExtListView(this, 0);
			listView.setDividerHeight(VirtualLayoutParam.toReal(0));
			listView.setOnItemClickListener(this);
			listView.setId(ID_LIST_DREAM);
			listView.setBackgroundColor(0);
			listLayout.addView(listView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// 3 marks the daily free-dream list for the adapter; other screens pass their search
			// type.
			int type = (searchType == SEARCH_TYPE_NORMAL && tab == 0) ? 3 : searchType;

			DreamListAdapter adapter = new DreamListAdapter(null, type, this);
			listView.setAdapter(adapter);

			noResultShower = new TextView(this);
			ViewInitializer.initText(noResultShower, "검색 결과가 없습니다.", Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(40, 10, 0, 0));
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			listLayout.addView(noResultShower, param);
			noResultShower.setVisibility(View.INVISIBLE);

			// Fills the list at once; tab 0 shows the daily keyword's results, and other screens
			// start with no keywords.
			resetList();
		}

		// A new UserLayer is created on each init and attached to the new content layout.
		userLayer = new UserLayer(this);
		userLayer.add(contentLayout, 120);

		DreamMainActivity.this.setContentView(contentLayout);

	}

	public void onClick(View v) {
		// Checks run in order, and the open-ended chip range is tested last, so every fixed range
		// must be matched before it.
		int id = v.getId();

		if(id == ID_BUTTON_BACK) {
			this.backwardFinish();
		}
		else if(id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		}
		else if(id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END) {
			// Does nothing if that tab is already selected; otherwise it clears keywords and
			// rebuilds the screen.
			if(tab != (id - ID_BUTTON_TAB_START)) {
				tab = (id - ID_BUTTON_TAB_START);
				removeAllSearchKeyword();
				init();
			}
		}
		else if(id == ID_BUTTON_NEW_SEARCH || id == ID_BUTTON_ADD_SEARCH) {
			String keyword = editText.getText().toString().trim();
			if(keyword != null && keyword.length() > 0) {
				// Any space left after trimming triggers an alert, so each search takes exactly
				// one word.
				if(keyword.indexOf(' ') >= 0) {
					Utility.showAlert(this, null, "먼저 한단어만 입력하세요.\n‘결과내재검색’메뉴로 순차적으로 범위를 좁혀나갈 수 있습니다.", "확인", null, null);
				}
				else {
					// A new search clears all chips first; an add search keeps them, so searching
					// "뱀" and then adding "개" gives the keywords 뱀 and 개.
					if(id == ID_BUTTON_NEW_SEARCH) {
						removeAllSearchKeyword();

						// Default 출력을 추가한다.
						addDefaultKeywordLabel();
					}

					// The split runs on text already known to hold no space.
					String[] wordArr = Utility.strSplit(keyword, " ");
					// Clearing the text fires onTextChanged, which hides the erase button and
					// updates the suggestions.
					editText.setText(null);

					for(int i=0; i<wordArr.length; i++)
						addSearchKeyword(wordArr[i]);
					resetList();

					Utility.hideKeyboard(this, editText);
				}
			}
			else {
				Utility.showAlert(this, null, "내용을 입력하세요", "확인", null, null);
			}
		}
		else if(id == ID_EDIT_TEXT) {
			editText.setHint(null);
			editText.setOnClickListener(null);
		}
		else if(id == ID_BUTTON_ERASE) {
			editText.setText(null);
		}
		else if(id >= ID_BUTTON_DICTIONARY_START && id <= ID_BUTTON_DICTIONARY_END) {
			int index = id - ID_BUTTON_DICTIONARY_START;
			// Opens a new instance of this activity for the chosen category; the extra makes
			// onCreate pick the category type.
			Intent intent = new Intent(this, DreamMainActivity.class);
			intent.putExtra("PARAM_NAME_DREAM_DICTIONARY", index);
			forwardStartActivity(intent);
		}
		else if(id >= ID_BUTTON_ANALYZED_START && id <= ID_BUTTON_ANALYZED_END) {
			int index = id - ID_BUTTON_ANALYZED_START;
			Intent intent = new Intent(this, DreamMainActivity.class);
			intent.putExtra("PARAM_NAME_DREAM_ANALYZED", index);
			forwardStartActivity(intent);
		}
		else if(id >= KEYWORD_ID_START) {
			// 검색키워드 삭제
			removeSearchKeyword(id);
			resetList();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int viewID = parent.getId();
		if(viewID == ID_LIST_KEYWORD) {
			// The suggestion's text replaces the input, and a new search runs with it.
			DreamKeywordListItem item = (DreamKeywordListItem)view;

			String text = item.getText();
			editText.setText(text);
			editText.setSelection(text.length());

			onClick(newSearchButton);
		}
		else if(viewID == ID_LIST_DREAM) {
			Intent intent = new Intent(this, DreamContentsActivity.class);
			// The adapter's row ID is passed as the dream ID; the view flag is true only on the
			// daily free-dream tab.
			intent.putExtra("PARAM_NAME_DREAM_ID", (int)id);
			intent.putExtra("PARAM_NAME_DREAM_IS_VIEW", (searchType == SEARCH_TYPE_NORMAL && tab == 0));
			forwardStartActivity(intent);
		}
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only a key-down Enter is consumed, which starts a new search; other keys return
			// false so typing works as usual.
			if(keyCode == KeyEvent.KEYCODE_ENTER) {
				onClick(newSearchButton);
				return true;
			}
		}

		return false;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dreamKeywordProcessor.onTextChanged(s, start, before, count);

		if(eraseButton != null) {
			// Text that is only whitespace counts as empty and keeps the erase button hidden.
			if(s == null || s.length() <= 0 || s.toString().trim().length() <= 0) {
				eraseButton.setVisibility(View.INVISIBLE);
			} else {
				eraseButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public void afterTextChanged(Editable s) {

	}

	public void onBackPressed() {
		// Back first closes an open user layer; only when it is already closed does the activity
		// finish.
		if(userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		}
		else {
			backwardFinish();
		}
	}

}
