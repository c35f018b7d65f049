package com.gartalix.euroeye.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * Month view: a title row with the month and arrows to the previous and next month, then one cell
 * per day. Days marked by reUpdateDate are drawn highlighted; a tapped day is picked.
 */
public class SimpleCalendarView extends View {

	public interface OnDatePickListener {
		void onDatePick(MyCalendarBean bean);
	}

	public interface OnChangeDateListener {
		void onDateChange(String date);
	}

	private OnDatePickListener datePickListener;
	private OnChangeDateListener changeDateListener;
	private final Calendar month = Calendar.getInstance();
	private String mask = "";
	private int selectedDay = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SimpleCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	public void setOnDatePickListener(OnDatePickListener listener) {
		datePickListener = listener;
	}

	/** The listener hears of the month shown first, when the view is shown, then of each change. */
	public void setOnChangeDateListener(OnChangeDateListener listener) {
		changeDateListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		fireMonth();
	}

	/** Marks day n when character n-1 of the mask is '1'. */
	public void reUpdateDate(String mask) {
		this.mask = mask == null ? "" : mask;
		postInvalidate();
	}

	public boolean isMarked(int day) {
		return day >= 1 && day <= mask.length() && mask.charAt(day - 1) == '1';
	}

	/** Moves by the given number of months and clears the marks until the new query answers. */
	public void changeMonth(int delta) {
		month.add(Calendar.MONTH, delta);
		mask = "";
		selectedDay = -1;
		invalidate();
		fireMonth();
	}

	/** Picks a day of the month shown. */
	public void pickDay(int day) {
		selectedDay = day;
		invalidate();
		if (datePickListener != null)
			datePickListener.onDatePick(new MyCalendarBean(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day));
	}

	private void fireMonth() {
		if (changeDateListener != null)
			changeDateListener.onDateChange(String.format("%02d,%d", month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR)));
	}

	private float cellW() { return getWidth() / 7f; }
	private float cellH() { return getHeight() / 7f; }

	@Override
	protected void onDraw(Canvas canvas) {
		float w = cellW(), h = cellH();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(h * 0.45f);
		paint.setColor(Color.WHITE);
		canvas.drawText("<", w / 2, h * 0.65f, paint);
		canvas.drawText(">", w * 6.5f, h * 0.65f, paint);
		canvas.drawText(String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1), w * 3.5f, h * 0.65f, paint);
		int first = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			int cell = first + d - 1;
			float x = (cell % 7) * w, y = (cell / 7 + 1) * h;
			if (d == selectedDay || isMarked(d)) {
				paint.setColor(d == selectedDay ? Color.rgb(0, 0x54, 0x6b) : Color.rgb(0xC6, 0x28, 0x28));
				canvas.drawCircle(x + w / 2, y + h / 2, Math.min(w, h) * 0.45f, paint);
			}
			paint.setColor(Color.WHITE);
			canvas.drawText(String.valueOf(d), x + w / 2, y + h * 0.65f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		int col = (int) (event.getX() / cellW());
		int row = (int) (event.getY() / cellH());
		if (row == 0) {
			if (col == 0)
				changeMonth(-1);
			else if (col == 6)
				changeMonth(1);
			return true;
		}
		int day = (row - 1) * 7 + col - (month.get(Calendar.DAY_OF_WEEK) - 1) + 1;
		if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH))
			pickDay(day);
		return true;
	}
}
