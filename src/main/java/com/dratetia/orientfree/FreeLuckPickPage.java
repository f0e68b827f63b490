/*
 * Builds the selection screens of the free-fortune section as Android view trees. addPickPage
 * dispatches on the content type to one builder. That builder appends rows to the caller's
 * scrolling LinearLayout and, for some pages, adds floating views to the fixed mainLayout. Most
 * builders lay out a grid of ScaleFrameLayout cells, each with an icon from one of the drawable
 * tables and a label, and give cell i the id FreeLuckPickActivity.ID_BUTTON_PICK_START + i with
 * the caller's listener, so the listener learns the choice from the view id alone. Pages with a
 * male/female tab row record that row in the static tabLocationView, which getMaxTabLocation reads
 * later. Psycho-test pages either list the answers of one test or show a ListView of tests whose
 * item clicks are turned into the same id-based clicks.
 */
package com.dratetia.orientfree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.common.Utility.SHADOW_DIRECTION;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.face.FaceDBItem;
import com.dratetia.tools.luck.hand.HandDBItem;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ExtScrollViewLabel;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Vector;

/**
 * All members are static; apart from tabLocationView the class keeps no state between calls, and
 * since it creates and attaches views its builders must run on the Android UI thread.
 */
public class FreeLuckPickPage {

	/**
	 * Face category icons, indexed [tab][category], where row 0 is used when tab is 0 and row 1
	 * otherwise. Each row has nine entries, so FaceDBItem.CATEGORY_NAME must not be longer than
	 * nine, or the category grid throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[][] FACE_MENU_BACKGROUND = {
		{R.drawable.facemenu_m_0,R.drawable.facemenu_m_1,R.drawable.facemenu_m_2,R.drawable.facemenu_m_3,R.drawable.facemenu_m_4,R.drawable.facemenu_m_5,R.drawable.facemenu_m_6,R.drawable.facemenu_m_7,R.drawable.facemenu_m_8},
		{R.drawable.facemenu_w_0,R.drawable.facemenu_w_1,R.drawable.facemenu_w_2,R.drawable.facemenu_w_3,R.drawable.facemenu_w_4,R.drawable.facemenu_w_5,R.drawable.facemenu_w_6,R.drawable.facemenu_w_7,R.drawable.facemenu_w_8},
		};

	/**
	 * Face shape icons, indexed [sex][category][shape position]. Row lengths differ per category
	 * (the first row for category 1 has six entries, for category 2 nine). The detail grid indexes
	 * them by each item's position in the list from StaticDBManager.getFace, so that query must
	 * return no more items than the matching row holds.
	 */
	private static final int[][][] FACE_CONTENTS_BACKGROUND = {
		{{R.drawable.face_m_0_01,R.drawable.face_m_0_02,R.drawable.face_m_0_03,R.drawable.face_m_0_04,R.drawable.face_m_0_05,R.drawable.face_m_0_06,R.drawable.face_m_0_07,R.drawable.face_m_0_08,R.drawable.face_m_0_09},
		 {R.drawable.face_m_1_01,R.drawable.face_m_1_02,R.drawable.face_m_1_03,R.drawable.face_m_1_04,R.drawable.face_m_1_05,R.drawable.face_m_1_06},
		 {R.drawable.face_m_2_01,R.drawable.face_m_2_02,R.drawable.face_m_2_03,R.drawable.face_m_2_04,R.drawable.face_m_2_05,R.drawable.face_m_2_06,R.drawable.face_m_2_07,R.drawable.face_m_2_08,R.drawable.face_m_2_09},
		 {R.drawable.face_m_3_01,R.drawable.face_m_3_02,R.drawable.face_m_3_03,R.drawable.face_m_3_04,R.drawable.face_m_3_05,R.drawable.face_m_3_06,R.drawable.face_m_3_07,R.drawable.face_m_3_08,R.drawable.face_m_3_09},
		 {R.drawable.face_m_4_01,R.drawable.face_m_4_02,R.drawable.face_m_4_03,R.drawable.face_m_4_04,R.drawable.face_m_4_05,R.drawable.face_m_4_06,R.drawable.face_m_4_07,R.drawable.face_m_4_08,R.drawable.face_m_4_09},
		 {R.drawable.face_m_5_01,R.drawable.face_m_5_02,R.drawable.face_m_5_03,R.drawable.face_m_5_04,R.drawable.face_m_5_05,R.drawable.face_m_5_06,R.drawable.face_m_5_07,R.drawable.face_m_5_08},
		 {R.drawable.face_m_6_01,R.drawable.face_m_6_02,R.drawable.face_m_6_03,R.drawable.face_m_6_04,R.drawable.face_m_6_05,R.drawable.face_m_6_06,R.drawable.face_m_6_07,R.drawable.face_m_6_08,R.drawable.face_m_6_09},
		 {R.drawable.face_m_7_01,R.drawable.face_m_7_02,R.drawable.face_m_7_03,R.drawable.face_m_7_04,R.drawable.face_m_7_05,R.drawable.face_m_7_06,R.drawable.face_m_7_07,R.drawable.face_m_7_08},
		 {R.drawable.face_m_8_01,R.drawable.face_m_8_02,R.drawable.face_m_8_03,R.drawable.face_m_8_04,R.drawable.face_m_8_05,R.drawable.face_m_8_06}},
		{{R.drawable.face_w_0_01,R.drawable.face_w_0_02,R.drawable.face_w_0_03,R.drawable.face_w_0_04,R.drawable.face_w_0_05,R.drawable.face_w_0_06,R.drawable.face_w_0_07,R.drawable.face_w_0_08},
		 {R.drawable.face_w_1_01,R.drawable.face_w_1_02,R.drawable.face_w_1_03,R.drawable.face_w_1_04,R.drawable.face_w_1_05,R.drawable.face_w_1_06},
		 {R.drawable.face_w_2_01,R.drawable.face_w_2_02,R.drawable.face_w_2_03,R.drawable.face_w_2_04,R.drawable.face_w_2_05,R.drawable.face_w_2_06,R.drawable.face_w_2_07,R.drawable.face_w_2_08,R.drawable.face_w_2_09},
		 {R.drawable.face_w_3_01,R.drawable.face_w_3_02,R.drawable.face_w_3_03,R.drawable.face_w_3_04,R.drawable.face_w_3_05,R.drawable.face_w_3_06,R.drawable.face_w_3_07,R.drawable.face_w_3_08,R.drawable.face_w_3_09},
		 {R.drawable.face_w_4_01,R.drawable.face_w_4_02,R.drawable.face_w_4_03,R.drawable.face_w_4_04,R.drawable.face_w_4_05,R.drawable.face_w_4_06,R.drawable.face_w_4_07,R.drawable.face_w_4_08,R.drawable.face_w_4_09},
		 {R.drawable.face_w_5_01,R.drawable.face_w_5_02,R.drawable.face_w_5_03,R.drawable.face_w_5_04,R.drawable.face_w_5_05,R.drawable.face_w_5_06,R.drawable.face_w_5_07,R.drawable.face_w_5_08},
		 {R.drawable.face_w_6_01,R.drawable.face_w_6_02,R.drawable.face_w_6_03,R.drawable.face_w_6_04,R.drawable.face_w_6_05,R.drawable.face_w_6_06,R.drawable.face_w_6_07,R.drawable.face_w_6_08,R.drawable.face_w_6_09},
		 {R.drawable.face_w_7_01,R.drawable.face_w_7_02,R.drawable.face_w_7_03,R.drawable.face_w_7_04,R.drawable.face_w_7_05,R.drawable.face_w_7_06,R.drawable.face_w_7_07,R.drawable.face_w_7_08},
		 {R.drawable.face_w_8_01,R.drawable.face_w_8_02,R.drawable.face_w_8_03,R.drawable.face_w_8_04,R.drawable.face_w_8_05,R.drawable.face_w_8_06}},
	};

	/**
	 * Hand category icons, one per category index; eight entries, so HandDBItem.CATEGORY_NAME must
	 * hold at most eight names.
	 */
	private static final int[] HAND_MENU_BACKGROUND = {	R.drawable.handmenu_0,
														R.drawable.handmenu_1,
														R.drawable.handmenu_2,
														R.drawable.handmenu_3,
														R.drawable.handmenu_4,
														R.drawable.handmenu_5,
														R.drawable.handmenu_6,
														R.drawable.handmenu_7
														};

	/**
	 * Twelve zodiac icons indexed the same way as Ganji.ZODIAC; used by both the daily zodiac grid
	 * and the zodiac harmony grid, which both loop i from 0 to 11.
	 */
	private static final int[] ZODIACAL_MENU_BACKGROUND = { R.drawable.zodiacal_menu_00,
																R.drawable.zodiacal_menu_01,
																R.drawable.zodiacal_menu_02,
																R.drawable.zodiacal_menu_03,
																R.drawable.zodiacal_menu_04,
																R.drawable.zodiacal_menu_05,
																R.drawable.zodiacal_menu_06,
																R.drawable.zodiacal_menu_07,
																R.drawable.zodiacal_menu_08,
																R.drawable.zodiacal_menu_09,
																R.drawable.zodiacal_menu_10,
																R.drawable.zodiacal_menu_11 };

	/**
	 * Twelve constellation icons indexed like LuckUser.CONSTELLATION_ARRAY and
	 * LuckUser.CONSTELLATION_DAY; shared by the monthly and the harmony constellation grids.
	 */
	private static final int[] CONSTELLATION_MENU_BACKGROUND = { R.drawable.constellation_menu_00,
																	R.drawable.constellation_menu_01,
																	R.drawable.constellation_menu_02,
																	R.drawable.constellation_menu_03,
																	R.drawable.constellation_menu_04,
																	R.drawable.constellation_menu_05,
																	R.drawable.constellation_menu_06,
																	R.drawable.constellation_menu_07,
																	R.drawable.constellation_menu_08,
																	R.drawable.constellation_menu_09,
																	R.drawable.constellation_menu_10,
																	R.drawable.constellation_menu_11 };

	/**
	 * Four blood type icons, indexed like LuckUser.BLOOD_ARRAY by the four-cell harmony blood
	 * grid.
	 */
	private static final int[] BLOOD_MENU_BACKGROUND = {	R.drawable.blood_menu_00,
															R.drawable.blood_menu_01,
															R.drawable.blood_menu_02,
															R.drawable.blood_menu_03 };

	/**
	 * Hand shape icons, indexed [category][shape position]; every row has six entries, which
	 * bounds how many items StaticDBManager.getHand may return for one category.
	 */
	private static final int[][] HAND_CONTENTS_BACKGROUND = {
		{R.drawable.hand_0_0,R.drawable.hand_0_1,R.drawable.hand_0_2,R.drawable.hand_0_3,R.drawable.hand_0_4,R.drawable.hand_0_5},
		{R.drawable.hand_1_0,R.drawable.hand_1_1,R.drawable.hand_1_2,R.drawable.hand_1_3,R.drawable.hand_1_4,R.drawable.hand_1_5},
		{R.drawable.hand_2_0,R.drawable.hand_2_1,R.drawable.hand_2_2,R.drawable.hand_2_3,R.drawable.hand_2_4,R.drawable.hand_2_5},
		{R.drawable.hand_3_0,R.drawable.hand_3_1,R.drawable.hand_3_2,R.drawable.hand_3_3,R.drawable.hand_3_4,R.drawable.hand_3_5},
		{R.drawable.hand_4_0,R.drawable.hand_4_1,R.drawable.hand_4_2,R.drawable.hand_4_3,R.drawable.hand_4_4,R.drawable.hand_4_5},
		{R.drawable.hand_5_0,R.drawable.hand_5_1,R.drawable.hand_5_2,R.drawable.hand_5_3,R.drawable.hand_5_4,R.drawable.hand_5_5},
		{R.drawable.hand_6_0,R.drawable.hand_6_1,R.drawable.hand_6_2,R.drawable.hand_6_3,R.drawable.hand_6_4,R.drawable.hand_6_5},
		{R.drawable.hand_7_0,R.drawable.hand_7_1,R.drawable.hand_7_2,R.drawable.hand_7_3,R.drawable.hand_7_4,R.drawable.hand_7_5},
	};

	/**
	 * Inline tab row of the most recently built page that has one, or null. Being static, it is
	 * shared across calls; addPickPage clears it before each build and only the tabbed builders
	 * set it, so it also keeps that View referenced until the next build.
	 */
	private static View tabLocationView = null;

	/**
	 * Returns the tab row's top edge, converted to virtual units, minus 20, or 0 when the current
	 * page has no tab row. Example: a row whose top converts to 300 virtual units gives 280.
	 * getTop() is filled in by layout, so call this after the views have been laid out.
	 */
	public static int getMaxTabLocation()
	{
		return tabLocationView == null ? 0 : VirtualLayoutParam.toVirtual(tabLocationView.getTop()) - 20;
	}

	/**
	 * Entry point. It clears tabLocationView, then hands the generic query values to the builder
	 * for contentsType. query1 becomes the face sex, the hand category, the harmony malePick or
	 * the psycho-test list/page id; query2 is used only as the face category, and tab only by the
	 * face and monthly constellation pages. A contentsType matched by no branch adds nothing.
	 */
	public static void addPickPage(final int contentsType, final int query1, final int query2, final int tab,			// 0:Male 1:Female
								   final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		// Reset first so a page without a tab row never reports the previous page's row to
		// getMaxTabLocation.
		tabLocationView = null;

		if ( contentsType == LuckItem.FACE )
			addFacePickPage(contentsType, query1, query2, tab, scrollLayout, mainLayout, listener, activity);
		else if ( contentsType == LuckItem.HAND )
			addHandPickPage(contentsType, query1, scrollLayout, mainLayout, listener, activity);
		else if ( contentsType == LuckItem.LUCK_DAILY_ZODIACAL )
			addDailyZodiacalPickPage(contentsType, scrollLayout, mainLayout, listener, activity);
		else if ( contentsType == LuckItem.LUCK_MONTHLY_CONSTELLATION )
			addMonthlyConstellationPickPage(contentsType, tab, scrollLayout, mainLayout, listener, activity);
		else if ( contentsType == LuckItem.HARMONY_CONSTELLATION )
			addHarmonyConstellationPickPage(contentsType, query1, scrollLayout, mainLayout, listener, activity);
		else if ( contentsType == LuckItem.HARMONY_ZODIACAL )
			addHarmonyZodiacalPickPage(contentsType, query1, scrollLayout, mainLayout, listener, activity);
		else if ( contentsType == LuckItem.HARMONY_BLOOD )
			addHarmonyBloodPickPage(contentsType, query1, scrollLayout, mainLayout, listener, activity);
		else if ( contentsType == LuckItem.LOVE_PSYCHOTEST || contentsType == LuckItem.FUN_PSYCHOTEST )
			addPsychoTestPickPage(contentsType, query1, scrollLayout, mainLayout, listener, activity);
	}


	/**
	 * With sex or category at -1 it builds the category picker, a male/female tab row plus a
	 * three-column grid of face categories styled by tab. Otherwise it builds a grid of the face
	 * shapes stored for that sex and category. Both paths end with 40 units of space.
	 */
	public static void addFacePickPage(final int contentsType,
									   final int sex, final int category, final int tab,
									   final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		// Either value unset shows the category grid; sex is not read in this branch, and tab
		// alone selects the icon row and the cell background.
		if ( sex == -1 || category == -1 )
		{
			// 성별 선택

			final String[] tabTitle = { "남성", "여성" };

			final int tabTop = 20;
			final int tabHeight = 70;

			// This row scrolls with the content; it is recorded in tabLocationView so
			// getMaxTabLocation can report where it sits.
			final VirtualLayout tabLayout = new VirtualLayout(activity);
			tabLocationView = tabLayout;

			scrollLayout.addView(	tabLayout,
													new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																						VirtualLayoutParam.toReal(tabHeight) ));

			// Both tab buttons get ids ID_BUTTON_TAB_START + i and the shared listener. The tab
			// with i == tab gets the dark text colour and the pressed background, the other white
			// text and the normal background. Buttons are 340 wide at x = i*680/2, that is 0 and
			// 340.
			for(int i=0; i<tabTitle.length; i++)
			{
				final TextView tabButton = new TextView(activity);
				ViewInitializer.initText(	tabButton,
																tabTitle[i],
																i == tab ? Color.argb(255, 73, 8, 19) : Color.WHITE,
																TYPE_FACE.NORMAL,
																GRAVITY.TOP_CENTER,
																30,
																new Rect(0, tabTop, 0, 0) 	);
				ViewInitializer.initButton(tabButton, FreeLuckPickActivity.ID_BUTTON_TAB_START + i, listener);

				// Set after initText so this font is the one in effect on the button.
				tabButton.setTypeface(Env.FONT_YETCHE);
				tabButton.setTextScaleX(0.95f);

				tabButton.setBackgroundResource(i == tab ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);

				tabLayout.addView( tabButton, VirtualLayoutParam.newInstance( i*680/2, 0, 340, tabHeight));
			}

			// Second copy of the tab row, placed on mainLayout outside the scroll content.
			// setVisibleFromViewPosition ties its visibility to the inline row's position inside
			// the scroll view that holds scrollLayout, with 140 and Integer.MAX_VALUE passed as
			// bounds. The cast requires scrollLayout's parent to be an ExtScrollView, otherwise a
			// ClassCastException is thrown.
			final ExtScrollViewLabel scrollViewLayout = new ExtScrollViewLabel(activity);
			scrollViewLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
			scrollViewLayout.setVisibleFromViewPosition(tabLayout, (ExtScrollView)scrollLayout.getParent(), 140, Integer.MAX_VALUE);

			// The floating copy sits at y 120 with height 110; the 5-unit shadow is at its top and
			// the buttons start tabTop units down.
			mainLayout.addView(	scrollViewLayout, VirtualLayoutParam.newInstance(0, 120, 720, 110) );

			// A bottom-direction shadow strip 720 by 5 units, added first so the buttons added
			// next are drawn over it.
			final TextView shadowView = new TextView(activity);
			shadowView.setBackgroundDrawable( Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), SHADOW_DIRECTION.BOTTOM, Color.argb(208, 0, 0, 0)) );
			scrollViewLayout.addView(shadowView, VirtualLayoutParam.newInstance(0, 0, 720, 5));

			// Same buttons as the inline row with the same ids, so a tap on either copy reaches
			// the listener the same way. Here they are shifted 20 right and tabTop down, giving x
			// 20 and 360.
			for(int i=0; i<tabTitle.length; i++)
			{
				final TextView tabButton = new TextView(activity);
				ViewInitializer.initText(	tabButton,
																tabTitle[i],
																i == tab ? Color.argb(255, 73, 8, 19) : Color.WHITE,
																TYPE_FACE.NORMAL,
																GRAVITY.TOP_CENTER,
																30,
																new Rect(0, tabTop, 0, 0) 	);
				ViewInitializer.initButton(tabButton, FreeLuckPickActivity.ID_BUTTON_TAB_START + i, listener);

				tabButton.setTypeface(Env.FONT_YETCHE);
				tabButton.setTextScaleX(0.95f);

				tabButton.setBackgroundResource(i == tab ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);

				scrollViewLayout.addView( tabButton, VirtualLayoutParam.newInstance( i*680/2+20, tabTop, 340, tabHeight));
			}

			addSpace(40, scrollLayout, activity);

			final VirtualLayout pickView = new VirtualLayout(activity);
			// The grid container takes the full width; cells inside it are positioned by
			// VirtualLayoutParam coordinates rather than by LinearLayout stacking.
			scrollLayout.addView( pickView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

			// One cell per face category; cell i sits at column i%3 and row i/3 on a 220-unit
			// pitch with 200-unit cells. For example i = 4 gives x = 4%3*220+20 = 240 and y =
			// 4/3*220 = 220. Clicks arrive as ID_BUTTON_PICK_START + i, so the category index is
			// the id offset.
			for( int i=0; i<FaceDBItem.CATEGORY_NAME.length; i++ )
			{
				final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
				menuButton.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
				// tab 0 gives the male background; any other tab value gives the female one.
				menuButton.setBackgroundResource(tab == 0 ? R.drawable.free_luck_pick_item_male_background : R.drawable.free_luck_pick_item_female_background);
				pickView.addView( menuButton, VirtualLayoutParam.newInstance( i%3*220 + 20, i/3*220, 200, 200 ) );

				final TextView iconView = new TextView(activity);
				// tab indexes the two rows of FACE_MENU_BACKGROUND here, so it must be 0 or 1.
				iconView.setBackgroundResource(FACE_MENU_BACKGROUND[tab][i]);
				menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );

				final TextView text = new TextView(activity);
				ViewInitializer.initText( text,
										  FaceDBItem.getCategoryName(i),
										  -2039584,
										  TYPE_FACE.NORMAL,
										  GRAVITY.TOP_CENTER,
										  30,
										  new Rect(0, 0, 0, 0) );
				// Single line keeps the name in the bottom-aligned strip under the 130 by 130
				// icon.
				text.setSingleLine();
				menuButton.addView( text, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
			}
		}
		else
		{
			// 상세 선택

			addSpace(20, scrollLayout, activity);

			final VirtualLayout itemView = new VirtualLayout(activity);
			// Detail grid container, built the same way as the category grid but filled from the
			// database.
			scrollLayout.addView( itemView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

			// Items come in database order; position i is both the cell id offset and the index
			// into FACE_CONTENTS_BACKGROUND[sex][category], so the database order must match the
			// drawable order.
			final Vector<FaceDBItem> vector = StaticDBManager.getObject(activity).getFace(sex, category);
			for( int i=0; i<vector.size(); i++ )
			{
				final FaceDBItem item = vector.get(i);

				final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
				menuButton.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(13));
				// Here sex, not tab, chooses the background: 0 is male, anything else female.
				menuButton.setBackgroundResource(sex == 0 ? R.drawable.free_luck_pick_item_male_background : R.drawable.free_luck_pick_item_female_background);
				itemView.addView( menuButton, VirtualLayoutParam.newInstance( i%3*220 + 20, i/3*220, 200, 200 ) );

				final TextView iconView = new TextView(activity);
				iconView.setBackgroundResource(FACE_CONTENTS_BACKGROUND[sex][category][i]);
				menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );

				final TextView text = new TextView(activity);
				ViewInitializer.initText( text,
										  item.shapeName,
										  -2039584,
										  TYPE_FACE.NORMAL,
										  GRAVITY.TOP_CENTER,
										  24,
										  new Rect(0, 0, 0, 0) );
				text.setSingleLine();
				menuButton.addView( text, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
			}
		}

		// Trailing space shared by both branches.
		addSpace(40, scrollLayout, activity);
	}


	/**
	 * category -1 shows the three-column grid of hand categories; any other value shows a
	 * two-column grid of the hand shapes stored for that category. There is no tab row.
	 */
	public static void addHandPickPage(final int contentsType,
									   final int category,
									   final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		if ( category == -1 )
		{
			addSpace(20, scrollLayout, activity);

			final VirtualLayout pickView = new VirtualLayout(activity);
			scrollLayout.addView( pickView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

			// Same three-column, 220-unit pitch as the face grid; ids are ID_BUTTON_PICK_START +
			// category index.
			for( int i=0; i<HandDBItem.CATEGORY_NAME.length; i++ )
			{
				final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
				menuButton.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
				menuButton.setBackgroundResource(R.drawable.free_luck_pick_item_background);
				pickView.addView( menuButton, VirtualLayoutParam.newInstance( i%3*220 + 20, i/3*220, 200, 200 ) );

				final TextView iconView = new TextView(activity);
				iconView.setBackgroundResource(HAND_MENU_BACKGROUND[i]);
				menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );

				final TextView text = new TextView(activity);
				ViewInitializer.initText( text,
										  HandDBItem.getCategoryName(i),
										  -2039584,
										  TYPE_FACE.NORMAL,
										  GRAVITY.TOP_CENTER,
										  30,
										  new Rect(0, 0, 0, 0) );
				text.setSingleLine();
				menuButton.addView( text, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
			}
		}
		else
		{
			addSpace(20, scrollLayout, activity);

			final VirtualLayout itemView = new VirtualLayout(activity);
			scrollLayout.addView( itemView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

			// Shape position i indexes HAND_CONTENTS_BACKGROUND[category], so category must be 0
			// to 7 and the query must return at most six items.
			final Vector<HandDBItem> vector = StaticDBManager.getObject(activity).getHand(category);
			for( int i=0; i<vector.size(); i++ )
			{
				final HandDBItem item = vector.get(i);

				final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
				menuButton.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(13));
				menuButton.setBackgroundResource(R.drawable.free_luck_pick_hand_background);
				// Two columns of 310-wide cells on a 330 pitch: i = 3 gives x = 3%2*330+20 = 350
				// and y = 3/2*220 = 220.
				itemView.addView( menuButton, VirtualLayoutParam.newInstance( i%2*330+20, i/2*220, 310,200 ) );

				final TextView iconView = new TextView(activity);
				iconView.setBackgroundResource(HAND_CONTENTS_BACKGROUND[category][i]);
				menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );

				final TextView text = new TextView(activity);
				ViewInitializer.initText( text,
										  item.shapeName,
										  -2039584,
										  TYPE_FACE.NORMAL,
										  GRAVITY.TOP_CENTER,
										  24,
										  new Rect(0, 0, 0, 0) );
				text.setSingleLine();
				menuButton.addView( text, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
			}
		}

		addSpace(40, scrollLayout, activity);
	}


	/**
	 * Fixed grid of the twelve zodiac signs with no tab row and no query parameter; cell i shows
	 * ZODIAC entry i and has id ID_BUTTON_PICK_START + i.
	 */
	public static void addDailyZodiacalPickPage(final int contentsType,
												final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		addSpace(20, scrollLayout, activity);

		final VirtualLayout pickView = new VirtualLayout(activity);
		scrollLayout.addView( pickView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		for( int i=0; i<12; i++ )
		{
			final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
			menuButton.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
			menuButton.setBackgroundResource(R.drawable.free_luck_pick_item_background);
			pickView.addView( menuButton, VirtualLayoutParam.newInstance( i%3*220 + 20, i/3*220, 200,200 ) );

			final TextView iconView = new TextView(activity);
			iconView.setBackgroundResource(ZODIACAL_MENU_BACKGROUND[i]);
			menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );

			final TextView text = new TextView(activity);
			// The label is the Ganji.ZODIAC name with 띠 appended.
			ViewInitializer.initText( text,
									  Ganji.ZODIAC[i] + "띠",
									  -2039584,
									  TYPE_FACE.NORMAL,
									  GRAVITY.TOP_CENTER,
									  30,
									  new Rect(0, 0, 0, 0) );
			text.setSingleLine();
			menuButton.addView( text, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
		}

		addSpace(40, scrollLayout, activity);
	}


	/**
	 * Monthly constellation picker. It uses the same inline and floating tab row pair as the face
	 * category page, then a two-column grid of the twelve constellations. tab chooses the
	 * highlighted tab and the male or female cell background.
	 */
	public static void addMonthlyConstellationPickPage(final int contentsType, final int tab,
													   final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		final String[] tabTitle = { "남성", "여성" };

		final int tabTop = 20;
		final int tabHeight = 70;

		final VirtualLayout tabLayout = new VirtualLayout(activity);
		// Unlike the face page, this page always has a tab row, so tabLocationView is always set
		// here.
		tabLocationView = tabLayout;

		scrollLayout.addView(	tabLayout,
												new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																					VirtualLayoutParam.toReal(tabHeight) ));

		for(int i=0; i<tabTitle.length; i++)
		{
			final TextView tabButton = new TextView(activity);
			ViewInitializer.initText(	tabButton,
															tabTitle[i],
															i == tab ? Color.argb(255, 73, 8, 19) : Color.WHITE,
															TYPE_FACE.NORMAL,
															GRAVITY.TOP_CENTER,
															30,
															new Rect(0, tabTop, 0, 0) 	);
			ViewInitializer.initButton(tabButton, FreeLuckPickActivity.ID_BUTTON_TAB_START + i, listener);

			tabButton.setTypeface(Env.FONT_YETCHE);

			tabButton.setTextScaleX(0.95f);

			tabButton.setBackgroundResource(i == tab ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);

			tabLayout.addView( tabButton, VirtualLayoutParam.newInstance( i*680/2, 0, 340, tabHeight));
		}

		// Floating copy with the same requirements as in addFacePickPage, including an
		// ExtScrollView parent for scrollLayout.
		final ExtScrollViewLabel scrollViewLayout = new ExtScrollViewLabel(activity);
		scrollViewLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		scrollViewLayout.setVisibleFromViewPosition(tabLayout, (ExtScrollView)scrollLayout.getParent(), 140, Integer.MAX_VALUE);

		mainLayout.addView(	scrollViewLayout, VirtualLayoutParam.newInstance(0, 120, 720, 110) );

		final TextView shadowView = new TextView(activity);
		shadowView.setBackgroundDrawable( Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), SHADOW_DIRECTION.BOTTOM, Color.argb(208, 0, 0, 0)) );
		scrollViewLayout.addView(shadowView, VirtualLayoutParam.newInstance(0, 0, 720, 5));

		// Same ids as the inline row, so both copies trigger the same tab switch.
		for(int i=0; i<tabTitle.length; i++)
		{
			final TextView tabButton = new TextView(activity);
			ViewInitializer.initText(	tabButton,
															tabTitle[i],
															i == tab ? Color.argb(255, 73, 8, 19) : Color.WHITE,
															TYPE_FACE.NORMAL,
															GRAVITY.TOP_CENTER,
															30,
															new Rect(0, tabTop, 0, 0) 	);
			ViewInitializer.initButton(tabButton, FreeLuckPickActivity.ID_BUTTON_TAB_START + i, listener);

			tabButton.setTypeface(Env.FONT_YETCHE);

			tabButton.setTextScaleX(0.95f);

			tabButton.setBackgroundResource(i == tab ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);

			scrollViewLayout.addView( tabButton, VirtualLayoutParam.newInstance( i*680/2+20, tabTop, 340, tabHeight));
		}

		addSpace(40, scrollLayout, activity);

		final VirtualLayout pickView = new VirtualLayout(activity);
		scrollLayout.addView( pickView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		// Cell i is constellation i with id ID_BUTTON_PICK_START + i in two columns; the last, i =
		// 11, lands at x = 350, y = 5*220 = 1100.
		for( int i=0; i<12; i++ )
		{
			final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
			// Padding on all four sides, because the icon is aligned left and the title right
			// inside the cell instead of both being centred.
			menuButton.setPadding(VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(13));
			menuButton.setBackgroundResource(tab == 0 ? R.drawable.free_luck_pick_constellation_male_background : R.drawable.free_luck_pick_constellation_female_background);
			pickView.addView( menuButton, VirtualLayoutParam.newInstance( i%2*330+20, i/2*220, 310, 200 ) );

			final TextView iconView = new TextView(activity);
			iconView.setBackgroundResource(CONSTELLATION_MENU_BACKGROUND[i]);
			menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.LEFT ) );

			// Date range caption for sign i. It starts on CONSTELLATION_DAY[i] of month i+1 and
			// ends one day before CONSTELLATION_DAY of the next sign, in month (i+1)%12+1. For i =
			// 11 the end month is 12%12+1 = 1 and the end day comes from CONSTELLATION_DAY[0], so
			// the range wraps into January.
			final String monthlyConstellationTitle = LuckUser.CONSTELLATION_ARRAY[i] + "자리";
			final String monthlyConstellationCaption = (Utility.fillString(i+1, 2)) + "월 "
														+ Utility.fillString(LuckUser.CONSTELLATION_DAY[i] , 2) + "일 ~ "
														+ Utility.fillString((i+1)%12+1, 2) + "월 "
														+ Utility.fillString(LuckUser.CONSTELLATION_DAY[(i+1)%12]-1, 2) + "일";

			final TextView text1 = new TextView(activity);
			ViewInitializer.initText( text1,
									  monthlyConstellationTitle,
									  -2039584,
									  TYPE_FACE.NORMAL,
									  GRAVITY.TOP_CENTER,
									  30,
									  new Rect(0, 50, 0, 0) );
			text1.setSingleLine();
			// Title fills a 140 by 130 box at the top right beside the icon, offset 50 down by the
			// Rect passed to initText.
			menuButton.addView( text1, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(140), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.RIGHT ) );

			final TextView text2 = new TextView(activity);
			ViewInitializer.initText( text2,
									  monthlyConstellationCaption,
									  -2039584,
									  TYPE_FACE.NORMAL,
									  GRAVITY.TOP_CENTER,
									  24,
									  new Rect(0, 0, 0, 0) );
			text2.setSingleLine();
			// Caption spans the full cell width along its bottom edge.
			menuButton.addView( text2, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
		}

		addSpace(40, scrollLayout, activity);
	}



	/**
	 * malePick is -1 until the male sign is picked, and then holds that pick. -1 shows the male
	 * prompt and male background; any other value shows the female ones. The grid is the same 12
	 * signs with ids 2001..2012 as the monthly page, but it has no tab row, so tabLocationView
	 * stays null.
	 */
	public static void addHarmonyConstellationPickPage(final int contentsType,
													   final int malePick,
													   final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		addSpace(20, scrollLayout, activity);

		// 라벨
		final TextView headLabel = new TextView(activity);
		// Only the prompt's wording depends on malePick; it is a 640 by 70 label on a rounded-rect
		// background, centred above the grid.
		ViewInitializer.initText( headLabel,
								  malePick == -1 ? "남성의 별자리를 선택해주세요" : "여성의 별자리를 선택해주세요",
								  -13424612,
								  ViewInitializer.TYPE_FACE.NORMAL,
								  ViewInitializer.GRAVITY.TOP_CENTER,
								  30,
								  new Rect(0, 20, 0, 0) );
		headLabel.setBackgroundDrawable( Utility.getRoundRectDrawable( 0x30000000, VirtualLayoutParam.toReal(10) ) );
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(70) );
		param.gravity = Gravity.CENTER_HORIZONTAL;
		scrollLayout.addView( headLabel, param );

		addSpace(40, scrollLayout, activity);

		final VirtualLayout pickView = new VirtualLayout(activity);
		scrollLayout.addView( pickView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		// Same cell layout and caption as addMonthlyConstellationPickPage; the background here
		// follows malePick, not a tab.
		for( int i=0; i<12; i++ )
		{
			final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
			menuButton.setPadding(VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(13));
			// This uses the same malePick test as the prompt, so the prompt and the cell
			// backgrounds always agree.
			menuButton.setBackgroundResource(malePick == -1 ? R.drawable.free_luck_pick_constellation_male_background : R.drawable.free_luck_pick_constellation_female_background);
			pickView.addView( menuButton, VirtualLayoutParam.newInstance( i%2*330+20, i/2*220, 310, 200 ) );

			final TextView iconView = new TextView(activity);
			iconView.setBackgroundResource(CONSTELLATION_MENU_BACKGROUND[i]);
			menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.LEFT ) );

			// Caption derived as on the monthly page, wrapping from December into January for i =
			// 11.
			final String monthlyConstellationTitle = LuckUser.CONSTELLATION_ARRAY[i] + "자리";
			final String monthlyConstellationCaption = (Utility.fillString(i+1, 2)) + "월 "
														+ Utility.fillString(LuckUser.CONSTELLATION_DAY[i] , 2) + "일 ~ "
														+ Utility.fillString((i+1)%12+1, 2) + "월 "
														+ Utility.fillString(LuckUser.CONSTELLATION_DAY[(i+1)%12]-1, 2) + "일";

			final TextView text1 = new TextView(activity);
			ViewInitializer.initText( text1,
									  monthlyConstellationTitle,
									  -2039584,
									  TYPE_FACE.NORMAL,
									  GRAVITY.TOP_CENTER,
									  30,
									  new Rect(0, 50, 0, 0) );
			text1.setSingleLine();
			menuButton.addView( text1, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(140), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.RIGHT ) );

			final TextView text2 = new TextView(activity);
			ViewInitializer.initText( text2,
									  monthlyConstellationCaption,
									  -2039584,
									  TYPE_FACE.NORMAL,
									  GRAVITY.TOP_CENTER,
									  24,
									  new Rect(0, 0, 0, 0) );
			text2.setSingleLine();
			menuButton.addView( text2, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
		}

		addSpace(40, scrollLayout, activity);
	}


	/**
	 * malePick is -1 until the male zodiac is picked, and then holds that pick. -1 gives the male
	 * prompt and background, and any other value the female ones. There are 12 cells with ids
	 * 2001..2012 in Ganji.ZODIAC order.
	 */
	public static void addHarmonyZodiacalPickPage(final int contentsType,
												  final int malePick,
												  final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		addSpace(20, scrollLayout, activity);

		// 라벨
		final TextView headLabel = new TextView(activity);
		// Prompt built as on the constellation harmony page; only its text differs.
		ViewInitializer.initText( headLabel,
								  malePick == -1 ? "남성의 띠를 선택해주세요" : "여성의 띠를 선택해주세요",
								  -13424612,
								  ViewInitializer.TYPE_FACE.NORMAL,
								  ViewInitializer.GRAVITY.TOP_CENTER,
								  30,
								  new Rect(0, 20, 0, 0) );
		headLabel.setBackgroundDrawable( Utility.getRoundRectDrawable( 0x30000000, VirtualLayoutParam.toReal(10) ) );
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(70) );
		param.gravity = Gravity.CENTER_HORIZONTAL;
		scrollLayout.addView( headLabel, param );

		addSpace(40, scrollLayout, activity);

		final VirtualLayout pickView = new VirtualLayout(activity);
		scrollLayout.addView( pickView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		// Three-column grid with the same pitch as the daily zodiac page; i = 11 lands at x =
		// 11%3*220+20 = 460, y = 11/3*220 = 660.
		for( int i=0; i<12; i++ )
		{
			final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
			menuButton.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
			menuButton.setBackgroundResource(malePick == -1 ? R.drawable.free_luck_pick_item_male_background : R.drawable.free_luck_pick_item_female_background);
			pickView.addView( menuButton, VirtualLayoutParam.newInstance( i%3*220+20, i/3*220, 200, 200 ) );

			final TextView iconView = new TextView(activity);
			iconView.setBackgroundResource(ZODIACAL_MENU_BACKGROUND[i]);
			menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );

			final TextView text = new TextView(activity);
			ViewInitializer.initText( text,
									  Ganji.ZODIAC[i] + "띠",
									  -2039584,
									  ViewInitializer.TYPE_FACE.NORMAL,
									  ViewInitializer.GRAVITY.TOP_CENTER,
									  30,
									  new Rect(0, 0, 0, 0) );
			text.setSingleLine();
			menuButton.addView( text, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
		}

		addSpace(40, scrollLayout, activity);
	}

	/**
	 * malePick is -1 until the male blood type is picked, and then holds that pick. -1 gives the
	 * male prompt and background, and any other value the female ones. There are four cells with
	 * ids 2001..2004 in LuckUser.BLOOD_ARRAY order.
	 */
	public static void addHarmonyBloodPickPage(final int contentsType,
											   final int malePick,
											   final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		addSpace(20, scrollLayout, activity);

		// 라벨
		final TextView headLabel = new TextView(activity);
		// Prompt built as on the other harmony pages; only the text differs.
		ViewInitializer.initText( headLabel,
								  malePick == -1 ? "남성의 혈액형을 선택해주세요" : "여성의 혈액형을 선택해주세요",
								  -13424612,
								  ViewInitializer.TYPE_FACE.NORMAL,
								  ViewInitializer.GRAVITY.TOP_CENTER,
								  30,
								  new Rect(0, 20, 0, 0) );
		headLabel.setBackgroundDrawable( Utility.getRoundRectDrawable( 0x30000000, VirtualLayoutParam.toReal(10) ) );
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(70) );
		param.gravity = Gravity.CENTER_HORIZONTAL;
		scrollLayout.addView( headLabel, param );

		addSpace(40, scrollLayout, activity);

		final VirtualLayout pickView = new VirtualLayout(activity);
		scrollLayout.addView( pickView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		// Four cells in two columns and two rows: i = 0 to 3 give (20,0), (350,0), (20,220) and
		// (350,220).
		for( int i=0; i<4; i++ )
		{
			final ScaleFrameLayout menuButton = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(menuButton, FreeLuckPickActivity.ID_BUTTON_PICK_START + i, listener);
			menuButton.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
			// Backgrounds are the male and female hand-grid images, used with the same 310-wide
			// two-column geometry as the hand shape grid.
			menuButton.setBackgroundResource(malePick == -1 ? R.drawable.free_luck_pick_hand_male_background : R.drawable.free_luck_pick_hand_female_background);
			pickView.addView( menuButton, VirtualLayoutParam.newInstance( i%2*330+20, i/2*220, 310, 200 ) );

			final TextView iconView = new TextView(activity);
			iconView.setBackgroundResource(BLOOD_MENU_BACKGROUND[i]);
			menuButton.addView( iconView, new FrameLayout.LayoutParams( VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );

			final TextView text = new TextView(activity);
			// The label is the BLOOD_ARRAY entry with 형 appended.
			ViewInitializer.initText( text,
									  LuckUser.BLOOD_ARRAY[i] + "형",
									  -2039584,
									  ViewInitializer.TYPE_FACE.NORMAL,
									  ViewInitializer.GRAVITY.TOP_CENTER,
									  30,
									  new Rect(0, 0, 0, 0) );
			text.setSingleLine();
			menuButton.addView( text, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
		}

		addSpace(40, scrollLayout, activity);
	}


	/**
	 * listIdOrPageId -1 shows the list of tests for the category. Any other value is the id of one
	 * test, whose question and answers are laid out in scrollLayout.
	 */
	public static void addPsychoTestPickPage(final int contentsType,
											 final int listIdOrPageId,
											 final LinearLayout scrollLayout, final VirtualLayout mainLayout, final OnClickListener listener, final ExtActivity activity)
	{
		// 0 for love tests and 1 otherwise; read only by the list branch.
		final int category = contentsType == LuckItem.LOVE_PSYCHOTEST ? 0 : 1;

		if ( listIdOrPageId != -1 )
		{
			// Both lookups use the same id: one gives the test with the question text, the other
			// the result rows shown as answers.
			final PsychoTestDBListItem item = StaticDBManager.getObject(activity).getPsychoTest(listIdOrPageId);
			final Vector<ExtListItem> vector = StaticDBManager.getObject(activity).getPsychoResult(listIdOrPageId);

			// Heading built by FreeLuckViewPage.addPsychoTestLabel with the text Question and the
			// content type.
			FreeLuckViewPage.addPsychoTestLabel( "Question", contentsType, scrollLayout, activity );

			addSpace(20, scrollLayout, activity);

			final TextView questionText = new TextView(activity);
			ViewInitializer.initText( questionText,
									  item.contents,
									  Env.FONT_COLOR,
									  TYPE_FACE.NORMAL,
									  GRAVITY.CENTER,
									  30,
									  new Rect(25, 27, 25, 0));
			// Line spacing 54 for 30-size text inside a fixed 660 by 244 box; the box height does
			// not grow with the question length.
			ViewInitializer.setLineSpacing(questionText, 54);
			questionText.setBackgroundResource(R.drawable.psytest_question_background);

			final LinearLayout.LayoutParams questionLayoutParam = new LinearLayout.LayoutParams( VirtualLayoutParam.toReal(660),
																								 VirtualLayoutParam.toReal(244) );
			questionLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;

			scrollLayout.addView(questionText, questionLayoutParam);

			addSpace(20, scrollLayout, activity);

			FreeLuckViewPage.addPsychoTestSublabel("Answer", scrollLayout, activity);
			addSpace(20, scrollLayout, activity);

			// 1 for love tests, 2 otherwise; passed to each PsychoTestListItem.
			final int type = contentsType == LuckItem.LOVE_PSYCHOTEST ? 1 : 2;

			for( int i=0; i<vector.size(); i++ )
			{
				// Each result row is cast to PsychoTestDBListItem, so getPsychoResult must hold
				// only that type, or the cast throws ClassCastException.
				final PsychoTestDBListItem item2 = (PsychoTestDBListItem)vector.elementAt(i);

				final PsychoTestListItem answerListView = new PsychoTestListItem( type, activity, 0 );
				// Row i shows "Answer " with i+1 passed through Utility.fillString, followed by
				// the result's title. Its id ID_BUTTON_PICK_START + i lets the listener map a tap
				// back to answer i.
				answerListView.reset( i, "Answer " + Utility.fillString(i+1, 2) + ".", item2.title );
				answerListView.setId( FreeLuckPickActivity.ID_BUTTON_PICK_START + i );
				answerListView.changeOnClickListener(listener);

				// Each answer row is 100 units high across the full width.
				scrollLayout.addView(	answerListView,
												new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.FILL_PARENT,
																				VirtualLayoutParam.toReal(100) ));
			}

			addSpace(40, scrollLayout, activity);
		}
		else
		{
			// List rows carry no button ids, so each item click builds a new View with id
			// ID_BUTTON_PICK_START + id and passes it to the same OnClickListener the grids use.
			// id is the adapter's row id, not the position, and it is narrowed from long to int.
			final OnItemClickListener listListener = new OnItemClickListener()
			{
				@Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					final View v = new View(activity);
					v.setId( (int)(FreeLuckPickActivity.ID_BUTTON_PICK_START + id) );
					listener.onClick(v);
				}
			};

			final ExtListView listView = new ExtListView( activity, 0 );
			listView.setDividerHeight(0);
			listView.setBackgroundColor(Color.TRANSPARENT);
			listView.setOnItemClickListener(listListener);

			// Placed on mainLayout rather than scrollLayout, since the ListView scrolls its own
			// rows; it starts at y 140 and is Env.FULL_HEIGHT-160 units tall.
			mainLayout.addView(	listView, VirtualLayoutParam.newInstance(0, 140, 720, Env.FULL_HEIGHT-120-40) );

			final int type = contentsType == LuckItem.LOVE_PSYCHOTEST ? 1 : 2;

			// The adapter receives the tests of the category computed above and the same type
			// value the answer rows use.
			final PsychoTestListAdapter listViewAdapter = new PsychoTestListAdapter( StaticDBManager.getObject(activity).getPsychoTestList(category),
																					 type,
																					 activity );
			listView.setAdapter(listViewAdapter);
		}
	}

	/**
	 * height is passed on unchanged. The spacing rule belongs to ContentsViewPage.addSpace, so
	 * every page here spaces its rows the same way.
	 */
	public static void addSpace( final int height, final LinearLayout layout, final Activity activity )
	{
		// Thin delegate: every page here goes through this method, so changing the spacing rule
		// means changing ContentsViewPage.addSpace.
		ContentsViewPage.addSpace(height, layout, activity);
	}
}
