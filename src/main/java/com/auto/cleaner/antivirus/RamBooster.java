/*
 * Shows the running apps held in LoadingActivity.runningList, lets the user pick which to boost,
 * and kills the picked apps' background processes while a timed rocket animation plays.
 * mSelectedPositions holds indexes into that list and is the shared state: it starts with every
 * index, row taps change it, getMemorySize sums it, and boostingInnerProcess walks it on a worker
 * thread. Confirming the dialog schedules the rocket at 2 s and the kill pass at 3 s. The rocket's
 * final animation triggers afterRocketAnimCompletion, which shows the result and then calls
 * dismiss to drop the boosted entries, clear the selection and refresh the RAM meter. The meter
 * counts up or down one unit per Timer tick toward figures read from ActivityManager and
 * /proc/meminfo.
 */
package com.auto.cleaner.antivirus;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles the boost, done and exit buttons itself through onClick, and owns the meter state, the
 * animation timeline and the running-app list UI.
 */
public class RamBooster extends AppCompatActivity implements View.OnClickListener {

    private ArcProgress ram_progress;
    private RelativeLayout settingLay, bottomHeader;
    private RecyclerView  runningRecycler;
    private LayoutInflater mInflater;
    /**
     * rAdaptor is the adapter attached to runningRecycler; row taps and dismiss refresh it with
     * notifyDataSetChanged.
     */
    private RamBoosterAdapter rAdaptor, adapter;
    TextView tvRunningAppsCount, tvRamUsedByApps, ramUsed, ramFree, noItemTxt, processTitle,
            pleaseWaitText,killingMsg,memoryCleanedMsg;
    private Button boostNow,exitButton,doneButton;
    private ImageView appImg1, appImg2, appImg3, appImg4,appIcon,rocketImg,rocketSmoke,snowImg1
            ,rocketFogImg,tickImage,rewardImage;
    private RelativeLayout appLay,rocketLay,tickLay,MainLay,animationLay,processingAppLay;

    private Handler handler;
    Context context;
    private Animation bottomTopAnimation,bottomToUp,toptoFixposAnim,TopToBottomDown
            ,topToBottmFog,upwordAnim,grow_from_middle,
            fadeIn,shakeAnim,rotation,heatbeatAnim,pulse,tickShakeAnim,alphaAnim,toMidAnimation
            ,fromMidAnimation,fadeOut;
    private LinearLayout BootomLay;
    AnimationDrawable anim;
    NativeExpressAdView NativeMedium;

    private InterstitialAd mInterstitialAd;
    /**
     * Sum of the selected apps' sizes, taken just before the kill pass; the result text formats it
     * with formatSize once the rocket has left.
     */
    float cleanedMemorySize;
    String memoryCleaned;
    /**
     * Started on a new Thread 3 s after the dialog is confirmed, so the 100 ms sleeps in
     * boostingInnerProcess never block the UI thread. The wait flag lets only one pass start until
     * dismiss clears it again.
     */
    Runnable boostingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The size is summed before any process is killed, while mSelectedPositions still
                // lists every app chosen for this boost.
                float memorySize = getMemorySize();
                if (!wait) {
                    wait = true;
                    boostingInnerProcess(memorySize);

                    cleanedMemorySize = memorySize;
                }

            } catch (Exception e) {
                Log.e("Log","boostingRunnable Exception: "+e.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_booster);
        // A single interstitial is loaded up front and loaded again each time it closes, so the
        // isLoaded checks at confirm time and after the rocket can find a fresh ad.
        mInterstitialAd = new InterstitialAd(RamBooster.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interserial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }
        });

        context = RamBooster.this;
        mInflater = LayoutInflater.from(this);
        handler = new Handler();

        ramUsed =  findViewById(R.id.ram_used);

        noItemTxt = findViewById(R.id.noItemTxt);
        noItemTxt.setVisibility(View.GONE);
        processTitle = findViewById(R.id.processTitle);

        settingLay = findViewById(R.id.settingLay);
        bottomHeader = findViewById(R.id.bottomHeader);

        ram_progress = findViewById(R.id.ram_progress);
        ramFree =  findViewById(R.id.ram_free);

        rewardImage = findViewById(R.id.rewardImage);
        appIcon = findViewById(R.id.appIcon);
        tickImage = findViewById(R.id.tickImage);


        tvRunningAppsCount =  findViewById(R.id.running_apps_count);
        tvRamUsedByApps =  findViewById(R.id.ram_used_by_apps);

        appLay =  findViewById(R.id.appLay);
        tickLay =  findViewById(R.id.tickLay);
        MainLay =  findViewById(R.id.mainLay);
        BootomLay =  findViewById(R.id.BottomLay);
        animationLay =  findViewById(R.id.animation_lay);
        processingAppLay =  findViewById(R.id.processingAppLay);
        pleaseWaitText =  findViewById(R.id.pleaseWaitText);
        killingMsg =  findViewById(R.id.killingMsg);
        memoryCleanedMsg =  findViewById(R.id.memoryCleanedMsg);



        // Fills the four preview icons from the first four running apps. With fewer than four
        // entries, get throws IndexOutOfBoundsException, which is caught and logged, so the images
        // before the missing entry are set and the rest keep their layout drawable.
        try {
            appImg1 = findViewById(R.id.appImg1);
            appImg2 = findViewById(R.id.appImg2);
            appImg3 = findViewById(R.id.appImg3);
            appImg4 = findViewById(R.id.appImg4);

            appImg1.setImageDrawable(LoadingActivity.runningList.get(0).getIcon());
            appImg2.setImageDrawable(LoadingActivity.runningList.get(1).getIcon());
            appImg3.setImageDrawable(LoadingActivity.runningList.get(2).getIcon());
            appImg4.setImageDrawable(LoadingActivity.runningList.get(3).getIcon());
        }catch (Exception e){
            Log.d("RamBooster","Set AppLay Images Exception: "+e.getMessage());
        }

        // Each banner is made visible only from onAdLoaded, so a banner whose request fails keeps
        // whatever visibility the layout gives it.
        adview = findViewById(R.id.Ads);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        adview1 = findViewById(R.id.Ads1);
        adview1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview1.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview1.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        doneButton = findViewById(R.id.doneButton);
        exitButton = findViewById(R.id.exitButton);
        boostNow = findViewById(R.id.btn_boost_now);
        boostNow.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // Opening settings finishes this activity, so returning from settings does not come back
        // to this screen.
        settingLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Setting","Click completed");
                Intent i = new Intent(context, SettingActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        runningRecycler = findViewById(R.id.runningList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        runningRecycler.setLayoutManager(mLayoutManager);
        rAdaptor = new RamBoosterAdapter(context);
        runningRecycler.setAdapter(rAdaptor);
        // A tap flips the app's selected flag and keeps mSelectedPositions in step with it. This
        // keeps the checkboxes drawn by the adapter consistent with what getMemorySize and
        // boostingInnerProcess will use.
        runningRecycler.addOnItemTouchListener(new RecyclerTouchListener(context, runningRecycler, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                App c = LoadingActivity.runningList.get(position);
                if (c.isSelected()) {
                    c.setSelected(false);
                } else {
                    c.setSelected(true);
                }
                if (c.isSelected()) {

                    // New picks are appended, so the kill order in boostingInnerProcess follows
                    // tap order rather than list order.
                    mSelectedPositions.add(position);

                } else {

                    // Integer.valueOf makes this remove the element equal to the position, not the
                    // element at that index. Example: with [0, 2, 3], tapping row 3 removes the
                    // value 3 and leaves [0, 2]; remove(3) as an int would look for index 3 and
                    // throw.
                    mSelectedPositions.remove(Integer.valueOf(position));

                }

                rAdaptor.notifyDataSetChanged();

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomHeader.setElevation(10);
        }

        // The count and the savable total come from the list and total computed before this
        // activity started.
        tvRunningAppsCount.setText("" + LoadingActivity.runningList.size());

        tvRamUsedByApps.setText(formatSize(LoadingActivity.ramUsedByApps) + " " + getResources().getString(R.string.can_save));

        // Every index from 0 to size-1 starts selected, so boosting right away covers the whole
        // list.
        for (int c = 0; c < LoadingActivity.runningList.size(); c++) {
            mSelectedPositions.add(c);

        }
        totalAppsCount = mSelectedPositions.size();

        // The meter starts after 1 s, together with the preview icons below; the boost button
        // slides in at 2 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressWheelAnimation();
            }
        }, 1000);

        // These animations are loaded synchronously here, so they are ready before the 1 s and 2 s
        // posts that use them run. grow_from_middle is shared by appLay, tickLay and noItemTxt.
        bottomTopAnimation = AnimationUtils.loadAnimation(RamBooster.this, R.anim.bottomtop);
        grow_from_middle  = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        fadeIn= AnimationUtils.loadAnimation(RamBooster.this, R.anim.fade_in);
        pulse= AnimationUtils.loadAnimation(RamBooster.this, R.anim.pulse);
        heatbeatAnim = AnimationUtils.loadAnimation(RamBooster.this, R.anim.heart_beat);
        tickShakeAnim = AnimationUtils.loadAnimation(RamBooster.this, R.anim.tick_shake);
        TextView ram_used_label = findViewById(R.id.ram_used_label);
        TextView ram_free_label = findViewById(R.id.ram_free_label);
        TextView titleText = findViewById(R.id.titleText);
        TextView running_apps_count_label = findViewById(R.id.running_apps_count_label);
        TextView insText = findViewById(R.id.insText);

        ramUsed.setTypeface(Application.RobotoRegular);
        noItemTxt.setTypeface(Application.RobotoRegular);
        ramFree.setTypeface(Application.RobotoRegular);
        tvRunningAppsCount.setTypeface(Application.RobotoRegular);
        tvRamUsedByApps.setTypeface(Application.RobotoRegular);
        pleaseWaitText.setTypeface(Application.RobotoRegular);
        killingMsg.setTypeface(Application.RobotoRegular);
        memoryCleanedMsg.setTypeface(Application.RobotoRegular);

        ram_used_label.setTypeface(Application.RobotoRegular);
        ram_free_label.setTypeface(Application.RobotoRegular);
        titleText.setTypeface(Application.RobotoRegular);
        running_apps_count_label.setTypeface(Application.RobotoRegular);
        insText.setTypeface(Application.RobotoRegular);

        processTitle.setTypeface(Application.RobotoRegular);

        boostNow.setTypeface(Application.RobotoRegular);
        exitButton.setTypeface(Application.RobotoRegular);
        doneButton.setTypeface(Application.RobotoRegular);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boostNow.setAnimation(bottomTopAnimation);
                boostNow.startAnimation(bottomTopAnimation);
                boostNow.setVisibility(View.VISIBLE);
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appLay.setAnimation(grow_from_middle);
                appLay.startAnimation(grow_from_middle);
                appLay.setVisibility(View.VISIBLE);
            }
        }, 1000);


    }

    /**
     * Reads fresh RAM figures, picks an up or down runner for each of the three displays, and
     * starts one Timer per display to step toward the new targets. It runs at start-up and again
     * from dismiss after a boost.
     */
    void progressWheelAnimation() {

        // Java evaluates left to right, so getTotalMemory sets total_memory, used for the
        // percentage below, and available sets availableMegs, shown on the next lines. Both
        // figures are in MB. If /proc/meminfo cannot be read, getTotalMemory returns -1 and leaves
        // total_memory at its earlier value.
        ramused = getTotalMemory() - available();
        ramUsed.setText("" + ramused);
        // Both texts jump to the targets here, and the runners then rewrite them counting from the
        // last settled figures.
        ramFree.setText("" + availableMegs);
        // This is an integer percentage of total RAM, rounded. For example, 2048 used of 4096
        // total gives 50, and 2047 gives 50 too.
        ramPercentage = Math.round(ramused * 100f / total_memory);
        // The counters restart from the figures stored when the previous count finished, which are
        // 0 on the first run. For example, a first run with 2500 MB used counts from 0 to 2500 at
        // one step per 5 ms tick, about 12.5 s.
        usedProgress = ramUsedFigure;
        freeProgress = ramFreeFigure;
        // When figure and target are equal the down runner is chosen. Its first tick goes one
        // below the target, fails the >= check, cancels the timer and leaves the text unchanged.
        if (ramUsedFigure < ramused) {
            usedRunner = upRamUsed;

        } else {
            usedRunner = downRamUsed;
        }

        if (ramFreeFigure < availableMegs) {
            freeRunner = upRamFree;
        } else {
            freeRunner = downRamFree;
        }

        // The percentage is compared with the arc's current progress instead of a stored figure,
        // because its runners read the arc each tick.
        if (ramPercentage > ram_progress.getProgress()) {
            runner = uperRamPercentage;

        } else {
            runner = downRamPercentage;
        }


        // The percentage runner ticks every 50 ms after a 100 ms delay, and the two text runners
        // every 5 ms after 10 ms. Timer threads cannot touch views, so each tick hands its runner
        // to runOnUiThread. Each runner cancels its own timer when it passes its target.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(runner);
            }
        }, 100, 50);

        ramUsedTimer = new Timer();
        ramUsedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(usedRunner);
            }
        }, 10, 5);

        ramFreeTimer = new Timer();
        ramFreeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(freeRunner);
            }
        }, 10, 5);

    }

    /**
     * Takes a size in KB and scales it by 1024 at most twice, truncating to a whole number. For
     * example, 3,500,000 gives 3417.97 MB, then 3.34 GB, which prints as "3 GB". Any value under
     * 1024, including a negative one, prints as KB.
     */
    private String formatSize(float KILOBYTES) {
        String size = "";
        if (KILOBYTES >= 1024) {
            size = "MB";
            KILOBYTES /= 1024;
            if (KILOBYTES >= 1024) {
                size = "GB";
                KILOBYTES /= 1024;
            }
        } else {
            size = "KB";
        }
        return String.format(Locale.US, "%d %s", (int) KILOBYTES, size);
    }

    /**
     * Removes the apps at the given positions from runningList in two passes. It first collects
     * the App objects and then removes them by object, because removing by index would shift later
     * positions. Example: with [A, B, C] and positions [0, 2], collecting A and C and then
     * removing them leaves [B], whereas removing index 0 and then index 2 would go out of range.
     */
    public void dismiss(final ArrayList<Integer> selectedItems) {

        Iterator it = selectedItems.iterator();

        while (it.hasNext()) {
            // Get element
            try {
                Object element = it.next();

                // The element is an Integer, and the cast unboxes it. A position no longer in
                // range throws, is logged, and is skipped.
                App c1 = LoadingActivity.runningList.get((int) element);
                // removedRunningList is static and is not cleared here, so it keeps every app
                // removed during earlier boosts. For those entries, remove in the next loop
                // returns false and the list is unchanged.
                removedRunningList.add(c1);


            } catch (Exception e) {
                Log.e("Exception", " Dismiss Exception" + e.getMessage());
            }

        }

        Iterator<App> it1 = removedRunningList.iterator();
        while (it1.hasNext()) {
            // Get element
            try {
                App c2 = it1.next();
                LoadingActivity.runningList.remove(c2);


            } catch (Exception e) {
                Log.e("Exception", "Exception" + e.getMessage());
            }

        }

        rAdaptor.notifyDataSetChanged();

        // The old positions no longer match the shrunken list, so they are cleared. This also
        // makes the boost button show a toast until rows are tapped again.
        mSelectedPositions.clear();

        // The meter is recomputed after the kills, and wait is reset so boostingRunnable can run a
        // new pass.
        progressWheelAnimation();
        wait = false;

        // If nothing is left, the empty-list text is hidden at once and grows in 800 ms later.
        if (LoadingActivity.runningList.size() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    noItemTxt.setVisibility(View.GONE);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            noItemTxt.setVisibility(View.VISIBLE);
                            noItemTxt.startAnimation(grow_from_middle);

                        }
                    }, 800);

                }
            });

        }

    }

    /**
     * availMem is in bytes, and integer division by 1024*1024 gives whole MB; for example,
     * 1,610,612,736 bytes gives 1536. The result is also stored in availableMegs for the meter
     * runners.
     */
    public long available() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memInfo);
        availableMegs = memInfo.availMem;
        availableMegs = availableMegs / (1024 * 1024);

        return availableMegs;
    }

    /**
     * Takes the total RAM in MB from the first line of /proc/meminfo and caches it in total_memory
     * for the percentage. Only IOException is handled: it returns -1 and leaves total_memory
     * unchanged. A missing line or a non-numeric field throws to the caller.
     */
    public long getTotalMemory() {
        String firstLine;
        String[] fields;
        long initial_memory = -1;
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader("/proc/meminfo"), 8192);
            firstLine = reader.readLine();//meminfo

            // Splitting on runs of whitespace puts the number at index 1, for example "MemTotal:
            // 3882000 kB" gives 3882000, and integer division by 1024 gives 3791 MB.
            fields = firstLine.split("\\s+");

            // first line is "MemTotal: <kB> kB", converted to MB
            initial_memory = Integer.parseInt(fields[1]) / 1024;

            reader.close();
            total_memory = (int) initial_memory;
            return initial_memory;
        } catch (IOException e) {
            return -1L;
        }
    }

    /**
     * Runs on the worker thread started by boostingRunnable and kills each selected package's
     * background processes in the order of mSelectedPositions. Name and icon updates go to the UI
     * thread via runOnUiThread. The 100 ms sleep paces the kills so each app is shown briefly.
     * With an empty selection the loop body never runs, so the processing layout is neither shown
     * nor hidden.
     */
    public void boostingInnerProcess(float memorySize) {

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        for (int k = 0; k < mSelectedPositions.size(); k++) {

            // The posted Runnable keeps its own copy, as the field app may have moved on to a
            // later package by the time it runs.
            app = LoadingActivity.runningList.get(mSelectedPositions.get(k));
            final App shownApp = app;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    processTitle.setText(""+shownApp.getTitle());
                    appIcon.setBackgroundDrawable(shownApp.getIcon());
                    appIcon.setAnimation(heatbeatAnim);
                    processingAppLay.setVisibility(View.VISIBLE);

                }
            });

            // killBackgroundProcesses only acts when the app holds the KILL_BACKGROUND_PROCESSES
            // permission.
            manager.killBackgroundProcesses(app.getPackageName());
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // On the last selected app, the icon animation and the processing layout are cleared
            // through handler. That handler was created on the UI thread in onCreate, so its post
            // runs there.
            if (mSelectedPositions.size() - 1 == k) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        appIcon.clearAnimation();
                        processingAppLay.setVisibility(View.GONE);

                    }
                });
                return;
            }

        }
    }

    /**
     * Sums getSize over the selected apps in the units getSize uses; callers pass the total to
     * formatSize, which reads it as KB. A position outside the list is logged and skipped, and an
     * empty selection gives 0.
     */
    public float getMemorySize() {
        float memorySize = 0;
        for (int k = 0; k < mSelectedPositions.size(); k++) {

            try {
                memorySize = memorySize + LoadingActivity.runningList.get((mSelectedPositions.get(k))).getSize();
            } catch (Exception e) {
                Log.e("", "" + e.getMessage());

            }

        }


        return memorySize;

    }

    @Override
    public void onClick(View view) {

        // The boost button opens the confirm dialog only when something is selected. Otherwise the
        // toast tells apart an empty list from a list with nothing selected.
        switch (view.getId()) {
            case R.id.btn_boost_now:
                if (mSelectedPositions.size() > 0) {
                    BoostAlertDialog(getMemorySize());
                } else {
                    if (LoadingActivity.runningList.size() == 0) {
                        Toast.makeText(context, "All apps are boosted!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Must Select atleast one app!", Toast.LENGTH_LONG).show();
                    }

                }

                break;
            case R.id.doneButton:
                Log.d("RamBooster","Go to Tips Screen");
                // Utils.isBoosted is set before moving on to IntroActivity, and this activity is
                // finished so back does not return here.
                Utils.isBoosted = true;
                Intent i = new Intent(context, IntroActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.exitButton:
                finish();
                break;
        }
    }

    /**
     * Exits only on a second back press within about two seconds. The first press raises checkBack
     * to 1 and shows the hint, and a second press before the reset makes it 2 and calls
     * super.onBackPressed. Each press also starts a thread that sets the counter back to 0 after 2
     * s.
     */
    @Override
    public void onBackPressed() {
        checkBack++;
        if (checkBack == 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.pressagain), Toast.LENGTH_SHORT).show();
        }
        // the press counter is reset two seconds later
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (checkBack == 2) {
            checkBack = 0;
            super.onBackPressed();
        }
    }

    /**
     * Shows a confirm dialog with the selected app count and the formatted total. Confirming
     * starts the boost timeline, timed from the tap: animationLay slides in at 0.5 s, the killing
     * message and rocket start at 2 s, the kill thread starts at 3 s, and the main layout is
     * hidden at 5 s. The dialog is cancelled right after scheduling, and the posted runnables
     * still run.
     */
    public void BoostAlertDialog(final float totalMemory) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.boost_alert, null);
        TextView rectChild1 = view.findViewById(R.id.rect_child1);
        TextView rectChild = view.findViewById(R.id.rect_child);
        TextView processText = view.findViewById(R.id.processText);
        TextView memoryText = view.findViewById(R.id.memoryText);
        ((TextView) view.findViewById(R.id.textView4)).setTypeface(Application.RobotoRegular);
        rectChild1.setTypeface(Application.RobotoRegular);
        rectChild.setTypeface(Application.RobotoRegular);
        processText.setTypeface(Application.RobotoRegular);
        memoryText.setTypeface(Application.RobotoRegular);
        processText.setText(getResources().getString(R.string.process_killed) + " " + mSelectedPositions.size());
        memoryText.setText(getResources().getString(R.string.memory_cleaned) + " " + formatSize(totalMemory));
        RelativeLayout cancelBtn = view.findViewById(R.id.cancelBtn);
        view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // processSize keeps the selected count from confirm time, and the result text
                // shows it after the rocket.
                forCheckSize = LoadingActivity.runningList.size();
                processSize = mSelectedPositions.size();
                memoryCleaned = formatSize(totalMemory);
                // Handlers made here attach to the main looper because the click runs on the UI
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation topBottom = AnimationUtils.loadAnimation(context, R.anim.topbottom);
                        Animation topAnim = AnimationUtils.loadAnimation(context, R.anim.topanim);
                        animationLay.setVisibility(View.VISIBLE);
                        animationLay.setAnimation(topBottom);
                        MainLay.setAnimation(topAnim);
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainLay.setVisibility(View.INVISIBLE);
                    }
                }, 5000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        killingMsg.setVisibility(View.VISIBLE);
                        rocketAnimation();
                    }
                }, 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(boostingRunnable).start();
                    }
                }, 3000);
                dialog.cancel();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The meter timers are cancelled so their threads stop posting runners after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (ramUsedTimer != null) {
            ramUsedTimer.cancel();
        }
        if (ramFreeTimer != null) {
            ramFreeTimer.cancel();
        }
    }

    /**
     * Runs a fixed timeline relative to its call: the rocket rises at 0.5 s and its fog at 0.6 s,
     * the fog stops at 2.7 s, and at 3.1 s the fog drops and the snow settles. Smoke starts at 3.9
     * s, the rocket shakes from 4.3 s to 7.5 s, and it flies up at 7.6 s. The end of that flight
     * calls afterRocketAnimCompletion, and at 8.5 s the rocket is hidden and the snow fades.
     */
    public void rocketAnimation() {
        rocketImg = findViewById(R.id.imageView9);
        rocketFogImg = findViewById(R.id.imageView8);
        rocketSmoke = findViewById(R.id.rocketSmoke);
        rocketLay = findViewById(R.id.rocketlay);
        snowImg1 = findViewById(R.id.firstSnowImg);

        bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
        TopToBottomDown = AnimationUtils.loadAnimation(context, R.anim.topbottomfog);
        upwordAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        topToBottmFog = AnimationUtils.loadAnimation(context, R.anim.topbottomsmall);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // bottomToUp is reloaded in each post, so the rocket layout and the fog image each
                // animate with their own Animation instance.
                bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
                rocketImg.setVisibility(View.VISIBLE);
                rocketLay.startAnimation(bottomToUp);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
                rocketFogImg.setVisibility(View.VISIBLE);
                rocketFogImg.startAnimation(bottomToUp);
            }
        }, 600);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketFogImg.clearAnimation();
            }
        }, 2700);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toptoFixposAnim = AnimationUtils.loadAnimation(context, R.anim.top_tofix_pos);
                rocketFogImg.setVisibility(View.INVISIBLE);
                rocketFogImg.startAnimation(TopToBottomDown);
                snowImg1.startAnimation(toptoFixposAnim);
            }
        }, 3100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketSmoke.startAnimation(topToBottmFog);
                rocketSmoke.setVisibility(View.VISIBLE);
            }
        }, 3900);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketLay.startAnimation(shakeAnim);
            }
        }, 4300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketLay.clearAnimation();
            }
        }, 7500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketLay.startAnimation(upwordAnim);
            }
        }, 7600);

        // The listener is attached at call time, before the 7.6 s post starts upwordAnim, so it is
        // already in place when that animation ends.
        upwordAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                afterRocketAnimCompletion();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rocketLay.setVisibility(View.INVISIBLE);
                snowImg1.setVisibility(View.INVISIBLE);
                snowImg1.startAnimation(fadeOut);
            }
        }, 8500);
    }

    /**
     * Reveals the result in steps after the rocket leaves: the tick at 0.6 s, the texts at 1.1 s,
     * the shake at 2.1 s, the messages and interstitial at 3.6 s, and the bottom bar at 4.6 s.
     * At 5.1 s the boosted apps leave the list.
     */
    public void afterRocketAnimCompletion() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // killingMsg is hidden so its text can be replaced with the result and faded back
                // in at 3.6 s.
                killingMsg.setVisibility(View.INVISIBLE);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickLay.startAnimation(grow_from_middle);
                        tickLay.setVisibility(View.VISIBLE);
                        rewardImage.startAnimation(fadeIn);
                        rewardImage.setVisibility(View.VISIBLE);
                    }
                }, 500);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pleaseWaitText.setVisibility(View.INVISIBLE);
                        pleaseWaitText.setText(getString(R.string.boosting_msg));
                        // processSize and cleanedMemorySize were both captured before any app was
                        // removed, so these texts describe the boost that just ran.
                        killingMsg.setText(getResources().getString(R.string.process_killed) + " " + processSize);
                        memoryCleanedMsg.setText(getResources().getString(R.string.memory_cleaned) + " " + formatSize(cleanedMemorySize));
                    }
                }, 1000);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickImage.startAnimation(tickShakeAnim);
                    }
                }, 2000);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pleaseWaitText.setVisibility(View.VISIBLE);
                        pleaseWaitText.startAnimation(fadeIn);
                        killingMsg.setVisibility(View.VISIBLE);
                        killingMsg.startAnimation(fadeIn);
                        memoryCleanedMsg.setVisibility(View.VISIBLE);
                        memoryCleanedMsg.startAnimation(fadeIn);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                }, 3500);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BootomLay.setVisibility(View.VISIBLE);
                            BootomLay.setAnimation(fadeIn);
                        } catch (Exception e) {
                            Log.e("AlreadyOptimzed", "" + e.getMessage());
                        }
                    }
                }, 4500);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dismiss runs last, after the result texts are set, and it clears
                        // mSelectedPositions and wait so a new boost can start.
                        dismiss(mSelectedPositions);
                    }
                }, 5000);
            }
        }, 100);
    }

    /**
     * Receives taps and long presses from RecyclerTouchListener with the adapter position of the
     * row under the touch.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
    /**
     * True while a kill pass runs. boostingRunnable sets it on the worker thread, and dismiss
     * clears it on the UI thread.
     */
    boolean wait;

    /**
     * ramUsedFigure is the last settled used-RAM value in MB, stored when a runner reaches its
     * target. It is the starting point of the next count.
     */
    private int ramUsedFigure;


    private int forCheckSize = 0;
    private int freeProgress = 0;
    private Timer timer, ramUsedTimer, ramFreeTimer;

    /**
     * ramPercentage is the arc's target in whole percent, set by progressWheelAnimation.
     */
    public int ramPercentage = 0;

    boolean isBackOfCardShowing = true;

    /**
     * Indexes into LoadingActivity.runningList, valid only until entries are removed, which is why
     * dismiss clears them.
     */
    ArrayList<Integer> mSelectedPositions = new ArrayList<>();
    /**
     * availableMegs and ramused are the current free and used RAM targets in MB.
     */
    private long availableMegs, ramused;
    private int total_memory;
    private int totalAppsCount;

    private int processSize;


    App app;

    public static ArrayList<App> removedRunningList = new ArrayList<App>();

    private AdView adview;

    private AdView adview1;
    /**
     * ramFreeFigure is the last settled free-RAM value in MB and the next starting point for the
     * free count.
     */
    private int ramFreeFigure;

    /**
     * Each slot holds whichever up or down runnable progressWheelAnimation chose for that display.
     */
    private Runnable runner,freeRunner,usedRunner;

    /**
     * Working counters for the runners; progress is re-read from the arc each tick.
     */
    private int progress = 0,usedProgress = 0;

    public int checkBack;
    /**
     * Counts the free-RAM text down by one per tick. For example, from 1200 toward 1150 it shows
     * 1199 to 1150, then at 1149 it stops its timer and stores 1150 as the figure.
     */
    public Runnable downRamFree = new Runnable() {
        @Override
        public void run() {
            freeProgress = freeProgress - 1;

            if (freeProgress >= availableMegs) {
                ramFree.setText("" + freeProgress);
            } else {
                ramFreeTimer.cancel();
                ramFreeFigure = (int) availableMegs;
            }
        }
    };
    /**
     * Lowers the arc one point per 50 ms tick and cancels its timer on the first step that would
     * go below ramPercentage.
     */
    final Runnable downRamPercentage = new Runnable() {
        @Override
        public void run() {
            progress = ram_progress.getProgress() - 1;

            if (progress >= ramPercentage) {
                ram_progress.setProgress(progress);
            } else {
                timer.cancel();
            }
        }
    };
    /**
     * Counts the used-RAM text down toward ramused. On passing it, it stops ramUsedTimer and
     * stores ramused as the next starting figure.
     */
    public Runnable downRamUsed = new Runnable() {
        @Override
        public void run() {
            usedProgress = usedProgress - 1;

            if (usedProgress >= ramused) {
                ramUsed.setText("" + usedProgress);
            } else {
                ramUsedTimer.cancel();
                ramUsedFigure = (int) ramused;
            }
        }
    };
    /**
     * Counts the free-RAM text up by one per tick from the last settled figure. Once it passes
     * availableMegs it stops its timer and stores the target as the new starting figure.
     */
    public Runnable upRamFree = new Runnable() {
        @Override
        public void run() {
            freeProgress = freeProgress + 1;

            if (freeProgress <= availableMegs) {
                ramFree.setText("" + freeProgress);
            } else {
                ramFreeTimer.cancel();
                ramFreeFigure = (int) availableMegs;
            }
        }
    };
    /**
     * Counts the used-RAM text up by one per tick. Going from 0 to 2500, the tick that reaches
     * 2501 cancels the timer and stores 2500, so the text ends at 2500.
     */
    public Runnable upRamUsed = new Runnable() {
        @Override
        public void run() {
            usedProgress = usedProgress + 1;

            if (usedProgress <= ramused) {
                ramUsed.setText("" + usedProgress);
            } else {
                ramUsedTimer.cancel();
                ramUsedFigure = (int) ramused;
            }
        }
    };
    /**
     * Raises the arc one point per 50 ms tick. For example, 0 to 50 takes 51 ticks, the last of
     * which only cancels, about 2.6 s including the 100 ms delay.
     */
    final Runnable uperRamPercentage = new Runnable() {
        @Override
        public void run() {
            progress = ram_progress.getProgress() + 1;
            if (progress <= ramPercentage) {
                ram_progress.setProgress(progress);
            } else {
                timer.cancel();
            }
        }
    };

    /**
     * Turns touches on the list into ClickListener calls through a GestureDetector, without
     * consuming them, so the list still scrolls.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {


            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is delivered from the gesture callback, because onLongPress
                    // does not come back through the onTouchEvent return value.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            try {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                    clickListener.onClick(child, rv.getChildPosition(child));
                }
            } catch (Exception ee) {
                Log.e("", "RamBoosterActivity onInterceptTouchEvent Exception: " + ee.getMessage());
            }

            // Returning false leaves every touch to the RecyclerView, so onTouchEvent here is
            // never called for a consumed gesture.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Binds rows straight from LoadingActivity.runningList. It is an inner class so it can use
     * formatSize, and it is refreshed with notifyDataSetChanged after taps and after dismiss.
     */
    public class RamBoosterAdapter extends RecyclerView.Adapter<RamBoosterAdapter.MyViewHolder> {
        Context context;
        LayoutInflater mInflator;

        public RamBoosterAdapter(Context context) {
            this.context = context;
            mInflator = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflator.inflate(R.layout.ramitem, null));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            App app = LoadingActivity.runningList.get(position);
            holder.title.setText(app.getTitle());
            holder.appSize.setText(formatSize(app.getSize()));
            holder.icon.setBackgroundDrawable(app.icon);
            // The checkbox only mirrors the App's selected flag. Selection changes go through the
            // row tap in onCreate, which also updates mSelectedPositions.
            if (app.isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return LoadingActivity.runningList.size();
        }

        /**
         * Caches the row views and sets the typeface once per holder rather than on every bind.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView title;
            private final ImageView icon;
            private final TextView appSize;
            private final CheckBox checkBox;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.app_title);
                icon = view.findViewById(R.id.app_icon);
                appSize = view.findViewById(R.id.app_size);
                checkBox = view.findViewById(R.id.check_box);
                title.setTypeface(Application.RobotoRegular);
                appSize.setTypeface(Application.RobotoRegular);
            }
        }
    }
}
