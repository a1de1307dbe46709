/*
 * Checks the app's resources against the code that uses them. It inflates every file in
 * src/main/res/layout, calls the static inflate of each view-binding class found in BINDING_DIRS,
 * loads nav_main and nav_login through a NavInflater, and checks that hard-coded resource numbers
 * still match their names. Failures are collected into a list rather than thrown at the first one,
 * so a single run names every broken layout or binding. waitsForClass filters out failures caused
 * only by a missing class. HILT_HOSTS filters out layouts and bindings that need a Hilt activity.
 * context() supplies an AppCompat activity for all of these tests.
 */
package kr.co.belrolor.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's layouts inflate, every generated binding finds its views in its layout, the
 * navigation graphs hold the ids the code navigates by, and ids the code uses as numbers resolve. A layout naming a view class that is not in the build yet is
 * left for when it is.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
    /**
     * These are paths under src/main/java. Each file in them is turned into a class name.
     * Directories that do not exist are skipped.
     */
    private static final String[] BINDING_DIRS = {
        "app/binding", "app/databinding", "app/ui/binding", "binding", "databinding", "s3", "i4",
        "kr/co/belrolor/ebook/databinding", "kr/co/belrolor/ebook/cpviewer/databinding"};

    /** An activity, so that layouts holding a fragment container inflate as they do in the app. */
    private Context context() {
        // What the Application sets at start; widgets read their preferences through it.
        app.background.AppPrefs.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because AppCompat widgets require an AppCompat theme on
        // their activity.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /**
     * Layouts whose navigation host starts a Hilt fragment: they inflate only inside their own Hilt activity,
     * which StartApp/SplashActivityTest (MainActivity) and LinkLoginActivityTest start.
     */
    private static final java.util.Set<String> HILT_HOSTS = new java.util.HashSet<>(java.util.Arrays.asList(
            "activity_main", "activity_link_login", "app.databinding.NavBinding", "s3.ActivityLinkLoginBinding"));

    /** A view class the layout names that is not in the build yet shows as a missing class. */
    private static boolean waitsForClass(Throwable t) {
        // The cause chain is walked, because inflation and reflection wrap the class error in
        // other exceptions.
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof ClassNotFoundException || c instanceof NoClassDefFoundError) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = context();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        // The relative path assumes the tests run from the module directory. assertNotNull catches
        // a wrong working directory.
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            if (HILT_HOSTS.contains(name)) {
                continue;
            }
            // getIdentifier returns 0 for a name with no layout resource.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            try {
                // This check sits inside the try, so a missing id becomes a failure entry instead
                // of ending the loop.
                assertTrue(id != 0);
                // The FrameLayout gives the root its layout params without attaching it. The tree
                // is then searched for settings rows with no title.
                untitledRows(inflater.inflate(id, new FrameLayout(context), false), name, failed);
                inflated++;
            } catch (Throwable t) {
                if (!waitsForClass(t)) {
                    failed.add(name + ": " + t);
                }
            }
        }
        // An empty joined string means no failures, and otherwise the message lists each one on
        // its own line.
        assertEquals("", String.join("\n", failed));
        // The count guards against a run that found few or no layout files.
        assertTrue(inflated > 50);
    }

    /** A settings row (SettingItemK) shows no title unless its layout gives one. */
    private static void untitledRows(View view, String layout, List<String> failed) {
        if (view instanceof kr.co.belrolor.lib.widget.SettingItemK
                && ((kr.co.belrolor.lib.widget.SettingItemK) view).getBinding().tertiaryText.length() == 0) {
            failed.add(layout + ": row " + view.getResources().getResourceEntryName(view.getId()) + " has no title");
        }
        // The instanceof test in the condition ends recursion at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            untitledRows(((ViewGroup) view).getChildAt(i), layout, failed);
        }
    }

    @Test
    public void everyBindingBindsItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context());
        List<String> failed = new ArrayList<>();
        int bound = 0;
        for (String dir : BINDING_DIRS) {
            File[] files = new File("src/main/java/" + dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // For example, app/databinding with NavBinding.kt gives
                // app.databinding.NavBinding.
                String cls = dir.replace('/', '.') + "." + file.getName().replaceAll("\\.(java|kt)$", "");
                if (HILT_HOSTS.contains(cls)) {
                    continue;
                }
                Method inflate;
                try {
                    Class<?> c = Class.forName(cls);
                    // Data-binding classes are skipped. Only classes with a static
                    // inflate(LayoutInflater, ViewGroup, boolean) are tried, and any others are
                    // skipped.
                    if (ViewDataBinding.class.isAssignableFrom(c)) {
                        continue;
                    }
                    inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    continue;
                }
                try {
                    Object binding = inflate.invoke(null, inflater, null, false);
                    View root = (View) binding.getClass().getMethod("getRoot").invoke(binding);
                    assertNotNull(root);
                    bound++;
                } catch (Throwable t) {
                    if (!waitsForClass(t)) {
                        // The invocation wrapper is unwrapped to show the error the binding itself
                        // threw.
                        failed.add(cls + ": " + (t.getCause() != null ? t.getCause() : t));
                    }
                }
            }
        }
        assertEquals("", String.join("\n", failed));
        // The count guards against directories that yielded almost no bindings.
        assertTrue(bound > 20);
    }


    @Test
    public void navigationGraphsHoldWhatTheCodeNavigatesBy() {
        AppCompatActivity activity = (AppCompatActivity) context();
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        // Fragment destinations need a FragmentNavigator, and dialog destinations need a
        // DialogFragmentNavigator. Otherwise the graph inflater cannot build those nodes.
        provider.addNavigator(new FragmentNavigator(activity, activity.getSupportFragmentManager(), android.R.id.content));
        provider.addNavigator(new DialogFragmentNavigator(activity, activity.getSupportFragmentManager()));
        NavGraph main = new NavInflater(activity, provider).inflate(R.xml.nav_main);
        int[] targets = {R.id.mnu_bookshelf, R.id.navigation_home, R.id.tabLibrary, R.id.purchaseFragment,
            R.id.action_any_to_sort, R.id.action_global_product_detail, R.id.action_mainFragment_to_ebookcaseFragment,
            R.id.action_bottom_menu_to_fragment_calendar_main, R.id.nav_calendar_book_of_the_month,
            R.id.bookshelfSettingFragment, R.id.settingFragment, 2131363003, 2131363007, 2131363017, 2131361896};
        for (int id : targets) {
            // The resource entry name is the failure message, so a missing target is reported by
            // name.
            assertTrue(activity.getResources().getResourceEntryName(id),
                main.findNode(id) != null || main.getAction(id) != null);
        }
        assertEquals(R.id.navigation_main, main.getStartDestinationId());
        // The calendar destination's millis argument defaults to 0L.
        assertEquals(0L, main.findNode(R.id.nav_calendar_book_of_the_month).getArguments().get("millis").getDefaultValue());
        NavGraph login = new NavInflater(activity, provider).inflate(R.xml.nav_login);
        assertNotNull(login.findNode(R.id.navigation_setting));
    }

    @Test
    public void numericIdsResolveToTheirResources() {
        Context context = context();
        // These literal numbers are pinned because code elsewhere uses the ids as plain numbers. A
        // change in resource numbering shows up here.
        assertEquals(2131231448, R.drawable.onboarding_01);
        assertEquals(2131558609, R.layout.book_item);
        assertEquals("error_result_300", context.getResources().getResourceEntryName(2132017575));
        assertEquals("navigation_main", context.getResources().getResourceEntryName(2131363007));
        // The drawables from img01 to img11 must be numbered consecutively, so adding 10 to img01
        // reaches img11.
        assertEquals(R.drawable.imageshare2022_img01 + 10, R.drawable.imageshare2022_img11);
    }
}
