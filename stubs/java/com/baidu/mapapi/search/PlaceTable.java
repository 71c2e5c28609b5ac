// Plain stand-in data for the Baidu search SDK (POI, suggestion, geocoder), written from this app's calls: a small table of real places they search.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches in this stub only cover the fixed rows below, while the SDK's searches query Baidu's
 * online service.
 */
public final class PlaceTable {
    /** name|city|district|street|street number|latitude|longitude (approximate, bd09ll). */
    private static final String[] ROWS = {
        "天安门广场|北京市|东城区|东长安街||39.915119|116.403963",
        "故宫博物院|北京市|东城区|景山前街|4号|39.924091|116.403414",
        "王府井百货大楼|北京市|东城区|王府井大街|255号|39.920810|116.417740",
        "北京站|北京市|东城区|毛家湾胡同|甲13号|39.909300|116.433500",
        "北京西站|北京市|丰台区|莲花池东路|118号|39.901500|116.328000",
        "北京南站|北京市|丰台区|车站路|12号|39.871000|116.385700",
        "国家体育场|北京市|朝阳区|国家体育场南路|1号|40.000000|116.403300",
        "三里屯太古里|北京市|朝阳区|三里屯路|19号|39.938500|116.461400",
        "中关村广场|北京市|海淀区|中关村大街|27号|39.989800|116.322600",
        "北京大学|北京市|海淀区|颐和园路|5号|39.999000|116.316500",
        "颐和园|北京市|海淀区|新建宫门路|19号|40.005900|116.281200",
        "首都国际机场|北京市|顺义区|机场路||40.085900|116.603100",
        "上海站|上海市|静安区|秣陵路|303号|31.255700|121.462200",
        "上海虹桥站|上海市|闵行区|申贵路|1500号|31.200300|121.326500",
        "外滩|上海市|黄浦区|中山东一路||31.245700|121.496800",
        "人民广场|上海市|黄浦区|人民大道||31.238300|121.481800",
        "南京东路步行街|上海市|黄浦区|南京东路||31.242700|121.487900",
        "东方明珠|上海市|浦东新区|世纪大道|1号|31.245300|121.506600",
        "浦东国际机场|上海市|浦东新区|启航路|900号|31.150000|121.808000",
        "广州塔|广州市|海珠区|阅江西路|222号|23.112400|113.331000",
        "广州火车站|广州市|越秀区|环市西路|159号|23.154500|113.264000",
        "广州南站|广州市|番禺区|南站北路||22.994500|113.276000",
        "天河城|广州市|天河区|天河路|208号|23.137900|113.329700",
        "白云国际机场|广州市|白云区|机场路||23.398400|113.307800",
        "深圳北站|深圳市|龙华区|致远中路|28号|22.616000|114.035500",
        "世界之窗|深圳市|南山区|深南大道|9037号|22.540700|113.979600",
        "罗湖口岸|深圳市|罗湖区|建设路||22.537600|114.122800",
        "宝安国际机场|深圳市|宝安区|机场道||22.639000|113.820900",
        "西湖|杭州市|西湖区|龙井路|1号|30.248000|120.152800",
        "灵隐寺|杭州市|西湖区|法云弄|1号|30.247000|120.107300",
        "杭州东站|杭州市|上城区|天城路|1号|30.296400|120.219600",
    };

    public static final class Place {
        public final String name, city, district, street, streetNumber;
        public final LatLng location;

        Place(String[] f) {
            name = f[0];
            city = f[1];
            district = f[2];
            street = f[3];
            streetNumber = f[4];
            location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = street + streetNumber;
            info.location = location;
            return info;
        }
    }

    public static final List<Place> PLACES = new ArrayList<Place>();
    static {
        for (String row : ROWS) {
            PLACES.add(new Place(row.split("\\|", -1)));
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Results reach their listeners on the main looper. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** "北京" and "北京市" name the same city; a null or empty city matches none. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
            return false;
        }
        return a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    /** The places whose name or address holds the keyword, or whose name the keyword holds; exact names first. */
    public static List<Place> match(final String keyword) {
        List<Place> found = new ArrayList<Place>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        for (Place p : PLACES) {
            if (p.name.contains(keyword) || (p.street + p.streetNumber).contains(keyword)
                    || keyword.contains(p.name)) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Boolean.compare(!a.name.equals(keyword), !b.name.equals(keyword));
            }
        });
        return found;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
                * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private PlaceTable() {
    }
}
