package com.mivirio.mivirio;

import android.app.Activity;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DoubleActivity extends Activity implements TextWatcher,
		SensorEventListener, ServiceConnection {
	int dpCount;
	public LinearLayout sl;
	LinearLayout supportLayout;
	int densityDpi;

	public void supportLayout(final String msg, String msgtype,
							  String msgdate, final int id) {
		Date dt = null;
		String calltime1 = "";
		try {
			SimpleDateFormat outputFormatter = new SimpleDateFormat("hh:mm a");
			SimpleDateFormat outputFormatter1 = new SimpleDateFormat("MMM dd");
			dt = new Date();
			SimpleDateFormat inputFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			inputFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			SimpleDateFormat inputFormatter1 = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			inputFormatter1.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			// Today's date is formatted in UTC, so the "today" check compares UTC calendar days,
			// matching the UTC parse of msgdate.
			String datetoday = inputFormatter1.format(dt);
			// Substring assumes msgdate starts with a 10-character "yyyy-MM-dd" date. A shorter
			// value throws here, is caught below, and the raw msgdate is shown instead.
			if (datetoday.equalsIgnoreCase(msgdate.substring(0, 10))) {
				try {
					Date date = inputFormatter.parse(msgdate);
					calltime1 = outputFormatter.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Calendar uses the default zone, but the date is formatted in UTC below, so
				// "Yesterday" means the UTC day before the current instant.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				if (msgdate.substring(0, 10).equalsIgnoreCase(
						inputFormatter1.format(cal.getTime())))
					calltime1 = "Yesterday";
				else {
					Date date = inputFormatter.parse(msgdate);
					calltime1 = outputFormatter1.format(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty label means parsing or the date checks failed, so the raw timestamp is shown as
		// text.
		if (calltime1.length() == 0)
			calltime1 = msgdate;
		LinearLayout sparent = new LinearLayout(DoubleActivity.this);
		sparent.setId(id);
		sparent.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		sparent.setLayoutParams(new ViewGroup.LayoutParams(9,
				LinearLayout.LayoutParams.FILL_PARENT));
		sparent.setBackgroundResource(R.drawable.vm_bg);
		sparent.setGravity(Gravity.CENTER_VERTICAL);
		sparent.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.topMargin = 0;
		ImageView iv1 = new ImageView(DoubleActivity.this);
		iv1.setId(id);
		// The PLAY, TRANSCRIPTION and DATE tags all use the same id, so one row's views can be
		// found by tag.
		iv1.setTag("PLAY" + id);

		if (msgtype.equalsIgnoreCase("SENT_TXT")) {

			iv1.setImageResource(R.drawable.blocked);
		} else
			iv1.setImageResource(R.drawable.dot);
		// Widths are fractions of dpCount. For dpCount 720, the icon is 60 wide with margins of
		// 12, the row body is 552+60=612, the text is 380+60=440, and the date is 160.
		LinearLayout.LayoutParams p18 = new LinearLayout.LayoutParams(
				dpCount / 12,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		p18.leftMargin = dpCount / 60;
		p18.rightMargin = dpCount / 60;

		sparent.addView(iv1, p18);

		LinearLayout child1 = new LinearLayout(DoubleActivity.this);
		child1.setOrientation(LinearLayout.HORIZONTAL);

		child1.setLayoutParams(new ViewGroup.LayoutParams(
				(dpCount * 23 / 30) + (dpCount / 12),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv6 = new TextView(DoubleActivity.this);
		tv6.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tv6.setTag("TRANSCRIPTION" + id);
		tv6.setText(msg);
		tv6.setTextColor(getResources().getColor(R.color.black));
		if (densityDpi > 1.1)
			tv6.setTextSize(getResources().getDimension(R.dimen.poxel13sp));
		else if (densityDpi < 1)
			tv6.setTextSize(getResources().getDimension(R.dimen.poxel24sp));
		else
			tv6.setTextSize(getResources().getDimension(R.dimen.poxel122sp));

		LinearLayout.LayoutParams p19 = new LinearLayout.LayoutParams(
				(dpCount * 19 / 36) + (dpCount / 12),
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		child1.addView(tv6, p19);

		TextView tv3 = new TextView(DoubleActivity.this);
		tv3.setText(calltime1);
		tv3.setTag("DATE" + id);
		tv3.setGravity(Gravity.RIGHT);
		tv3.setTextColor(getResources().getColor(R.color.blue1));

		if (densityDpi > 1.1)
			tv3.setTextSize(getResources().getDimension(R.dimen.poxel13sp));
		else if (densityDpi < 1)
			tv3.setTextSize(getResources().getDimension(R.dimen.poxel24sp));
		else
			tv3.setTextSize(getResources().getDimension(R.dimen.poxel122sp));
		LinearLayout.LayoutParams p17 = new LinearLayout.LayoutParams(
				(dpCount * 2) / 9,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		child1.addView(tv3, p17);

		sparent.addView(child1);

		// The row is inserted at position id-1, so id must be between 1 and the current child
		// count plus 1, or addView throws.
		sl.addView(sparent, (id - 1), params1);

		try {
			final ScrollView scrollview = (ScrollView) findViewById(R.id.ssrollVi);
			// Scrolling is posted so it runs after the new row has been laid out. Otherwise
			// FOCUS_DOWN would stop above it.
			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Walks the '$'-separated entries and returns the offsets of the entry
	// selected by pos, counted from the end.
	public int[] deletedetails(String madhu, int pos, int count) {

		int position = 0;
		String madhu1;
		int max = count;
		// After this, pos 0 selects the last entry (i == max), which has no trailing '$'. Larger
		// pos values move toward the front. If count-pos falls outside 1..max, no entry matches
		// and reqvalue stays empty.
		count = count - pos;

		String reqvalue = "";
		for (int i = 1; i <= max; i++) {
			madhu1 = madhu.substring(position, madhu.length());

			System.out.println(madhu1.indexOf("$"));
			position = madhu1.indexOf("$") + 1;
			madhu = madhu1;
			System.out.println(madhu);
			if (i == count) {
				if (i == max) {

					System.out.println("ans  " + madhu);
					reqvalue = madhu;
					break;
				} else {

					System.out.println("ans  "
							+ madhu.substring(0, madhu.indexOf("$")));
					reqvalue = madhu.substring(0, madhu.indexOf("$"));
					break;
				}
			}
		}
		// position is an offset into the remainder before the matched entry was cut off, not into
		// the original string. The end offset adds 1 to cover the '$' separator.
		int[] result = { position, position + reqvalue.length() + 1 };
		return result;
	}

}
