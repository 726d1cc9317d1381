/*
 * Opens the course-share details screen with a CourseShare passed as the "date" extra, and checks
 * how the screen shows its fields. One test covers both branches: price 120 with teachType 0, and
 * price 0 with teachType 1.
 */
package com.student.pingban;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.student.bean.CourseShare;
import com.zilunwangluo.education.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.student.pingban.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouseShareDetailsActivityTest {

    private static CouseShareDetailsActivity open(int price, int teachType) {
        // Built from fastjson's lenient syntax, with unquoted keys and single quotes. Only price
        // and teachType vary between calls.
        CourseShare demand = JSON.parseObject("{name:'初二物理辅导',price:" + price + ",teachType:" + teachType
                + ",address:'海淀区',reason:'基础薄弱',createTime:1893456000000,beginDate:1893456000000"
                + ",endDate:1894233600000,beginTime:1893456000000,user:{id:'1',nickname:'小明'},courseSubject:{id:'13',name:'物理'}}", CourseShare.class);
        return Robolectric.buildActivity(CouseShareDetailsActivity.class,
                new Intent().putExtra("date", demand)).setup().get();
    }

    @Test
    public void showsADemandWithItsPriceAndWhoTravels() {
        CouseShareDetailsActivity details = open(120, 0);
        // The title and icon ids come from the jdsjlzx library's R, not the app's.
        assertEquals("初二物理辅导", text(details, com.github.jdsjlzx.R.id.title));
        assertEquals("物理", text(details, com.github.jdsjlzx.R.id.icon));
        assertEquals("120", text(details, R.id.money));
        assertEquals("海淀区 | 老师上门", text(details, R.id.address));
        assertEquals("小明", text(details, R.id.name));
        assertEquals("基础薄弱", text(details, R.id.yaoqiu));

        // A zero price shows a text instead of a number, and teachType 1 changes the suffix after
        // the address.
        details = open(0, 1);
        assertEquals("价格面议", text(details, R.id.money));
        assertEquals("海淀区 | 学生上门", text(details, R.id.address));
    }
}
