package com.cn.calralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.entity.AddressThreeLevelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** The build's resources and assets, as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutsInflateWithTheIdsAndRootsTheCodeCasts() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.list_position, null);
        assertTrue(root instanceof TextView);
        View page = LayoutInflater.from(context).inflate(R.layout.actiivty_web_view_layout, null);
        assertNotNull(page.findViewById(R.id.title_center_text));
        assertEquals(0x7f0f0105, R.id.title_left_icon);
    }

    @Test
    public void addressAssetParsesIntoTheThreeLevelModel() throws Exception {
        InputStream is = RuntimeEnvironment.getApplication().getAssets().open("address.txt");
        String text = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        AddressThreeLevelModel model = JSON.parseObject(text, AddressThreeLevelModel.class);
        assertEquals("北京市", model.addressList.get(0).name);
        assertEquals("东城区", model.addressList.get(0).cityList.get(0).areaList.get(0).name);
    }
}
