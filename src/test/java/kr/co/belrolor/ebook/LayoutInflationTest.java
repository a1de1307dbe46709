package kr.co.belrolor.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's layouts inflate, every generated binding finds its views in its layout, data-binding
 * layouts get their binding through DataBindingUtil, and ids the code uses as numbers resolve.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
    private static final String[] BINDING_DIRS = {
        "app/binding", "app/databinding", "app/ui/binding", "binding", "databinding", "s3", "i4",
        "kr/co/belrolor/ebook/databinding", "kr/co/belrolor/ebook/cpviewer/databinding"};

    private Context context() {
        return new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = context();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            try {
                assertTrue(id != 0);
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (Throwable t) {
                failed.add(name + ": " + t);
            }
        }
        assertEquals("", String.join("\n", failed));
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
                String cls = dir.replace('/', '.') + "." + file.getName().replaceAll("\\.(java|kt)$", "");
                Method inflate;
                try {
                    inflate = Class.forName(cls).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    continue;
                }
                try {
                    Object binding = inflate.invoke(null, inflater, null, false);
                    View root = (View) binding.getClass().getMethod("getRoot").invoke(binding);
                    assertNotNull(root);
                    bound++;
                } catch (Throwable t) {
                    failed.add(cls + ": " + (t.getCause() != null ? t.getCause() : t));
                }
            }
        }
        assertEquals("", String.join("\n", failed));
        assertTrue(bound > 40);
    }

    @Test
    public void dataBindingLayoutsGetTheirBinding() {
        LayoutInflater inflater = LayoutInflater.from(context());
        ViewDataBinding text = DataBindingUtil.inflate(inflater, R.layout.item_text, null, false);
        assertEquals("app.databinding.SingleTextBinding", text.getClass().getName());
        ViewDataBinding detail = DataBindingUtil.inflate(inflater, R.layout.fragment_max_product_detail, null, false);
        assertEquals("app.databinding.MaxProductDetailFragmentBinding", detail.getClass().getName());
    }

    @Test
    public void numericIdsResolveToTheirResources() {
        Context context = context();
        assertEquals(2131231448, R.drawable.onboarding_01);
        assertEquals(2131558609, R.layout.book_item);
        assertEquals("error_result_300", context.getResources().getResourceEntryName(2132017575));
        assertEquals("navigation_main", context.getResources().getResourceEntryName(2131363007));
        assertEquals(R.drawable.imageshare2022_img01 + 10, R.drawable.imageshare2022_img11);
    }
}
