/*
 * Hosts a three-tab support screen (FAQ, notifications, chat) built from a feedback fetch that
 * onCreate starts with the user and config models passed as intent extras. The first successful
 * fetch builds the pager and tabs, clears firstLoad and starts a timer that refetches every minute
 * on the UI thread. Later fetches only refresh the unread badges and post EventBus messages for
 * new items. Polling runs only while the activity is resumed after the first load. The
 * FeedbackDataProvider getters serve the latest model, which either a fetch or a sent message
 * replaces.
 */
package eu.melviro;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.Interface.InfoDialog;
import eu.melviro.api.ChatInteractor;
import eu.melviro.api.SendMessageInteractor;
import eu.melviro.api.callback.ChatListener;
import eu.melviro.api.callback.SendMessageListener;
import eu.melviro.bus.UpdateChatMessage;
import eu.melviro.bus.UpdateNotificationsMessage;
import eu.melviro.chat.ChatTab;
import eu.melviro.chat.FAQAdapter;
import eu.melviro.chat.FAQTab;
import eu.melviro.chat.NotifyTab;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.FeedbackModel;
import eu.melviro.model.UserModel;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends FragmentActivity implements ChatListener, FeedbackDataProvider, SendMessageListener {

    public static final String LOG_TAG = "FEEDBACK";
    /**
     * Used as both the first delay and the repeat period of the polling timer, in milliseconds.
     */
    private static long UPDATE_INTERVAL = 60 * 1000; // 60 seconds
    /**
     * True until the first successful fetch builds the screen. It decides whether a fetch builds
     * the UI or only updates badges, and whether a fetch error closes the activity.
     */
    private boolean firstLoad;
    private ViewPager pager;
    private FeedbackPageAdapter adapter;
    private TextView back;
    private TextView gold;
    private View faq, notifications, support, progress;
    private UserModel userModel;
    private ConfigModel configModel;
    private FeedbackModel feedbackModel;
    private TextView num_notif, num_chat;
    private Timer timer;
    /**
     * Read from the intent extras and passed along with every message the user sends.
     */
    private boolean isRewardInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
       // Passing null instead of the saved state means the framework restores no earlier
       // fragments; the pager and its tabs are created fresh once data arrives.
       super.onCreate(null);
       Log.d(LOG_TAG,"ON CREATE!");
       firstLoad = true;
       setContentView(R.layout.chat_layout);
      // init layout
       pager = (ViewPager) findViewById(R.id.pager);
       progress = findViewById(R.id.progress);
       num_notif = (TextView) findViewById(R.id.num_not);
       // Badges stay hidden until the first fetch supplies the counts.
       num_notif.setVisibility(View.GONE);
       num_chat = (TextView) findViewById(R.id.num_sup);
       num_chat.setVisibility(View.GONE);
       // get the data models
        if (getIntent().getExtras() == null) {
            // Without extras there are no user or config models to work with, so the activity
            // closes at once.
            finish();
            return;
        }
        Bundle args = getIntent().getExtras();
        userModel = (UserModel) args.getSerializable("user");
        configModel = (ConfigModel) args.getSerializable("config");
        isRewardInfo = args.getBoolean("isRewardInfo", false);
        ChatInteractor chatInteractor = new ChatInteractor(this);
        // The result arrives in onFeedbackFetched or onFeedbackFetchError; the progress view is
        // hidden only on success.
        chatInteractor.load(this,userModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so no timer fires for a destroyed activity.
        stopTimer();
        try {
            Log.d("ITEMCHECK","ITEMS = NULL");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG,"ON RESUME!");
        // On the first resume nothing starts here: onFeedbackFetched starts the timer after the
        // first fetch, so polling never runs before the screen exists. Later resumes restart the
        // timer that onPause stopped.
        if (!firstLoad) runTimer();
    }

    private void runTimer() {
        // Cancels any earlier timer, so repeated calls never leave two pollers running.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the refetch is handed to the UI
                // thread.
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOnTimer();
                    }
                });
            }
        },UPDATE_INTERVAL, UPDATE_INTERVAL);

    }

    private void stopTimer() {
        if (timer!=null) {
            timer.cancel();
            timer.purge();
            // Clearing the field lets runTimer and a second stopTimer see that nothing is
            // scheduled.
            timer=null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops whenever the screen is not in the foreground.
        stopTimer();
    }



    @Override
    public void sendMessage(String msg) {
        Log.d(LOG_TAG,"SENDING MESSAGE!");
        SendMessageInteractor sendMessageInteractor = new SendMessageInteractor(this);
        // The outcome arrives in onMessageSent or onMessageSendingError.
        sendMessageInteractor.load(this,userModel,msg,isRewardInfo);
    }

    @Override
    public void onMessageSent(FeedbackModel feedbackModel) {
        Log.d(LOG_TAG,"MESSAGE SENT!");
        // The model returned for the send replaces the fetched one, so the getters serve the data
        // after the send.
        this.feedbackModel = feedbackModel;
        // Tells subscribers that the chat data has changed.
        EventBus.getDefault().post(new UpdateChatMessage());
        new InfoDialog.InfoDialogBuilder(this).setMessage(getString(R.string.support_sent)).setTitle(getString(R.string.support)).build().show();
    }

    @Override
    public void onMessageSendingError() {
        Log.d(LOG_TAG,"MESSAGE SEND ERROR!");
        Toast.makeText(this, R.string.inet_error, Toast.LENGTH_SHORT).show();
    }

    private void loadOnTimer() {
        Log.d(LOG_TAG,"LOADING ON TIMER...");
        ChatInteractor chatInteractor = new ChatInteractor(this);
        chatInteractor.load(this,userModel);
    }

    @Override
    public List<ChatAdapter.ChatItem> getNotifications() {
        // feedbackModel stays null until a fetch or a send completes, so calling this or the other
        // count and list getters earlier throws NullPointerException.
        return feedbackModel.getNotifications();
    }

    @Override
    public List<ChatAdapter.ChatItem> getMessages() {
        return feedbackModel.getMessages();
    }

    @Override
    public int getNewMessagesCount() {
        return feedbackModel.getNewMessagesCount();
    }

    @Override
    public int getNewNotificationsCount() {
        return feedbackModel.getNewNotificationsCount();
    }

    @Override
    public List<FAQAdapter.FAQItem> getFAQ() {
        // Comes from the intent's config model, so unlike the feedback getters it is available
        // from onCreate onward.
        return configModel.getFaqItems();
    }

    @Override
    public boolean isRewardInfo() {
        return isRewardInfo;
    }

    /**
     * The player is prepared synchronously and releases itself when playback completes, so no
     * reference is kept. Errors are printed and release the player, and no sound plays.
     */
    public static void play(final Context context) {
        // The system's default notification sound.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mp = new MediaPlayer();

        try {
            mp.setDataSource(context, notification);
            // The stream type has to be set before prepare for MediaPlayer to use it.
            mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mp.prepare();
            // The listener is registered before start, so the player is released even for a very
            // short sound.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            mp.start();
        } catch (IllegalArgumentException
                | SecurityException
                | IllegalStateException
                | IOException e) {
            e.printStackTrace();
            mp.release();
        }
    }

    @Override
    public void onFeedbackFetchError() {
        // Without the first fetch there is no screen to build: the user is told and it closes.
        if (firstLoad && !isDestroyed()) {
            // Errors after the first load skip this branch and are ignored, so the screen keeps
            // its last data and polling continues.
            Toast.makeText(this, R.string.inet_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFeedbackFetched(FeedbackModel feedbackModel) {
        Log.d(LOG_TAG,"FEEDBACK FETCHED!");
        // A fetch that returns after the screen is gone starts no polling.
        if (isDestroyed()) return;
        // Hidden after every successful fetch, not only the first.
        progress.setVisibility(View.GONE);
        this.feedbackModel = feedbackModel;
        if (firstLoad) {
            displayScreen();
            firstLoad = false;
            // This is the only place the timer starts before any later resume, so polling begins
            // only after the screen exists.
            runTimer();
            // Returning here skips the badge refresh and the EventBus posts below on the first
            // load.
            return;
        } else {
            displayNumbers();
        }
        Log.d(LOG_TAG, "msgs = " + getNewMessagesCount() + "  notifs = " + getNewNotificationsCount());

        // A post goes out only for a count above zero; with 0 new notifications and 2 new
        // messages, only UpdateChatMessage is posted.
        if (getNewNotificationsCount() > 0)
            EventBus.getDefault().post(new UpdateNotificationsMessage());
        if (getNewMessagesCount() > 0)
            EventBus.getDefault().post(new UpdateChatMessage());
    }

    private void displayNumbers() {
        // A count of 0 hides the badge; with 3 new messages it shows "3".
        if (getNewMessagesCount() > 0) {
            num_chat.setVisibility(View.VISIBLE);
            num_chat.setText(String.valueOf(getNewMessagesCount()));
        } else {
            num_chat.setVisibility(View.GONE);
        }

        if (getNewNotificationsCount() > 0) {
            num_notif.setVisibility(View.VISIBLE);
            num_notif.setText(String.valueOf(getNewNotificationsCount()));
        } else {
            num_notif.setVisibility(View.GONE);
        }
    }


    private void displayScreen() {
        // Passes 0 to the widget's message setter as the screen is built.
        GWidget.setMessages(this, 0);
        adapter = new ChatActivity.FeedbackPageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every tab's fragment in memory, so switching
        // tabs does not recreate them.
        pager.setOffscreenPageLimit(3);
        back = (TextView) findViewById(R.id.back);
        gold = (TextView) findViewById(R.id.gold);
        // The balance comes from the user model passed in the intent, not from the fetch.
        gold.setText(String.valueOf(userModel.getBalance()));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        faq = findViewById(R.id.faq);
        notifications = findViewById(R.id.notifications);
        support = findViewById(R.id.support);
        // Badges are filled from the freshly fetched counts before any tab is chosen.
        displayNumbers();
        // Each tab click highlights itself, clears the other two tabs and moves the pager to that
        // tab's index.
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.history_tab_shape);
                support.setBackgroundColor(Color.TRANSPARENT);
                notifications.setBackgroundColor(Color.TRANSPARENT);
                pager.setCurrentItem(0);

            }
        });
        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.history_tab_shape);
                faq.setBackgroundColor(Color.TRANSPARENT);
                support.setBackgroundColor(Color.TRANSPARENT);
                // Opening the tab hides its badge until a later fetch shows it again.
                num_notif.setVisibility(View.GONE);
                pager.setCurrentItem(1);
            }
        });
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.history_tab_shape);
                faq.setBackgroundColor(Color.TRANSPARENT);
                notifications.setBackgroundColor(Color.TRANSPARENT);
                num_chat.setVisibility(View.GONE);
                pager.setCurrentItem(2);
            }
        });

        // A swipe triggers the matching tab's click handler, so highlight and badge match a swipe
        // as they do a tap. A tap's setCurrentItem selects the page and runs the handler once
        // more, and its second setCurrentItem targets the page already shown, which ViewPager
        // skips.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        faq.performClick();
                        break;
                    case 1:
                        notifications.performClick();
                        break;
                    case 2:
                        support.performClick();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Creates the tab fragments by position: 0 FAQ, 1 notifications, 2 chat, the same indices the
     * tab clicks and the page listener use.
     */
    public static class FeedbackPageAdapter extends FragmentStatePagerAdapter {
        /**
         * Constructor requires for the adapter
         */
        public FeedbackPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns required fragment based on the position or "page"
         *
         * @param position page order
         * @return fragment instance
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = FAQTab.newInstance();
                    break;
                case 1:
                    fragment = NotifyTab.newInstance();
                    break;
                case 2:
                    fragment = ChatTab.newInstance();
                    break;
                default:
                    fragment = null; // should not be
                    break;
            }

            return fragment;
        }

        /**
         * Returns total count of tabs
         */
        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Returns text for the page title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String tabText;
            switch (position) {
                case 1:
                    tabText = "Pending";
                    break;
                case 2:
                    tabText = "Completed";
                    break;
                case 3:
                    tabText = "Rejected";
                    break;
                default:
                    tabText = "Available";
                    break;
            }
            // Position 0 takes the default branch and returns "Available".
            return tabText;
        }

    }

}
