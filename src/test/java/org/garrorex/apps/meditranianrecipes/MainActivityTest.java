/*
 * Robolectric tests that start MainActivity fully and drive its three pages as a user would:
 * switching pages, pressing filter buttons, tapping hearts, cards and separators, pausing and
 * resuming, and owning the premium product. They depend on the bundled recipe data (the names and
 * order in BREADS, PUDDINGS and SMOOTHIES, and which recipes are premium) and on the pages'
 * package-private fields. The helpers hide the plumbing. page switches the pager and runs the main
 * looper so the fragment exists. row inflates a fresh view for a position. titles lists the cards
 * and skips separators.
 */
package org.garrorex.apps.meditranianrecipes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.OwnedProducts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The expected card titles of each page, in list order, with no filter applied.
     */
    private static final List<String> BREADS = asList("Banana Bread", "Olive Focaccia", "Skillet Cornbread", "Garlic Herb Bread");
    private static final List<String> PUDDINGS = asList("Rice Pudding", "Banana Pudding", "Chocolate Pudding", "Chia Honey Pudding");
    private static final List<String> SMOOTHIES = asList("Banana Berry Smoothie", "Green Spinach Smoothie", "Mango Yogurt Smoothie", "Peanut Butter Oat Smoothie");

    /**
     * The pixel colours heartColor reads from like.png and dislike.png.
     */
    private static final int LIKE = 0xFFBDBDBD;
    private static final int DISLIKE = 0xFFE53935;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
    }

    private Fragment page(int position) {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the one FragmentPagerAdapter registers for a page, so a page not yet built
        // gives null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** The Smoothie page as its onCreateView builds it: a nonzero "click" keeps onResume from rebuilding it. */
    private Smoothie smoothieFirstBuild() {
        // commit writes the preference synchronously, so the Smoothie page sees it while it is
        // being built.
        activity.getSharedPreferences("MyPref", 0).edit().putInt("click", 1).commit();
        return (Smoothie) page(2);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, independent of the rows the
        // ListView shows.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // 0 is the card view type, so separators are skipped.
            if (list.getAdapter().getItemViewType(i) == 0) {
                titles.add(text(row(list, i), R.id.titletext));
            }
        }
        return titles;
    }

    /** Every card shows the lock exactly when its recipe is premium; the list holds both kinds. */
    private static void assertLocks(ListView list, boolean owned) {
        ListAdapter adapter = list.getAdapter();
        boolean premium = false, free = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Skips separator rows, whose items are not cards.
            if (adapter.getItemViewType(i) != 0) continue;
            boolean yes = ((FoodItem) adapter.getItem(i)).getPremState().equals("YES");
            premium |= yes;
            free |= !yes;
            assertEquals(yes && !owned ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.lockback).getVisibility());
        }
        // Guards against an empty pass: the list must hold at least one premium and one free card.
        assertTrue(premium && free);
    }

    /** The colour of the heart icon once Picasso has loaded it: like.png is grey, dislike.png red. */
    private static int heartColor(ImageView heart) throws InterruptedException {
        // Picasso decodes off the main thread and delivers on the main looper. Each round sleeps
        // so the decode can progress, then idles the looper to run the delivery, for up to 500
        // rounds.
        for (int i = 0; i < 500 && !(heart.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Reads one pixel near the corner of the loaded bitmap.
        return ((BitmapDrawable) heart.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private Intent tap(ListView list, int position) {
        row(list, position).performClick();
        // Returns null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Main2Activity open(Intent intent) {
        // Builds and resumes Main2Activity from the intent the card tap produced.
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    @Test
    public void startPagesTheThreeListsAndShowsTheBreadCards() {
        assertEquals(3, pager.getAdapter().getCount());
        Bread bread = (Bread) page(0);
        assertEquals(BREADS, titles(bread.lv));
        View card = row(bread.lv, 0);
        assertEquals("Fruit", text(card, R.id.ingredientvalue));
        assertEquals("Breakfast", text(card, R.id.mealtypevalue));
        assertEquals("Sweet Bread", text(card, R.id.foodtypevalue));
        assertEquals("260 kcal", text(card, R.id.cal));
        assertEquals(R.drawable.apple, drawableOf(card, R.id.type_of_meal));
        assertEquals(R.drawable.bread, drawableOf(card, R.id.type_of_ing));
        assertTrue(page(1) instanceof DinnerFragment);
        assertTrue(page(2) instanceof Smoothie);
    }

    @Test
    public void breadFilterButtonsKeepMatchesAndHighlightOnlyThemselves() {
        Bread bread = (Bread) page(0);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, bread.btn_all.getCurrentTextColor());

        bread.btn3.performClick();
        assertEquals(asList("Olive Focaccia", "Garlic Herb Bread"), titles(bread.lv));
        assertEquals(primary, bread.btn3.getCurrentTextColor());
        for (Button other : new Button[]{bread.btn_all, bread.btn1, bread.btn2, bread.btn4, bread.btn5, bread.btn6}) {
            assertEquals(Color.WHITE, other.getCurrentTextColor());
        }
        // The label is the term, matched in the name too and ignoring case: "Corn" finds "Skillet Cornbread".
        bread.btn6.performClick();
        assertEquals(asList("Skillet Cornbread"), titles(bread.lv));
        // Pausing and resuming keeps the filtered list.
        controller.pause().resume();
        assertEquals(asList("Skillet Cornbread"), titles(bread.lv));

        // Changing the label changes the term, so the term is read from the button's text on each
        // click. "Saffron" matches no bread, which leaves the list empty.
        bread.btn1.setText("Saffron");
        bread.btn1.performClick();
        assertEquals(0, bread.lv.getAdapter().getCount());

        bread.btn_all.performClick();
        assertEquals(BREADS, titles(bread.lv));
        assertEquals(primary, bread.btn_all.getCurrentTextColor());
        assertEquals(Color.WHITE, bread.btn1.getCurrentTextColor());
    }

    @Test
    public void puddingListFiltersAndResumesAtTheTappedRow() {
        DinnerFragment dinner = (DinnerFragment) page(1);
        assertEquals(PUDDINGS, titles(dinner.lv));
        dinner.btn4.performClick();
        assertEquals(asList("Chia Honey Pudding"), titles(dinner.lv));
        controller.pause().resume();
        assertEquals(asList("Chia Honey Pudding"), titles(dinner.lv));
        dinner.btn_all.performClick();
        assertEquals(PUDDINGS, titles(dinner.lv));

        // The tap stores 2 as the scroll position. On resume the page lists every pudding again
        // and selects that row.
        tap(dinner.lv, 2);
        controller.pause().resume();
        assertEquals(PUDDINGS, titles(dinner.lv));
        assertEquals(2, dinner.lv_position);
        assertEquals(2, dinner.lv.getSelectedItemPosition());
    }

    @Test
    public void smoothieFirstBuildInterleavesSeparatorsAndFilters() {
        Smoothie smoothie = smoothieFirstBuild();
        ListAdapter adapter = smoothie.lv.getAdapter();
        // Four smoothies plus the one separator make 5 rows, with the separator at index 2.
        assertEquals(5, adapter.getCount());
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(SMOOTHIES, titles(smoothie.lv));

        smoothie.btn1.performClick();
        // btn1 keeps every smoothie except "Mango Yogurt Smoothie".
        List<String> banana = asList("Banana Berry Smoothie", "Green Spinach Smoothie", "Peanut Butter Oat Smoothie");
        assertEquals(banana, titles(smoothie.lv));
        controller.pause().resume();
        assertEquals(banana, titles(smoothie.lv));
    }

    @Test
    public void heartStoresTheFavouriteAndASecondTapRemovesEveryRowOfThatName() throws InterruptedException {
        Bread bread = (Bread) page(0);
        // Takes the on-screen first row, so the click reaches the listener the adapter attached to
        // a real row.
        ImageView heart = bread.lv.getChildAt(0).findViewById(R.id.add_fav);
        DatabaseHandler db = new DatabaseHandler(activity);
        assertEquals(LIKE, heartColor(heart));

        // Clearing the drawable makes heartColor wait for the new image instead of reading the old
        // grey one.
        heart.setImageDrawable(null);
        heart.performClick();
        assertEquals(DISLIKE, heartColor(heart));
        assertEquals(1, db.getAllFavourite().size());
        assertEquals("Banana Bread", db.getAllFavourite().get(0).getRecipeName());
        assertEquals("dislike", ((FoodItem) bread.lv.getAdapter().getItem(0)).getFav());
        // loadJSONFromAsset marks favourites from the database: the first bread comes back as
        // "dislike", the second as "like".
        ArrayList<FoodItem> reloaded = bread.loadJSONFromAsset();
        assertEquals("dislike", reloaded.get(0).getFav());
        assertEquals("like", reloaded.get(1).getFav());

        // Adds a duplicate row, so the second tap must delete both, which the adapter's loop over
        // every name match does.
        db.addFavourite(db.getAllFavourite().get(0));
        heart.performClick();
        assertTrue(db.getAllFavourite().isEmpty());
        assertEquals("like", bread.loadJSONFromAsset().get(0).getFav());
    }

    @Test
    public void tappingACardOpensTheRecipeInFullOrLocked() {
        Bread bread = (Bread) page(0);
        Main2Activity free = open(tap(bread.lv, 0));
        assertEquals("Banana Bread", text(free.getWindow().getDecorView(), R.id.titletext));
        // The ingredients show one entry per line, joined in array order.
        assertEquals("3 ripe bananas\n2 cups flour\n1 egg\n1/2 cup honey\n1/2 cup walnuts\n1 tsp baking soda",
                text(free.getWindow().getDecorView(), R.id.ingredients));
        assertTrue(text(free.getWindow().getDecorView(), R.id.method).startsWith("Mash the bananas"));
        assertEquals(View.GONE, free.findViewById(R.id.lockback).getVisibility());

        // After this filter the first row is "Olive Focaccia", a premium recipe.
        bread.btn3.performClick();
        Intent premium = tap(bread.lv, 0);
        assertEquals("YES", premium.getStringExtra("prim"));
        Main2Activity locked = open(premium);
        assertEquals("Olive Focaccia", text(locked.getWindow().getDecorView(), R.id.titletext));
        assertEquals(View.GONE, locked.findViewById(R.id.ingredients).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.method).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lockback).getVisibility());

        // isLocked reads ownership at tap time, so after the product is owned and the list
        // refiltered, the tap sends "NO" and the detail shows the ingredients.
        OwnedProducts.own(activity, "breakfastrecipes");
        bread.btn3.performClick();
        Main2Activity owned = open(tap(bread.lv, 0));
        assertEquals(View.VISIBLE, owned.findViewById(R.id.ingredients).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.lockback).getVisibility());
    }

    @Test
    public void premiumRowsStayLockedInEveryListAndFilteredList() {
        Bread bread = (Bread) page(0);
        assertLocks(bread.lv, false);
        bread.btn3.performClick();
        assertLocks(bread.lv, false);
        assertEquals("YES", tap(bread.lv, 0).getStringExtra("prim"));

        DinnerFragment dinner = (DinnerFragment) page(1);
        assertLocks(dinner.lv, false);
        dinner.btn2.performClick();
        assertLocks(dinner.lv, false);
        // btn1 leaves only "Banana Pudding", a premium recipe.
        dinner.btn1.performClick();
        assertEquals(asList("Banana Pudding"), titles(dinner.lv));
        assertEquals("YES", tap(dinner.lv, 0).getStringExtra("prim"));

        Smoothie smoothie = (Smoothie) page(2);
        assertLocks(smoothie.lv, false);
        smoothie.btn1.performClick();
        assertLocks(smoothie.lv, false);
        // In the filtered smoothie list, position 1 is a premium recipe.
        assertEquals("YES", tap(smoothie.lv, 1).getStringExtra("prim"));

        // Refiltering after ownership rebuilds the rows, and no premium card shows its lock.
        OwnedProducts.own(activity, "breakfastrecipes");
        smoothie.btn1.performClick();
        assertLocks(smoothie.lv, true);
    }

    @Test
    public void purchaseRebuildsEachListAndBillingResultsGoToTheProcessor() {
        OwnedProducts.own(activity, "breakfastrecipes");
        Bread bread = (Bread) page(0);
        // The purchase callback rebuilds the list: titles are unchanged and no lock shows.
        bread.onProductPurchased("breakfastrecipes", null);
        assertEquals(BREADS, titles(bread.lv));
        assertLocks(bread.lv, true);

        DinnerFragment dinner = (DinnerFragment) page(1);
        dinner.onProductPurchased("breakfastrecipes", null);
        assertEquals(PUDDINGS, titles(dinner.lv));
        assertLocks(dinner.lv, true);

        Smoothie smoothie = (Smoothie) page(2);
        smoothie.onProductPurchased("breakfastrecipes", null);
        assertEquals(SMOOTHIES, titles(smoothie.lv));

        // With no store the processor is not initialized: the purchase is refused and the
        // result is not the processor's, so both calls return quietly.
        assertTrue(!smoothie.bp.purchase(null, "breakfastrecipes"));
        smoothie.onBillingError(102, null);
        smoothie.onActivityResult(32459, 0, null);
        dinner.onBillingError(102, null);
        bread.onBillingError(102, null);
        bread.onActivityResult(1, 0, new Intent());
    }

    @Test
    public void tappingASeparatorStoresItsPositionAndOpensTheStoreListing() {
        Smoothie smoothie = smoothieFirstBuild();
        // On the first build, position 2 is the separator.
        Intent market = tap(smoothie.lv, 2);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=org.garrorex.apps.airfryer", market.getDataString());
        assertEquals(2, SingeltonPattern.getInstance().getScrollPosition());
    }

    @Test
    public void nonzeroClickSkipsOneRefreshAndIsReset() {
        Bread bread = (Bread) page(0);
        ListAdapter before = bread.lv.getAdapter();
        SharedPreferences pref = activity.getSharedPreferences("MyPref", 0);
        // A nonzero "click" makes the next resume keep the current adapter and reset the value to
        // 0. The resume after that builds a new adapter.
        pref.edit().putInt("click", 1).commit();

        controller.pause().resume();
        assertSame(before, bread.lv.getAdapter());
        assertEquals(0, pref.getInt("click", -1));

        controller.pause().resume();
        assertNotSame(before, bread.lv.getAdapter());
        assertEquals(BREADS, titles(bread.lv));
    }

    @Test
    public void setadapterListsTheRecipesThroughSnacksAdapter() {
        DinnerFragment dinner = (DinnerFragment) page(1);
        // setadapter swaps in a SnacksAdapter listing the same recipes without separators, so the
        // titles stay the same.
        dinner.setadapter();
        assertTrue(dinner.lv.getAdapter() instanceof SnacksAdapter);
        assertEquals(PUDDINGS, titles(dinner.lv));

        Smoothie smoothie = (Smoothie) page(2);
        smoothie.setadapter();
        assertTrue(smoothie.lv.getAdapter() instanceof SnacksAdapter);
        assertEquals(SMOOTHIES, titles(smoothie.lv));
    }
}
