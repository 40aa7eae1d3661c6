/*
 * Robolectric tests that inflate the app's layouts, measure and turn CircleMenuLayout, and parse
 * the bundled address asset. Each test builds its views from the application context on its own
 * and shares no state with the others. The CircleMenuLayout tests call measure, then layout,
 * before reading any geometry; after touch events they repeat both so the new positions show.
 */
package com.cn.calralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.entity.AddressThreeLevelModel;
import com.cn.calralor.view.CircleMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** The build's resources and assets, as the app reads them, and the app's own layouts measuring their items. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutsInflateWithTheIdsAndRootsTheCodeCasts() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.list_position, null);
        // The list_position layout's root must itself be a TextView, since that is the only check
        // made on it.
        assertTrue(root instanceof TextView);
        View page = LayoutInflater.from(context).inflate(R.layout.actiivty_web_view_layout, null);
        assertNotNull(page.findViewById(R.id.title_center_text));
        assertEquals(0x7f0f0105, R.id.title_left_icon);
    }

    @Test
    public void circleMenuIsSquareWithItsItemsAndCenterItemSized() {
        Context context = RuntimeEnvironment.getApplication();
        CircleMenuLayout menu = new CircleMenuLayout(context);
        menu.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] {"center", "a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                // Only position 0 gets the center id, so exactly one child is found by
                // findViewById below.
                item.setId(position == 0 ? R.id.id_circle_menu_item_center : View.NO_ID);
                return item;
            }
        });
        // Height is given as AT_MOST 400, yet 600 is expected for both sides, so the width alone
        // sets the square's size.
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(600, menu.getMeasuredWidth());
        assertEquals(600, menu.getMeasuredHeight());
        menu.layout(0, 0, 600, 600);
        // ring items are half the radius, the center item two thirds of it, centred
        assertEquals(150, menu.getChildAt(1).getWidth());
        View center = menu.findViewById(R.id.id_circle_menu_item_center);
        // With a 600 square the radius is 300: ring items are 300 / 2 = 150, the center item 300 *
        // 2 / 3 = 200, and (600 - 200) / 2 = 200 is its left edge.
        assertEquals(200, center.getWidth());
        assertEquals(200, center.getLeft());
    }

    @Test
    public void aSlowDragOfHalfDegreesTurnsARingOfMoreThanFourItems() {
        Context context = RuntimeEnvironment.getApplication();
        CircleMenuLayout menu = new CircleMenuLayout(context);
        menu.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c", "d", "e", "f"}));
        int square = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        menu.measure(square, square);
        menu.layout(0, 0, 600, 600);
        int left = menu.getChildAt(0).getLeft();
        // a finger on the ring's right edge moves counterclockwise, half a degree per move, twenty degrees in all
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0));
        for (int i = 1; i <= 40; i++) {
            double angle = Math.toRadians(i * 0.5);
            // Screen y grows downward, so subtracting the sine moves the finger up as the angle
            // grows; 40 steps of 0.5 give 20 degrees.
            menu.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE,
                    (float) (300 + 300 * Math.cos(angle)), (float) (300 - 300 * Math.sin(angle)), 0));
        }
        // Measure and layout run again so the turned angle reaches the children's positions.
        menu.measure(square, square);
        menu.layout(0, 0, 600, 600);
        // the top item turned left, to about 110 degrees
        assertTrue(menu.getChildAt(0).getLeft() < left - 20);
    }

    @Test
    public void addressAssetParsesIntoTheThreeLevelModel() throws Exception {
        InputStream is = RuntimeEnvironment.getApplication().getAssets().open("address.txt");
        // The "\A" delimiter matches only the start of input, so next() returns the whole asset as
        // one string.
        String text = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        AddressThreeLevelModel model = JSON.parseObject(text, AddressThreeLevelModel.class);
        // The first province, and its first city's first area, pin the nesting the JSON must keep.
        assertEquals("北京市", model.addressList.get(0).name);
        assertEquals("东城区", model.addressList.get(0).cityList.get(0).areaList.get(0).name);
    }
}
