/*
 * Holds app-wide state for the carpool client: startup wiring, user settings and session values
 * cached in fields and persisted to the "config" SharedPreferences, plus helpers for location,
 * networking, images and chat navigation. onCreate must run first, because it sets instance and
 * mPreferences, and almost every getter and setter reads or writes mPreferences. Session values
 * are written through setShare, which updates the matching in-memory field and then commits the
 * key. Getters either reread preferences every time or return the cached field, falling back to
 * preferences when it is empty. Several getters answer only while the "u_state" login flag is
 * true.
 */
package com.brisavik.carpool.carapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.InsuItem;
import com.brisavik.carpool.domain.LocationItem;
import com.brisavik.carpool.domain.PhotoInfoBean;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.domain.UserInfoAdmin;
import com.brisavik.carpool.location.BaiduLocationHelper;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CrashHandler;
import com.brisavik.carpool.util.MyActivityManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 全局配置信息 常用share对象读取
 */
public class CarApplication extends FrontiaApplication
{
  /**
   * Preference key under which setIMServiceState and getIMServiceState store whether the IM
   * service is running.
   */
  public static final String              IS_IMSERVICE_RUNNING                       = "isIMServiceRunning";
  /**
   * Screen size in pixels; 0 means not yet loaded, and the getters then parse the stored "height"
   * or "width" value.
   */
  public static int                       heightPixels;
  public static int                       widthPixels;
  /**
   * Assigned in onCreate so that static callers such as the broadcast receiver can reach the live
   * application object.
   */
  public static CarApplication            instance;
  public static UserInfo                  userInfo;
  public static int                       heightViewPager;
  // 设置share
  public int                              accept_msg_option                          = 1;
  public int                              voice_option                               = 1;
  public int                              vibrate_option                             = 1;
  public int                              show_content_option                        = 1;
  public Bitmap                           bitmap;
  public int                              msg_num;
  public int                              cAllNum;
  public int                              cDealNum;
  public int                              pAllNum;
  public int                              pDealNum;
  // 地图
  public BaiduLocationHelper              mLocationHelper;
  public BDLocation                       mBdLocation;
  // 保存当前用于聊天的 好友id
  public String                           chatto;
  public FinalBitmap                      mFinalBitmap;
  public SharedPreferences                mPreferences;
  public MyActivityManager                activityManager;
  public LocationItem                     onPlace;
  public LocationItem                     startPlace;
  public LocationItem                     endPlace;

  public String                           placeID;

  // 乘客搭车点
  public ArrayList<LocationItem>          passList                                   = new ArrayList<LocationItem>();

  private static final InsuItem.Insu      insu                                       = null;
  WebView                                 webview;
  // 保存顺风车定位
  public String                           busLatitude;
  public String                           busLongitude;
  private ArrayList<InsuItem.Insu>        insu_list;

  // 是否前台运行
  public boolean                          isActive                                   = true;

  public boolean                          m_bKeyRight                                = true;

  public boolean                          onChangeValue;

  /**
   * 开启百度定位
   */
  public void startBaiduLocation()
  {
    // BaiduLocationHelper.getInstance is called again in each location method, so mLocationHelper
    // is refreshed before every use.
    mLocationHelper = BaiduLocationHelper.getInstance(getApplicationContext());
    mLocationHelper.startLocating();
  }

  /**
   * 获取百度定位是否开启
   */
  public Boolean isBaiduLocationStarted()
  {
    // Reports whether the shared location helper is currently locating.
    mLocationHelper = BaiduLocationHelper.getInstance(getApplicationContext());
    return mLocationHelper.isLocating();
  }

  /**
   * 关闭后台定位！
   */
  public void stopBaiduLocation()
  {
    // Stops the same helper instance that startBaiduLocation started.
    mLocationHelper = BaiduLocationHelper.getInstance(getApplicationContext());
    mLocationHelper.stopLocating();
  }

  public SharedPreferences getmPreferences()
  {
    return mPreferences;
  }

  /**
   * Returns the object stored by onCreate; if called before that, it builds a bare instance whose
   * mPreferences is unset.
   */
  public static CarApplication getInstance() {
    if (instance == null) {
      instance = new CarApplication();
    }
    return instance;
  }

  /**
   * Walks every network interface and returns the first IPv4 address that is not loopback, or ""
   * when none is found or enumeration throws.
   */
  @SuppressWarnings("unchecked")
public static String getPsdnIp() {
      try {
          for (Enumeration<NetworkInterface> en = NetworkInterface .getNetworkInterfaces(); en.hasMoreElements();) {
              NetworkInterface intf = en.nextElement();
              for (Enumeration<InetAddress> enumIpAddr = intf .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                  InetAddress inetAddress = enumIpAddr.nextElement();
                  if (!inetAddress.isLoopbackAddress()&&inetAddress instanceof Inet4Address) {
                      return inetAddress.getHostAddress().toString();
                  }
              }
          }
      }
      catch (Exception ex) {}
      return "";
  }
  /**
   * Sets up the global ImageLoader with a 2 MB LRU memory cache and a disk cache under
   * AppPaths.imagesDir of up to 50 MB or 300 files, named by MD5 of the URL. LIFO ordering loads
   * the most recently requested images first.
   */
  public  static void initImageLoader(Context context) {
      ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
              .threadPriority(Thread.NORM_PRIORITY - 1)
              .denyCacheImageMultipleSizesInMemory()
              .diskCache(new UnlimitedDiscCache(new File(AppPaths.imagesDir)))
              .diskCacheFileNameGenerator(new Md5FileNameGenerator())
              .tasksProcessingOrder(QueueProcessingType.LIFO)
              .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
              .memoryCacheSize(2 * 1024 * 1024)
              .diskCacheSize(50 * 1024 * 1024)
              .diskCacheFileCount(300)
              .writeDebugLogs()
              .build();
      ImageLoader.getInstance().init(config);
  }
  /**
   * Startup order matters: the crash handler is registered first so later failures are caught, the
   * Baidu map SDK is initialised before any map use, and mPreferences and instance are set before
   * the defaults and the activity manager, which read them.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    
    CrashHandler crashHandler = CrashHandler.getInstance();
    // 注册crashHandler
    crashHandler.init(getApplicationContext());
    // The Baidu map SDK must be initialised before any map view is created.
    SDKInitializer.initialize(this);
    mFinalBitmap = FinalBitmap.create(getApplicationContext());
    // Preference to the application, for other classes to use.
    mPreferences = getSharedPreferences("config", MODE_PRIVATE);

    // Set before defaultCheck and MyActivityManager run, since both rely on this object.
    instance = this;
    // imageLoader is a field initialised when the object is constructed, so it is available here;
    // the check stops a second init of the singleton.
    if(!imageLoader.isInited()){
        initImageLoader(getApplicationContext());
    }
    // 初始化开关 设置默认值
    if (BaseHelper.isNull(getShareValue("e"))) {
      // Key "e" is empty only before defaultCheck has ever run, so the switch defaults are written
      // once, on first start.
      defaultCheck();
    }

    // 基础文件路径存在建立
    File fp = new File(AppPaths.imagesDir);
    // The image disk cache directory is created here if missing.
    if (!fp.exists()) {
      fp.mkdirs();
    }
    // The activity manager receives the application instance.
    activityManager = MyActivityManager.getActivityManager(instance);
    // Registers lifecycle callbacks that count screens across all activities.
    registerActivityLifecycleCallbacks(new BaseActivity.ScreenCounter());


  }
  /**
   * 默认选择开启
   */
  private void defaultCheck() {
    // Writes the switch defaults: "a" and "b" end up true, "d" is written true then false so it
    // ends false, and "e" is set to "change" as the first-run marker.
    setShare("a", true);
    setShare("d", true);
    setShare("b", true);
    setShare("d", false);
    setShare("e", "change");
  }

  /**
   * Shows the on or off icon for the boolean preference named sign; a missing key reads as false
   * and so shows off.
   */
  public void setChangeCheck(ImageView iv, String sign) {
    if (getShareBooleanValue(sign)) {
      iv.setImageResource(R.drawable.icon_on);
    } else {
      iv.setImageResource(R.drawable.icon_off);
    }
  }

  /**
   * Reads one Java-serialized object from the file whose path is key; any failure, including a
   * missing file, is printed and yields null.
   */
  public static Object getCatch(String key) {
    Object obj = null;
    // 反序列化
    try {
      FileInputStream fis = new FileInputStream(key);
      try {
        ObjectInputStream ois = new ObjectInputStream(fis);
        obj = ois.readObject();
        ois.close();
      } finally {
        fis.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * Writes obj to the file at path key with Java serialization, replacing any existing file;
   * errors are only printed, so the caller cannot tell whether the write succeeded.
   */
  public static void saveCatch(Object obj, String key) {
    // 序列化
    try {
      CreateFile(key);
      FileOutputStream fos = new FileOutputStream(key);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(obj);
      oos.flush();
      oos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes an existing file or, if there is none, creates its parent directories, then creates an
   * empty file, so each save starts from scratch.
   */
  private static void CreateFile(String destFileName) throws IOException {
    File file = new File(destFileName);
    if (file.exists()) {
      file.delete();
    } else {
      File parent = file.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
    }
    file.createNewFile();
  }

  /**
   * 日期和时间转换为显示文字：今天、明天或原日期
   */
  public static String StrToDate(String day, String hourMinute) {
    // Expects day as yyyy-MM-dd and hourMinute as HH:mm; ":00" is appended to match the parse
    // pattern. If parsing fails, the raw text is returned.
    String str = day + " " + hourMinute + ":00";
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = null;
    try {
      date = format.parse(str);
    } catch (ParseException e) {
      e.printStackTrace();
      return day + " " + hourMinute;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    Date now = new Date(System.currentTimeMillis());
    int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(now));
    int month = Integer.parseInt(new SimpleDateFormat("MM").format(now));
    int dayOfMonth = Integer.parseInt(new SimpleDateFormat("dd").format(now));
    System.out.println("时间：" + year + "/" + calendar.get(Calendar.YEAR) + "?" + month + "/"
        + calendar.get(Calendar.MONTH) + "/" + dayOfMonth + "/" + calendar.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH is zero-based while the "MM" format is one-based, so one is added before
    // comparing with the current month.
    if (calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth && calendar.get(Calendar.YEAR) == year
        && calendar.get(Calendar.MONTH) + 1 == month) {
      return "今天 " + hourMinute;
    }
    // Tomorrow is found by adding a day to the current Calendar, which rolls the month and year
    // correctly; for example, the last day of a month becomes the 1st of the next. Both sides here
    // are Calendar fields, so no +1 is needed.
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
    if (calendar.get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH)
        && calendar.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
        && calendar.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)) {
      return "明天 " + hourMinute;
    }
    return day + " " + hourMinute;
  }

  /**
   * Cached copies of preference values; setShare updates them, and the getters below either reread
   * preferences or use these when non-empty.
   */
  private String user_id = null;
  private String username;
  public String car_id;
  public String car_parent_id;
  public String time;
  public String placeName;
  private String carFlag;
  public String cycleWeek;
  public String date;
  private String insu_flag;
  private String insu_rate;
  private String city_name;
  private String province;
  private String latitude;
  private String longitude;
  private String nickname;
  private String passFlag;
  public String car_child_id;
  public int      distance;
  private String  come_no;
  private String  id_card;
  private String  name;
  private String  sex;
  private  String path;
  private  String password;
  private  ArrayList<PhotoInfoBean> list;
  /**
   * Created with the object, which lets onCreate test isInited before calling initImageLoader.
   */
  private  ImageLoader imageLoader=ImageLoader.getInstance();
  /**
   * @return版本号
   */
  public int getVersionCode() throws Exception {
     return getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
  }
  /**
   * @return版本名称
   */
  public String getVersionName() throws Exception{
    return getPackageManager().getPackageInfo(getPackageName(),0).versionName;
  }

  public String car_ids;
  public String car_name;

  /**
   * Always rereads "user_id" from preferences, so it reflects the last commit regardless of the
   * cached field; it returns "" when no user is logged in.
   */
  public String getUserId_2() {
    user_id = mPreferences.getString("user_id", "");
    return user_id;
  }

  public String getCurrentUserId() {
    return getUserId_2();
  }

  public String getLoginUserId() {
    return getUserId_2();
  }

  /**
   * Reads the "come_on" key, which is also the key setShare uses for come_no.
   */
  public String getCome_no() {
    come_no = mPreferences.getString("come_on", "");
    return come_no;
  }

  public String getNickname() {
      nickname = mPreferences.getString("nickname", "");
      return nickname;
  }

  public String getSex() {
      sex = mPreferences.getString("sex", "");
      return sex;
  }

  public String getPassFlag()
  {
	  passFlag = mPreferences.getString("pass_flag","");
	  return passFlag;
  }
    
  public String getCarFlag()
  {
	  carFlag = mPreferences.getString("car_flag","");
	  return carFlag;
  }
  /**
   * Prefers the in-memory value set by setShare and falls back to the stored string, which is ""
   * if never saved; longitude, city and province follow the same rule.
   */
  public String getLatitude() {
      if (BaseHelper.isNull(latitude))
          return getShareValue("latitude");
      return latitude;
  }

  public String getLongitude() {
      if (BaseHelper.isNull(longitude))
          return getShareValue("longitude");
      return longitude;
  }

  public String getCity() {
      if (BaseHelper.isNull(city_name))
          return getShareValue("city");
      return city_name;
  }

  public String getProvince() {
      if (BaseHelper.isNull(province))
          return getShareValue("province");
      return province;
  }
  /**
   * Relies on a numeric "height" having been stored through setShare; Integer.parseInt throws on
   * an empty or non-numeric value.
   */
  public int getHeigtPixels() {
    if (heightPixels == 0)
      heightPixels = Integer.parseInt(getShareValue("height"));
    return heightPixels;
  }
  /**
   * Caps the size of decoded bitmaps at the current screen dimensions on every call before handing
   * out the shared FinalBitmap.
   */
  public FinalBitmap getFinalBitmap() {
    mFinalBitmap.configBitmapMaxWidth(widthPixels);
    mFinalBitmap.configBitmapMaxHeight(heightPixels);
    return  mFinalBitmap;
  }
  public int getWidthPixels() {
    if (widthPixels == 0)
      widthPixels = Integer.parseInt(getShareValue("width"));
    return widthPixels;
  }

  /**
   * Returns true only when there is an active network and it reports itself available.
   */
  public boolean CheckNetworkState() {
    Log.v("net", "检查中");
    boolean flag = false;
    // 得到网络连接信息
    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // 去进行判断网络是否连接

    if (manager.getActiveNetworkInfo() != null) {
      flag = manager.getActiveNetworkInfo().isAvailable();

      Log.v("net", "有网络");
    } else {
      flag = false;
      Log.v("net", "无网络");
    }
    return flag;
  }

  /**
   * Returns true only for an active mobile-data connection; WiFi, other types and no connection
   * all give false.
   */
  public boolean CheckMobelNetworkState() {
    Log.v("net", "检查中");
    boolean flag = false;
    // 得到网络连接信息
    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info != null) {
      // 去进行判断网络是否连接
      if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
        Log.v("net", "2G/3G网络");
        return true;
      } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
        Log.v("net", "WiFi网络");
        flag = false;
      } else {
        Log.v("net", "有网络");
      }
    }

    return flag;
  }


  /**
   * Returns false whenever the user is logged out. Otherwise it loads "insu_flag" once into the
   * cache and treats only the exact string "1" as true.
   */
  public Boolean getInsuFlag() {
    if (getLoginState()) {
      if (BaseHelper.isNull(insu_flag)) {
        insu_flag = mPreferences.getString("insu_flag", "");
        return insu_flag.equals("1") ? true : false;
      } else {
        return insu_flag.equals("1") ? true : false;
      }
    }
    return false;
  }

  /**
   * Returns null when logged out, otherwise the cached or stored rate ("" if never saved);
   * getIdCard and getName follow the same pattern.
   */
  public String getInsuRate() {
    if (getLoginState()) {
      if (BaseHelper.isNull(insu_rate)) {
        insu_rate = mPreferences.getString("insu_rate", "");
        return insu_rate;
      } else {
        return insu_rate;
      }
    }
    return null;
  }

  public String getIdCard() {
    if (getLoginState()) {
      if (BaseHelper.isNull(id_card)) {
        id_card = mPreferences.getString("id_card", "");
      }
      return id_card;
    }
    return null;
  }
  public String getName() {
    if (getLoginState()){
      if (BaseHelper.isNull(name)) {
        name = mPreferences.getString("name", "");
      }
      return name;
    }
    return null;
  }

  /**
   * 实名制用户信息
   */
  public ArrayList<InsuItem.Insu> getInsuList() {
    // insu_list lives only in memory and is set through setShares. When it is empty, a fresh empty
    // list is returned, so adding to that list does not store anything; null means logged out.
    if (getLoginState()) {
      if (BaseHelper.isListNull(insu_list)) {
        ArrayList<InsuItem.Insu> list = new ArrayList<InsuItem.Insu>();
        return list;
      } else {
        return insu_list;

      }
    }
    return null;
  }

  /**
   * "insu_list" replaces the in-memory list. For "admin_list", only the first UserInfoAdmin is
   * used, and its fields are persisted under keys prefixed with "a". Null or empty admin lists are
   * ignored.
   */
  public void setShares(String sign, List items) {
    if (sign.equals("insu_list")) {
      insu_list = (ArrayList<InsuItem.Insu>) items;
    } else if (sign.equals("admin_list") && items != null && items.size()>0) {
      // The cast assumes the list elements are UserInfoAdmin objects.
      UserInfoAdmin userInfo=(UserInfoAdmin) items.get(0);
      SharedPreferences.Editor editor = mPreferences.edit();
      editor.putString("acome_no", userInfo.getAcome_no());
      editor.putString("aname", userInfo.getAname());
      editor.putString("apath", userInfo.getApath());
      editor.putString("aphone", userInfo.getAphone());
      editor.putString("auser_id", userInfo.getAuser_id());
      editor.commit();
    }
  }

  /**
   * Updates the cached field that matches sign, and then always commits the value under the same
   * key, so the cache and the preferences agree.
   */
  public void setShare(String sign, String value) {
    if (sign.equals("user_id")) {
      user_id = value;
    } else if (sign.equals("insu_flag")) {
      insu_flag = value;
    } else if (sign.equals("insu_rate")) {
      insu_rate = value;
    } else if (sign.equals("name")) {
      name = value;
    } else if (sign.equals("id_card")) {
      id_card = value;
    } else if (sign.equals("username")) {
      username = value;
    }else if (sign.equals("userpath")) {
      path = value;
    }else if (sign.equals("password")) {
      password = value;
    }else if (sign.equals("width")) {
    // "width" and "height" are parsed as integers; a non-numeric value throws here, before
    // anything is persisted.
    widthPixels=Integer.parseInt(value);
    }else if (sign.equals("height")) {
      heightPixels= Integer.parseInt(value);
     }else if (sign.equals("city")) {
       city_name=value.substring(0,value.length());
     }else if (sign.equals("province")) {
        province=value;
     }else if (sign.equals("latitude")) {
       latitude=value;
    }else if (sign.equals("longitude")) {
      longitude=value;
    }else if (sign.equals("nickname")) {
      nickname=value;
    }else if (sign.equals("pass_flag")) {
      passFlag=value;
    }else if (sign.equals("car_flag")) {
        carFlag=value;
    }else if (sign.equals("come_on")) {
      come_no=value;
    }
    // commit writes synchronously, so later reads of mPreferences see the new value at once.
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putString(sign, value);
    editor.commit();
  }


  /**
   * Writes only the preference and leaves the cached fields unchanged, so getters that prefer a
   * non-empty cached field keep returning their earlier value; setVoiceShare behaves the same way.
   */
  public void setSharePrefre(String sign, String value) {
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putString(sign, value);
    editor.commit();
  }

  /**
   * Missing keys read as "", which is what the BaseHelper.isNull checks elsewhere test for.
   */
  public String getShareValue(String sign) {
    return mPreferences.getString(sign, "");
  }
  public boolean getShareBooleanValue(String sign) {
    return mPreferences.getBoolean(sign, false);
  }

  public void setShare(String sign, boolean value) {
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putBoolean(sign, value);
    editor.commit();
  }

  public void setVoiceShare(String sign, String value) {
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putString(sign, value);
    editor.commit();
  }



  public String getUserName() {
    if (getLoginState()) {
      if (BaseHelper.isNull(username)) {
        username = mPreferences.getString("username", "");
      }
      return username;
    }
    return null;
  }
  public String getUserPath() {
    path= mPreferences.getString("userpath","");
    return path;
  }
  /**
   * Unlike the similar getters, this returns the password field even when logged out; it loads
   * from preferences only while logged in.
   */
  public String getUserPassword() {
    if (getLoginState()) {
      if (BaseHelper.isNull(password)) {
        password = mPreferences.getString("password", "");
      }
      return password;
    }
    return password;
  }

  public void setIMServiceState(boolean aflag) {
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putBoolean(IS_IMSERVICE_RUNNING, aflag);
    editor.commit();
  }

  public boolean getIMServiceState() {
    return getShareBooleanValue(IS_IMSERVICE_RUNNING);
  }

  /**
   * The "u_state" flag gates every getter that returns null or false when logged out.
   */
  public boolean getLoginState() {
    return mPreferences.getBoolean("u_state", false);
  }

  /**
   * Clears the session fields and stored keys and sets u_state to false. Other cached fields such
   * as insu_flag or name keep their values, but their guarded getters stop returning them once
   * u_state is false.
   */
  public void destroyLoginState() {
    user_id = null;
    username = null;
    password = null;
    bitmap=null;
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putString("user_id", "");
    editor.putString("username", "");
    editor.putString("password", "");
    editor.putString("userpath", "");
    editor.putBoolean("u_state", false);
    editor.commit();
  }
  /**
   * 获取android id 和 UA
   */
  public  HashMap<String, String> android_ID(){
    // Reads ANDROID_ID through the Settings provider and stores it under "android_ID".
    Map<String,String> map = new HashMap<String,String>();
    map.put("android_ID", android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.ANDROID_ID));
    // A throwaway WebView supplies the default user agent; creating it requires the UI thread.
    webview=new WebView(this);
    webview.layout(0, 0, 0, 0);
    String ua=  webview.getSettings().getUserAgentString();
    String begin="";
    if(ua.indexOf("Mobile")!=-1){
      begin+="Mobile:";
    }
    // Keeps the text between the first "(" and the next ")", with a "Mobile:" prefix if the UA
    // contains "Mobile". For example, "Mozilla/5.0 (Linux; Android X) … Mobile Safari" gives
    // "Mobile:Linux; Android X".
    String[] arr = ua.split("[(]");
    String[] arr1 = arr[1].split("[)]");
    map.put("UA", begin+arr1[0]);
    return (HashMap<String, String>) map;
  }

  /**
   * 从网络地址加载图片
   */
  public  Bitmap returnBitmap(String url)
  {
         // Fetches and decodes an image synchronously, so it must not run on the UI thread. It
         // returns null for a malformed URL, an IO error or undecodable data.
         URL myFileUrl = null;         
         Bitmap bitmap = null; 
         try {
                 myFileUrl = new URL(url);
         } catch (MalformedURLException e) {
                 e.printStackTrace();
                 return null;
         }
         HttpURLConnection conn = null;
         InputStream is = null;
         try {
                 conn = (HttpURLConnection)myFileUrl.openConnection();
                 is = conn.getInputStream();
                 bitmap = BitmapFactory.decodeStream(is);
         } catch (IOException e) {
                 System.out.println(e.getMessage());
         } finally {
                 BaseHelper.closeQuietly(is);
                 if (conn != null) {
                         conn.disconnect();
                 }
         }
         return bitmap;
  }

  /**
   * 显示图片
   *@param view 控件对象
   *@param url 头像地址
   */
  public void displayPicture(ImageView view,String url){
    // An empty URL shows the default chat head instead of starting a load.
    if (BaseHelper.isNull(url)) {
      view.setImageResource(R.drawable.ic_chat_head);
    }else{
      getFinalBitmap().display(view, url);
    }
  }

  public boolean isDisplayPicture() {
    return false;
  }
  

  /**
   * 本地有联系人时进入详情页，否则从服务器搜索
   * @param context
   * @param nickName 搜索关键字
   * @param user_id 联系人id
   */
  public  void goToDetail(Context context,String nickName,String user_id) {
    // A contact found in the local database opens the detail screen directly. Otherwise a
    // non-empty nickname triggers a server search, and with neither the call does nothing.
    ContactDao dao = new ContactDao(context);
    ContactItem contact = dao.getContactById(user_id);
    System.out.println("goToDetail(====="+nickName);
    if (contact != null){
      Intent intent = new Intent();
      intent.setClass(context, ContactDetailActivity.class);
      intent.putExtra("detail", contact);
      context.startActivity(intent);
    }else if(nickName !=null && !"".equals(nickName)){
      loadUserInfo(context, nickName);
    }
  }

  /**
   * 从服务器获取用户信息
   * @param search
   */
  private void loadUserInfo(Context context,String search){
      // Posts the search term with the current user id; ContactDetailResponseHandler receives both
      // this application and the calling context to handle the result.
      RequestParams rp = new RequestParams();
      rp.put("search", search);
      rp.put("user_id", getUserId_2());
      AsyncHttpClient ahc = new AsyncHttpClient();
      ahc.post("http://api.carpool-service.example/Carpool/appFriend/searchUser.do", rp, new ContactDetailResponseHandler(this, context));
  }

  /**
   *  跳转聊天窗口
   *@param context
   *@param userIdentity 用户id
   */
  public void getChat(final Context context,String userIdentity) {
    // Opens a single chat only for contacts stored locally; an unknown id returns silently.
    ContactDao dao = new ContactDao(context);
    // 获取联系人信息
    ContactItem contact = dao.getContactById(userIdentity);
    if (contact == null) {
      return;
    }
    // 进入单聊会话页面
    Intent intent = new Intent();
    intent.setClass(context, ChatActivity.class);
    intent.putExtra("chat_type", "single_chat");
    intent.putExtra("friend_id", contact.user_id);
    intent.putExtra("chat_name", contact.nickname);
    intent.putExtra("phone_num", contact.phone);
    intent.putExtra("type",contact.type);
    intent.putExtra("path",contact.path);
    intent.putExtra("come_no",contact.come_no);
    context.startActivity(intent);
  }

  /**
   * 通过user_id获取车主信息
   * @param from
   */
  public void getCarFlagRequest(final String from){
     // Posts the current user id; the from tag is passed to CarFlagResponseHandler so the response
     // can be routed by its origin.
     RequestParams rp = new RequestParams();
     rp.put("user_id", getUserId_2());
     AsyncHttpClient ahc = new AsyncHttpClient();
     ahc.post("http://api.carpool-service.example/Carpool/appMe/getDriverDetail.do",rp,new CarFlagResponseHandler(this,from));
  }
  
  /**
   * Requests passenger details for the current user, handled by PassengerFlagResponseHandler.
   */
  public void getPassFlagRequest(){
	 RequestParams rp = new RequestParams();
     rp.put("user_id", getUserId_2());
     AsyncHttpClient ahc = new AsyncHttpClient();
     ahc.post("http://api.carpool-service.example/Carpool/appMe/getPassengerDetail.do",rp,new PassengerFlagResponseHandler(this));
   }
   
  /**
   * 通过user_id 上传当前位置
   */
  public void updateMap(){
    // Uploads the position as type "01", using the cached coordinates or the stored ones, which
    // are "" if none were ever saved.
    RequestParams rp = new RequestParams();
    rp.put("type", "01");
    rp.put("id", getUserId_2());
    rp.put("latitude", getLatitude());
    rp.put("longitude", getLongitude());
    AsyncHttpClient ahc = new AsyncHttpClient();
    ahc.post("http://api.carpool-service.example/Carpool/appUtil/updateLocation.do",rp,new ImServiceResponseHandler(this));
  }
  /**
   * list stays null until setList is called, so setList must come first.
   */
  public void addList(ArrayList<PhotoInfoBean> images){
    list.addAll(images);
  }
  public  void setList(ArrayList<PhotoInfoBean> images){
    list=images;
  }
  public  ArrayList<PhotoInfoBean> getList(){
    return list;
  }
  /**
   * Finishes every activity tracked by the activity manager before the application stops.
   */
  @Override
  public void onTerminate() {
    System.out.println("onTerminate()=========");
    activityManager.clearAllActivity();
    super.onTerminate();
  }
}
