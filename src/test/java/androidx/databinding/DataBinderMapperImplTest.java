package androidx.databinding;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.obnezo.app.ProgramHost;

import net.synovo.um.android.bossrevapp.R;

/** DataBindingUtil finds each bound layout's binding through the mapper, and the binding takes the layout's views. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    @Before
    public void start() {
        ProgramHost.start();
    }

    @After
    public void end() {
        ProgramHost.end();
    }

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<String> failed = new ArrayList<>();
        int mapped = 0;
        for (Field field : R.layout.class.getFields()) {
            int layoutId = field.getInt(null);
            if (mapper.getLayoutId("layout/" + field.getName() + "_0") != layoutId) {
                continue;
            }
            mapped++;
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
                if (binding == null || binding.getRoot() == null) {
                    failed.add(field.getName() + ": no binding");
                }
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue("mapped " + mapped, mapped > 0);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
