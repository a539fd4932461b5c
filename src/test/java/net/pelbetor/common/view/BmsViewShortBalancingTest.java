package net.pelbetor.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BmsViewShortBalancingTest {
    @Test
    public void drawsAllCellsWhenTheBalancingListIsShorter() {
        BmsView view = new BmsView(RuntimeEnvironment.getApplication(), null);
        view.setCellVoltages(Arrays.asList(4.1f, 4.0f, 4.1f, 4.1f));
        view.setCellBalancing(Arrays.asList(false, true));
        view.layout(0, 0, 300, 400);
        view.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
    }
}
