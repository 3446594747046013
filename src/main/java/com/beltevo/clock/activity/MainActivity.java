/*
 * Runs the app's main screen: a four-page ViewPager of fragments with a row of tab indicators
 * below it, a left SlidingMenu of settings entries, and a blurred backdrop that fades in as the
 * menu opens. onCreate builds everything through initViews. Page changes then flow from
 * onPageSelected or a tab tap into setIndicatorState, which sets curPage; the back key and the
 * scroll callback read curPage. The blur runs through startBulrBitmap, then blurRun on a pool
 * thread, then uiRun on the UI thread, coordinated by the shared mIsBlur and mIsBlurStale flags.
 * onCreate also registers ten system accounts with periodic sync.
 */
package com.beltevo.clock.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PraiseDialog;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.privacy.WebFeedBackActivity;
import com.zenvivel.umlibrary.UMPostUtils;
import com.dtbus.ggs.KGSManager;
import com.beltevo.clock.R;
import com.beltevo.clock.adapter.VPFragmentAdapter;
import com.beltevo.clock.constant.ClockGlobal;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.dialog.HeadSetDialog;
import com.beltevo.clock.fragment.ClockFragment;
import com.beltevo.clock.fragment.StopwatchFragment;
import com.beltevo.clock.fragment.TimeFragment;
import com.beltevo.clock.fragment.TimePieceFragment;
import com.beltevo.clock.utils.HelpChannelUtils;
import com.beltevo.clock.help.HelpHWActivity;
import com.beltevo.clock.help.HelpOPPOSettingActivity;
import com.beltevo.clock.help.HelpVivoActivity;
import com.beltevo.clock.help.HelpXMActivity;
import com.beltevo.clock.port.LockScreenMgr;
import com.beltevo.clock.service.CheckAppTopTaskService;
import com.beltevo.clock.subject.SubjectActivity;
import com.beltevo.clock.thread.ThreadPool;
import com.beltevo.clock.utils.APPPlayUtil;
import com.beltevo.clock.utils.DisplayUtil;
import com.beltevo.clock.utils.GlobalConfig;
import com.beltevo.clock.utils.NetworkUtils;
import com.beltevo.clock.view.Blur;
import com.beltevo.clock.view.FilterView;
import com.beltevo.clock.view.UnSlipViewPager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nineoldandroids.view.ViewHelper;
import com.sydo.appwall.AppWallActivity;
import com.sydo.appwall.AppWallConfig;

import java.util.HashMap;

public class MainActivity extends BasAct implements View.OnClickListener {

    // module radio button
    private LinearLayout indicate_time, indicate_clock, indicate_stopwatch, indicate_piece;
    // image
    private ImageView timeImg, clockImg, stopwatchImg, timePieceImg, appWallImg;
    // text
    private TextView timeText, clockText, stopwatchText, timePieceText, headset_txt;

    /**
     * Last position reported by onPageSelected, used to skip repeat setIndicatorState calls and
     * checked by the title-veil click; curPage below is the copy that back handling and the scroll
     * callback read.
     */
    private int curPager;

    /**
     * Pager pages indexed by position: 0 clock, 1 time, 2 stopwatch, 3 timepiece, the same numbers
     * setIndicatorState and onClick use.
     */
    private Fragment[] fragments;
    // MainActivity curPager
    private int curPage;
    private static boolean isShow;
    private TimeFragment timeFragment;
    private ClockFragment clockFragment;
    private StopwatchFragment stopwatchFragment;
    private TimePieceFragment timePieceFragment;
    /**
     * Position from the previous onPageScrolled call, so showIndicate fires once when scrolling
     * first lands on page 3 instead of on every scroll frame.
     */
    private int lastPage;

    /**
     * @Fields ACCOUNT_TYPE : account type
     */
    public static final String ACCOUNT_TYPE = "com.beltevo.clock.account.type";

    private AccountManager mAccountManager;
    private String[] pers = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    // sliding menu
    private boolean isMenuOpened;

    /**
     * Its drawing cache is the source image for the menu backdrop blur; startBulrBitmap builds the
     * cache on the UI thread and blurRun reads it on a pool thread.
     */
    private FilterView mFilterView;
    private RelativeLayout mMainRy;
    private UnSlipViewPager mVp;
    private VPFragmentAdapter mAdapter;
    private SlidingMenu menu;

    private TextView mSubjectTxt,
    // rate us
    mRateUs,
    // user help
    mUserHelpTxt,
    // app version code
    mVersionCodeTxt,
    // check version update
    mUpdateTxt, mFeedbackTxt, mPrivacyTxt, mXieYiTxt, mOtherAPP;
    private View titleScreen;

    private Handler handler = new Handler();

    private ImageView mBulrImg;

    /**
     * Handed to the timepiece fragment and used by onPageSelected; true makes the title veil
     * visible and false sets it to GONE, and before initViews assigns titleScreen it does nothing.
     */
    private TitleShowCallback titleCallback = new TitleShowCallback() {

        @Override
        public void showTitle(boolean isShowAni) {

            if (titleScreen != null) {

                if (!isShowAni) {
                    titleScreen.setVisibility(View.GONE);
                } else if (isShowAni) {
                    titleScreen.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Handed to the timepiece fragment so it can lock or unlock navigation; the flag sets whether
     * the four tab indicators accept clicks and is stored into the pager's no-scroll setting.
     */
    private ScrollableCallBack scrollableCallback = new ScrollableCallBack() {

        @Override
        public void controlVpSlip(boolean isScrollable) {

            if (indicate_time != null) {
                indicate_time.setClickable(isScrollable);
            }
            if (indicate_clock != null) {
                indicate_clock.setClickable(isScrollable);
            }
            if (indicate_stopwatch != null) {
                indicate_stopwatch.setClickable(isScrollable);
            }

            if (indicate_piece != null) {
                indicate_piece.setClickable(isScrollable);
            }

            if (mVp != null) {
                // Acts only when the flag differs from the pager's current setting, so repeated
                // calls with the same value change nothing.
                if (isScrollable != mVp.getNoScroll()) {
                    mVp.setNoScroll(isScrollable);

                    // Touch mode is switched here only on page 0, because setIndicatorState
                    // already leaves every other page at TOUCHMODE_NONE.
                    if (curPage == 0) {

                        if (isScrollable) {
                            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                        } else {
                            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Blurred, downscaled copy of mFilterView; written by blurRun, shown by uiRun, recycled and
     * cleared when the menu closes.
     */
    private Bitmap mBulrBitmap;
    /**
     * True from the moment a blur job is queued until uiRun finishes, so startBulrBitmap never
     * queues a second job alongside it.
     */
    private boolean mIsBlur;
    /**
     * Set when the menu closes while a blur job is still running, telling uiRun to discard that
     * job's result.
     */
    private boolean mIsBlurStale;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.back_groud);
        // Translucent status and navigation bar flags are applied only on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // When the intent is not a timepiece-watch start, a user the preferences have not marked
        // as having used the app gets GetupClockActivity, whose result onActivityResult handles; a
        // timepiece-watch start skips that screen and starts the top-task check service.
        if (!LockScreenMgr.isStartTimepieceWatch(getIntent())) {

            if (!SharedPreferenceCfg.getIsUsedApp(this)) {
                Intent intent = new Intent(this, GetupClockActivity.class);
                startActivityForResult(intent, GET_UP_REQUEST_CODE);
            }
        } else {

            startCheckTaskTop();
        }

        // Screen size and the indicate flag go into ClockGlobal before the layout and fragments
        // are built.
        ClockGlobal.screen_Height = DisplayUtil.getScreenH(this);
        ClockGlobal.screen_width = DisplayUtil.getScreenW(this);
        ClockGlobal.mIsShowIndicate = SharedPreferenceCfg.getIsFirstTimepiece(this);

        // The layout must be set before initViews, since initViews looks up every view by id.
        setContentView(R.layout.activity_main);
        initViews(savedInstanceState);
        // sychronous system account
        syncSystemAccount();

        // On the first launch this only records that the launch happened; the praise dialog can
        // appear only from the next launch on, and only while getIsPraise stays true.
        if (!GlobalConfig.getIsFirstPraise(this)) {

            GlobalConfig.setIsFirstPraise(this, true);
        } else {

            if (GlobalConfig.getIsPraise(this)) {

                new PraiseDialog(this, new PraiseDialog.PraiseBtnClickListener() {

                    @Override
                    public void onCloseClick() {
                    }

                    // Complaining, thumbing up, or ticking the checkbox each clear the praise flag
                    // so the dialog stops appearing; closing it leaves the flag set, so it shows
                    // again next launch.
                    @Override
                    public void onComplainClick() {

                        GlobalConfig.setIsPraise(MainActivity.this, false);
                        startActivity(new Intent(MainActivity.this, WebFeedBackActivity.class));
                    }

                    @Override
                    public void onThumbUpClick() {
                        GlobalConfig.setIsPraise(MainActivity.this, false);
                    }

                    @Override
                    public void onCheckedClick(boolean isChecked) {

                        if (isChecked) {
                            GlobalConfig.setIsPraise(MainActivity.this, false);
                        }


                    }
                }).show();
            }
        }
    }

    /**
     * Called from every onResume; on API levels above FROYO the number font is loaded from assets
     * into ClockGlobal.sTextFace, otherwise the default typeface is used.
     */
    void loadType() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            ClockGlobal.sTextFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        } else {
            ClockGlobal.sTextFace = Typeface.DEFAULT;
        }
    }

    @SuppressWarnings("deprecation")
    void initViews(Bundle savedInstanceState) {

        mMainRy = (RelativeLayout) findViewById(R.id.main_ry);
        mFilterView = (FilterView) findViewById(R.id.filter_view);
        mBulrImg = (ImageView) findViewById(R.id.blur_main_img);
        titleScreen = findViewById(R.id.title_filter);
        titleScreen.setOnClickListener(this);
        mVp = (UnSlipViewPager) findViewById(R.id.m_vp);
        // With four pages, a limit of 3 keeps every other page alive whichever one is shown, so
        // fragments are not destroyed when the user swipes away.
        mVp.setOffscreenPageLimit(3);

        // create SlidingMenu
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // SLIDING_CONTENT attaches the menu to the content area, so the window background set in
        // onCreate stays behind both.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

        // set slidingMenu layout file
        RelativeLayout silideLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.silde_menu, null);
        menu.setMenu(silideLayout);

        headset_txt = (TextView) silideLayout.findViewById(R.id.headset_txt);
        appWallImg = (ImageView) silideLayout.findViewById(R.id.img_appwall);
        // The app-wall image is shown only when KGSManager returns true for the getGJX key; its
        // click handler below is attached either way.
        if (KGSManager.Companion.getKGStatus(KGSManager.Companion.getGJX(), this)) {
            // 条目流量墙
            appWallImg.setVisibility(View.VISIBLE);
        } else {
            appWallImg.setVisibility(View.GONE);
        }
        appWallImg.setOnClickListener(v -> {
            AppWallConfig.Companion.getInstance().setTitle("推荐列表").setTitleColor("#ffffff").setToolbarBgColor("#686FFF").setToolbarBackIconID(R.drawable.privacy_back);
            startActivity(new Intent(MainActivity.this, AppWallActivity.class));
            HashMap<String, String> map = new HashMap<>();
            map.put("name", "setting_banner");
            UMPostUtils.INSTANCE.onEventMap(MainActivity.this, "app_wall_entrance_click", map);
        });
        // set subject
        mSubjectTxt = (TextView) silideLayout.findViewById(R.id.subject_txt);
        mSubjectTxt.setOnClickListener(this);
        // updata
        mUpdateTxt = (TextView) silideLayout.findViewById(R.id.updata_txt);
        mUpdateTxt.setOnClickListener(this);
        // feed back
        mFeedbackTxt = (TextView) silideLayout.findViewById(R.id.feed_back_txt);
        mFeedbackTxt.setOnClickListener(this);
        // other app
        mOtherAPP = (TextView) silideLayout.findViewById(R.id.other_app_box);
        // The other-apps entry is always hidden and gets no click listener.
        mOtherAPP.setVisibility(View.GONE);

        headset_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UMPostUtils.INSTANCE.onEvent(MainActivity.this, "side_bar_headphone_no_bother");
                HeadSetDialog mDialog = new HeadSetDialog(MainActivity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.show();
            }
        });
        // user help
        mUserHelpTxt = (TextView) silideLayout.findViewById(R.id.user_help_txt);
        mUserHelpTxt.setOnClickListener(this);
        // rate us
        mRateUs = (TextView) silideLayout.findViewById(R.id.rate_us_txt);
        mRateUs.setOnClickListener(this);
        // version code
        mVersionCodeTxt = (TextView) silideLayout.findViewById(R.id.code_txt);

        // On NameNotFoundException the version text keeps its layout default and only the stack
        // trace is printed.
        try {

            mVersionCodeTxt.setText(getString(R.string.v)
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // privacy policy
        mPrivacyTxt = (TextView) silideLayout.findViewById(R.id.privacy_txt);
        // user agreement
        mXieYiTxt = (TextView) silideLayout.findViewById(R.id.xieyi_txt);
        mXieYiTxt.setOnClickListener(this);

        mPrivacyTxt.setOnClickListener(this);

        // module buttoon
        indicate_time = (LinearLayout) findViewById(R.id.time_indicate);
        indicate_time.setOnClickListener(this);
        indicate_clock = (LinearLayout) findViewById(R.id.clock_indicate);
        indicate_clock.setOnClickListener(this);
        indicate_stopwatch = (LinearLayout) findViewById(R.id.stopwatch_indicate);
        indicate_stopwatch.setOnClickListener(this);
        indicate_piece = (LinearLayout) findViewById(R.id.timepiece_indicate);
        indicate_piece.setOnClickListener(this);

        timeImg = (ImageView) findViewById(R.id.time_indicate_img);
        clockImg = (ImageView) findViewById(R.id.clock_indicate_img);
        stopwatchImg = (ImageView) findViewById(R.id.stopwatch_indicate_img);
        timePieceImg = (ImageView) findViewById(R.id.timepiece_indicate_img);

        timeText = (TextView) findViewById(R.id.time_indicate_txt);
        clockText = (TextView) findViewById(R.id.clock_indicate_txt);
        stopwatchText = (TextView) findViewById(R.id.stopwatch_indicate_txt);
        timePieceText = (TextView) findViewById(R.id.timepiece_indicate_txt);

        FragmentManager fm = getSupportFragmentManager();

        fragments = new Fragment[4];

        timeFragment = new TimeFragment();
        clockFragment = new ClockFragment();
        stopwatchFragment = new StopwatchFragment();
        timePieceFragment = new TimePieceFragment();

        // Only the timepiece fragment receives the title and scroll callbacks, so only it can show
        // the veil or lock pager navigation.
        timePieceFragment.setTitleShowCallback(titleCallback);
        timePieceFragment.setScrollableCallback(scrollableCallback);
        clockFragment.setMenuCallback(new TimeFragment.MenuCallback() {

            @Override
            public void onMenuClick() {

                if (menu != null) {
                    menu.showMenu();
                }
            }
        });

        // the order must be same as the radioButton order
        fragments[0] = clockFragment;
        fragments[1] = timeFragment;
        fragments[2] = stopwatchFragment;
        fragments[3] = timePieceFragment;

        // The adapter takes the fragments in array order, which is what makes pager positions
        // match the indices above.
        mAdapter = new VPFragmentAdapter(fm, fragments);
        mVp.setAdapter(mAdapter);

        // Position 0 to 3 selects which analytics event to send; each is sent only when
        // LockScreenMgr reports the screen was opened from the lock screen.
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                switch (position) {

                    case 0:

                        if (LockScreenMgr.getIsOpenFromLockScreen()) {
                            UMPostUtils.INSTANCE.onEvent(MainActivity.this, "lockscreen_use_clock");
                        }

                        break;

                    case 1:

                        if (LockScreenMgr.getIsOpenFromLockScreen()) {
                            UMPostUtils.INSTANCE.onEvent(MainActivity.this, "lockscreen_use_time");
                        }

                        break;

                    case 2:

                        if (LockScreenMgr.getIsOpenFromLockScreen()) {
                            UMPostUtils.INSTANCE.onEvent(MainActivity.this, "lockscreen_use_stopwatch");
                        }

                        break;

                    case 3:

                        if (LockScreenMgr.getIsOpenFromLockScreen()) {
                            UMPostUtils.INSTANCE.onEvent(MainActivity.this, "lockscreen_use_timepiece");
                        }

                        break;
                }

                // Indicator state changes only on a real page change. For example, selecting page
                // 2 while curPager is 2 sends no second view event.
                if (curPager != position) {
                    curPager = position;
                    setIndicatorState(curPager);
                }

                // The title veil belongs to the timepiece page; onPageScrolled shows it again there.
                if (position != 3) {
                    titleCallback.showTitle(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Fires only on the frame where the scroll position changes to 3, e.g. 2 then 3
                // calls showIndicate once, while 3 then 3 does not.
                if (lastPage != position) {

                    if (position == 3) {
                        timePieceFragment.showIndicate();
                    }
                }

                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        menu.setOnScrollListener(new SlidingMenu.OnScrollListener() {
            @Override
            public void onScroll(int leftMargin, float percentageOpen, int rightMargin) {

                // Called on every scroll step, but startBulrBitmap starts work only when no bitmap
                // exists and no job is running.
                startBulrBitmap();

                if (mBulrImg != null) {

                    // Alpha rises three times faster than the menu opens and is capped at 1. For
                    // example, 0.2 open gives 0.6, and 0.5 open gives 1.5, clamped to 1, so the
                    // blur is fully opaque from one third open.
                    float m = Math.abs(3 * percentageOpen);
                    if (m > 1) {
                        m = 1f;
                    }
                    ViewHelper.setAlpha(mBulrImg, m);
                }
            }
        });

        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {

                UMPostUtils.INSTANCE.onEvent(MainActivity.this, "menu_open");
                // exitAppWarm reads this flag so that a back press while the menu is open closes
                // the menu instead of exiting.
                isMenuOpened = true;
            }
        });

        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {

                isMenuOpened = false;
                // Releases the cache and the blurred bitmap, so the next menu opening builds a
                // fresh blur of the current screen.
                mFilterView.destroyDrawingCache();

                if (mBulrBitmap != null) {

                    mBulrBitmap.recycle();
                }

                mBulrBitmap = null;
                mBulrImg.setBackgroundDrawable(null);
                // A blur still running shows the screen as it was: uiRun drops its result.
                mIsBlurStale = mIsBlur;
            }
        });

        // Starts on page 0 unless a lock-screen launch then moves the pager to the timepiece page.
        setIndicatorState(0);

        if (LockScreenMgr.getIsOpenFromLockScreen()) {
            mVp.setCurrentItem(3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Reused activity: a timepiece-watch intent moves the pager to page 3 and restarts the
        // top-task check, matching the onCreate path.
        if (LockScreenMgr.isStartTimepieceWatch(intent)) {

            mVp.setCurrentItem(3);
            startCheckTaskTop();
        }

        super.onNewIntent(intent);
    }

    /**
     * The extra string is what tells CheckAppTopTaskService which check to run; doubleClickExitApp
     * stops the same service.
     */
    private void startCheckTaskTop() {

        Intent intent = new Intent(this, CheckAppTopTaskService.class);
        intent.putExtra("check_flag", "check_task_top_activity");
        startService(intent);
    }

    /**
     * synchronized together with the two-flag check means only one blur job is queued at a time,
     * even under rapid scroll callbacks.
     */
    private synchronized void startBulrBitmap() {

        if (mBulrBitmap == null && !mIsBlur) {

            mIsBlur = true;
            // The drawing cache must be built here on the UI thread, because blurRun only reads it
            // from the pool thread.
            mFilterView.buildDrawingCache();
            ThreadPool.runOnPool(blurRun);
        }
    }

    @Override
    public void onClick(View v) {

        // The tab cases set the indicator first and then move the pager, using the same index as
        // the fragments array.
        switch (v.getId()) {

            case R.id.time_indicate:
                setIndicatorState(1);
                mVp.setCurrentItem(1);
                break;

            case R.id.clock_indicate:
                setIndicatorState(0);
                mVp.setCurrentItem(0);
                break;

            case R.id.stopwatch_indicate:
                setIndicatorState(2);
                mVp.setCurrentItem(2);
                mMainRy.setBackgroundResource(R.drawable.bg_filter);
                break;

            // subject
            case R.id.subject_txt:
                startActivity(new Intent(this, SubjectActivity.class));
                UMPostUtils.INSTANCE.onEvent(this, "enter_theme");
                menu.showContent();
                break;

            // user help
            case R.id.user_help_txt:
                UMPostUtils.INSTANCE.onEvent(this, "Help");
                menu.showContent();
                startUserHelp(101);
                break;

            // rate
            case R.id.rate_us_txt:
                UMPostUtils.INSTANCE.onEvent(this, "Rate");
                APPPlayUtil.jump2Market(MainActivity.this, getPackageName());
                break;

            // feedback
            case R.id.feed_back_txt:
                menu.showContent();
                startActivity(new Intent(this, WebFeedBackActivity.class));
                break;

            // 更新
            case R.id.updata_txt:

                if (!NetworkUtils.isNetworkAvaialble(this)) {
                    Toast.makeText(this, getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case R.id.timepiece_indicate:
                setIndicatorState(3);
                mVp.setCurrentItem(3);
                break;

            case R.id.title_filter:


                // The veil click is passed on only while page 3 is current, since the veil belongs
                // to the timepiece fragment.
                if (curPager == 3) {

                    if (timePieceFragment != null) {

                        timePieceFragment.titileVeilClicked();
                    }
                }

                break;


            case R.id.xieyi_txt:

                startActivity(new Intent(this, AgreementActivity.class));

                break;

            case R.id.privacy_txt:

                startActivity(new Intent(this, PrivacyPolicyActivity.class));

                break;

            default:
                break;
        }
    }

    /**
     * A fragment's onKeyDown returning true means it did not consume the back press, so exit
     * handling runs; returning false leaves the press with the fragment. Page 2 has no fragment
     * check and goes straight to exit handling.
     */
    @Override
    public void onBackPressed() {

        if (curPage == 0) {

            if (clockFragment != null) {

                if (clockFragment.onKeyDown()) {

                    if (exitAppWarm()) {
                        super.onBackPressed();
                    }
                }

                return;
            }
        }

        if (curPage == 1) {

            if (timeFragment != null) {

                if (timeFragment.onKeyDown()) {

                    if (exitAppWarm()) {
                        super.onBackPressed();
                    }
                }

                return;
            }
        }

        if (curPage == 2) {

            if (exitAppWarm()) {
                super.onBackPressed();
            }

            return;
        }

        // Reached on page 3, and also on page 0 or 1 when that page's fragment field is null.
        if (timePieceFragment != null) {

            if (timePieceFragment.onKeyDown()) {

                if (exitAppWarm()) {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Same per-page rules as onBackPressed; super.onKeyDown is called for back only when the page
     * and exitAppWarm both allow exit, and false is returned otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (curPage == 0) {

                if (clockFragment != null) {

                    if (clockFragment.onKeyDown()) {

                        if (exitAppWarm()) {

                            return super.onKeyDown(keyCode, event);
                        }
                    }

                    return false;
                }
            }

            if (curPage == 1) {

                if (timeFragment != null) {

                    if (timeFragment.onKeyDown()) {

                        if (exitAppWarm()) {

                            return super.onKeyDown(keyCode, event);
                        }
                    }

                    return false;
                }
            }

            if (curPage == 2) {

                if (exitAppWarm()) {

                    return super.onKeyDown(keyCode, event);
                }

                return false;
            }

            if (timePieceFragment != null) {

                if (timePieceFragment.onKeyDown()) {

                    if (exitAppWarm()) {

                        return super.onKeyDown(keyCode, event);
                    }
                }

                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Milliseconds allowed between two back presses for the second one to exit.
     */
    private static final int BACK_INTERVAL = 2000;
    private long lastTime;

    /**
     * An open menu takes priority: the press only closes it and never counts toward the
     * double-press exit.
     */
    private boolean exitAppWarm() {

        if (isMenuOpened) {
            menu.showContent();
            return false;
        }

        return doubleClickExitApp();
    }

    private boolean doubleClickExitApp() {

        // Lock-screen launches never wait for a second press; they notify LockScreenMgr, stop the
        // top-task service, and finish 500 ms later unless already finishing, returning false so
        // the caller does not also run default back handling.
        if (LockScreenMgr.getIsOpenFromLockScreen()) {

            LockScreenMgr.notifyLockScreenClose(this, new Intent());
            stopService(new Intent(this, CheckAppTopTaskService.class));
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (!MainActivity.this.isFinishing()) {
                        MainActivity.this.finish();
                    }
                }
            }, 500);
            return false;
        }

        // For example, a first press at 10000 ms with lastTime 0 differs by 10000, which is at
        // least 2000, so it shows the toast, stores 10000, and returns false; a press at 11500
        // differs by 1500 and returns true.
        if (System.currentTimeMillis() - lastTime >= BACK_INTERVAL) {

            lastTime = System.currentTimeMillis();
            Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Sole writer of curPage, so back handling and the scroll callback follow whatever tab or page
     * last called it; each case also sends that page's analytics event.
     */
    private void setIndicatorState(int position) {

        curPage = position;

        switch (position) {

            case 0:

                UMPostUtils.INSTANCE.onEvent(this, "alarmView");
                // Only page 0 lets the menu open by swiping anywhere; other pages disable menu
                // swipes so their own gestures are not taken over.
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                clockImg.setImageResource(R.drawable.clock_press);
                timeImg.setImageResource(R.drawable.time_normal);
                stopwatchImg.setImageResource(R.drawable.stopwatch_normal);
                timePieceImg.setImageResource(R.drawable.timer_normal);

                // Selected tab text is black (#000000) and the others grey (#7F7F7F); each case
                // sets all four images and all four colors so no earlier state remains.
                clockText.setTextColor(Color.parseColor("#000000"));
                timeText.setTextColor(Color.parseColor("#7F7F7F"));
                stopwatchText.setTextColor(Color.parseColor("#7F7F7F"));
                timePieceText.setTextColor(Color.parseColor("#7F7F7F"));
                break;

            case 1:

                UMPostUtils.INSTANCE.onEvent(this, "clockView");
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                timeImg.setImageResource(R.drawable.time_press);
                clockImg.setImageResource(R.drawable.clock_normal);
                stopwatchImg.setImageResource(R.drawable.stopwatch_normal);
                timePieceImg.setImageResource(R.drawable.timer_normal);

                clockText.setTextColor(Color.parseColor("#7F7F7F"));
                timeText.setTextColor(Color.parseColor("#000000"));
                stopwatchText.setTextColor(Color.parseColor("#7F7F7F"));
                timePieceText.setTextColor(Color.parseColor("#7F7F7F"));
                break;

            case 2:

                UMPostUtils.INSTANCE.onEvent(this, "stopView");
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                timeImg.setImageResource(R.drawable.time_normal);
                clockImg.setImageResource(R.drawable.clock_normal);
                stopwatchImg.setImageResource(R.drawable.stopwatch_press);
                timePieceImg.setImageResource(R.drawable.timer_normal);

                clockText.setTextColor(Color.parseColor("#7F7F7F"));
                timeText.setTextColor(Color.parseColor("#7F7F7F"));
                stopwatchText.setTextColor(Color.parseColor("#000000"));
                timePieceText.setTextColor(Color.parseColor("#7F7F7F"));
                break;

            case 3:

                UMPostUtils.INSTANCE.onEvent(this, "timerView");
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                timeImg.setImageResource(R.drawable.time_normal);
                clockImg.setImageResource(R.drawable.clock_normal);
                stopwatchImg.setImageResource(R.drawable.stopwatch_normal);
                timePieceImg.setImageResource(R.drawable.timer_press);

                clockText.setTextColor(Color.parseColor("#7F7F7F"));
                timeText.setTextColor(Color.parseColor("#7F7F7F"));
                stopwatchText.setTextColor(Color.parseColor("#7F7F7F"));
                timePieceText.setTextColor(Color.parseColor("#000000"));
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        UMPostUtils.INSTANCE.onActivityResume(this);

        loadType();
    }

    @Override
    protected void onPause() {

        super.onPause();

        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * GET_UP_REQUEST_CODE and HONEY_REMIND_REQUEST_CODE are passed to startActivityForResult
     * above, so onActivityResult can tell the screens apart.
     */
    public static final int GET_UP_REQUEST_CODE = 10000;
    public static final int USER_HELP_REQUEST_CODE = 10001;
    public static final int HONEY_REMIND_REQUEST_CODE = 10002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a resultCode of 1 from the get-up screen leads to the honey-remind screen, and only
        // while that tip has not been shown; clockFragment is flagged so it can show its modify
        // indicator.
        if (requestCode == GET_UP_REQUEST_CODE && resultCode == 1) {

            if (!SharedPreferenceCfg.getIsHoneyTip(this)) {

                Intent intent = new Intent(MainActivity.this, HoneyRemind.class);
                startActivityForResult(intent, HONEY_REMIND_REQUEST_CODE);

                if (clockFragment != null) {
                    clockFragment.isShowModifyIndicate = true;
                }
            }
        }
        // Every result, from any request, is passed on as a code, so a result equal to
        // HoneyRemind.RESULT_GOTO_SET or 101 opens the matching help screen.
        startUserHelp(resultCode);
    }

    /**
     * start user help
     *
     * @param requestCode
     */
    public void startUserHelp(int requestCode) {

        // The argument is matched against HoneyRemind.RESULT_GOTO_SET and the literal 101 from the
        // menu's help entry; any other value does nothing.
        switch (requestCode) {

            case HoneyRemind.RESULT_GOTO_SET:

                Intent intent = new Intent(this, UserHelp.class);
                intent.putExtra(UserHelp.REQUEST_CODE_NAME, UserHelp.REQUEST_CODE_GOTO_SET);
                startActivity(intent);
                break;

            case 101:

                goActionActivity();
                break;
        }

    }

    /**
     * Picks a help screen by the HelpChannelUtils checks in order; the first true one wins, and
     * when none matches, HelpOPPOSettingActivity is used.
     */
    private void goActionActivity() {

        if (HelpChannelUtils.isHW()) {
            startActivity(new Intent(this, HelpHWActivity.class));
        } else if (HelpChannelUtils.isOppo()) {
            startActivity(new Intent(this, HelpOPPOSettingActivity.class));
        } else if (HelpChannelUtils.isXM()) {
            startActivity(new Intent(this, HelpXMActivity.class));
        } else if (HelpChannelUtils.isVivo()) {
            startActivity(new Intent(this, HelpVivoActivity.class));
        } else {
            startActivity(new Intent(this, HelpOPPOSettingActivity.class));
        }
    }

    public void syncSystemAccount() {

        mAccountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account account;

        // Registers ten accounts named app_name followed by _0 through _9, each set syncable with
        // automatic and periodic sync on the same authority.
        for (int i = 0; i < 10; i++) {

            // create system account
            account = new Account(getString(R.string.app_name) + "_" + i, ACCOUNT_TYPE);
            // addAccountExplicitly returns false without adding when the account already exists,
            // so repeated launches keep the same ten accounts.
            mAccountManager.addAccountExplicitly(account, null, null);

            Bundle bundle = new Bundle();

            ContentResolver.setIsSyncable(account, "com.beltevo.clock.account.provide", 1);
            ContentResolver.setSyncAutomatically(account, "com.beltevo.clock.account.provide", true);
            // The period argument of addPeriodicSync is in seconds, so 30000 requests a sync about
            // every 8 hours 20 minutes, with an empty extras bundle.
            ContentResolver.addPeriodicSync(account, "com.beltevo.clock.account.provide", bundle, 30000L);
        }
    }

    /**
     * Implemented by titleCallback above and passed to the timepiece fragment, which calls it to
     * show or hide the title veil.
     */
    public interface TitleShowCallback {

        public void showTitle(boolean isShowAni);
    }

    /**
     * Implemented by scrollableCallback above; the timepiece fragment calls it to lock or unlock
     * the tabs and pager.
     */
    public interface ScrollableCallBack {

        public void controlVpSlip(boolean isAutoScroll);
    }

    /**
     * Runs on ThreadPool after startBulrBitmap has built the drawing cache, and always posts uiRun
     * at the end so mIsBlur is cleared even when blurring fails.
     */
    Runnable blurRun = new Runnable() {
        @Override
        public void run() {
            try {
                Bitmap mCacheBitmap = mFilterView.getDrawingCache();
                // Downscales by 6 in each dimension before blurring; for example, a 1080 by 1920
                // cache becomes 180 by 320, which cuts the blur work by about 36 times.
                Bitmap newBitmap = Bitmap.createScaledBitmap(mCacheBitmap, mCacheBitmap.getWidth() / 6, mCacheBitmap.getHeight() / 6, true);

                if (mBulrImg != null) {

                    // The argument 10 is passed as is to Blur.fastblur; the result is stored only
                    // while mBulrImg exists.
                    mBulrBitmap = Blur.fastblur(MainActivity.this, newBitmap, 10);
                }

            } catch (Exception e) {
                // On failure mBulrBitmap keeps its earlier value, so uiRun applies that value to
                // the image.
                e.printStackTrace();
            }

            runOnUiThread(uiRun);
        }
    };

    /**
     * Runs on the UI thread. mIsBlur is cleared last, so a new blur can start only after this
     * result has been applied, or dropped when the menu closed while it ran.
     */
    Runnable uiRun = new Runnable() {
        @Override
        public void run() {

            // A stale result is dropped and the bitmap reference cleared, so the next menu scroll
            // starts a fresh blur.
            if (mIsBlurStale) {
                mBulrBitmap = null;
                mIsBlurStale = false;
            } else if (mBulrImg != null) {
                // Applies the blurred bitmap as the image background; its alpha is then driven by
                // the menu's scroll listener.
                mBulrImg.setBackgroundDrawable(new BitmapDrawable(getResources(), mBulrBitmap));
            }

            mIsBlur = false;
        }
    };
}
