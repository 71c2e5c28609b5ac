/*
 * Background service that owns the XMPP session. It logs in on a LoginThread and reports each
 * result, through runnables posted to a main-thread handler, to one registered
 * IConnectionStatusCallback; after failures it retries with an alarm-driven backoff. Connectivity
 * changes arrive from CarpoolBroadcastReceiver, and app-wide requests arrive as IMEvent codes on
 * the EventBus. onEventMainThread dispatches those codes to send messages, manage group rooms, log
 * out, update badges and call HTTP endpoints. The XMPPManager is static, so the binder,
 * LoginThread and this instance share it, and it is rebuilt lazily whenever it has been cleared.
 */
package com.brisavik.carpool.smack;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.user.LoginActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.carapp.CarpoolBroadcastReceiver;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.NetUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.jivesoftware.smack.SmackException;

public class IMService extends Service implements CarpoolBroadcastReceiver.NetChangeListener {
	private static final String TAG = "IMService";
	/**
	 * Seconds before the first reconnect alarm; mReconnectTimeout is also reset to this value on a
	 * successful login.
	 */
	private static final int RECONNECT_AFTER = 5;
	private static final int RECONNECT_MAXIMUM = 10 * 60;
	private static final String RECONNECT_ALARM = "com.ht.carpool.RECONNECT_ALARM";
	/**
	 * Written on the login thread through onConnectSuccess and onConnectFailed and read on the
	 * main thread; the alarm receiver retries only while it is DISCONNECTED.
	 */
	int mConnectedState = DISCONNECTED;
	private Intent mAlarmIntent = new Intent(RECONNECT_ALARM);
	private BroadcastReceiver mAlarmReceiver = new ReconnectAlarmReceiver();
	/**
	 * Current backoff delay in seconds; ConnectionFailedRunnable doubles it after each scheduled
	 * retry.
	 */
	protected int mReconnectTimeout = RECONNECT_AFTER;
	/**
	 * Created once in onCreate with FLAG_UPDATE_CURRENT, so every set and cancel call targets the
	 * same alarm.
	 */
	PendingIntent mPAlarmIntent ;
	/**
	 * Static so LoginThread can reach it as IMService.manager. Events 3 and 4 set it to null, and
	 * login() or the binder recreate it.
	 */
	static XMPPManager manager;
	IConnectionStatusCallback mConnectionStatusCallback;
	private Thread connectionThread;	//连接服务器的线程
	/**
	 * Built while the service is constructed on the main thread, so the runnables posted to it run
	 * there.
	 */
	private Handler uiHandler = new Handler();
	CarApplication mApplication;
	ContactDao contactDB;
	private ActivityManager mActivityManager;
	/**
	 * Set by event 10 so that event 11 logs in again only after such a background disconnect.
	 */
	private Boolean isAppBackground = false;
	public static final int CONNECTING = 1;
	public static final int CONNECTED = 0;
	public static final int DISCONNECTED = -1;
	public static final String PONG_TIMEOUT = "pong timeout";
	public static final String LOGOUT = "logout";
    public static final String NETWORK_ERROR = "network error";
    public static final String LOGIN_FAILED = "login failed";
    /**
     * Holds the result of the last manager.disconnect(); logout returns it, and a successful login
     * clears it.
     */
    private Boolean isLogout = false;
	public class LocalBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
        
        /**
         * Creates the manager on request if it was cleared, so a bound client always gets a
         * non-null manager.
         */
        public XMPPManager getXmppManager(){
        	if(manager == null)
        		manager = createXMPPManager();
        	return manager;
        }
        
    }
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder returns this same service instance.
		return new LocalBinder();
	}
	
	
	
	
	@Override
	public void onCreate() {
		mApplication = CarApplication.getInstance();
		contactDB = new ContactDao(getApplicationContext());
		if(manager == null){
			System.out.println("service onCreate========");
			manager = createXMPPManager();
		}
		// Register alarm receiver
		mPAlarmIntent = PendingIntent.getBroadcast(this, 0, mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		registerReceiver(mAlarmReceiver, new IntentFilter(RECONNECT_ALARM));
		// Both subscriptions are undone in onDestroy; otherwise the static listener list and the
		// bus would keep calling into this destroyed service.
		CarpoolBroadcastReceiver.mListeners.add(this);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		CarpoolBroadcastReceiver.mListeners.remove(this);
		EventBus.getDefault().unregister(this);
		// Unregister alarm receiver
		((AlarmManager) getSystemService(Context.ALARM_SERVICE))
				.cancel(mPAlarmIntent);
		unregisterReceiver(mAlarmReceiver);
		
		
	}
	 /**
     * Gets the xmpp manager
     * 
     * @return the xmpp manager
     */
	 public static XMPPManager getManager() {
		 return manager;
	 }
    /**
     * Creates the xmpp manager
     * 
     * @return the xmpp manager
     */
	 public XMPPManager createXMPPManager() {
		 
	        return new XMPPManager(this);
	  }
	                
	 /**
	      * Disconnects from the server.
	      */
	 
	     public boolean logout(){
	    	    // Returns the stored isLogout, which is refreshed only when a manager exists. The
	    	    // LOGOUT report makes ConnectionFailedRunnable cancel any pending reconnect alarm.
	    	    if(manager!= null){
	    	    	isLogout = manager.disconnect();
	    	    }
	    	    onConnectFailed(LOGOUT);
	    	    return isLogout;
	        	
	    	     
	      }
	   /**
	    * 登录
	    */  
		public void login() {
	        if(manager == null){
	            System.out.println("createXMPPManager()=======");
	        	manager = createXMPPManager();
	        }
			// A connected manager makes the call a no-op, whether it came from the alarm, a
			// network change or an event.
			if(manager.isConnected()){
				System.out.println("----->>>IMService.login()>>>已经登录");
				return;
			}
			// A network state of 0 is treated as no network: a toast, then a NETWORK_ERROR
			// failure, which cancels the reconnect alarm.
			if(NetUtil.getNetworkState(this)==0)
			{
				BaseHelper.shortToast(this, "请检查网络！！！");
				onConnectFailed(NETWORK_ERROR);
				return;
			}
						
            // State becomes CONNECTING before the credential check, so with empty credentials it
            // stays CONNECTING and the alarm receiver will not retry.
            mConnectedState = CONNECTING;
            	String userId = mApplication.getUserId_2();
                String password = mApplication.getUserPassword();
                        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password))
                            return;
                 // The thread calls manager.login and reports back through onConnectSuccess or
                 // onConnectFailed.
                 connectionThread  = new LoginThread(this, userId, password);
                connectionThread.start();
		}
		

                
      /**
       * 发送消息
       * 
       * @param messageItem
       */
         public void sendMessage(MessageItem messageItem) {
        	 // With no network only a toast is shown. If the manager is missing or not connected,
        	 // a toast appears and a login starts. A NotConnectedException during sending also
        	 // starts a login. In these fallback branches the message itself is not resent.
        	 try {
        		 
        		 if(NetUtil.getNetworkState(this)==0)
        		 {
        			 BaseHelper.shortToast(this,"网络未连接，请连接后重试！");
        		 }
        		 else if(manager!=null&&manager.isConnected()){
						
						manager.sendMessage(messageItem);
						
     					}else{
     						 BaseHelper.shortToast(this,"发送失败，请重试！");
	         				login();
	         			}
			} catch (SmackException.NotConnectedException e) {
				BaseHelper.shortToast(this,"发送消息时断开连接，尝试重连");
				System.out.println("发送消息时断开连接，尝试重连");
				login();
				e.printStackTrace();
			}
 		}
         
         /**
          * 创建聊天室
          * @return
          */
         public boolean createGroupChat(String roomId,String roomName,List<String> list,String json){
        	 
        	 // True only when createRoom returns without throwing; any exception, or a null
        	 // manager, yields false.
        	 boolean result = false;
        	 if(manager!=null){
        		 try {
        			
        			manager.createRoom(roomId,roomName,list,json);
        			result = true;
        		} catch (Exception e) {
					result = false;
        		}
        		return result;
        	 }
        	 else
        		 return false;
         }
         
         
         @Override
         public int onStartCommand(Intent intent, int flags, 
        		 int startId) {
        	 Log.d("IMService", "---->>>>>>开启服务");
        	
        	 System.out.println(" IMService 开启服务====");
        	 // Only an intent whose action is "login" starts a login. START_REDELIVER_INTENT makes
        	 // the system restart a killed service with its last intent, which repeats that login.
        	 if (null != intent && "login".equals(intent.getAction())) {
        		 login();
        	 }
        	 return Service.START_REDELIVER_INTENT;
     }
             
         

		@Override
		public void onNetChange() {
			// Any non-zero network state triggers login, which does nothing if already connected;
			// losing the network reports NETWORK_ERROR, which cancels the alarm.
			if (NetUtil.getNetworkState(this)!=0)//判断是否有网  
            {  
				System.out.println("网络状态发生改变，并已经登出，重连 xmpp");
				login();
            } else {  
            	onConnectFailed(NETWORK_ERROR);
            }  
		}



		/**
		 * xmpp成功登录
		 */
		final void onConnectSuccess() {
            // Resetting the backoff to RECONNECT_AFTER makes the next failure wait 5 seconds
            // again.
            isLogout =false;
			mConnectedState = CONNECTED;
            mReconnectTimeout = RECONNECT_AFTER;
            // This method runs on LoginThread, so the callback is handed to the main-thread
            // handler instead of being invoked here.
            uiHandler.post(new ConnectionSuccessRunnable(this));
        }
        
        /**
         * 连接失败
         */
        final void onConnectFailed(String reason) {
            System.out.println("---->>>>连接出现意外，尝试重连");
        	// Setting DISCONNECTED here is what allows ReconnectAlarmReceiver to retry when the
        	// alarm fires.
        	mConnectedState = DISCONNECTED;
        	
            uiHandler.post(new ConnectionFailedRunnable(this,reason));
        }
        
        public void setMsgHandler(Handler msgHandler) {

    		 
    		// Ignored while the manager is null, for example after event 3 or 4 cleared it.
    		if(manager!=null){
				System.out.println("xmppmanager is not null============");  
			    manager.setMsgHandler(msgHandler);
				} 

    	}

		public void gotoLoginPage(){
			Intent intent = new Intent();
			intent.setClass(IMService.this, LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

	    
		/**
		 * 每当重连尝试的时候都会被触发
		 */
		private class ReconnectAlarmReceiver extends BroadcastReceiver {
			
	            /**
	             * Fires when the backoff alarm set by ConnectionFailedRunnable goes off. A
	             * CONNECTING state also suppresses the retry, not only CONNECTED.
	             */
	            @Override
	            public void onReceive(Context ctx, Intent i) {
	            	
	                Log.d(TAG, "----->>>>>>Alarm received.");
	                // Don't do anything if we are already connected.
	                if (mConnectedState == DISCONNECTED)
	                    login();
	                else
	                    Log.d(TAG, "----->>>>>>Reconnect attempt aborted: we are connected again!");
	            }
	    }
		
		//注册连接状态回调方法
		public void registerConnectionStatusCallback(IConnectionStatusCallback callback) {
			// Only one callback is kept: a new registration replaces the previous one, and
			// unregistering clears whichever is current.
			mConnectionStatusCallback = callback;
		}
	    //注销连接状态回调方法
		public void unRegisterConnectionStatusCallback() {
			mConnectionStatusCallback = null;
		}
		
		/**
		 * EventBus calls this on the main thread for every posted IMEvent; the code returned by
		 * getI selects the action, and unknown codes are ignored.
		 */
		public void onEventMainThread(IMEvent imEvent) {
			
			switch (imEvent.getI()) {
			case 13: // new message to send
				sendMessage(imEvent.getItem());
				break;
			case 12: // create group chat
				
				// Builds the JOIN payload from each selected member's id and head path, then
				// appends the current user last as owner. It is serialized to JSON and sent to
				// createRoom together with the member addresses.
				ChatRoomItem chatroomItem = new ChatRoomItem();
				
				List<String> muserids=new ArrayList<String>();
				chatroomItem.setType("JOIN");
				chatroomItem.setRoomName(imEvent.getRoomName());
				chatroomItem.setISCLUB(imEvent.getIsClub());
				for(SortModel item:imEvent.getList()){
					chatroomItem.getUserId().add(item.id);
					// Member addresses are the id plus "@tdat"; for example, id 42 becomes
					// 42@tdat.
					muserids.add(item.id+"@"+"tdat");
					chatroomItem.getHeadPath().add(item.path);
				}
				chatroomItem.getUserId().add(mApplication.getUserId_2());
				chatroomItem.getHeadPath().add(mApplication.getUserPath());
				chatroomItem.setAffiliation("owner");
				String json = GsonUtil.createjson(chatroomItem);
				boolean res = createGroupChat(imEvent.getRoomId(),imEvent.getRoomName(), muserids,json);
				// Only a successful non-club room opens the chat screen, and only while
				// MainActivity is alive; a failure shows a toast for both club and non-club rooms.
				if(res&&!imEvent.getIsClub())
				{
					
					if(MainActivity.instance!=null)
						MainActivity.instance.openMucChat(imEvent,json);
				}
				else if(!res){
					BaseHelper.shortToast(this,"创建群组失败！");
				}
				break;
	        case 14: // join club chat
	        	
	        	checkClubGroupChat(imEvent.getRoomId(),imEvent.getRoomName(),imEvent.getChatRoom());
	        	break;
	        case 15: // update club chat members
	        	if(manager!=null){

                manager.updateRoomMembers(imEvent.getRoomId(), imEvent.getRoomName(), imEvent.getChatRoom(), imEvent.getChatRoom().getType());
				}
            	break;
	        case 16: // remove club chat members
	        	if(manager!=null){

	                manager.removeRoomMembers(imEvent.getRoomId(), imEvent.getRoomName(), imEvent.getChatRoom(), imEvent.getChatRoom().getType());
					}
	               
			 
	            	break;
	            	
	        case 3: // logout
	        	logout();
	        	// Clearing the static manager forces the next login or binder request to build a
	        	// new XMPPManager.
	        	manager = null;
	        	break;
	        case 4: // account logged in on another device
	        	BaseHelper.longToast(getApplicationContext(),"账户已在另一台设备登录！");
	        	// Disconnects and drops the manager, then reports LOGOUT to cancel reconnects. It
	        	// then clears the stored login state, opens the login page and closes
	        	// MainActivity.
	        	if(manager!=null){
	        		isLogout = manager.disconnect();
	        		manager = null;
	        	}
	        	onConnectFailed(LOGOUT);
	        	mApplication.destroyLoginState();
	        	gotoLoginPage();
	        	if(MainActivity.instance!=null)
	        		MainActivity.instance.finish();
	        	break;
	        case 5: // back to foreground: check presence on the server
	        	isAppBackground =false;
	        	// Checks over HTTP whether the user's address is still present on the chat server.
	        	// PresenceStatusCallback logs in again when the presence is Unavailable; otherwise
	        	// it treats the account as taken over by another device.
	        	if(mApplication.getUserId_2()!=null&&!"".equals(mApplication.getUserId_2())){
	        		AjaxParams aparams= new AjaxParams();
	        		aparams.put("jid", mApplication.getUserId_2()+"@"+"tdat");
	        		aparams.put("type", "json");
	        		new FinalHttp().post("http://chat.carpool.example:9090/plugins/presence/status", aparams, new PresenceStatusCallback(this));
	        	}
	        	break;
	        case 11: // login without check
	        	System.out.println(" IMEvent.LOGINWITHOUTCHECK====");
	        	// Logs in only if event 10 put the app in background mode and a network is
	        	// connected.
	        	if(isAppBackground)
	        	{
	        		isAppBackground =false;
	        		if(NetUtil.isNetworkConnect(this))
	        		login();
	        	}
	        		 
	        	break;
	        case 10: // disconnect while in background
	        	// The background flag is set before logging out so that a later event 11 knows to
	        	// reconnect.
	        	isAppBackground =true;
	        	logout();
	        	break;
	        case 9: // new chat message
	        	// Without MainActivity, the combined unread count is saved in the config
	        	// preferences under a per-user key (num 3 plus strangernum 2 is stored as "5").
	        	// With MainActivity, the badges are updated directly.
	        	if(MainActivity.instance==null)
	        	{
	        		SharedPreferences share = getSharedPreferences("config",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = share.edit();
					edit.putString("chat_info"+ mApplication.getUserId_2(),(imEvent.getNum()+imEvent.getStrangernum())+"");
					edit.commit();
					
	        	}
	        	else
	        		{
	        		MainActivity.instance.updateBadge(0, "chat_info", (imEvent.getNum()+imEvent.getStrangernum())+"");
	        		MainActivity.instance.updateNewCountBadges(imEvent.getNum(),imEvent.getStrangernum());
	        		
	        		}
	        	break;
	        case 6: // new contact info
	        	if(MainActivity.instance==null)
	        	{
	        		SharedPreferences share = getSharedPreferences("config",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = share.edit();
					// Same pattern as event 9, but the stored value is a per-user "1" flag instead
					// of a count.
					edit.putString("contact_info"+ mApplication.getUserId_2(),"1");
					edit.commit();
	        		
	        	}
	        	else
	        		MainActivity.instance.updateBadge(3, "contact_info","1");
	        	
	        	break;
	        case 17: // new find info
	        	if(MainActivity.instance==null)
	        	{
	        		SharedPreferences share = getSharedPreferences("config",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = share.edit();
					edit.putString("find_info"+ mApplication.getUserId_2(),imEvent.getNum()+"");
					edit.commit();
	        		
	        	}
	        	else
	        		MainActivity.instance.updateBadge(1, "find_info",imEvent.getNum()+"");
	        	
	        	break;	
	        case 8: // add friend
	        	// Fetches the user's profile; UserInfoCallback saves it as a contact with this
	        	// type.
	        	loadUserInfo(imEvent.getUserId(),imEvent.getType());
	        	break;
	        case 7: // delete friend
	        	// Asks the server to remove the link between the current user and the given user;
	        	// DeleteFriendCallback only logs the outcome.
	        	RequestParams params = new RequestParams();
	        	params.put("user_id", mApplication.getUserId_2());
	        	params.put("association_id", imEvent.getUserId());
	        	AsyncHttpClient	client= new AsyncHttpClient();
	        	client.post("http://api.carpool.example/Carpool/appFriend/deleteFriend.do", params, new DeleteFriendCallback(this));
	        	
	        	
	        	break;
			default:
				break;
			}

		}
		
		private void checkClubGroupChat(String roomId, String roomName,
				ChatRoomItem chatRoom) {
			// Joining is skipped silently when there is no manager.
			if(manager!=null){
				
				manager.joinRoom(roomId,roomName, chatRoom);
			}
			
		}

   
	 /**
	  * Scans running processes for one named after this package with IMPORTANCE_FOREGROUND; a null
	  * process list counts as background.
	  */
	 public boolean isAppOnForeground() {
		    // Returns a list of application processes that are running on the device

		    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		    String packageName = getApplicationContext().getPackageName();

		    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		    if (appProcesses == null)
		       return false;

		    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		        // The name of the process that this object is associated with.
		        if (appProcess.processName.equals(packageName)
		              && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		            return true;
		        }
		    }
		    return false;
		}
	 
	 private void loadUserInfo(final String userId,final String type) {
		 // Posts the user id to the profile endpoint; UserInfoCallback parses and stores the
		 // response.
		 RequestParams params = new RequestParams(); 
		 params.put("user_id",userId);
		 
		 AsyncHttpClient	client= new AsyncHttpClient(); 
		 client.post("http://api.carpool.example/Carpool/appMe/personalInfo.do", params, new UserInfoCallback(this, type));
		 
		 }
	
}
