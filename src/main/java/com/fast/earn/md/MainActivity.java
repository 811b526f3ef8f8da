/*
 * Builds the main screen: a HomeViewPager of fragment pages under a row of DropTabVew tabs. The
 * page order and the tab art come from a stored preference and from the loadHomeSort value of
 * FastSDk. onCreate must run first, because it fills binding, pagerAdapter and tabViews, and the
 * other methods read them. Each slot in tabViews matches a pager position, so one index names the
 * same page in both. selectTab moves the pager, calls switchTabState to animate the tabs and
 * reports an event. Relaunches arrive through onNewIntent and reach selectTab there.
 */
package com.fast.earn.md;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.dispatch2.DispatchTask;
import app.startup.MainClickListener;
import app.startup.MainLongClickListener;
import app.startup.MainUpdateObserver;

import com.facebook.login.LoginManager;
import com.fast.earn.md.application.FastEarnApp;
import com.fast.earn.md.databinding.ActivityMainBinding;
import com.fast.earn.md.fragment.HomeFragment;
import com.fast.earn.md.fragment.MineFragment;
import com.fast.earn.md.fragment.OfferFragment;
import com.fast.earn.md.fragment.ShopFragment;
import com.fast.earn.md.fragment.TaskFragment;
import com.fast.earn.md.utils.EventReporter;
import com.fast.earn.md.view.DropTabVew;
import com.fast.earn.md.view.HomeViewPager;
import com.fast.earn.md.view.MainTabView;
import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.sdkview.IWallFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends AppCompatActivity {
    /**
     * The SDK's wall page. onCreate sets it from loadWallView, or from the restored pages after
     * recreation. onActivityResult forwards results to it and skips the forward while it is null.
     */
    public IWallFragment wallFragment;
    public LoginManager loginManager;

    /**
     * Set once onCreate has found every required view. The null checks elsewhere cover calls that
     * come before that.
     */
    public ActivityMainBinding binding;
    /**
     * Wraps the same list of fragments that the pager shows. selectTab reads its count to reject
     * positions past the last page.
     */
    public MainAdapter pagerAdapter;
    public static final int DEFAULT_TAB = 0;
    /**
     * Intent extra that carries a tab index from relaunchWithTab to onNewIntent.
     */
    public final String extraPositionKey = "Fragment_Position";
    /**
     * Tab views in pager order. Slot 0 holds the home or offer tab, and slots 1 to 4 hold the oks,
     * invite, shop and mine tabs. onCreate fills the list once, and the index-taking methods here
     * read it.
     */
    public final ArrayList<DropTabVew> tabViews = new ArrayList<>();

    /**
     * Relaunches this activity with the index of the tab that shows label. If several tabs
     * match, the last one wins. If none match, -1 is sent, which onNewIntent ignores.
     */
    public final void relaunchWithTab(String label) {
        Intent intent = new Intent(this, MainActivity.class);
        Iterator it = this.tabViews.iterator();
        int index = 0;
        int found = -1;
        while (it.hasNext()) {
            DropTabVew dropTabVew = (DropTabVew) it.next();
            int nextIndex = index + 1;
            // index stays non-negative until it wraps past Integer.MAX_VALUE, so the else branch
            // only guards that overflow.
            if (index >= 0) {
                // Compared with the label text that setTabResources gave the tab, so callers pass
                // the resolved string, not a resource ID.
                if (Intrinsics.areEqual(label, dropTabVew.getBottomMsg())) {
                    found = index;
                }
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        intent.putExtra(this.extraPositionKey, found);
        startActivity(intent);
    }

    /**
     * tab indexes tabViews, so this only works after onCreate has filled that list. iconRes and
     * checkedIconRes are the unchecked and checked icons, and labelRes is the label's string.
     */
    public final void setTabResources(int tab, int iconRes, int checkedIconRes, int labelRes) {
        ArrayList<DropTabVew> arrayList = this.tabViews;
        // Each call decodes both bitmaps afresh from resources.
        arrayList.get(tab).setBitmap(BitmapFactory.decodeResource(getResources(), iconRes));
        arrayList.get(tab).setBitmapChecked(BitmapFactory.decodeResource(getResources(), checkedIconRes));
        DropTabVew dropTabVew = arrayList.get(tab);
        String string = getString(labelRes);
        Intrinsics.checkNotNullExpressionValue(string, "getString(resId)");
        dropTabVew.setBottomMsg(string);
    }

    /**
     * Moves the pager to the position, animated, and reports the tab click. It returns early when
     * there is no pager or the position is past the last page. With no adapter the count reads 0, so
     * every call returns.
     */
    public final void selectTab(int position) {
        HomeViewPager homeViewPager;
        ActivityMainBinding activityMainBinding = this.binding;
        if ((activityMainBinding != null ? activityMainBinding.viewPager : null) == null) {
            return;
        }
        MainAdapter mainAdapter = this.pagerAdapter;
        if (position > (mainAdapter != null ? mainAdapter.getCount() : 0) - 1) {
            return;
        }
        ActivityMainBinding activityMainBinding2 = this.binding;
        // Reads the page shown now. checkNotNull cannot fail here, because the pager was found
        // non-null above.
        Integer valueOf = (activityMainBinding2 == null || (homeViewPager = activityMainBinding2.viewPager) == null) ? null : Integer.valueOf(homeViewPager.getCurrentItem());
        Intrinsics.checkNotNull(valueOf);
        int current = valueOf.intValue();
        // Choosing the page already shown changes no tab state, moves nothing and reports no
        // event.
        if (current == position) {
            MainAdapter mainAdapter2 = this.pagerAdapter;
            if (mainAdapter2 != null) {
                mainAdapter2.getItem(current);
                return;
            }
            return;
        }
        // The new tab is raised and the old one reset before the pager scrolls with smoothScroll
        // set to true.
        switchTabState(Integer.valueOf(position), Integer.valueOf(current));
        ActivityMainBinding activityMainBinding3 = this.binding;
        ViewPager viewPager = activityMainBinding3 != null ? activityMainBinding3.viewPager : null;
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
        // Events follow the position, not the type of page. With loadHomeSort 1, position 0 holds
        // the wall page yet still reports af_click_offer_tab. Positions above 4 report nothing.
        switch (position) {
            case 0:
                EventReporter.reportEvent("af_click_offer_tab");
                return;
            case 1:
                EventReporter.reportEvent("af_click_oks_tab");
                return;
            case 2:
                EventReporter.reportEvent("af_click_task_tab");
                return;
            case 3:
                EventReporter.reportEvent("af_click_shop_tab");
                return;
            case 4:
                EventReporter.reportEvent("af_click_mine_tab");
                return;
            default:
                return;
        }
    }

    /**
     * Either argument may be null to skip that half. selected is the tab to raise and mark in the
     * indicator, and previous is the tab to reset. Both index tabViews.
     */
    public final void switchTabState(Integer selected, Integer previous) {
        ArrayList<DropTabVew> arrayList = this.tabViews;
        if (selected != null) {
            int intValue = selected.intValue();
            arrayList.get(intValue).startMoveUp();
            ActivityMainBinding activityMainBinding = this.binding;
            MainTabView mainTabView = activityMainBinding != null ? activityMainBinding.mainTabView : null;
            if (mainTabView != null) {
                // setIndex receives the tab view itself rather than its number.
                mainTabView.setIndex(arrayList.get(intValue));
            }
        }
        if (previous != null) {
            // previous would be reset even if it equaled selected, but selectTab returns before
            // calling here when the two match.
            arrayList.get(previous.intValue()).reset();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the wall page only through this forward. Without a wall page they
        // stop at super.
        IWallFragment iWallFragment = this.wallFragment;
        if (iWallFragment != null) {
            iWallFragment.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        // super.onBackPressed is never called, so Back only opens the dialog. cp_continue finishes
        // the activity and done dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(R$string.app_main_onbackpressed).setPositiveButton(R$string.cp_continue, (dialog, which) -> finish()).setNegativeButton(R$string.done, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent. setContentView below attaches it once every view is found.
        View inflate = getLayoutInflater().inflate(R$layout.activity_main, null, false);
        // id always holds the ID looked up last, so when a lookup fails the exception below names
        // the first missing view.
        int id = R$id.activity_main_vp_root;
        HomeViewPager homeViewPager = (HomeViewPager) ViewBindings.findChildViewById(inflate, id);
        if (homeViewPager != null) {
            id = R$id.app_main_drop_home;
            DropTabVew homeTab = (DropTabVew) ViewBindings.findChildViewById(inflate, id);
            if (homeTab != null) {
                id = R$id.app_main_drop_invite;
                DropTabVew inviteTab = (DropTabVew) ViewBindings.findChildViewById(inflate, id);
                if (inviteTab != null) {
                    id = R$id.app_main_drop_mine;
                    DropTabVew mineTab = (DropTabVew) ViewBindings.findChildViewById(inflate, id);
                    if (mineTab != null) {
                        id = R$id.app_main_drop_offer;
                        DropTabVew offerTab = (DropTabVew) ViewBindings.findChildViewById(inflate, id);
                        if (offerTab != null) {
                            id = R$id.app_main_drop_oks;
                            DropTabVew oksTab = (DropTabVew) ViewBindings.findChildViewById(inflate, id);
                            if (oksTab != null) {
                                id = R$id.app_main_drop_root_con_layout;
                                MainTabView mainTabView = (MainTabView) ViewBindings.findChildViewById(inflate, id);
                                if (mainTabView != null) {
                                    id = R$id.app_main_drop_shop;
                                    DropTabVew shopTab = (DropTabVew) ViewBindings.findChildViewById(inflate, id);
                                    if (shopTab != null) {
                                        // The binding is built only after all eight child views
                                        // are found. Any miss drops out of the nesting to the
                                        // exception at the end.
                                        this.binding = new ActivityMainBinding((ConstraintLayout) inflate, homeViewPager, homeTab, inviteTab, mineTab, offerTab, oksTab, mainTabView, shopTab);
                                        setContentView(inflate);
                                        // Read once and used twice, for the page order and for the
                                        // tab art, so both follow the same value.
                                        int loadHomeSort = FastSDk.getInstance().loadHomeSort();
                                        ActivityMainBinding activityMainBinding = this.binding;
                                        if (activityMainBinding != null) {
                                            HomeViewPager pager = activityMainBinding.viewPager;
                                            if (pager != null) {
                                                ArrayList arrayList = new ArrayList();
                                                // bundle is non-null only on recreation, when the
                                                // fragment manager has already re-added the pages it
                                                // saved.
                                                if (bundle != null) {
                                                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                                    Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
                                                    // A fragment is kept when it is one of the six page
                                                    // types. The list follows the manager's order, not
                                                    // the order of these checks.
                                                    for (Fragment fragment : fragments) {
                                                        if (fragment instanceof OfferFragment) {
                                                            arrayList.add(fragment);
                                                        }
                                                        if (fragment instanceof HomeFragment) {
                                                            arrayList.add(fragment);
                                                        }
                                                        if (fragment instanceof IWallFragment) {
                                                            arrayList.add(fragment);
                                                        }
                                                        if (fragment instanceof TaskFragment) {
                                                            arrayList.add(fragment);
                                                        }
                                                        if (fragment instanceof ShopFragment) {
                                                            arrayList.add(fragment);
                                                        }
                                                        if (fragment instanceof MineFragment) {
                                                            arrayList.add(fragment);
                                                        }
                                                    }
                                                }
                                                // Restored pages come first and stay the pager's pages (it finds
                                                // them by tag), so the new set below is kept only when none came back.
                                                int restored = arrayList.size();
                                                // The home tab is used when the stored flag equals the current version number.
                                                if (getBaseContext().getSharedPreferences("fast_home_sp_key", 0).getInt("fast_home_sp_key", 0) == Integer.parseInt("1.2.0".replace(".", ""))) {
                                                    homeTab.setVisibility(View.VISIBLE);
                                                    offerTab.setVisibility(View.GONE);
                                                    // Home layout: HomeFragment first, then the wall
                                                    // page.
                                                    arrayList.add(new HomeFragment());
                                                    // When loadWallView returns null the wall page is
                                                    // left out. Four pages then face five tabs, and
                                                    // selectTab ignores position 4, since 4 > 4 - 1.
                                                    IWallFragment wallPage = FastSDk.getInstance().loadWallView(this);
                                                    this.wallFragment = wallPage;
                                                    if (wallPage != null) {
                                                        arrayList.add(wallPage);
                                                    }
                                                } else if (1 == loadHomeSort) {
                                                    IWallFragment wallPage = FastSDk.getInstance().loadWallView(this);
                                                    this.wallFragment = wallPage;
                                                    if (wallPage != null) {
                                                        arrayList.add(wallPage);
                                                    }
                                                    arrayList.add(new OfferFragment());
                                                } else {
                                                    arrayList.add(new OfferFragment());
                                                    IWallFragment wallPage = FastSDk.getInstance().loadWallView(this);
                                                    this.wallFragment = wallPage;
                                                    if (wallPage != null) {
                                                        arrayList.add(wallPage);
                                                    }
                                                }
                                                // These three always follow the first pages, in this
                                                // order.
                                                arrayList.add(new TaskFragment());
                                                arrayList.add(new ShopFragment());
                                                arrayList.add(new MineFragment());
                                                if (restored > 0) {
                                                    // Example: five restored pages make restored 5. The
                                                    // list grows to 10, and subList(5, 10).clear()
                                                    // leaves only the five restored pages.
                                                    arrayList.subList(restored, arrayList.size()).clear();
                                                    for (Object page : arrayList) {
                                                        // wallFragment still points at the wall page made
                                                        // above, which was just dropped, so it moves to the
                                                        // restored one. If several match, the last one wins.
                                                        if (page instanceof IWallFragment) {
                                                            this.wallFragment = (IWallFragment) page;
                                                        }
                                                    }
                                                }
                                                FragmentManager fragmentManager = getSupportFragmentManager();
                                                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                                                MainAdapter mainAdapter = new MainAdapter(arrayList, fragmentManager);
                                                this.pagerAdapter = mainAdapter;
                                                pager.setAdapter(mainAdapter);
                                                // A limit equal to the page count keeps every page
                                                // alive once created, so switching back does not
                                                // rebuild a page.
                                                pager.setOffscreenPageLimit(arrayList.size());
                                            }
                                        }
                                        // Runs the same check as the page choice above and reads
                                        // the preference again, so tab slot 0 matches page 0.
                                        boolean homeLayout = getBaseContext().getSharedPreferences("fast_home_sp_key", 0).getInt("fast_home_sp_key", 0) == Integer.parseInt("1.2.0".replace(".", ""));
                                        ArrayList<DropTabVew> tabs = this.tabViews;
                                        // Only one of homeTab and offerTab enters tabViews. The
                                        // other gets no resources and no click listener from the
                                        // loops below.
                                        if (homeLayout) {
                                            Intrinsics.checkNotNull(homeTab);
                                            tabs.add(homeTab);
                                        } else {
                                            Intrinsics.checkNotNull(offerTab);
                                            tabs.add(offerTab);
                                        }
                                        Intrinsics.checkNotNull(oksTab);
                                        tabs.add(oksTab);
                                        Intrinsics.checkNotNull(inviteTab);
                                        tabs.add(inviteTab);
                                        Intrinsics.checkNotNull(shopTab);
                                        tabs.add(shopTab);
                                        Intrinsics.checkNotNull(mineTab);
                                        tabs.add(mineTab);
                                        ActivityMainBinding activityMainBinding2 = this.binding;
                                        if (!(activityMainBinding2 == null || (homeViewPager = activityMainBinding2.viewPager) == null)) {
                                            // Starts on page 0 without animation.
                                            homeViewPager.setCurrentItem(0, false);
                                        }
                                        // The art and labels of slots 0 and 1 mirror the page
                                        // order chosen above. The oks art always sits over the
                                        // position of the wall page, so with loadHomeSort 1 the
                                        // offerTab view in slot 0 shows oks.
                                        if (getBaseContext().getSharedPreferences("fast_home_sp_key", 0).getInt("fast_home_sp_key", 0) == Integer.parseInt("1.2.0".replace(".", ""))) {
                                            setTabResources(0, R$mipmap.app_home_icon, R$mipmap.app_home_icon_checked, R$string.cp_home);
                                            setTabResources(1, R$mipmap.app_oks_icon, R$mipmap.app_oks_icon_checked, R$string.cp_oks);
                                        } else if (1 == loadHomeSort) {
                                            setTabResources(0, R$mipmap.app_oks_icon, R$mipmap.app_oks_icon_checked, R$string.cp_oks);
                                            setTabResources(1, R$mipmap.app_more_icon, R$mipmap.app_more_icon_checked, R$string.cp_offer);
                                        } else {
                                            setTabResources(0, R$mipmap.app_more_icon, R$mipmap.app_more_icon_checked, R$string.cp_offer);
                                            setTabResources(1, R$mipmap.app_oks_icon, R$mipmap.app_oks_icon_checked, R$string.cp_oks);
                                        }
                                        // Slot 2 is the invite view but gets the cp_task label,
                                        // which matches where TaskFragment sits in the five-page
                                        // list.
                                        setTabResources(2, R$mipmap.app_invite_icon, R$mipmap.app_invite_icon_checked, R$string.cp_task);
                                        setTabResources(3, R$mipmap.app_shop_icon, R$mipmap.app_shop_icon_checked, R$string.cp_shop);
                                        setTabResources(4, R$mipmap.app_mine_icon, R$mipmap.app_mine_icon_checked, R$string.cp_mine);
                                        // homeTab gets the long-click listener whichever layout is
                                        // used.
                                        homeTab.setOnLongClickListener(new MainLongClickListener());
                                        int index = 0;
                                        for (DropTabVew tab : tabs) {
                                            // Each task is posted, so it runs later from the main
                                            // thread's queue rather than inline in onCreate.
                                            tab.post(new DispatchTask(17, tab));
                                        }
                                        tabs.get(0).post(new DispatchTask(18, this));
                                        int size = tabs.size();
                                        while (index < size) {
                                            // Each listener gets the tab's slot in tabViews, which
                                            // is also its pager position.
                                            tabs.get(index).setOnClickListener(new MainClickListener(this, index));
                                            index++;
                                        }
                                        // With this activity as the lifecycle owner, LiveData
                                        // delivers only while the activity is active and removes
                                        // the observer on destroy.
                                        FastEarnApp.liveData.observe(this, new MainUpdateObserver(this));
                                        EventReporter.reportEvent("af_show_main");
                                        EventReporter.reportServiceEvent();
                                        // "1.2.0" becomes the event af_version_1_2_0.
                                        EventReporter.reportEvent("af_version_".concat("1.2.0".replace(".", "_")));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. getResourceName turns id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public final void onNewIntent(Intent intent) {
        Integer num;
        super.onNewIntent(intent);
        if (intent != null) {
            // -1 is also the default when the extra is absent, so an intent without it selects
            // nothing.
            num = Integer.valueOf(intent.getIntExtra(this.extraPositionKey, -1));
        } else {
            num = null;
        }
        if (num == null || num.intValue() != -1) {
            Intrinsics.checkNotNull(num);
            selectTab(num.intValue());
        }
    }
}
