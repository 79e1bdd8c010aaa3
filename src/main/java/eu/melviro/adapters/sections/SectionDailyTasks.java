/*
 * Renders the daily tasks section as a collapsible list: a header with the number of completed
 * tasks and, when expanded, one row per task plus a bonus row that claims the daily reward.
 * Completion flags are copied from the application's UserModel onto the holder's DailyTaskHolder
 * entries on every rebuild. fillLayout must run before update, the bus handler or the header
 * listener, since it stores the list, holder and inflater they rebuild with. Update messages only
 * arrive between onResume and onPause, and a successful claim resets the tasks, rebuilds the list
 * and shows a gift dialog.
 */
package eu.melviro.adapters.sections;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.Interface.GiftDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.DailyTaskInteractor;
import eu.melviro.api.callback.DailyTasksListener;
import eu.melviro.bus.UpdateDailyTasksMessage;
import eu.melviro.gCashApplication;
import eu.melviro.holders.DailyTaskHolder;
import eu.melviro.holders.SectionHolder;
import eu.melviro.listeners.DailyTaskListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SectionDailyTasks implements Section, DailyTasksListener {
    private MainController mainController;
    private ProgressDisplay progressDisplay;
    private Context context;
    /**
     * Whether task rows are shown; flipped only by the header click listener and read by
     * fillLayout.
     */
    private boolean opened;
    private HeaderListener listener;
    private DailyTaskListener taskListener;
    private LayoutInflater layoutInflater;
    private SectionHolder holder;
    /**
     * Set when the section expands so the next rebuild slides the rows in; cleared after that one
     * expanded rebuild so later refreshes don't replay the animation.
     */
    private boolean animate = false;
    /**
     * Container from the last fillLayout call, reused by every later rebuild.
     */
    private LinearLayout layout;
    public SectionDailyTasks(Context context, MainController mainController, ProgressDisplay progressDisplay)
    {
        this.context = context;
        this.mainController = mainController;
        this.progressDisplay = progressDisplay;
    }
    @Override
    public void fillLayout(LinearLayout list, SectionHolder holder, LayoutInflater lInflater) {
        Log.d("TASKS","GETTING SECTION DAILY TASKS!");
        layout = list;
        // Every call rebuilds from scratch, so old header and rows are removed first to avoid
        // duplicates.
        list.removeAllViews();

        int count = 0;
        UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
        this.holder = holder;
        // Listeners are created once and reused, so the header and rows keep the same handlers
        // across rebuilds.
        if(listener == null)
            listener = new HeaderListener();

        if(taskListener == null)
            taskListener = new DailyTaskListener(context);
        layoutInflater = lInflater;
        View HeaderView = lInflater.inflate(R.layout.tasks_header, list, false);
        // The offers are treated as DailyTaskHolder entries matched to the UserModel's daily-task
        // flags by position: flag i is written to entry i.
        ArrayList<DailyTaskHolder> tasks = (ArrayList)holder.offers;
        for(int i = 0; i < userModel.getDailyTasks().size(); i++)
        {
            if(userModel.getDailyTasks().get(i)) {

                count++;
                tasks.get(i).completed = true;
            }
            else
            {
                tasks.get(i).completed = false;
            }
        }
        Log.d("TIMERTASK","COUNT = "+count);
        TextView completed = (TextView)HeaderView.findViewById(R.id.completed);
        completed.setText(""+count);
        // Fewer than four completed tasks shows the count in red, four or more in green; e.g. 3 is
        // red, 4 is green.
        if(count < 4)
            completed.setTextColor(Color.RED);
        else
            completed.setTextColor(Color.GREEN);
        HeaderView.setOnClickListener(listener);
        list.addView(HeaderView);
        if(opened) {
            Log.d("TASKS", "AS OPENED " + tasks.size());
            int index = 0;
            for (DailyTaskHolder task : tasks) {
                // Each task's index is reset to its list position on every expanded rebuild.
                task.index = index;
                index++;
                View tempView = lInflater.inflate(R.layout.daily_task_item, null, false);
                ((TextView) tempView.findViewById(R.id.title)).setText(" - "+task.title);
                ((ImageView) tempView.findViewById(R.id.icon)).setImageResource(task.icon);
                if(task.completed)
                    ((ImageView) tempView.findViewById(R.id.status)).setImageResource(R.drawable.task_completed);
                else
                    ((ImageView) tempView.findViewById(R.id.status)).setImageResource(R.drawable.task_uncompleted);
                // The shared task listener finds the tapped task through the DailyTaskHolder set
                // as the row's tag.
                tempView.setOnClickListener(taskListener);
                tempView.setOnTouchListener(taskListener);
                tempView.setTag(task);
                list.addView(tempView);
                if(animate)
                {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_to_right);
                    tempView.startAnimation(anim);

                }
            }
            // Cleared here rather than in the header listener, so only the rebuild caused by
            // expanding animates.
            animate = false;
            View tempView = lInflater.inflate(R.layout.bonus_daily_tasks, null, false);
            TextView bonus = (TextView)tempView.findViewById(R.id.bonus);
            ConfigModel configModel =((gCashApplication)context.getApplicationContext()).getConfigModel();
            // The layout's bonus text contains the literal 300, which is replaced by the
            // configured daily_tasks price; e.g. a price of 500 shows 500 in its place.
            bonus.setText(bonus.getText().toString().replace("300", ""+configModel.getPrice("daily_tasks")));
            list.addView(tempView);

            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Progress is shown before the claim request; both callbacks below hide it
                    // again.
                    progressDisplay.displayProgress();
                    DailyTaskInteractor dailyTaskInteractor = new DailyTaskInteractor(context);
                    dailyTaskInteractor.load(SectionDailyTasks.this,
                            ((gCashApplication)context.getApplicationContext()).getUserModel(),
                            ((gCashApplication)context.getApplicationContext()).getConfigModel());
                }
            });
            ((ImageView) HeaderView.findViewById(R.id.drop)).setImageResource(R.drawable.drop_up_icon);

        }
        else {
            ((ImageView) HeaderView.findViewById(R.id.drop)).setImageResource(R.drawable.drop_down_icon);
        }
    }

    @Override
    public void onDailyTasksCompleted(int balance) {
        // On a successful claim the returned balance is stored, the task flags are cleared and the
        // list is rebuilt from the updated UserModel before the gift dialog shows the configured
        // reward.
        progressDisplay.hideProgress();
        UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
        userModel.setBalance(balance);
        userModel.clearDailyTasks();
        fillLayout(layout, holder, layoutInflater);
        GiftDialog.showDialog(context, ((gCashApplication)context.getApplicationContext()).getConfigModel().getPrice("daily_tasks"));
        mainController.updateBalance();
    }

    @Override
    public void onDailyTasksError() {
        // A failed claim only hides progress and shows the complete_daily_tasks message as a short
        // toast.
        progressDisplay.hideProgress();
        Toast.makeText(context, R.string.complete_daily_tasks, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delivered on the main thread because it rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDailyTasks(UpdateDailyTasksMessage message)
    {
        fillLayout(layout, holder, layoutInflater);
    }

    @Override
    public void onPause() {
        Log.d("EVENTCHECK","ON PAUSE UNREGISTERED!");
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        Log.d("EVENTCHECK","ON RESUME REGISTERED!");
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate() {

    }

    /**
     * The context argument is ignored; the rebuild uses the stored fields.
     */
    public void update(Context context)
    {
        fillLayout(layout, holder, layoutInflater);
    }


    private class HeaderListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {

            // Each header tap flips the open state and rebuilds; only opening sets the animation
            // flag.
            if(opened) {
                opened = false;
                fillLayout(layout,holder,layoutInflater);
            }
            else
            {
                opened = true;
                animate = true;
                fillLayout(layout,holder,layoutInflater);
            }
        }
    }
}
