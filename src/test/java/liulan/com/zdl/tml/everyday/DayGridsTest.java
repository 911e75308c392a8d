/*
 * Tests three list adapters directly, without any screen, feeding them JSON parsed with the app's
 * own Gson in the shape the server sends. The house and basin adapters pick a cell picture from
 * each item's numeric type. The drug adapter formats name, dose, time of day and remark into a
 * row. Rows come from getView with a throwaway ListView as parent, and pictures are compared by
 * the resource id each drawable was created from.
 */
package liulan.com.zdl.tml.everyday;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DayBasinAdapter;
import liulan.com.zdl.tml.adapter.DayDrugAdapter;
import liulan.com.zdl.tml.adapter.DayHouseAdapter;
import liulan.com.zdl.tml.bean.DayBasinUse;
import liulan.com.zdl.tml.bean.DayHouseUse;
import liulan.com.zdl.tml.bean.DrugDay;
import liulan.com.zdl.tml.util.GsonUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The house and basin grids (no screen hosts them) and the day's drug list, over the JSON shape the server sends. */
public class DayGridsTest extends AppTestBase {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Reads through Robolectric's drawable shadow which resource the row's iv_pic was created
     * from, so pictures compare as resource ids rather than pixels.
     */
    private static int pic(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_pic)).getDrawable()).getCreatedFromResId();
    }

    /** Each cell shows its item in the state the server gives: 0 for sale, 1 in use, 2 owned. */
    @Test
    public void houseAndBasinCellsFollowState() {
        // Positions 0, 1 and 2 cover all three states. Type 1 must give fangyong1, type 0 fangjin2
        // and type 2 fanggou3.
        List<DayHouseUse> houses = GsonUtil.getGson().fromJson("[{\"type\":1},{\"type\":0},{\"type\":2}]",
                new TypeToken<List<DayHouseUse>>() {}.getType());
        ListView parent = new ListView(mContext);
        DayHouseAdapter house = new DayHouseAdapter(mContext, houses);
        assertEquals(R.mipmap.fangyong1, pic(house.getView(0, null, parent)));
        assertEquals(R.mipmap.fangjin2, pic(house.getView(1, null, parent)));
        assertEquals(R.mipmap.fanggou3, pic(house.getView(2, null, parent)));
        // Only the basin at position 1, of type 1, is checked; it must show penyong2.
        List<DayBasinUse> basins = GsonUtil.getGson().fromJson("[{\"type\":0},{\"type\":1}]",
                new TypeToken<List<DayBasinUse>>() {}.getType());
        DayBasinAdapter basin = new DayBasinAdapter(mContext, basins);
        assertEquals(R.mipmap.penyong2, pic(basin.getView(1, null, parent)));
    }

    /** A drug row reads "name(N unit/次)", the time of day and the remark. */
    @Test
    public void drugRow() {
        // The second drug leaves time and remark out of the JSON, to check how a row looks when
        // those fields are missing.
        List<DrugDay> drugs = GsonUtil.getGson().fromJson("[{\"name\":\"阿莫西林\",\"onenum\":2,\"unit\":\"粒\","
                + "\"time\":\"2024-05-01 08:30:00\",\"remark\":\"饭后\"},{\"name\":\"维C\",\"onenum\":1,\"unit\":\"片\"}]",
                new TypeToken<List<DrugDay>>() {}.getType());
        ListView parent = new ListView(mContext);
        DayDrugAdapter adapter = new DayDrugAdapter(mContext, drugs);
        // The row joins name, onenum 2 and unit 粒 into "阿莫西林(2粒/次)". It cuts the time "2024-05-01
        // 08:30:00" down to hours and minutes, "08:30".
        View row = adapter.getView(0, null, parent);
        assertEquals("阿莫西林(2粒/次)", ((TextView) row.findViewById(R.id.tv_nameDrug)).getText().toString());
        assertEquals("08:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("饭后", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
        // Handing the first row back as convertView checks that a recycled row is emptied, not
        // left showing the previous time and remark.
        row = adapter.getView(1, row, parent);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
    }
}
