/*
 * Draws a seven-day line graph on top of the TextView's normal drawing. Date and weekday labels
 * run along the bottom, shaded bands sit under the line, each day gets a dot, and a red ring marks
 * one chosen day. setStartDate, setValue and setTargetIndex must all be called before the view
 * draws, since onDraw reads all three. Coordinates are in the 720-wide virtual space scaled by
 * VirtualLayoutParam.toReal.
 */
package com.dratetia.orientfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.VirtualLayoutParam;

public class LuckDailyGraph extends TextView
{
	/**
	 * Start day as year, month, day. LuckUtility.dateAdd offsets it for each of the seven columns.
	 */
	private int[] date;
	private Path path = new Path();
	/**
	 * Needs at least seven values. Each maps to a height where 0 lies on the baseline and 1 lies
	 * 240 units above it.
	 */
	private float[] graphValue;
	/**
	 * Day index, 0 to 6, that gets the red ring.
	 */
	private int targetIndex;
	
	public LuckDailyGraph(Context context) 
	{
		super(context);
	}
	
	public void setValue(float[] _graphValue) 
	{
		graphValue = _graphValue;
	}
	
	public void setStartDate(int[] _date) 
	{
		date = _date;
	}
	
	public void setTargetIndex(int index) 
	{
		targetIndex = index;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
        super.onDraw(canvas);
 
        // Uses the TextView's own paint, so the colour and style changes below persist on it for
        // later draws.
        Paint painter = getPaint();
        painter.setColor(getTextColors().getDefaultColor());
        painter.setAntiAlias(true);
        painter.setStrokeWidth(VirtualLayoutParam.toReal(8));
        painter.setStyle(Paint.Style.FILL);
        
        int[] nowDate;
        String dateString;
        for (int i = 0; i < 7; i++) 
        {
        	nowDate = LuckUtility.dateAdd(this.date[0], this.date[1], this.date[2], i);
        	dateString = 
        			LuckUtility.fillString(nowDate[1], 2) + "/" + 
    				LuckUtility.fillString(nowDate[2], 2);
        	canvas.drawText(dateString, VirtualLayoutParam.toReal(52+80*i), VirtualLayoutParam.toReal(318), painter);
        }
	  	
        String weekString;
        painter.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 7; i++) 
        {
        	nowDate = LuckUtility.dateAdd(this.date[0], this.date[1], this.date[2], i);
        	weekString = "  " + LuckUtility.getWeekName(nowDate[0], nowDate[1], nowDate[2]);
        	canvas.drawText(weekString, VirtualLayoutParam.toReal(52+80*i), VirtualLayoutParam.toReal(344), painter);
        }
	  	 
        int[][] point = new int[7][2];
        for (int i = 0; i < 7; i++) 
        {
        	point[i][0] = VirtualLayoutParam.toReal(80+80*i);
        	// y = 278 - 240 * value, so 0.5 gives 158. x steps by 80 units, from 80 to 560.
        	point[i][1] = VirtualLayoutParam.toReal(Math.round(((float)278)-(240*graphValue[i])));
        }
	  	 
        for (int i = 0; i < 6; i++) 
        {
        	// The six bands between neighbouring points alternate between two translucent blacks.
        	// Each band closes down to the baseline at 278.
        	painter.setColor((i % 2 == 0) ? 0x20000000 : 0x30000000);
	  		path.reset();
	  		path.moveTo((float)point[i][0], (float)VirtualLayoutParam.toReal(278));
	  		path.lineTo((float)point[i][0], (float)point[i][1]);
	  		path.lineTo((float)point[i+1][0], (float)point[i+1][1]);
	  		path.lineTo((float)point[i+1][0], (float)VirtualLayoutParam.toReal(278));
	  		path.close();
	  		canvas.drawPath(path, painter);
        }
	  	 
	  	 painter.setColor(Color.argb(255, 107, 107, 107));
	  	for (int i = 0; i < 6; i++) 
	  	{
			canvas.drawLine(point[i][0], point[i][1], point[i+1][0], point[i+1][1], painter);
	  	}
	  	 
	  	painter.setStyle(Paint.Style.FILL);
	  	painter.setColor(Color.BLACK);
	  	for (int i = 0; i < 7; i++) {
  		canvas.drawCircle(point[i][0], point[i][1], VirtualLayoutParam.toReal(15), painter);
	  	}
	  	 
	  	painter.setColor(Color.RED);
	  	// Stroke style, with the earlier width of 8, draws the target as a ring of radius 24
	  	// around its 15-radius dot.
	  	painter.setStyle(Paint.Style.STROKE);
	  	canvas.drawCircle(point[targetIndex][0], point[targetIndex][1], VirtualLayoutParam.toReal(24), painter);	
	}
}
