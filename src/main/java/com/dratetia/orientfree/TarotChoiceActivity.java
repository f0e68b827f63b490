/*
 * Runs the tarot card pick screen. It shows 22 card backs in a pile and plays a shuffle animation
 * when the shuffle button is tapped. The cards then spread into a grid, and a tapped card is
 * enlarged before PreviewActivity opens with the drawn card folded into the contents parameter.
 * The shuffle is a chain of timer callbacks, shuffleStart, shuffle1, shuffle2, shuffle3 and
 * shuffleEnd, each hopping to the UI thread with runOnUiThread and starting the next stage when it
 * finishes. Touch stays disabled from shuffleStart until shuffleEnd. The cards never change order
 * in tarotView, so the tapped position only drives the animation, and getTarotCard picks the
 * result.
 */
package com.dratetia.orientfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.lovetarot.LoveTarotDBItem;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Timer;
import java.util.TimerTask;

public class TarotChoiceActivity extends ExtActivity implements View.OnClickListener {
	private int contentsType;
	/**
	 * Incoming parameter; selectCard rewrites it with the drawn card before passing it to
	 * PreviewActivity.
	 */
	private String contentsParam;
	/**
	 * Passed through unchanged to PreviewActivity.
	 */
	private int contentsPoint;
	private String titleText;
	
	private UserLayer userLayer;
	private ScaleButton guideButton;
	private ScaleButton shuffleButton;
	private TextView explainView;
	
	private VirtualLayout tarotLayout;
	private ScaleButton[] tarotView = new ScaleButton[22];
	
	public static final int ID_BUTTON_BACK = 1;
	public static final int ID_BUTTON_USER = 2;
	public static final int ID_BUTTON_GUIDE = 11;
	public static final int ID_BUTTON_SHUFFLE = 12;
	/**
	 * Cards get ids 1001 to 1022, inside this range, and onClick maps id minus 1001 back to a
	 * tarotView index.
	 */
	public static final int ID_BUTTON_TAROTCARD_START = 1001;
	public static final int ID_BUTTON_TAROTCARD_END = 1100;
	
	public static final int TAROT_LAYOUT_HEIGHT = 832;
	public static final int TAROT_WIDTH = 110;
	public static final int TAROT_HEIGHT = 183;
	/**
	 * Both ratios are 0.5, so pile card i sits (int)(i*0.5) units right and down of the pile
	 * origin (305, 324); card 21, for example, lands at (315, 334).
	 */
	public static final float TAROT_OVERLAP_X = TAROT_WIDTH / 220.0f;
	public static final float TAROT_OVERLAP_Y = TAROT_HEIGHT / 366.0f;
	/**
	 * Grid slot (col, row) has left 20 + 114*col and top 20 + 203*row; with six columns the last
	 * one ends at 700, inside the 720-unit width.
	 */
	public static final int TAROT_H_PADDING = 4;
	public static final int TAROT_V_PADDING = 20;
	public static final int TAROT_SPACING = 20;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if(!isAppAlive()) {
    		finish();
    	} else {
	    	Intent nowIntent = getIntent();
	    	// A missing type becomes -1, matching neither tarot branch, and a missing point
	    	// becomes 0.
	    	contentsType = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
	    	contentsParam = nowIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
	    	contentsPoint = nowIntent.getIntExtra("PARAM_NAME_CONTENTS_POINT", 0);
	    	titleText = nowIntent.getStringExtra("PARAM_NAME_TITLE_TEXT");
	    	
	    	init();
    	}
    }
    
    public void init() {
    	// 메인 레이아웃 
    	VirtualLayout mainLayout = new VirtualLayout(this);
    	mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720)); 
    	
    	// 타이틀 문구
    	TextView titleBar = new TextView(this);
    	ViewInitializer.initText(titleBar, titleText, Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
    	titleBar.setTypeface(Env.FONT_YETCHE);
    	titleBar.setTextScaleX(0.95f);
    	titleBar.setBackgroundResource(R.drawable.contents_title_background);
    	mainLayout.addView(titleBar, VirtualLayoutParam.newInstance(0, 0, 720, 120));
    	
    	// back 버튼, user 버튼
    	ScaleButton backButton = new ScaleButton(this); 
    	ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
    	backButton.setBackgroundResource(R.drawable.common_title_button_back);
    	mainLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
    	ScaleButton userButton = new ScaleButton(this); 
    	ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
    	userButton.setBackgroundResource(R.drawable.common_title_button_user);
    	mainLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));
    	
    	// 타로체험
    	tarotLayout = new VirtualLayout(this);   	
    	mainLayout.addView(tarotLayout, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT-120));
    	
    	// 가이드 버튼, 설명 , 카드섞기 버튼
    	guideButton = new ScaleButton(this);
    	ViewInitializer.initButton(guideButton, ID_BUTTON_GUIDE, this);
    	ViewInitializer.initText(guideButton, "\u24D8", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.CENTER, 40, new Rect(0, 0, 0, 0));
    	tarotLayout.addView(guideButton, VirtualLayoutParam.newInstance(620, 20, 80, 80));
    	// Adding from 21 down to 0 makes card 0 the last child, so it is drawn on top of the pile.
    	for(int i=21;i>=0;i--) {
    		tarotView[i] = new ScaleButton(this);
    		tarotView[i].setBackgroundResource(ContentsViewPage.TAROT_BACK_IMAGE);
    		tarotLayout.addView(tarotView[i], VirtualLayoutParam.newInstance(305+(int)(i*TAROT_OVERLAP_X), 324+(int)(i*TAROT_OVERLAP_Y), TAROT_WIDTH, TAROT_HEIGHT));
    	}
    	explainView = new TextView(this);
    	ViewInitializer.initText(explainView, "카드를 섞으세요", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.CENTER, 50, new Rect(0, 0, 0, 0));
    	explainView.setTypeface(Env.FONT_YETCHE);
    	explainView.setTextScaleX(0.95f);
    	tarotLayout.addView(explainView, VirtualLayoutParam.newInstance(0, 112, 720, 100));
    	shuffleButton = new ScaleButton(this);
    	ViewInitializer.initButton(shuffleButton, ID_BUTTON_SHUFFLE, this);
    	ViewInitializer.initText(shuffleButton, "카드섞기", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 120, 0, 0));
    	shuffleButton.setBackgroundResource(R.drawable.tarot_choice_button_shuffle);
    	tarotLayout.addView(shuffleButton, VirtualLayoutParam.newInstance(268, 629, 183, 183));
    	
    	// 유저레이어
    	userLayer = new UserLayer(this);
    	userLayer.add(mainLayout, 120);
    	
    	// 화면 설정
    	setContentView(mainLayout);
    	
    	// 타로 첫경험 = 가이드 보여주기
    	if(Config.getIntValue(TarotChoiceActivity.this, "PARAM_NAME_TAROT_GUIDE_VIEW", 0)==0) {
    		// The guide opens by itself until the user picks the don't-show-again button, which
    		// stores 1 under this key.
    		onClick(ID_BUTTON_GUIDE);
    	}
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Hides the user layer whenever the screen comes back, so returning never shows it left
		// open.
		if(userLayer != null) userLayer.setVisible(false, false);
	} 
    
    private void shuffleStart() {
    	setTouchEnable(false);
    	
    	tarotLayout.removeView(shuffleButton);
    	// guideButton doubles as a first-shuffle flag. Only the first shuffle removes the guide
    	// and text and registers the card ids and listener; before that no card id routes to
    	// selectCard.
    	if(guideButton != null) {
    		tarotLayout.removeView(guideButton);
    		tarotLayout.removeView(explainView);
    		guideButton=null;
    		explainView=null;
    		
    		for(int i=0;i<22;i++) ViewInitializer.initButton(tarotView[i], ID_BUTTON_TAROTCARD_START+i, this); 
    		
    		shuffle1();
    	} else {
	    	for(int i=21;i>=0;i--) {
	    		tarotView[i].bringToFront();
	    		tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(305+(int)(i*TAROT_OVERLAP_X), 324+(int)(i*TAROT_OVERLAP_Y), TAROT_WIDTH, TAROT_HEIGHT));
	    		// Indices 20 and 21 move to slots 22 and 23, so the bottom row holds cards in
	    		// columns 0, 1, 4 and 5 and leaves the gap at x 248 to 472 for the shuffle button
	    		// at (268, 629).
	    		int locationIndex = i; if(locationIndex >= 20) locationIndex+=2;
	    		// Offset is grid slot minus pile position, so each card is placed in the pile but
	    		// animated in from its slot; card 7 gives x 134 - 308 = -174 and y 223 - 327 =
	    		// -104 units.
	    		int movingX = -VirtualLayoutParam.toReal((305+(int)(i*TAROT_OVERLAP_X))-((TAROT_WIDTH+TAROT_H_PADDING)*(locationIndex%6)+TAROT_SPACING));
	    		int movingY = -VirtualLayoutParam.toReal((324+(int)(i*TAROT_OVERLAP_Y))-((TAROT_HEIGHT+TAROT_SPACING)*(locationIndex/6)+TAROT_V_PADDING));
	    		AnimateTool.translateAnimate(movingX, 0, movingY, 0, 100, false, tarotView[i], null);
	    	}
	    	
	    	// Waits 300 ms for the gather animation before splitting the deck.
	    	TimerTask timerTask = new TimerTask() {
	    		public void run() {
	    			runOnUiThread(new Runnable() { 
	    				public void run() {
	    					shuffle1();
	    				}
	    			}); 
	    		}
	    	};
			Utility.timerTask(timerTask, 300);
    	}
    }
    
	private void shuffle1() {
		// Cards 0 to 10 go to a left pile at x 40 and cards 11 to 21 to a right pile at x 570.
		// Each is animated from a 265-unit offset so the split starts at the centre pile (40 + 265
		// = 305, 570 - 265 = 305).
		int movingWidth = VirtualLayoutParam.toReal(265);
		for(int i=0;i<11;i++) {
			tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(40+(int)(i*TAROT_OVERLAP_X), 324+(int)(i*TAROT_OVERLAP_Y), TAROT_WIDTH, TAROT_HEIGHT));
    		AnimateTool.translateAnimate(movingWidth, 0, 0, 0, 100, true, tarotView[i], null);
		}
		for(int i=11;i<22;i++) {
			tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(570+(int)(i*TAROT_OVERLAP_X), 324+(int)(i*TAROT_OVERLAP_Y), TAROT_WIDTH, TAROT_HEIGHT));
    		AnimateTool.translateAnimate(-movingWidth, 0, 0, 0, 100, true, tarotView[i], null);
		}    	
		
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			private int index = 0;
			public void run() {
				runOnUiThread(new Runnable() { 
    				public void run() {
    					// index is read and bumped only inside the UI runnable. Ticks past 22 do
    					// nothing, so shuffle2 runs once even if more ticks were queued before
    					// cancel takes effect.
    					int nowIndex = index++;
    					if(nowIndex < 22) {
    						// Even ticks take the next left-pile card and odd ticks the next
    						// right-pile card; ticks 0, 1, 2, 3 pick cards 0, 11, 1, 12, riffling
    						// the halves together.
    						int indexCard = (nowIndex%2)==0?nowIndex/2:(nowIndex/2)+11;
    						tarotView[indexCard].bringToFront();
    						// Each card is brought to front at pile offset 21 - nowIndex, so the
    						// card placed last sits at the pile origin on top.
    						tarotView[indexCard].setLayoutParams(VirtualLayoutParam.newInstance(305+(int)((21-nowIndex)*TAROT_OVERLAP_X), 324+(int)((21-nowIndex)*TAROT_OVERLAP_Y), TAROT_WIDTH, TAROT_HEIGHT));
    			    		// Start offset is old pile position minus new: card 0 on tick 0 moves
    			    		// from 40 to 305 + 10, so -265 plus (int)(-10.5) = -10 gives -275
    			    		// units. Right-pile cards use +265 because their pile sits 265 units
    			    		// to the right.
    			    		int tarotMovingWidth = VirtualLayoutParam.toReal((int)((indexCard-21+nowIndex)*TAROT_OVERLAP_X));
    						int tarotMovingHeight = VirtualLayoutParam.toReal((int)((indexCard-21+nowIndex)*TAROT_OVERLAP_Y));
    			    		if(indexCard<11) AnimateTool.translateAnimate(-movingWidth+tarotMovingWidth, 0, tarotMovingHeight, 0, 100, true, tarotView[indexCard], null);
    			    		else AnimateTool.translateAnimate(movingWidth+tarotMovingWidth, 0, tarotMovingHeight, 0, 100, true, tarotView[indexCard], null);
    			    	} else if(nowIndex == 22) {
    			    		timer.cancel();
    			    		shuffle2();
    			    	}
				    }
				}); 
			}
		};
		// First tick after 300 ms lets the split finish, then one card every 40 ms, about 0.9 s
		// for all 22.
		timer.schedule(timerTask, 300, 40);
	}
	
	private void shuffle2() {
		TimerTask timerTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() { 
    				public void run() {
    					// Re-stacks the pile in index order without animation, card 0 on top, so
    					// shuffle3 can deal every index from its known pile position.
    					for(int i=21;i>=0;i--) {
	    		    		tarotView[i].bringToFront();
	    		    		tarotView[i].setLayoutParams(VirtualLayoutParam.newInstance(305+(int)(i*TAROT_OVERLAP_X), 324+(int)(i*TAROT_OVERLAP_Y), TAROT_WIDTH, TAROT_HEIGHT));
	    		    	}
    					
    					shuffle3();
				    }
				}); 
			}
		};
		Utility.timerTask(timerTask, 300);
	}
	
	private void shuffle3() {
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			private int index = 0;
			public void run() {
				runOnUiThread(new Runnable() { 
    				public void run() {
    					int nowIndex = index++;
    					if(nowIndex < 22) {
    			    		// Deals card nowIndex per 40 ms tick, using the same slot gap as
    			    		// shuffleStart.
    			    		int locationIndex = nowIndex; if(locationIndex >= 20) locationIndex+=2;
    			    		tarotView[nowIndex].bringToFront();
			    			tarotView[nowIndex].setLayoutParams(VirtualLayoutParam.newInstance(TAROT_SPACING+((TAROT_WIDTH+TAROT_H_PADDING)*(locationIndex%6)), TAROT_V_PADDING+((TAROT_HEIGHT+TAROT_SPACING)*(locationIndex/6)), TAROT_WIDTH, TAROT_HEIGHT));
    			    		// Offsets are pile minus grid, the reverse of shuffleStart, so each
    			    		// card flies out of the pile into its slot.
    			    		int movingX = VirtualLayoutParam.toReal((305+(int)(nowIndex*TAROT_OVERLAP_X))-((TAROT_WIDTH+TAROT_H_PADDING)*(locationIndex%6)+TAROT_SPACING));
    			    		int movingY = VirtualLayoutParam.toReal((324+(int)(nowIndex*TAROT_OVERLAP_Y))-((TAROT_HEIGHT+TAROT_SPACING)*(locationIndex/6)+TAROT_V_PADDING));
    			    		AnimateTool.translateAnimate(movingX, 0, movingY, 0, 100, false, tarotView[nowIndex], null);
    			    	} else if(nowIndex == 22) {
    			    		// Cancelling on tick 22 ends the deal; shuffleEnd then runs once, as
    			    		// in shuffle1.
    			    		timer.cancel();
    			    		shuffleEnd();
    			    	}
				    }
				}); 
			}
		};
		timer.schedule(timerTask, 0, 40);
	}
	
	private void shuffleEnd() {
		TimerTask timerTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() { 
    				public void run() {
    					// The button removed in shuffleStart is relabelled for a repeat shuffle
    					// and put back in the bottom-row gap; touch comes back only after this.
    					shuffleButton.setText("다시섞기");
    					tarotLayout.addView(shuffleButton, VirtualLayoutParam.newInstance(268, 629, 183, 183));
    					
    					Utility.toast("카드를 한장 선택하세요", TarotChoiceActivity.this);
    					setTouchEnable(true);
				    }
				}); 
			}
		};
		Utility.timerTask(timerTask, 200);
	}
	
	private void selectCard(int index) {
		setTouchEnable(false);
		
    	try {
	    	// Exceptions from the removals are swallowed so the enlarge animation and result still
	    	// proceed.
	    	tarotLayout.removeView(shuffleButton);
	    	for(int i=0;i<=21;i++) {
	    		if(i!=index) tarotLayout.removeView(tarotView[i]);
			}
    	} catch(Exception e) {}
		
		// Leaves 600 units of the screen height for other content and caps the result at 1100;
		// width keeps a 360:600 ratio. With FULL_HEIGHT 1280 the card becomes 408 by 680 at x 156,
		// and the scale is 183/680, about 0.27.
		int changedHeight = Math.min(Env.FULL_HEIGHT-200-400, 1100);
		int changedWidth = Math.round(changedHeight*360f/600f);
		float scale = TAROT_HEIGHT/(float)changedHeight;
		tarotView[index].setLayoutParams(VirtualLayoutParam.newInstance(((720-changedWidth)/2), 80, changedWidth, changedHeight));
		
		int locationIndex = index; if(locationIndex >= 20) locationIndex+=2;
		// ScaleAnimation pivots on the view centre, so the offset adds half the size difference.
		// The shrunken card then starts exactly over its grid slot and grows to the centred
		// position.
		int movingX = VirtualLayoutParam.toReal(((TAROT_WIDTH-changedWidth)/2)+TAROT_SPACING+((TAROT_WIDTH+TAROT_H_PADDING)*(locationIndex%6))-((720-changedWidth)/2));
		int movingY = VirtualLayoutParam.toReal(((TAROT_HEIGHT-changedHeight)/2)+TAROT_V_PADDING+((TAROT_HEIGHT+TAROT_SPACING)*(locationIndex/6))-80);
		
		AnimationSet animationSet = new AnimationSet(true); 
		animationSet.setDuration(200);
		// Fill-after keeps the enlarged card in its final place until the activity finishes.
		animationSet.setFillAfter(true);
		animationSet.addAnimation(new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		animationSet.addAnimation(new TranslateAnimation(movingX, 0, movingY, 0));
		tarotView[index].startAnimation(animationSet);
		
		TimerTask timerTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() { 
    				public void run() {
					    // Touch is restored before the result is drawn.
					    setTouchEnable(true);
					    	
					    int tarotCardIndex = getTarotCard();
					    
						// Daily tarot builds "y|m|d|card" from the three getDate fields; love
						// tarot prepends the card, so "2|3" with card 5 becomes "5|2|3".
						if(contentsType == LuckItem.DAILY_TAROT) {
							int[] nowDate =  LuckUtility.getDate(0,0,0);
		    	        	contentsParam = nowDate[0] + "|" + nowDate[1] + "|" +nowDate[2] + "|" + tarotCardIndex;
						} else if(contentsType == LuckItem.LOVE_TAROT) {
							contentsParam = tarotCardIndex + "|" + contentsParam;
						}
					    
				    	Intent intent = new Intent(TarotChoiceActivity.this, PreviewActivity.class);
			        	intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			        	intent.putExtra("PARAM_NAME_CONTENTS_PARAM", contentsParam);
			        	intent.putExtra("PARAM_NAME_CONTENTS_POINT", contentsPoint);
			        	startActivity(intent);
			        	AnimateTool.fadeinActivityAnimate(TarotChoiceActivity.this);
			        	// Finishing here keeps the back action from returning to a half-chosen
			        	// pile.
			        	finish();
				    }
				}); 
			}
		};
		Utility.timerTask(timerTask, 400);
	}
	 
	@Override
	public void onClick(View v) {
		// Both view clicks and direct calls from init route through the int overload.
		onClick(v.getId());
	}
	
	public void onClick(int id) {
		if(id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if(id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		} else if(id == ID_BUTTON_GUIDE) {
			String guide = "타로는 미래에대한 예언이 아니라, 더나은 미래를 위한 조언입니다.\n카드를 섞고 뽑는 그순간의 행위로 얻어진 결과로부터 포츈텔링을 하는 것이기때문에, 같은 질문에 대해 반복적으로 카드를 뽑아보고 진위여부를 따지는 것은 의미가 없습니다. 통계학적 기반인 동양운세와 다른이유가 바로 이것입니다.\n장난스럽게 카드를뽑는것보다는 마음가짐을 차분히 하고, 집중해서 카드를 뽑아보세요.";
			// With the flag still 0, the dialog offers a second button; afterwards it shows only
			// the confirm button.
			if(Config.getIntValue(TarotChoiceActivity.this, "PARAM_NAME_TAROT_GUIDE_VIEW", 0)==0) { 
	    		View.OnClickListener clickListener = new View.OnClickListener( ) {
					@Override
					public void onClick(View v) {
						// Only the negative button stores 1, which also stops init from opening
						// the guide on later visits.
						if(v.getId() == AlertDialog.BUTTON_NEGATIVE) {
		    				Config.setIntValue(TarotChoiceActivity.this, "PARAM_NAME_TAROT_GUIDE_VIEW", 1);
		    			}
					}
				};
				Utility.showAlert(TarotChoiceActivity.this, "타로란", guide, GRAVITY.TOP_LEFT, "확인", "더이상보지않기", clickListener);
	    	} else {
	    		Utility.showAlert(this, "타로란", guide, GRAVITY.TOP_LEFT, "확인", null, null);
	    	}
    	} else if(id == ID_BUTTON_SHUFFLE) {
			shuffleStart();
		} else if(id >= ID_BUTTON_TAROTCARD_START && id <= ID_BUTTON_TAROTCARD_END) {	// 카드선택
			// Converts the card id back to its tarotView index, e.g. 1007 to 7.
			selectCard(id - ID_BUTTON_TAROTCARD_START);
		}
	}
	
	// 카드가져오기 (param 값으로 연애타로 구분)
	public int getTarotCard() {
		int tarotCard = -1;
	    if(contentsType == LuckItem.LOVE_TAROT) {
			// For love tarot contentsParam is "category|sort"; either field falls back to 1 only
			// when absent, not when unparsable.
			String[] paramFields = Utility.strSplit(contentsParam, "|");
			int category = 1;
			int sort = 1;
			if(paramFields.length >= 1) category = Utility.parseInt(paramFields[0]);
			if(paramFields.length >= 2) sort = Utility.parseInt(paramFields[1]);
			LoveTarotDBItem loveTarotDBItem = StaticDBManager.getObject(TarotChoiceActivity.this).getLoveTarot(category, sort);
	    	tarotCard = loveTarotDBItem.getRandomIndex();
	    } else {
			int cardIndex = Utility.getRandomInt(22);	// 모든 카드는 6 : 4 의 비율로 정방향 , 역방향 카드를 줄수있다.
			int directionRoll = Utility.getRandomInt(10);
			// Reversed cards are marked by adding 100, so card 5 with a roll of 7 is returned as
			// 105.
			tarotCard = directionRoll>=6?cardIndex+100:cardIndex;
	    }
		return tarotCard; 
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open user layer and only leaves the screen when it is hidden.
		if(userLayer != null && userLayer.getVisible()) userLayer.setVisible(false, true);
		else backwardFinish();
	}
}
