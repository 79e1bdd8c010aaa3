/*
 * Shows the user's current reward target and level progress in one reusable card. fillLayout adds
 * the card to an empty list, refreshes the level bar and asks GetScopeInteractor for the current
 * reward, which arrives in onScopeGot; EventBus messages can also replace the reward or refresh
 * the level. The card view and latest reward stay in fields so update can redraw title, cost and
 * balance-to-price at any time. The context must implement both MainController and
 * PagerController, and the constructor registers the instance on the EventBus at once.
 */
package eu.melviro.adapters.sections;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import eu.melviro.MainController;
import eu.melviro.PagerController;
import eu.melviro.R;
import eu.melviro.api.GetScopeInteractor;
import eu.melviro.api.callback.GetScopeListener;
import eu.melviro.bus.UpdateLevelMessage;
import eu.melviro.bus.UpdateScopeMessage;
import eu.melviro.gCashApplication;
import eu.melviro.holders.RewardHolder;
import eu.melviro.holders.SectionHolder;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.LevelModel;
import eu.melviro.model.UserModel;
import eu.melviro.utils.PicassoHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SectionScope implements Section,GetScopeListener {
    private MainController mainController;
    private PagerController pagerController;
    private Context context;
    /**
     * Inflated once and reattached to each new list.
     */
    private View scopeView;
    /**
     * Latest reward from the interactor or the bus; null until the first one arrives.
     */
    private RewardHolder reward;


    public SectionScope(Context c)
    {
        context = c;
        // Registered at construction so messages arrive before the first onResume; onResume skips
        // registering again when already registered.
        EventBus.getDefault().register(this);
        try {
            mainController = (MainController)c;
        }catch (ClassCastException e)
        {
            throw new ClassCastException(context + " should implement MainController");
        }
        try {
            pagerController = (PagerController)c;
        }catch (ClassCastException e)
        {
            throw new ClassCastException(context + " should implement PagerController");
        }

    }


    @Override
    public void fillLayout(LinearLayout list, SectionHolder holder, LayoutInflater lInflater) {
        Log.d("SHOPTEST","LAYOUT FILLED");
        // The card is added only to an empty list; a list that already has children just gets its
        // contents refreshed.
        if(list.getChildCount() < 1) {

            if(scopeView == null)
                scopeView = lInflater.inflate(R.layout.scope_item, list, false);
            Log.d("SHOPTEST","LAYOUT INFLATED");
            // A view can have only one parent, so the old container is emptied before the card is
            // added here; that also removes any other children of that container.
            if(scopeView.getParent() != null) {
                ((ViewGroup) scopeView.getParent()).removeAllViews();
            }
            list.addView(scopeView);

            scopeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the card switches the pager to page 1 with animation.
                    pagerController.setCurrentPage(1,true);
                }
            });
        }
        updateProgress();
        // A new reward request is made on every fill, while a stored reward is drawn at once so
        // the card isn't blank until the answer arrives.
        GetScopeInteractor getScopeInteractor = new GetScopeInteractor(context);
        getScopeInteractor.load(this,((gCashApplication)context.getApplicationContext()).getUserModel());
        if(reward != null)
        {
            update();
        }
    }


    @Override
    public void onPause() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        Log.d("SCOPE","REGISTERED!");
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScope(UpdateScopeMessage message)
    {
        Log.d("SCOPE","UPDATE SCOPE!!!");
        reward = message.getRewardHolder();
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLevel(UpdateLevelMessage message)
    {
        Log.d("USER_LEVEL","UPDATING LEVEL!");
        updateProgress();
    }

    @Override
    public void onScopeGot(RewardHolder rewardHolder) {
        reward = rewardHolder;
        update();
    }
    public void update()
    {
        // Nothing is drawn before fillLayout has inflated the card; any exception inside is caught
        // and only logged.
        if(scopeView != null) {
            try {
                UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
                Log.d("SHOPTEST", "UPDATE CALLED");
                scopeView.setVisibility(View.VISIBLE);
                PicassoHelper.with(context).setImageUrl(reward.iconUrl).setImageView((ImageView) scopeView.findViewById(R.id.icon)).load();
                // Only the first word of the reward title is shown
                String title = reward.title;
                if (title.contains(" ")) {
                    title = title.substring(0, title.indexOf(' '));
                }

                String summary;
                // The check uses the full title length, not the shortened title: up to 12
                // characters keeps the cost on the same line, longer moves it below with a line
                // break; e.g. 'Bonus reward pack' (17 characters) shows 'Bonus' with the cost on
                // the next line.
                if (reward.title.length() <= 12) {
                    summary = "<font color='white'><b>" + title + "</b></font>" + " <font color='red'><b>" + reward.cost + "</b></font>";
                } else {
                    summary = "<font color='white'><b>" + title + "</b></font><br><font color='red'><b>" + reward.cost + "</b></font>";
                }
                ((TextView) scopeView.findViewById(R.id.title)).setText(Html.fromHtml(summary));
                ((TextView) scopeView.findViewById(R.id.progress)).setText(userModel.getBalance() + "/" + reward.price);
            } catch (Exception e) {
                Log.d("CHECK", "YEAH!");
            }
        }
    }
    private void updateProgress()
    {
        try {
            Log.d("CRASHFIX","update progr");
            UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
            ConfigModel configModel = ((gCashApplication)context.getApplicationContext()).getConfigModel();
            TextView level_info = (TextView)scopeView.findViewById(R.id.level_info);
            TextView installs = (TextView)scopeView.findViewById(R.id.installs);
            installs.setText(""+userModel.getInstalls());
            TextView need = (TextView)scopeView.findViewById(R.id.need);
            need.setText("");
            // By default the maximum equals the current installs, so the bar reads full when no
            // configured level exists at index getLevel(); otherwise the maximum and the need text
            // come from that entry, e.g. level 2 of 3 configured levels reads entry 2.
            int maxInstalls = userModel.getInstalls();
            if(userModel.getLevel() < configModel.getLevels().size())
            {
                maxInstalls = ((LevelModel) configModel.getLevels().get(userModel.getLevel())).getInstalls();
                need.setText(String.valueOf(maxInstalls));
            }


            RoundCornerProgressBar progressLevel = (RoundCornerProgressBar)scopeView.findViewById(R.id.progressLevel);
            progressLevel.setMax(maxInstalls);
            progressLevel.setProgress(userModel.getInstalls());
            // A Russian locale picks the Russian title; any other language picks the English one.
            boolean isRussian = true;
            if(!Locale.getDefault().getLanguage().equals("ru"))
                isRussian = false;
            // Titles are looked up one below the level, so level 1 reads entry 0 and level N reads
            // entry N-1.
            String levelTitle = isRussian ?  ((LevelModel) configModel.getLevels().get(userModel.getLevel() - 1)).getTitleRu() : ((LevelModel) configModel.getLevels().get(userModel.getLevel() - 1)).getTitleEn();

            level_info.setText(String.format(context.getString(R.string.level), userModel.getLevel(), levelTitle));
            // Set again on every progress refresh; tapping the profile area switches to page 4.
            scopeView.findViewById(R.id.profile_section).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pagerController.setCurrentPage(4,true);
                }
            });
            Log.d("CRASHFIX","updated progr");
        }catch (Exception e)
        {
            // Any failure, including a card not yet inflated, is printed and logged, and the card
            // may be left partly updated.
            e.printStackTrace();
            Log.d("CRASHFIX","ERROR SECOND SCOPE UPDATE "+e.getMessage());
        }
    }

    /**
     * Only titles containing '$' change: everything from the last space on is cut, so 'Reward 5$'
     * becomes 'Reward'. A '$' title with no space comes back unchanged.
     */
    public String clearTitle(String title)
    {
        if(title.contains("$"))
        {
            for(int i = title.length()-1; i >= 0; i--)
            {
                if(title.charAt(i) == ' ') {
                    title = title.substring(0, i);
                    break;
                }
            }

        }
        return title;
    }
}
