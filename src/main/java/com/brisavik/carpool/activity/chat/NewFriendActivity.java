/*
 * Lists new-friend contacts read from the local ContactDao and lets the user accept them. onCreate
 * creates the adapter and the DAO, loads the list into the adapter, then attaches the adapter to
 * the ListView. Each row's icon and add button get listeners built around the adapter. addFriend
 * posts an accept request whose reply goes to AcceptFriendCallBack along with the user id and row
 * index. sendWelcomeMessage adds a roster entry over the XMPP connection and posts a local welcome
 * message on the EventBus.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.smack.XMPPManager;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.DateUtil;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.jivesoftware.smack.XMPPConnection;

public class NewFriendActivity extends BaseActivity {
    @ViewInject(id = R.id.tv_title) private TextView tv_title ;
    @ViewInject(id = R.id.title_back, click = "onClick") private ImageView title_back ;
    @ViewInject(id = R.id.lv_new_friends) private ListView lv_friend_infor ;
    List<ContactItem> list ;
    FriendListAdapter adapter ;
    ContactDao contactDB ;
    
    /**
     * Reads new-friend contacts from contactDB and hands them to adapter, so both must exist
     * first; setContacts also refreshes the list.
     */
    private void loadFriendList(){
        list = contactDB.getNewFriendList();
        adapter.setContacts(list);
    }
    
    /**
     * Shows the loading dialog, then posts the current user as user_id and the chosen user as
     * association_id with type "01"; the callback is given user_id and index.
     */
    final void addFriend(int index, String user_id, final TextView catalog, final Button addButton) {
        dialog.showLoading();
        AjaxParams params = new AjaxParams();
        params.put("user_id", mApplication.getUserId_2());
        params.put("association_id", user_id);
        params.put("type", "01");
        FinalHttp fhtp = new FinalHttp();
        fhtp.post("http://api.carpool.example/Carpool/appFriend/addFriend.do", params, new AcceptFriendCallBack(this,
                user_id, index));
    }
    
    /**
     * Does nothing when XMPPManager has no connection. Any exception from the roster call or the
     * event post is printed and swallowed, so a failed roster entry also skips the message.
     */
    final void sendWelcomeMessage(String session_id) {
        XMPPConnection con = XMPPManager.getConnection();
        if (con != null) {
            try {
                // 添加联系人
                con.getRoster().createEntry(session_id + "@" + "tdat",
                        null, null);

                // The message is built locally and only announced through EventBus as IMEvent code
                // 13; nothing here sends it over the connection.
                MessageItem message = new MessageItem();
                message.chat_type = MessageItem.ChatType.Chat;
                message.session_id = session_id;
                message.chat_content = "我们已经成为好友了！";
                // A random UUID gives each welcome message its own id.
                message.chats_id = UUID.randomUUID().toString();
                message.from_id = mApplication.getUserId_2();
                message.content_type = "99";
                message.setType(MessageItem.Type.FIRST);
                message.status = MessageItem.Status.SUCCESS;
                // create_time holds the display string in "MM月dd日 HH:mm" form, while time keeps
                // epoch milliseconds.
                message.create_time = DateUtil.getFormat(
                        "MM月dd日 HH:mm")
                        .format(new Date());
                message.time = System.currentTimeMillis();
                EventBus.getDefault().post(
                        new IMEvent(13,
                                message));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    

    class FriendListAdapter extends BaseAdapter {
        /**
         * Typed handle to the enclosing activity for the listeners that receive this adapter.
         */
        final NewFriendActivity activity = NewFriendActivity.this;

        private List<ContactItem> contacts;

        public void setContacts(List<ContactItem> list) {
            contacts = list;
            notifyDataSetChanged(); 
        }

        @Override
        public int getCount() {
            // contacts is null before the first setContacts, and that case counts as an empty
            // list.
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            final ViewHolder2 holder;
            // View holder pattern: views are looked up once per inflated row and taken from the
            // tag after that. The shown button and hidden catalog set here stay in place through
            // recycling.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = inflater.inflate(R.layout.item_add_car,
                        null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.catalog = (TextView) convertView
                        .findViewById(R.id.catalog);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_car_icon);
                holder.addButton = (Button) convertView
                        .findViewById(R.id.add_to);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.catalog.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            ContactItem contact = contacts.get(position);
            final String user_id = contact.user_id;

            holder.title.setText(contact.nickname);
            // Listeners are set again on every bind, because a recycled row may now show a
            // different contact and position.
            holder.icon.setOnClickListener(new NewFriendItemClickListener(this, contact));
            
            // A path that is null, empty or a single space clears the icon, so a recycled row
            // never keeps the previous contact's picture.
            if(contact.path != null && !contact.path.equals("") && !contact.path.equals(" ")){
                mApplication.displayPicture(holder.icon, contact.path);
            } else {
                holder.icon.setImageDrawable(null);
            }

            holder.addButton.setOnClickListener(new NewFriendActionClickListener(this, position, user_id, holder));
            return convertView;
        }

        class ViewHolder2 {
            private TextView title;
            private ImageView icon;
            private TextView catalog;
            TextView subtitle;
            Button addButton;
        }

    }

    /**
     * Only title_back is wired to this method, so any call closes the screen.
     */
    public void onClick(View view) {
        finish() ;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.acitvity_new_friend) ;
        tv_title.setText("新的朋友");
        // Order matters: loadFriendList needs both adapter and contactDB.
        adapter = new FriendListAdapter() ;
        contactDB = new ContactDao(mContext) ;
        loadFriendList() ;
        lv_friend_infor.setAdapter(adapter) ;
    }
}
