package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MimeTypeCheckerTest {
    @Test
    public void classifiesByTheMimeTypeArrays() {
        MimeTypeChecker checker = new MimeTypeChecker(RuntimeEnvironment.getApplication());
        assertTrue(checker.isImage("image/jpeg"));
        assertTrue(checker.isAudio("audio/mpeg"));
        assertTrue(checker.isVideo("video/mp4"));
        assertFalse(checker.isImage("video/mp4"));
    }
}
