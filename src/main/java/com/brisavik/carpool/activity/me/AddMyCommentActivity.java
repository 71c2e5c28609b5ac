/*
 * Lets the user write a comment on an album entry whose id comes from the launching Intent's "id"
 * extra. The finish button shows a loading dialog and posts the album id, the comment text passed
 * through CheckUtil.checkValue, the user id and type "01". The response is handled by
 * AddMyCommentResponseHandler.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddMyCommentActivity extends BaseActivity {
  @ViewInject(click = "onClick", id = R.id.title_back)
  private ImageView bt_back;
  @ViewInject(id = R.id.tv_title)
  private TextView tv_title;
  @ViewInject(id = R.id.et_comment)
  private EditText et_comment;
  @ViewInject(click = "onClick", id = R.id.bt_finish)
  private Button bt_finish;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_comment);
    // Stored for submitComment, which sends it as album_id.
    this.user_album_id = this.getIntent().getStringExtra("id");
    tv_title.setText("评论");
  }

  String user_album_id;

  /**
   * Shows the loading dialog first, then posts; the handler is given this activity so it can act
   * on it.
   */
  private void submitComment() {
    dialog.showLoading();
    RequestParams params = new RequestParams();
    params.put("album_id", this.user_album_id);
    params.put("content", CheckUtil.checkValue(et_comment.getText().toString()));// 添加内容
    params.put("user_id", mApplication.getUserId_2());
    params.put("type", "01");
    new AsyncHttpClient().post("https://api.rideshare.example/Carpool/appFind/userAlbumEvalAdd.do", params,
        new AddMyCommentResponseHandler(this));
  }

  /**
   * Any click other than bt_finish closes the screen, and in this layout that is the title_back
   * button.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_finish:
        submitComment();
        break;
      default:
        finish();
        break;
    }
  }
}
