/*
 * Lets the user pick a province, a city and a county from three linked lists built from
 * string-array resources, and hands the chosen names back to the caller. Province names come from
 * one array. A province position picks a city array through mCityIndex. A city position picks a
 * county array from a flat table, offset by the province's start in mCountyFirstIndex. A province
 * click rebuilds both lower lists and clears their picks, and a city click marks the city and
 * reloads the counties. A county click is accepted only after a city is chosen, and the confirm
 * view returns the three stored names as the activity result.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WorkCityAdapter;
import liulan.com.zdl.tml.bean.WorkCity;
import liulan.com.zdl.tml.util.T;

/**
 * Each ListView has its own list of WorkCity rows and its own adapter; the lists are changed in
 * place and the adapter is notified afterwards, so the list objects are created once here and
 * never replaced.
 */
public class WorkCityActivity extends AppCompatActivity {

    private RelativeLayout mHeadLayout;
    private ImageView mIvBack;
    private TextView mTvTitle;

    /**
     * Left column; its click handler drives the reload of the two lists to its right.
     */
    private ListView mProvince;

    private List<WorkCity> mProvinceList = new ArrayList<>();
    private WorkCityAdapter mProvinceAdapter;

    private ListView mCity;

    private List<WorkCity> mCityList = new ArrayList<>();
    private WorkCityAdapter mCityAdapter;

    private ListView mCounty;

    private List<WorkCity> mCountyList = new ArrayList<>();
    private WorkCityAdapter mCountyAdapter;

    private TextView mTvSure;

    /**
     * Names returned to the caller. Only the province starts non-null, because the first province
     * is preselected; city and county stay null until the user taps them and are reset to null
     * whenever a higher level changes.
     */
    private String mProvinceName = null;
    private String mCityName = null;
    private String mCountyName = null;

    /**
     * Indexed directly by the province list position, so entry p must be the city array of the
     * p-th name in R.array.ChinaProvince; the table has 34 entries, one per offset in
     * mCountyFirstIndex.
     */
    private int[] mCityIndex = new int[]{
            R.array.anhui,
            R.array.aomen,
            R.array.beijing,
            R.array.chongqing,
            R.array.fujian,
            R.array.gansu,
            R.array.guangdong,
            R.array.guangxi,
            R.array.guizhou,
            R.array.hainan,
            R.array.hebei,
            R.array.henan,
            R.array.heilongjiang,
            R.array.hubei,
            R.array.hunan,
            R.array.jilin,
            R.array.jiangsu,
            R.array.jiangxi,
            R.array.liaoning,
            R.array.neimenggu,
            R.array.ningxia,
            R.array.qinghai,
            R.array.shandong,
            R.array.shanxi,
            R.array.shanxisheng,
            R.array.shanghai,
            R.array.sichuan,
            R.array.tianjin,
            R.array.taiwan,
            R.array.xizang,
            R.array.xinjiang,
            R.array.xianggang,
            R.array.yunnan,
            R.array.zhejiang};

    /**
     * Flat table of county arrays: all cities of the first province, then all cities of the
     * second, and so on. The county array for city c of province p is entry mCountyFirstIndex[p] +
     * c, so the order inside each province block must match the order of that province's city
     * array.
     */
    private int[] mCountyIndex = new int[]{
            R.array.anqingshi,
            R.array.bengbushi,
            R.array.bozhoushi,
            R.array.chizhoushi,
            R.array.chuzhoushi,
            R.array.fuyangshi,
            R.array.hefeishi,
            R.array.huaibeishi,
            R.array.huainanshi,
            R.array.huangshanshi,
            R.array.luanshi,
            R.array.maanshanshi,
            R.array.suzhoushi,
            R.array.tonglingshi,
            R.array.wuhushi,
            R.array.xuanchengshi,
            R.array.aomenbandao,
            R.array.lidaodao,
            R.array.beijingshi,
            R.array.chongqingshi,
            R.array.fuzhoushi,
            R.array.longyanshi,
            R.array.nanpingshi,
            R.array.ningdeshi,
            R.array.putianshi,
            R.array.quanzhoushi,
            R.array.sanmingshi,
            R.array.xiamenshi,
            R.array.zhangzhoushi,
            R.array.baiyinshi,
            R.array.dingxishi,
            R.array.gannanzangzu,
            R.array.jiayuguanshi,
            R.array.jinchangshi,
            R.array.jiuquanshi,
            R.array.lanzhoushi,
            R.array.linxiahuizu,
            R.array.longnanshi,
            R.array.pingliangshi,
            R.array.qingyangshi,
            R.array.tianshuishi,
            R.array.wuweishi,
            R.array.zhangyeshi,
            R.array.chaozhoushi,
            R.array.dongguanshi,
            R.array.dongshaqundao,
            R.array.foshanshi,
            R.array.guangzhoushi,
            R.array.heyuanshi,
            R.array.huizhoushi,
            R.array.jiangmenshi,
            R.array.jieyangshi,
            R.array.maomingshi,
            R.array.meizhoushi,
            R.array.qingyuanshi,
            R.array.shantoushi,
            R.array.shanweishi,
            R.array.shaoguanshi,
            R.array.shenzhenshi,
            R.array.yangjiangshi,
            R.array.yunfushi,
            R.array.zhanjiangshi,
            R.array.zhaoqingshi,
            R.array.zhongshanshi,
            R.array.zhuhaishi,
            R.array.baiseshi,
            R.array.beihaishi,
            R.array.chongzuoshi,
            R.array.fangchenggangshi,
            R.array.guigangshi,
            R.array.guilinshi,
            R.array.hechishi,
            R.array.hezhoushi,
            R.array.laibinshi,
            R.array.liuzhoushi,
            R.array.nanningshi,
            R.array.qinzhoushi,
            R.array.wuzhoushi,
            R.array.yulinshi,
            R.array.anshunshi,
            R.array.bijieshi,
            R.array.guiyangshi,
            R.array.liupanshuishi,
            R.array.qindongnanmiao,
            R.array.qinnanbuyi,
            R.array.qinxinanbu,
            R.array.tongrenshi,
            R.array.zunyishi,
            R.array.baishalizu,
            R.array.baotinglizu,
            R.array.changjianglizu,
            R.array.chengmaixian,
            R.array.danzhoushi,
            R.array.andingxian,
            R.array.dongfangshi,
            R.array.haikoushi,
            R.array.ledonglizu,
            R.array.lingaoxian,
            R.array.lingshuilizu,
            R.array.qionghaishi,
            R.array.qiongzhonglizu,
            R.array.sanshashi,
            R.array.sanyashi,
            R.array.tunchangxian,
            R.array.wanningshi,
            R.array.wenchangshi,
            R.array.wuzhishanshi,
            R.array.baodingshi,
            R.array.cangzhoushi,
            R.array.chengdeshi,
            R.array.handanshi,
            R.array.hengshuishi,
            R.array.langfangshi,
            R.array.qinhuangdaoshi,
            R.array.shijiazhuangshi,
            R.array.tangshanshi,
            R.array.xingtaishi,
            R.array.zhangjiakoushi,
            R.array.anyangshi,
            R.array.hebishi,
            R.array.jiyuanshi,
            R.array.jiaozuoshi,
            R.array.kaifengshi,
            R.array.luoheshi,
            R.array.luoyangshi,
            R.array.nanyangshi,
            R.array.pingdingshanshi,
            R.array.puyangshi,
            R.array.sanmenxiashi,
            R.array.shangqiushi,
            R.array.xinxiangshi,
            R.array.xinyangshi,
            R.array.xuchangshi,
            R.array.zhengzhoushi,
            R.array.zhoukoushi,
            R.array.zhumadianshi,
            R.array.daqingshi,
            R.array.daxinganling,
            R.array.haerbinshi,
            R.array.hegangshi,
            R.array.heiheshi,
            R.array.jixishi,
            R.array.jiamusishi,
            R.array.mudanjiangshi,
            R.array.qiqihaer,
            R.array.qitaiheshi,
            R.array.shuangyashanshi,
            R.array.suihuashi,
            R.array.yichunshi,
            R.array.ezhoushi,
            R.array.enshitujia,
            R.array.huanggangshi,
            R.array.huangshishi,
            R.array.jingmenshi,
            R.array.jingzhoushi,
            R.array.qianjiangshi,
            R.array.shennongjialin,
            R.array.shiyanshi,
            R.array.suizhoushi,
            R.array.tianmenshi,
            R.array.wuhanshi,
            R.array.xianningshi,
            R.array.xiantaoshi,
            R.array.xiangyangshi,
            R.array.xiaoganshi,
            R.array.yichangshi,
            R.array.changdeshi,
            R.array.changshashi,
            R.array.chenzhoushi,
            R.array.hengyangshi,
            R.array.huaihuashi,
            R.array.loudishi,
            R.array.shaoyangshi,
            R.array.xiangtanshi,
            R.array.xiangxitujia,
            R.array.yiyangshi,
            R.array.yongzhoushi,
            R.array.yuanyangshi,
            R.array.zhangjiajieshi,
            R.array.zhuzhoushi,
            R.array.baichengshi,
            R.array.baishanshi,
            R.array.changchunshi,
            R.array.jilinshi,
            R.array.liaoyuanshi,
            R.array.sipingshi,
            R.array.songyuanshi,
            R.array.tonghuashi,
            R.array.yanbianchaoxian,
            R.array.changzhoushi,
            R.array.huaianshi,
            R.array.lianyungangshi,
            R.array.nanjingshi,
            R.array.nantongshi,
            R.array.suqianshi,
            R.array.jiangsusuzhoushi,
            R.array.taizhoushi,
            R.array.wuxishi,
            R.array.xuzhoushi,
            R.array.yanchengshi,
            R.array.yangzhoushi,
            R.array.zhenjiangshi,
            R.array.jiangxifuzhoushi,
            R.array.ganzhoushi,
            R.array.jianshi,
            R.array.jingdezhenshi,
            R.array.jiujiangshi,
            R.array.nanchangshi,
            R.array.pingxiangshi,
            R.array.shangraoshi,
            R.array.xinyushi,
            R.array.jiangxiyichunshi,
            R.array.yingtanshi,
            R.array.anshanshi,
            R.array.benxishi,
            R.array.chaoyangshi,
            R.array.dalianshi,
            R.array.dandongshi,
            R.array.fushunshi,
            R.array.fuxinshi,
            R.array.huludaoshi,
            R.array.jinzhoushi,
            R.array.liaoyangshi,
            R.array.panjinshi,
            R.array.shenyangshi,
            R.array.tielingshi,
            R.array.yingkoushi,
            R.array.alashanmeng,
            R.array.bayanzhuoer,
            R.array.baotoushi,
            R.array.chifengshi,
            R.array.eerduosi,
            R.array.huhehaote,
            R.array.hulunbeier,
            R.array.tongliaoshi,
            R.array.wuhaishi,
            R.array.wulanchabu,
            R.array.xilinguole,
            R.array.xinganmeng,
            R.array.guyuanshi,
            R.array.shizuishanshi,
            R.array.wuzhongshi,
            R.array.yinchuanshi,
            R.array.zhongweishi,
            R.array.guoluozangzu,
            R.array.haibeizangzu,
            R.array.haidongshi,
            R.array.hainanzangzu,
            R.array.haiximenggu,
            R.array.huangnanzangzu,
            R.array.xiningshi,
            R.array.yushuzangzu,
            R.array.binzhoushi,
            R.array.dezhoushi,
            R.array.dongyingshi,
            R.array.hezeshi,
            R.array.jinanshi,
            R.array.jiningshi,
            R.array.laiwushi,
            R.array.liaochengshi,
            R.array.linyishi,
            R.array.qingdaoshi,
            R.array.rizhaoshi,
            R.array.taianshi,
            R.array.weifangshi,
            R.array.weihaishi,
            R.array.yantaishi,
            R.array.zaozhuangshi,
            R.array.ziboshi,
            R.array.changzhishi,
            R.array.datongshi,
            R.array.jinchengshi,
            R.array.jinzhongshi,
            R.array.linfenshi,
            R.array.lvliangshi,
            R.array.shuozhoushi,
            R.array.taiyuanshi,
            R.array.xinzhoushi,
            R.array.yangquanshi,
            R.array.yunchengshi,
            R.array.ankangshi,
            R.array.baojishi,
            R.array.hanzhongshi,
            R.array.shangluoshi,
            R.array.tongchuanshi,
            R.array.weinanshi,
            R.array.xianshi,
            R.array.xianyangshi,
            R.array.yananshi,
            R.array.yulinshishi,
            R.array.shanghaishi,
            R.array.abazangzu,
            R.array.bazhongshi,
            R.array.chengdushi,
            R.array.dazhoushi,
            R.array.deyangshi,
            R.array.ganzizangzu,
            R.array.guanganshi,
            R.array.guangyuanshi,
            R.array.leshanshi,
            R.array.liangshanyizu,
            R.array.luzhoushi,
            R.array.meishanshi,
            R.array.mianyangshi,
            R.array.nanchongshi,
            R.array.neijiangshi,
            R.array.panzhihuashi,
            R.array.suiningshi,
            R.array.yaanshi,
            R.array.yibinshi,
            R.array.zigongshi,
            R.array.ziyangshi,
            R.array.tianjinshi,
            R.array.gaoxiongshi,
            R.array.hualianxian,
            R.array.jilongshi,
            R.array.jiayishi,
            R.array.jiayixian,
            R.array.jinmenxian,
            R.array.lianjiangxian,
            R.array.miaolixian,
            R.array.nantouxian,
            R.array.penghuxian,
            R.array.pingdongxian,
            R.array.taibeishi,
            R.array.taidongxian,
            R.array.tainanshi,
            R.array.taizhongshi,
            R.array.taoyuanshi,
            R.array.xinbeishi,
            R.array.xinzhushi,
            R.array.xinzhuxian,
            R.array.yilanxian,
            R.array.yunlinxian,
            R.array.zhanghuaxian,
            R.array.alidiqu,
            R.array.changdushi,
            R.array.lasashi,
            R.array.linzhishi,
            R.array.naqushi,
            R.array.rikaze,
            R.array.shannanshi,
            R.array.akesudi,
            R.array.alaershi,
            R.array.aletaidi,
            R.array.bayinguoleng,
            R.array.beitunshi,
            R.array.boertala,
            R.array.changjihuizu,
            R.array.hamishi,
            R.array.hetiandiqu,
            R.array.kashidiqu,
            R.array.kekedala,
            R.array.kelamayi,
            R.array.keziqinsu,
            R.array.kunyushi,
            R.array.shihezishi,
            R.array.shuangheshi,
            R.array.tachengdiqu,
            R.array.tiemenguanshi,
            R.array.tulufanshi,
            R.array.tumushuke,
            R.array.wujiaqu,
            R.array.wulumuqi,
            R.array.yilihasa,
            R.array.jiulonglong,
            R.array.xianggangdao,
            R.array.xinjiejie,
            R.array.baoshanshi,
            R.array.chuxiongyizu,
            R.array.dalibaizu,
            R.array.dehongdaizu,
            R.array.diqingzangzu,
            R.array.honghehani,
            R.array.kunmingshi,
            R.array.lijiangshi,
            R.array.lincangshi,
            R.array.nujianglisui,
            R.array.puershi,
            R.array.qujingshi,
            R.array.wenshanzhuangzu,
            R.array.xishuangbanna,
            R.array.yuxishi,
            R.array.zhaotongshi,
            R.array.hangzhoushi,
            R.array.huzhoushi,
            R.array.jiaxingshi,
            R.array.jinhuashi,
            R.array.lishuishi,
            R.array.ningboshi,
            R.array.quzhoushi,
            R.array.shaoxingshi,
            R.array.zhejiangtaizhoushi,
            R.array.wenzhoushi,
            R.array.zhoushanshi
    };

    /**
     * Start offset of each province's block in mCountyIndex, one per entry of mCityIndex. The gap
     * between two neighbours must equal the earlier province's city count: the first block runs
     * from 0 to 15, so 16 cities, and the next starts at 16. A wrong gap shifts every later county
     * lookup onto another city's counties.
     */
    private int[] mCountyFirstIndex = new int[]{0, 16, 18, 19, 20, 29, 43, 65, 79, 88, 107, 118, 136, 149, 166, 180, 189, 202, 213,
            227, 239, 244, 252, 269, 280, 290, 291, 312, 313, 335, 342, 365, 368, 384};

    /**
     * Block offset of the currently selected province, written by freshProvince and read by
     * freshCity. It starts at 0 because province 0 is preselected and its block starts at offset
     * 0.
     */
    private int mTempIndex = 0;

    /**
     * Scratch copies used by freshCity and by the county click handler, so the shown list can be
     * cleared and refilled with the same row objects in a new selection state.
     */
    private List<WorkCity> mTempList = new ArrayList<>();
    private List<WorkCity> mTempList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_city);

        // initView must run first: initEvent dereferences every view field it fills.
        initView();
        initEvent();
    }

    private void initEvent() {

        // A "head" extra of 1 swaps the header and confirm backgrounds; any other value, or a
        // missing extra (read as 0), keeps the layout's own look.
        if (getIntent() != null) {
            int head = getIntent().getIntExtra("head", 0);
            if (head == 1) {
                mHeadLayout.setBackground(getResources().getDrawable(R.drawable.layout_bg23));
                mTvSure.setBackground(getResources().getDrawable(R.drawable.textview_bg45));
            }
        }

        // Back closes the screen without calling setResult, so the caller gets no selection data.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only a non-null "title" extra replaces the title text; otherwise the layout's title
        // stays.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            if (title != null){
                mTvTitle.setText(title);
            }
        }

        // Builds the province column with the first entry marked selected (1) and all others 0,
        // and stores its name as the initial province pick.
        String[] provinceNames = getResources().getStringArray(R.array.ChinaProvince);

        for (int i = 0; i < provinceNames.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(provinceNames[i]);
            if (i == 0) {
                workCity.setSelect(1);
                mProvinceName = provinceNames[i];
            } else {
                workCity.setSelect(0);
            }
            mProvinceList.add(workCity);
        }

        // The adapter gets mProvinceList itself; freshProvince later clears and refills that same
        // list before notifying.
        mProvinceAdapter = new WorkCityAdapter(this, mProvinceList);
        mProvince.setAdapter(mProvinceAdapter);

        mProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                freshProvince(position);
            }
        });

        // Preloads the cities of province 0, none marked, matching the preselected province and
        // mTempIndex of 0.
        String[] cityNames = getResources().getStringArray(mCityIndex[0]);
        for (int i = 0; i < cityNames.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(cityNames[i]);
            workCity.setSelect(0);
            mCityList.add(workCity);
        }

        // As with provinces, mCityList is the list this adapter shows, so freshProvince and
        // freshCity must mutate it rather than assign a new list.
        mCityAdapter = new WorkCityAdapter(this, mCityList);
        mCity.setAdapter(mCityAdapter);

        mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                freshCity(position);
            }
        });

        // Preloads the counties for entry 0 of mCountyIndex, the first city of province 0, even
        // though no city is selected yet; picking one of them is blocked below until a city is
        // chosen.
        String[] countyNames = getResources().getStringArray(mCountyIndex[0]);
        for (int i = 0; i < countyNames.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(countyNames[i]);
            workCity.setSelect(0);
            mCountyList.add(workCity);
        }

        mCountyAdapter = new WorkCityAdapter(this, mCountyList);
        mCounty.setAdapter(mCountyAdapter);

        // County selection: only the tapped row keeps 1 and its name is stored.
        mCounty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mCityName is null at start and again after every province change, so a county
                // cannot be stored without a city; the user sees a toast instead.
                if (mCityName == null) {
                    T.showToast("请先选择所属的市");
                } else {
                    // Copies the rows out, clears the adapter's list and re-adds the same objects
                    // with updated flags, so the list instance and its order stay unchanged. For
                    // example, tapping position 2 sets row 2 to 1 and every other row to 0.
                    mTempList2.clear();
                    mTempList2.addAll(mCountyList);
                    mCountyList.clear();
                    for (int i = 0; i < mTempList2.size(); i++) {
                        WorkCity workCity = mTempList2.get(i);
                        if (i == position) {
                            workCity.setSelect(1);
                            mCountyName = mTempList2.get(i).getName();
                        } else {
                            workCity.setSelect(0);
                        }
                        mCountyList.add(workCity);
                    }
                    if (mCountyAdapter != null) {
                        mCountyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Confirm returns all three names; city and county may still be null if the user never
        // tapped them, while province is never null here after the preselection.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("province", mProvinceName);
                intent.putExtra("city", mCityName);
                intent.putExtra("county", mCountyName);
                // The caller is expected to recognise result code 34 and read the "province",
                // "city" and "county" extras.
                setResult(34, intent);
                finish();
            }
        });

    }

    /**
     * Binds the view fields from activity_work_city; it has no other effects and must run before
     * initEvent.
     */
    private void initView() {

        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mProvince = (ListView) findViewById(R.id.lv_province);
        mCity = (ListView) findViewById(R.id.lv_city);
        mCounty = (ListView) findViewById(R.id.lv_county);
        mTvSure = (TextView) findViewById(R.id.tv_sure);

    }

    /**
     * Handles a province tap: re-marks the province column, loads that province's cities with
     * nothing selected, and shows the counties of its first city. Any earlier city and county
     * picks are discarded, so a stale county from another province can never be returned.
     */
    private void freshProvince(int position) {
        String[] provinceNames = getResources().getStringArray(R.array.ChinaProvince);

        // Rows are rebuilt as new objects from the resource array rather than reused, with only
        // the row at position marked 1 and its name stored as the province pick.
        mProvinceList.clear();
        for (int i = 0; i < provinceNames.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(provinceNames[i]);
            if (i == position) {
                workCity.setSelect(1);
                mProvinceName = provinceNames[i];
            } else {
                workCity.setSelect(0);
            }
            mProvinceList.add(workCity);
        }

        if (mProvinceAdapter != null) {
            mProvinceAdapter.notifyDataSetChanged();
        }

        // Position is used directly as the index, so the province array and mCityIndex must have
        // the same length and order.
        String[] cityNames = getResources().getStringArray(mCityIndex[position]);

        mCityList.clear();
        // Clearing the city pick is what makes the county click handler refuse input until a new
        // city is tapped.
        mCityName = null;

        for (int i = 0; i < cityNames.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(cityNames[i]);
            workCity.setSelect(0);
            mCityList.add(workCity);
        }

        if (mCityAdapter != null) {
            mCityAdapter.notifyDataSetChanged();
        }

        // Remembers where this province's block starts in mCountyIndex so freshCity can add the
        // city position to it. Example: position 1 gives offset 16, so that province's first city
        // shows the counties of entry 16.
        mTempIndex = mCountyFirstIndex[position];

        // The county column is filled with the first city's counties as a preview; the city itself
        // stays unselected.
        String[] countyNames = getResources().getStringArray(mCountyIndex[mTempIndex]);

        mCountyList.clear();
        // Dropping the county pick keeps the returned county consistent with the newly loaded
        // list.
        mCountyName = null;
        for (int i = 0; i < countyNames.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(countyNames[i]);
            workCity.setSelect(0);
            mCountyList.add(workCity);
        }

        if (mCountyAdapter != null) {
            mCountyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles a city tap: marks the tapped city, stores its name, and loads that city's counties
     * from the current province block. Relies on mTempIndex having been set by the last province
     * change, or on its initial 0 for the preselected first province.
     */
    private void freshCity(int position) {

        // Reuses the existing row objects: they are copied out, the shown list is cleared, and the
        // same objects are re-added with 1 only at position. This keeps the city names loaded by
        // freshProvince without reading the resource again.
        mTempList.clear();
        mTempList.addAll(mCityList);
        mCityList.clear();
        for (int i = 0; i < mTempList.size(); i++) {
            WorkCity workCity = mTempList.get(i);
            if (i == position) {
                workCity.setSelect(1);
                mCityName = mTempList.get(i).getName();
            } else {
                workCity.setSelect(0);
            }
            mCityList.add(workCity);
        }

        if (mCityAdapter != null) {
            mCityAdapter.notifyDataSetChanged();
        }

        // Adds the city position to the province's block start. Example: with mTempIndex 16 and
        // city position 1, entry 17 of mCountyIndex is loaded. This works only while the block has
        // at least as many entries as the province has cities.
        String[] countyNames = getResources().getStringArray(mCountyIndex[mTempIndex + position]);

        mCountyList.clear();
        // A new city invalidates any county chosen before, so the county pick is reset until the
        // user taps a row in the reloaded list.
        mCountyName = null;

        for (int i = 0; i < countyNames.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(countyNames[i]);
            workCity.setSelect(0);
            mCountyList.add(workCity);
        }

        if (mCountyAdapter != null) {
            mCountyAdapter.notifyDataSetChanged();
        }

    }

}
