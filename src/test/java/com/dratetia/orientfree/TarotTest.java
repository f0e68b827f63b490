/*
 * Plays today's tarot and love tarot through App and checks that each drawn card's text is shown
 * and that each draw shows a point deduction. draw() shuffles, taps a card, reads the
 * "|"-separated parameter the preview activity received, buys the reading and returns the card
 * code. Today's tarot decodes that code into card number and direction; love tarot looks up the
 * expected answer for the card through StaticDBManager. Both tests end with a balance of 0.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TarotTest {

	/** Shuffles, picks the card, buys it on the preview; returns the card code the preview got. */
	private int draw(App app, String card) throws Exception {
		app.tap("카드섞기").waitFor("다시섞기", 8000).tap(card);
		// A four-field parameter marks today's tarot, priced as item 19 with the card code last;
		// any other length is love tarot, item 20, with the card first.
		String[] param = app.top().getIntent().getStringExtra("PARAM_NAME_CONTENTS_PARAM").split("\\|");
		app.tap("#103");
		// toasts.remove is true only if that exact toast was shown, and it removes the toast so a
		// later draw cannot match it again.
		assertTrue(app.text(), app.toasts.remove(LuckItem.getPrice(param.length == 4 ? 19 : 20) + "포인트가 차감되었습니다."));
		return Integer.parseInt(param[param.length == 4 ? 3 : 0]);
	}

	@Test
	public void todaysTarotShowsTheDrawnCardAndChargesEachDraw() throws Exception {
		App app = App.menu(2);
		for(String card : new String[] {"#1005", "#1017"}) {
			// back at the main menu after the first reading, the satisfaction survey shows once
			if(card.equals("#1005")) app.tap("#1190").tap("더이상보지않기");
			else assertNull(app.tap("back").waitFor("답변하고싶지 않아요", 5000).tap("답변하고싶지 않아요").tap("#1190").find("타로란"));
			int code = draw(app, card);
			String shown = app.text();
			// The code is direction times 100 plus the card number: 117 gives num=17, direction=1
			// (역방향), and 5 gives num=5, direction=0 (정방향).
			String row = "DAILY_TAROT num=" + code % 100 + " direction=" + code / 100;
			assertTrue(shown, shown.contains(row + " cardtitle (" + (code < 100 ? "정" : "역") + "방향)"));
			assertTrue(shown, shown.contains(row + " total") && shown.contains(row + " health"));
		}
		assertEquals(0, PurchaseStatus.getObject().getPoint());
		app.stop();
	}

	@Test
	public void loveTarotAnswersTheQuestionForTheDrawnCard() throws Exception {
		App app = App.menu(4);
		app.tap("#1200");
		// Each pick is {what to tap to reach the questions, type, num}.
		for(String[] pick : new String[][] {{"#12", "2", "3"}, {"애정타로", "1", "2"}}) {
			String question = "LOVE_TAROT type=" + pick[1] + " num=" + pick[2];
			app.tap(pick[0]).tap(question + " question").tap("확인");
			int card = draw(app, "#1009");
			String shown = app.text();
			// Love tarot answers are indexed by the drawn card number.
			String answer = StaticDBManager.getObject(app.top()).getLoveTarot(Integer.parseInt(pick[1]), Integer.parseInt(pick[2])).contents[card];
			assertTrue(shown, shown.contains(question + " question\nDAILY_TAROT num=" + card + " direction=0 cardtitle"));
			assertTrue(shown, answer.startsWith(question + " ") && shown.contains(answer));
			app.tap("back");
		}
		assertEquals(0, PurchaseStatus.getObject().getPoint());
		app.stop();
	}
}
