/*
 * Shows a scrollable text of ranking rules in one of two languages and closes on the ok button.
 * onCreate picks the text by the device's default language and makes the info view scroll. It
 * wires the ok button to a click listener that dismisses and to a touch listener that swaps its
 * background while it is pressed. showDialog is the entry point: it creates the dialog, makes the
 * window background transparent and shows it.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.R;

import java.util.Locale;

public class RankInfoDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, DialogInterface.OnDismissListener {

	public RankInfoDialog(Context context) {
		super(context);
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because the platform refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ranking_info_dialog);
		View okBtn = findViewById(R.id.ok);
		// Only the languages "ru" and "uk" get the Russian text. Every other language, including
		// an unset one, gets English.
		if (!Locale.getDefault().getLanguage().equals("ru") && !Locale.getDefault().getLanguage().equals("uk")) {
			TextView msg = (TextView) findViewById(R.id.info);
			msg.setText("Compete against other users and complete most of the offers to ensure a high ranking!\n\nThe points you win or lose from Casino game or Treasure Island game are NOT counted in Rankings!\n\nDaily Rankings - earn most of the points in one day to get rewarded with extra money. \nThe daily ranking starts each day at 0:00(GMT+3) and ends each day at 23:59 (GMT+3).\nPlease wait up to 48 hours to get the reward into your account!\n\nWeekly Rankings - earn most of the points in one week(7 days) to get rewarded with extra money. \nThe weekly ranking starts each Monday at 0:00(GMT+3) and ends on Sunday at 23:59 (GMT+3).\nPlease wait up to 48 hours to get the reward into your account!\n\nMonthly Rankings - earn most of the points in one month to get rewarded with extra money. \nThe monthly ranking starts on 1st of each month at 0:00(GMT+3) and ends on the last day of the month at 23:59 (GMT+3).\nPlease wait up to 48 hours to get the reward into your account!\n\n- The rankings stats are counted each 30-90 minutes!\n- Only the first 3 places are rewarded with gifts!\n");
		} else {
			TextView msg = (TextView) findViewById(R.id.info);
			msg.setText("Зарабатывайте дополнительные деньги, занимая лучшие места в ежедневном, еженедельном или ежемесячном рейтингах! \nСоревнуйтесь с другими пользователями и выполняйте больше заданий для того, чтобы подняться в рейтинге как можно выше.\n\nДеньги, которые вы выигрываете или проигрываете в Казино или Острове Сокровищ не учитываются при расчете Рейтингов!\n\nРейтинг за день - заработайте как можно больше очков и получите дополнительный приз. Дневной рейтинг начинается в 0:00(GMT+3) и заканчивается в 23.59 (GMT+3).\nВыигрыш начисляется на ваш счет в течение 48 часов!\n\nРейтинг за неделю - заработайте как можно больше очков и получите дополнительный приз. Недельный рейтинг начинается каждый понедельник в 0:00(GMT+3) и заканчивается в Воскресение в 23.59 (GMT+3).\nВыигрыш начисляется на ваш счет в течение 48 часов!\n\nРейтинг за месяц - заработайте как можно больше очков и получите дополнительный приз. Месячный рейтинг начинается 1-го числа каждого месяца в 0:00(GMT+3) и заканчивается в последний день месяца в 23.59 (GMT+3).\nВыигрыш начисляется на ваш счет в течение 48 часов!\n\n- Обновление рейтингов происходит каждые 30-90 минут!\n- Только первые 3 места награждаются подарками!\n");
		}
		// Both branches wrote into this same view; ScrollingMovementMethod lets the long text
		// scroll inside the TextView instead of being cut off.
		TextView info = (TextView) findViewById(R.id.info);
		info.setMovementMethod(new ScrollingMovementMethod());
		okBtn.setOnClickListener(this);
		okBtn.setTag("YES");
		// The touch listener runs before the click handling on the same button, so the background
		// swap and the dismiss both happen for one tap.
		okBtn.setOnTouchListener(this);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

	public static void showDialog(Context context) {
		RankInfoDialog rankInfoDialog = new RankInfoDialog(context);
		if (rankInfoDialog.getWindow() != null) {
			// A transparent window background leaves only the layout's own background visible
			// around the content.
			rankInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		rankInfoDialog.show();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// ACTION_DOWN shows the pressed background, ACTION_MOVE leaves it unchanged, and any other
		// action, such as ACTION_UP or ACTION_CANCEL, restores the normal one. For example, the
		// sequence press, drag, lift gives red_ok, then no change, then green_ok.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundResource(R.drawable.red_ok);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			view.setBackgroundResource(R.drawable.green_ok);
		}
		// Returning false leaves the event unconsumed, so the view's own click detection still
		// fires onClick and the dialog closes.
		return false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}
