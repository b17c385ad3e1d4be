package com.calrivan.health.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrivan.health.R;
import com.lljjcoder.style.citylist.bean.CityInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a province, then one of its cities, and returns it as the Parcelable extra "cityinfo" with
 * RESULT_OK (MasterActivity, request 50, stores its name as the address).
 */
public class CitySelectActivity extends GroundActivity {
    private static final String[] AREAS = {
            "北京市:北京市", "天津市:天津市", "上海市:上海市", "重庆市:重庆市",
            "河北省:石家庄市,唐山市,保定市,邯郸市", "山西省:太原市,大同市,运城市",
            "内蒙古自治区:呼和浩特市,包头市,鄂尔多斯市", "辽宁省:沈阳市,大连市,鞍山市",
            "吉林省:长春市,吉林市", "黑龙江省:哈尔滨市,齐齐哈尔市,大庆市",
            "江苏省:南京市,苏州市,无锡市,常州市,南通市", "浙江省:杭州市,宁波市,温州市,绍兴市",
            "安徽省:合肥市,芜湖市,蚌埠市", "福建省:福州市,厦门市,泉州市", "江西省:南昌市,赣州市,九江市",
            "山东省:济南市,青岛市,烟台市,潍坊市", "河南省:郑州市,洛阳市,南阳市", "湖北省:武汉市,宜昌市,襄阳市",
            "湖南省:长沙市,株洲市,衡阳市", "广东省:广州市,深圳市,佛山市,东莞市,珠海市",
            "广西壮族自治区:南宁市,柳州市,桂林市", "海南省:海口市,三亚市", "四川省:成都市,绵阳市,宜宾市",
            "贵州省:贵阳市,遵义市", "云南省:昆明市,大理市,曲靖市", "西藏自治区:拉萨市",
            "陕西省:西安市,宝鸡市,咸阳市", "甘肃省:兰州市,天水市", "青海省:西宁市",
            "宁夏回族自治区:银川市", "新疆维吾尔自治区:乌鲁木齐市,喀什市",
            "香港特别行政区:香港", "澳门特别行政区:澳门", "台湾省:台北市,高雄市"};

    private ListView mLvCity;
    /** Index in AREAS of the province whose cities are listed, -1 while provinces are listed. */
    private int mProvince = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_city_select;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("选择城市");
    }

    @Override
    protected void initView(boolean restored) {
        mLvCity = findViewById(R.id.lv_city);
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mProvince < 0) {
                    showList(position);
                    return;
                }
                CityInfoBean city = new CityInfoBean();
                city.setName((String) parent.getItemAtPosition(position));
                setResult(RESULT_OK, new Intent().putExtra("cityinfo", city));
                finish();
            }
        });
        showList(-1);
    }

    private void showList(int province) {
        mProvince = province;
        List<String> items = new ArrayList<>();
        if (province < 0) {
            for (String area : AREAS) items.add(area.split(":")[0]);
        } else {
            items.addAll(Arrays.asList(AREAS[province].split(":")[1].split(",")));
        }
        mLvCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onBackPressed() {
        if (mProvince >= 0) showList(-1);
        else super.onBackPressed();
    }
}
