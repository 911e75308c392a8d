/*
 * Lets the user pick a province, then a city, then a county in three lists, and hands the picked
 * names back to the calling activity. Province names come from one string-array resource. Each
 * province's cities come from the resource at the same position in mCityIndex. Each city's
 * counties come from the flat table mCountyIndex, at the province's offset in mCountyFirstIndex
 * plus the city's position. A province click rebuilds all three lists, a city click moves the city
 * flag and rebuilds the county list, and a county click only moves the county flag; the confirm
 * button returns whatever names are held, which may be null.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WorkCityAdapter;
import liulan.com.zdl.tml.bean.WorkCity;
import liulan.com.zdl.tml.util.T;

public class WorkCity2Activity extends AppCompatActivity {
    private ImageView mIvBack;
    private ListView mProvince,mCity,mCounty;
    /**
     * Backing list for the province column. It is only cleared and refilled, never reassigned,
     * because mProvinceAdapter is constructed over this same instance.
     */
    private List<WorkCity> mProvinceList = new ArrayList<WorkCity>();//省级
    /**
     * Refilled by freshProvince with every entry unselected, so no city is marked after a province
     * change until the user clicks one.
     */
    private List<WorkCity> mCityList = new ArrayList<WorkCity>();//市级
    /**
     * Rebuilt whenever the province or city changes; its entries always start unselected.
     */
    private List<WorkCity> mCountyList = new ArrayList<WorkCity>();//县级
    private WorkCityAdapter mProvinceAdapter, mCityAdapter, mCountyAdapter;
    private TextView mTvSure;//确定按钮点击
    /**
     * Set to the first province in initEvent, so confirming without touching the province list
     * still returns a province name.
     */
    private String mProvinceName = null;//省
    /**
     * Stays null until a city row is clicked and is reset to null on every province change; county
     * clicks are refused while it is null.
     */
    private String mCityName = null;//市
    /**
     * Reset to null whenever the county list is rebuilt, so a county picked under an earlier city
     * or province is never returned.
     */
    private String mCountyName = null;//县

    // 每个省对应的市级资源数组，顺序与 ChinaProvince 一致
    private int mCityIndex[] = new int[]{R.array.anhui,R.array.aomen,R.array.beijing, R.array.chongqing,
            R.array.fujian, R.array.gansu,
            R.array.guangdong, R.array.guangxi,
            R.array.guizhou, R.array.hainan, R.array.hebei, R.array.henan,
            R.array.heilongjiang, R.array.hubei,
            R.array.hunan, R.array.jilin, R.array.jiangsu, R.array.jiangxi,
            R.array.liaoning,R.array.neimenggu,
            R.array.ningxia, R.array.qinghai, R.array.shandong,
            R.array.shanxi,R.array.shanxisheng,
            R.array.shanghai, R.array.sichuan, R.array.tianjin, R.array.taiwan,
            R.array.xizang,R.array.xinjiang,
            R.array.xianggang, R.array.yunnan, R.array.zhejiang};
    /**
     * County resources for every city of every province in one flat array: all cities of the first
     * province in mCityIndex, then all of the second, and so on. Inside each block the order must
     * match that province's city array, because a city's position is used directly as the offset
     * into its block. For example, the first 16 entries belong to the first province, so the
     * second province's block starts at 16.
     */
    private int mCountyIndex[] = new int[]{R.array.anqingshi, R.array.bengbushi, R.array.bozhoushi,
            R.array.chizhoushi, R.array.chuzhoushi, R.array.fuyangshi,
            R.array.hefeishi,R.array.huaibeishi
            , R.array.huainanshi, R.array.huangshanshi,
            R.array.luanshi, R.array.maanshanshi,
            R.array.suzhoushi, R.array.tonglingshi,
            R.array.wuhushi, R.array.xuanchengshi,

            R.array.aomenbandao,R.array.lidaodao,

            R.array.beijingshi,
            R.array.chongqingshi,

            R.array.fuzhoushi,R.array.longyanshi,
            R.array.nanpingshi,R.array.ningdeshi,
            R.array.putianshi,R.array.quanzhoushi,
            R.array.sanmingshi,R.array.xiamenshi,
            R.array.zhangzhoushi,

            R.array.baiyinshi,R.array.dingxishi,R.array.gannanzangzu,
            R.array.jiayuguanshi,R.array.jinchangshi,R.array.jiuquanshi,
            R.array.lanzhoushi,R.array.linxiahuizu,R.array.longnanshi,
            R.array.pingliangshi,R.array.qingyangshi,R.array.tianshuishi,
            R.array.wuweishi,R.array.zhangyeshi,

            R.array.chaozhoushi,R.array.dongguanshi,R.array.dongshaqundao,
            R.array.foshanshi,R.array.guangzhoushi,R.array.heyuanshi,
            R.array.huizhoushi,R.array.jiangmenshi,R.array.jieyangshi,
            R.array.maomingshi,R.array.meizhoushi,R.array.qingyuanshi,
            R.array.shantoushi,R.array.shanweishi,R.array.shaoguanshi,
            R.array.shenzhenshi,R.array.yangjiangshi,R.array.yunfushi,
            R.array.zhanjiangshi,R.array.zhaoqingshi,R.array.zhongshanshi,
            R.array.zhuhaishi,

            R.array.baiseshi,R.array.beihaishi,R.array.chongzuoshi,
            R.array.fangchenggangshi,R.array.guigangshi,R.array.guilinshi,
            R.array.hechishi,R.array.hezhoushi,R.array.laibinshi,
            R.array.liuzhoushi,R.array.nanningshi,R.array.qinzhoushi,
            R.array.wuzhoushi,R.array.yulinshi,

            R.array.anshunshi,R.array.bijieshi,R.array.guiyangshi,
            R.array.liupanshuishi,R.array.qindongnanmiao,R.array.qinnanbuyi,
            R.array.qinxinanbu,R.array.tongrenshi,R.array.zunyishi,

            R.array.baishalizu,R.array.baotinglizu,R.array.changjianglizu,
            R.array.chengmaixian,R.array.danzhoushi,R.array.andingxian,
            R.array.dongfangshi,R.array.haikoushi,R.array.ledonglizu,
            R.array.lingaoxian,R.array.lingshuilizu,R.array.qionghaishi,
            R.array.qiongzhonglizu,R.array.sanshashi,R.array.sanyashi,
            R.array.tunchangxian,R.array.wanningshi,R.array.wenchangshi,
            R.array.wuzhishanshi,

            R.array.baodingshi,R.array.cangzhoushi,R.array.chengdeshi,
            R.array.handanshi,R.array.hengshuishi,R.array.langfangshi,
            R.array.qinhuangdaoshi,R.array.shijiazhuangshi,R.array.tangshanshi,
            R.array.xingtaishi,R.array.zhangjiakoushi,

            R.array.anyangshi,R.array.hebishi,R.array.jiyuanshi,
            R.array.jiaozuoshi,R.array.kaifengshi,R.array.luoheshi,
            R.array.luoyangshi,R.array.nanyangshi,R.array.pingdingshanshi,
            R.array.puyangshi,R.array.sanmenxiashi,R.array.shangqiushi,
            R.array.xinxiangshi,R.array.xinyangshi,R.array.xuchangshi,
            R.array.zhengzhoushi,R.array.zhoukoushi,R.array.zhumadianshi,

            R.array.daqingshi,R.array.daxinganling,R.array.haerbinshi,
            R.array.hegangshi,R.array.heiheshi,R.array.jixishi,
            R.array.jiamusishi,R.array.mudanjiangshi,R.array.qiqihaer,
            R.array.qitaiheshi,R.array.shuangyashanshi,R.array.suihuashi,
            R.array.yichunshi,

            R.array.ezhoushi,R.array.enshitujia,R.array.huanggangshi,
            R.array.huangshishi,R.array.jingmenshi,R.array.jingzhoushi,
            R.array.qianjiangshi,R.array.shennongjialin,R.array.shiyanshi,
            R.array.suizhoushi,R.array.tianmenshi,R.array.wuhanshi,
            R.array.xianningshi,R.array.xiantaoshi,R.array.xiangyangshi,
            R.array.xiaoganshi,R.array.yichangshi,

            R.array.changdeshi,R.array.changshashi,R.array.chenzhoushi,
            R.array.hengyangshi,R.array.huaihuashi,R.array.loudishi,
            R.array.shaoyangshi,R.array.xiangtanshi,R.array.xiangxitujia,
            R.array.yiyangshi,R.array.yongzhoushi,R.array.yuanyangshi,
            R.array.zhangjiajieshi,R.array.zhuzhoushi,

            R.array.baichengshi,R.array.baishanshi,R.array.changchunshi,
            R.array.jilinshi,R.array.liaoyuanshi,R.array.sipingshi,
            R.array.songyuanshi,R.array.tonghuashi,R.array.yanbianchaoxian,

            R.array.changzhoushi,R.array.huaianshi,R.array.lianyungangshi,
            R.array.nanjingshi,R.array.nantongshi,R.array.suqianshi,
            R.array.jiangsusuzhoushi,R.array.taizhoushi,R.array.wuxishi,
            R.array.xuzhoushi,R.array.yanchengshi,R.array.yangzhoushi,
            R.array.zhenjiangshi,

            R.array.jiangxifuzhoushi,R.array.ganzhoushi,R.array.jianshi,
            R.array.jingdezhenshi,R.array.jiujiangshi,R.array.nanchangshi,
            R.array.pingxiangshi,R.array.shangraoshi,R.array.xinyushi,
            R.array.jiangxiyichunshi,R.array.yingtanshi,

            R.array.anshanshi,R.array.benxishi,R.array.chaoyangshi,
            R.array.dalianshi,R.array.dandongshi,R.array.fushunshi,
            R.array.fuxinshi,R.array.huludaoshi,R.array.jinzhoushi,
            R.array.liaoyangshi,R.array.panjinshi,R.array.shenyangshi,
            R.array.tielingshi,R.array.yingkoushi,

            R.array.alashanmeng,R.array.bayanzhuoer,R.array.baotoushi,
            R.array.chifengshi,R.array.eerduosi,R.array.huhehaote,
            R.array.hulunbeier,R.array.tongliaoshi,R.array.wuhaishi,
            R.array.wulanchabu,R.array.xilinguole,R.array.xinganmeng,

            R.array.guyuanshi,R.array.shizuishanshi,R.array.wuzhongshi,
            R.array.yinchuanshi,R.array.zhongweishi,

            R.array.guoluozangzu,R.array.haibeizangzu,R.array.haidongshi,
            R.array.hainanzangzu,R.array.haiximenggu,R.array.huangnanzangzu,
            R.array.xiningshi,R.array.yushuzangzu,

            R.array.binzhoushi,R.array.dezhoushi,R.array.dongyingshi,
            R.array.hezeshi,R.array.jinanshi,R.array.jiningshi, R.array.laiwushi,
            R.array.liaochengshi,R.array.linyishi,R.array.qingdaoshi,
            R.array.rizhaoshi,R.array.taianshi,R.array.weifangshi,
            R.array.weihaishi,R.array.yantaishi,R.array.zaozhuangshi,
            R.array.ziboshi,

            R.array.changzhishi,R.array.datongshi,R.array.jinchengshi,
            R.array.jinzhongshi,R.array.linfenshi,R.array.lvliangshi,
            R.array.shuozhoushi,R.array.taiyuanshi,R.array.xinzhoushi,
            R.array.yangquanshi,R.array.yunchengshi,

            R.array.ankangshi,R.array.baojishi, R.array.hanzhongshi,
            R.array.shangluoshi,R.array.tongchuanshi,R.array.weinanshi,
            R.array.xianshi, R.array.xianyangshi,R.array.yananshi,
            R.array.yulinshishi,

            R.array.shanghaishi,

            R.array.abazangzu, R.array.bazhongshi, R.array.chengdushi,
            R.array.dazhoushi,R.array.deyangshi,R.array.ganzizangzu,
            R.array.guanganshi,R.array.guangyuanshi,R.array.leshanshi,
            R.array.liangshanyizu,R.array.luzhoushi,R.array.meishanshi,
            R.array.mianyangshi, R.array.nanchongshi,R.array.neijiangshi,
            R.array.panzhihuashi, R.array.suiningshi, R.array.yaanshi,
            R.array.yibinshi, R.array.zigongshi, R.array.ziyangshi,

            R.array.tianjinshi,

            R.array.gaoxiongshi, R.array.hualianxian, R.array.jilongshi,
            R.array.jiayishi, R.array.jiayixian, R.array.jinmenxian,
            R.array.lianjiangxian, R.array.miaolixian, R.array.nantouxian,
            R.array.penghuxian, R.array.pingdongxian, R.array.taibeishi,
            R.array.taidongxian, R.array.tainanshi, R.array.taizhongshi,
            R.array.taoyuanshi, R.array.xinbeishi, R.array.xinzhushi,
            R.array.xinzhuxian, R.array.yilanxian, R.array.yunlinxian,
            R.array.zhanghuaxian,

            R.array.alidiqu, R.array.changdushi, R.array.lasashi,
            R.array.linzhishi, R.array.naqushi, R.array.rikaze,
            R.array.shannanshi,

            R.array.akesudi, R.array.alaershi, R.array.aletaidi,
            R.array.bayinguoleng, R.array.beitunshi, R.array.boertala,
            R.array.changjihuizu, R.array.hamishi, R.array.hetiandiqu,
            R.array.kashidiqu, R.array.kekedala, R.array.kelamayi,
            R.array.keziqinsu, R.array.kunyushi, R.array.shihezishi,
            R.array.shuangheshi, R.array.tachengdiqu, R.array.tiemenguanshi,
            R.array.tulufanshi, R.array.tumushuke, R.array.wujiaqu,
            R.array.wulumuqi, R.array.yilihasa, R.array.jiulonglong,

            R.array.xianggangdao, R.array.xinjiejie,

            R.array.baoshanshi, R.array.chuxiongyizu, R.array.dalibaizu,
            R.array.dehongdaizu, R.array.diqingzangzu, R.array.honghehani,
            R.array.kunmingshi, R.array.lijiangshi, R.array.lincangshi,
            R.array.nujianglisui, R.array.puershi, R.array.qujingshi,
            R.array.wenshanzhuangzu, R.array.xishuangbanna, R.array.yuxishi,
            R.array.zhaotongshi,

            R.array.hangzhoushi, R.array.huzhoushi, R.array.jiaxingshi,
            R.array.jinhuashi, R.array.lishuishi, R.array.ningboshi,
            R.array.quzhoushi, R.array.shaoxingshi, R.array.zhejiangtaizhoushi,
            R.array.wenzhoushi, R.array.zhoushanshi
    };

    /**
     * Start offset of each province's block in mCountyIndex, one entry per province in mCityIndex
     * order; the gap to the next entry equals that province's city count. Adding or removing a
     * county array means shifting every later offset, or freshCity reads another city's counties.
     * For example, offsets 0 then 16 mean the first province owns entries 0 to 15.
     */
    private int mCountyFirstIndex[] = new int[]{0, 16, 18, 19, 20, 29, 43, 65, 79, 88, 107, 118, 136, 149, 166, 180,
            189, 202, 213, 227, 239, 244, 252, 269, 280, 290, 291, 312, 313, 335, 342, 365,368,384};
    /**
     * Offset of the currently selected province's block, copied from mCountyFirstIndex in
     * freshProvince and added to the clicked city position in freshCity. It starts at 0, which
     * matches the first province preselected in initEvent.
     */
    private int mTempIndex = 0;
    /**
     * Scratch copy that freshCity uses to rebuild mCityList from the same WorkCity objects.
     */
    private List<WorkCity> mTempList = new ArrayList<WorkCity>();
    /**
     * Scratch copy that the county click handler uses in the same way for mCountyList.
     */
    private List<WorkCity> mTempList2 = new ArrayList<WorkCity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_city2);
        // initView must run first, since initEvent sets adapters and listeners on the views it
        // looks up.
        initView();
        initEvent();
    }
    /**
     * Builds the starting state: the first province is marked selected, its cities are listed with
     * none marked, and the counties of its first city are listed. It then wires the click handlers
     * of the three lists and the confirm button.
     */
    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller gets the default cancelled
                // result and no extras.
                finish();
            }
        });
        String[] mProvinceH = getResources().getStringArray(R.array.ChinaProvince);//对资源"ChinaProvince"的引用
        for (int i = 0; i < mProvinceH.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(mProvinceH[i]);
            // Only index 0 is preselected, and its name is stored so the province extra is filled
            // even if the user never clicks a province.
            if (i == 0) {
                workCity.setSelect(1);
                mProvinceName = mProvinceH[i];
            } else {
                workCity.setSelect(0);
            }
            mProvinceList.add(workCity);
        }
        mProvinceAdapter = new WorkCityAdapter(this, mProvinceList);
        mProvince.setAdapter(mProvinceAdapter);
        mProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                freshProvince(position);
            }
        });
        // Entry 0 of mCityIndex is the first province's city array, which matches the preselection
        // above.
        String[] mProvinceC = getResources().getStringArray(mCityIndex[0]);
        for (int i = 0; i < mProvinceC.length; i++) {
            WorkCity workCity2 = new WorkCity();
            workCity2.setName(mProvinceC[i]);
            workCity2.setSelect(0);
            mCityList.add(workCity2);
        }
        mCityAdapter = new WorkCityAdapter(this, mCityList);
        mCity.setAdapter(mCityAdapter);
        mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                freshCity(position);
            }
        });
        // mCountyIndex[0] is the first city of the first province, because that province's block
        // starts at offset 0.
        String[] mProvinceX = getResources().getStringArray(mCountyIndex[0]);
        for (int i = 0; i < mProvinceX.length; i++) {
            WorkCity workCity3 = new WorkCity();
            workCity3.setName(mProvinceX[i]);
            workCity3.setSelect(0);
            mCountyList.add(workCity3);
        }
        mCountyAdapter = new WorkCityAdapter(this, mCountyList);
        mCounty.setAdapter(mCountyAdapter);
        mCounty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The county column already shows counties before any city is clicked, but a pick
                // is refused until a city is chosen. So a county name is never returned without
                // its city.
                if (null == mCityName) {
                    T.showToast("请先选择所属的市");
                } else {
                    // Copying, clearing and re-adding the same objects changes only their select
                    // flags, while the list instance held by the adapter stays the same.
                    mTempList2.clear();
                    mTempList2.addAll((mCountyList));
                    mCountyList.clear();
                    for (int i = 0; i < mTempList2.size(); i++) {
                        WorkCity workCity = mTempList2.get(i);
                        // Exactly one row gets flag 1. Clicking the row that is already selected
                        // keeps it selected and stores the same name again.
                        if (i == position) {
                            workCity.setSelect(1);
                            mCountyName = mTempList2.get(i).getName();
                        } else {
                            workCity.setSelect(0);
                        }
                        mCountyList.add(workCity);
                    }
                    if (null != mCountyAdapter) {
                        mCountyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras may be null: city and county stay null until they are picked, and a
                // province change clears both.
                Intent intent = new Intent();
                intent.putExtra("province",mProvinceName);
                intent.putExtra("city",mCityName);
                intent.putExtra("county",mCountyName);
                // Uses result code 34 instead of RESULT_OK, so a caller that checks for RESULT_OK
                // would not read these extras.
                setResult(34,intent);
                finish();
            }
        });
    }

    private void initView() {
        // The casts assume these ids in activity_work_city2 are an ImageView, three ListViews and
        // a TextView.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mProvince = (ListView) findViewById(R.id.lv_province);
        mCity = (ListView) findViewById(R.id.lv_city);
        mCounty = (ListView) findViewById(R.id.lv_county);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
    }
    // 点击省级列表后，市级列表展示该省所属的市，县级列表展示该省第一个市所属的县
    private void freshProvince(int position){
        // 省
        String[] mProvinceName = getResources().getStringArray(R.array.ChinaProvince);
        // Rebuilds the province rows as new WorkCity objects and marks only the clicked one. The
        // local array above has the same name as the field, so the picked name has to be written
        // through this.
        mProvinceList.clear();
        for (int i = 0; i < mProvinceName.length; i++) {
            WorkCity workCity = new WorkCity();
            workCity.setName(mProvinceName[i]);
            if(i == position){
                workCity.setSelect(1);
                this.mProvinceName = mProvinceName[i];
            }else{
                workCity.setSelect(0);
            }
            mProvinceList.add(workCity);
        }
        if(null != mProvinceAdapter){
            mProvinceAdapter.notifyDataSetChanged();
        }
        // 市
        String[] mProvinceZ = getResources().getStringArray(mCityIndex[position]);
        // Any city picked under the previous province is dropped, and the new province's cities
        // all start unselected.
        mCityList.clear();
        mCityName = null;
        for (int i = 0; i < mProvinceZ.length; i++) {
            WorkCity workCity2 = new WorkCity();
            workCity2.setName(mProvinceZ[i]);
            workCity2.setSelect(0);
            mCityList.add(workCity2);
        }
        if(null != mCityAdapter){
            mCityAdapter.notifyDataSetChanged();
        }
        // Remembers where this province's block starts; freshCity adds the city position to it.
        // For example, clicking position 1 sets 16, and the county list then comes from
        // mCountyIndex[16], the first city of that province.
        mTempIndex = mCountyFirstIndex[position];
        // 县
        String[] mProvinceX = getResources().getStringArray(mCountyIndex[mTempIndex]);
        mCountyList.clear();
        // The county column shows the first city's counties as a preview. mCityName is null at
        // this point, so county clicks are refused until a city is clicked.
        mCountyName = null;
        for (int i = 0; i < mProvinceX.length; i++) {
            WorkCity workCity3 = new WorkCity();
            workCity3.setName(mProvinceX[i]);
            workCity3.setSelect(0);
            mCountyList.add(workCity3);
        }
        if(null != mCountyAdapter){
            mCountyAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 市级选择后，刷新列表
     * @param position
     */
    private void freshCity(int position){
        // Marks the clicked city by copying the current rows to mTempList, clearing mCityList and
        // re-adding the same objects with updated flags. The list instance bound to mCityAdapter
        // is kept.
        mTempList.clear();
        mTempList.addAll(mCityList);
        // 市
        mCityList.clear();
        // 修改选择状态
        for (int i = 0; i < mTempList.size(); i++) {
            WorkCity workCity = mTempList.get(i);
            if(i == position){
                workCity.setSelect(1);
                // The name is read from the clicked row itself, so it always matches the city
                // shown as selected.
                mCityName = mTempList.get(i).getName();
            }else{
                workCity.setSelect(0);
            }
            mCityList.add(workCity);
        }
        if(null != mCityAdapter){
            mCityAdapter.notifyDataSetChanged();
        }
        // 县
        String[] mProvinceX = getResources().getStringArray(mCountyIndex[mTempIndex + position]);
        // The county resource read just above is mCountyIndex[mTempIndex + position]. With
        // mTempIndex 16 and city position 1, this is entry 17. It depends on mTempIndex still
        // being the offset of the province whose cities are shown.
        mCountyList.clear();
        // A county picked under the previous city is dropped, so confirming now returns the new
        // city with a null county until a county is clicked.
        mCountyName = null;
        for (int i = 0; i < mProvinceX.length; i++) {
            WorkCity workCity3 = new WorkCity();
            workCity3.setName(mProvinceX[i]);
            workCity3.setSelect(0);
            mCountyList.add(workCity3);
        }
        if(null != mCountyAdapter){
            mCountyAdapter.notifyDataSetChanged();
        }
    }
}
