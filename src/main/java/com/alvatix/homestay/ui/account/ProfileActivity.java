/*
 * Shows and edits the signed-in user's profile. onCreate sets the layout and delays initView until
 * the main looper is first idle; initView prepares the shared ImagePicker and starts an
 * asynchronous profile fetch that fills both the text views and the private value fields. Edits
 * come back from ModifyInfoFragment through invoke, from the wheel dialogs for sex, birthday and
 * city, and from the picker for the avatar. Each text edit updates one field and then modifyMyInfo
 * posts all fields together, so every field must hold its current value before a post. The avatar
 * is uploaded separately by the modifyUserImg task, and a successful fetch, edit or upload
 * notifies MineFragment.
 */
package com.alvatix.homestay.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.config.HttpUtils;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.loader.GlideImageLoader;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.UserEntity;
import com.alvatix.homestay.ui.fragment.MineFragment;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.dialog.LoadDialog;
import com.alvatix.homestay.widget.dialog.PopupDialog;
import com.alvatix.homestay.widget.photo.RoundImageView;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.pbq.imagepicker.ImagePicker;
import com.pbq.imagepicker.bean.ImageItem;
import com.pbq.imagepicker.ui.ImageGridActivity;
import com.pbq.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ProfileActivity extends ActionBarBaseActivity {

    /**
     * These eight fields are assigned by ProfileActivity$$ViewBinder.bind, which sets them
     * directly, so they cannot be private.
     */
    @Bind(R.id.img_headimg)
    RoundImageView img_headimg;
    @Bind(R.id.txt_nickName)
    TextView txt_nickName;
    @Bind(R.id.txt_realName)
    TextView txt_realName;
    @Bind(R.id.txt_email)
    TextView txt_email;
    @Bind(R.id.txt_sex)
    TextView txt_sex;
    @Bind(R.id.txt_birth)
    TextView txt_birth;
    @Bind(R.id.txt_city)
    TextView txt_city;
    @Bind(R.id.txt_mobile)
    TextView txt_mobile;

    /**
     * Assigned in initView and null before it runs.
     */
    private ImagePicker imagePicker;
    /**
     * Local file path of the most recently picked image. modifyUserImg reads it on its background
     * thread when the task runs, not when the task is created.
     */
    private String path = "";
    /**
     * These values are what modifyMyInfo sends. They start empty and take whatever setUserData
     * reads from the fetched entity.
     */
    private String nickName = "";
    private String realName = "";
    private String email = "";
    private String birth = "";
    private String city = "";
    /**
     * Profile sex code: 0 for 保密 (undisclosed), 1 for 男 (male) and 2 for any other dialog choice.
     */
    private Integer sex = 0;
    /**
     * The ten_margin dimension in pixels, assigned in initView.
     */
    private float dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.profile_activity);

        // Replaces the main thread's StrictMode policy with permitAll on API levels above 9, so
        // disk and network access on this thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //设置title
        setBackMode("返回", "个人资料");

        // queueIdle runs once the main message queue has no pending work. Returning false removes
        // the handler, so initView runs exactly once.
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            public boolean queueIdle() {

                initView();
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        super.initView();

        dp=getResources().getDimension(R.dimen.ten_margin);
        Log.e("ActionBarBaseActivity", "OnBtnClick:====="+"个人资料");

        // getInstance returns a shared picker instance; onActivityResult later uses its image
        // loader to preview the chosen photo.
        imagePicker = ImagePicker.getInstance();

        setHeadimgParams();

        // The fetch is asynchronous, so the views and value fields stay at their defaults until
        // its callback runs.
        getMyInfo();
    }

    /**
     * Copies the entity into the views and into the value fields. modifyMyInfo posts from the
     * fields, so skipping them would send empty values later. sex keeps the raw entity.sex code,
     * while txt_sex shows getSex().
     */
    private void setUserData(final UserEntity entity) {

        // The avatar is loaded only for a non-empty URL; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(entity.getHeadImg())) {
            setImageViewUrl(img_headimg, entity.getHeadImg());
        }

        // The listener is replaced on each call and checks the URL again when clicked. It opens
        // the browser at index 0 with the single avatar URL.
        img_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entity.getHeadImg())) {
                    imageBrower(0, entity.getHeadImg());
                }
            }
        });

        nickName = entity.getUserName();
        realName = entity.getRealName();
        sex = entity.sex;
        birth = entity.getBirthday();
        email = entity.getEmail();
        city = entity.getCity();

        txt_nickName.setText(entity.getUserName());
        txt_mobile.setText(entity.getMobile());
        txt_realName.setText(entity.getRealName());
        txt_sex.setText(entity.getSex());
        txt_birth.setText(entity.getBirthday());
        txt_email.setText(entity.getEmail());
        txt_city.setText(entity.getCity());

    }

    /**
     * Sends a GET to /user/userdata. On the success code it fills the screen, stores the user,
     * reloads the token and notifies MineFragment; any other code shows the server's message as a
     * toast.
     */
    public void getMyInfo() {

        //个人资料的获取
        RequestUrl url = app.bindUrl("/user/userdata", true);

        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", "getMyInfo======" + object.toString());
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // UserEntity for the data field rather than a map.
                TokenResult<UserEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<UserEntity>>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {//请求成功

                    setUserData(result.getData());
                    /**
                     * 更新全局的user信息和token
                     */
                    UserEntity entity = result.getData();
                    entity.setToken(result.getData().token);
                    app.saveUser(entity);
                    app.loadToken();

                    // Message 0 tells MineFragment to refresh; the same message is sent after a
                    // profile edit and after an avatar upload.
                    app.sendMsgToTarget(0, null, MineFragment.class);

                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    /**
     * Posts the whole profile from the value fields, not only the field that changed. userName,
     * realName and sex are always sent, with sex as decimal text (code 1 becomes "1"). birthday,
     * email and city are added only when non-empty, so an empty value is never sent for them.
     */
    public void modifyMyInfo() {

        //修改个人资料
        RequestUrl url = app.bindUrl("/user/modify/data", true);
        // The entries are added to the map held by url, and that url object is then passed to
        // ajaxPost.
        HashMap<String, String> params = url.getParams();

        params.put("userName", nickName);
        params.put("realName", realName);
        params.put("sex", "" + sex);
        if (!TextUtils.isEmpty(birth)) {
            params.put("birthday", birth);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        Log.e("ActionBarBaseActivity", "modifyMyInfo: "+params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", "modifyMyInfo======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {//请求成功
                    longToast("更新成功");
                    // Updates the app-wide static nickName so screens that read it show the new
                    // name.
                    EdusohoApp.nickName=nickName;
                    //更新个人中心用户昵称
                    app.sendMsgToTarget(0, null, MineFragment.class);

                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
            }
        });
    }

    /**
     * 更新头像
     */
    public TokenResult updateUserImg(String path) {

        TokenResult reply = null;
        try {

            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  //上传参数
            multipartEntity.addPart("headImg", new FileBody(new File(path)));
            String result = HttpUtils.postMultipart(mActivity, "http://www.homestay.example/api/user/modify/data", multipartEntity, "");
            Log.i("", "updateUserImg--result" + result.toString());
            //解析
            reply = mObjectMapper.readValue(result, new TypeReference<TokenResult>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reply;
    }


    /**
     * Uploads the avatar in the background. The LoadDialog is created with the task, so the task
     * must be built while mContext is valid. onPreExecute shows the dialog, doInBackground
     * uploads, and onPostExecute dismisses the dialog and reports the result.
     */
    public class modifyUserImg extends AsyncTask<Map<String, Object>, Integer, TokenResult> {
        LoadDialog loadDialog = LoadDialog.create(mContext);

        public modifyUserImg() {

            loadDialog.setMessage("正在上传头像");
        }

        protected void onPreExecute() {
            loadDialog.show();
        }

        @Override
        protected TokenResult doInBackground(Map<String, Object>... params) {

            // The varargs params are ignored; the file comes from the path field, which
            // onActivityResult sets before it starts the task.
            return updateUserImg(path);
        }

        protected void onPostExecute(TokenResult reply) {
            super.onPostExecute(reply);
            try {
                loadDialog.dismiss();
                // A null reply means updateUserImg caught an exception.
                if (reply == null) {
                    longToast("有错误发生！");
                } else {
                    if (reply.getCode().equals(Const.SUCCESS_CODE)) {

                        longToast("更新头像成功");
                        app.sendMsgToTarget(0, null, MineFragment.class);
                    } else {
                        longToast(reply.getMsg());
                    }
                }
            } catch (Exception e) {
                // Exceptions raised while reporting the result, such as a null code, are only
                // logged.
                Log.e("ActionBarBaseActivity", e.toString());
            }
        }
    }

    /**
     * Sets up single selection with a camera button and a rectangular crop. The crop box is 300 by
     * 300 dp converted to pixels, for example 900 by 900 on a density of 3.0, and the cropped file
     * is saved at 720 by 720 pixels.
     */
    private void setHeadimgParams() {
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        Integer width = Integer.valueOf("300");
        Integer height = Integer.valueOf("300");
        // applyDimension multiplies by the display density, and the int cast drops any fraction:
        // 300 dp at density 1.5 gives 450.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Log.e("ActionBarBaseActivity", "setHeadimgParams:== "+width);
        imagePicker.setFocusWidth(width);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(Integer.valueOf("720"));//保存文件的宽度。单位像素
        imagePicker.setOutPutY(Integer.valueOf("720"));//保存文件的高度。单位像素
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ActionBarBaseActivity", "onActivityResult==setPullPushLayout===" + requestCode);
        // Only the result code is checked. Request code 100 from OnBtnClick is not compared.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {    //添加图片返回
            if (data != null) {
                // Because multi mode is off, only the first item of the returned list is used.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (!TextUtils.isEmpty(images.get(0).path)) {
                    path = images.get(0).path;
                    Log.e("ActionBarBaseActivity", path +"onActivityResult==setPullPushLayout===" + requestCode);

                    // The preview is shown right away from the local file, before the upload
                    // finishes.
                    ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, path, img_headimg, 0, 0);
                }
                try {
                    new modifyUserImg().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * For nickname, real name and email, this opens ModifyInfoFragment with a title, the current
     * text and a type (0, 1 or 2); invoke uses the same type to choose the field to update. Sex,
     * birthday and city use wheel dialogs whose chosen value is read from static PopupDialog
     * fields. The avatar row opens the picker.
     */
    @OnClick({R.id.header_layout, R.id.nickName_layout, R.id.realName_layout, R.id.email_layout,
            R.id.birth_layout, R.id.city_layout, R.id.sex_layout})
    void OnBtnClick(View v) {

        final Bundle bd;
        switch (v.getId()) {
            case R.id.header_layout:
                //跳转到图片悬着界面
                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.nickName_layout://修改昵称
                bd = new Bundle();
                bd.putString("fragment", "ModifyInfoFragment");
                bd.putString("title", "昵称");
                bd.putString("content", txt_nickName.getText().toString());
                bd.putInt("type", 0);
                openFragment(bd);
                break;
            case R.id.realName_layout://修改真实姓名
                bd = new Bundle();
                bd.putString("fragment", "ModifyInfoFragment");
                bd.putString("title", "真实姓名");
                bd.putString("content", txt_realName.getText().toString());
                bd.putInt("type", 1);
                openFragment(bd);
                break;
            case R.id.email_layout://修改邮箱
                bd = new Bundle();
                bd.putString("fragment", "ModifyInfoFragment");
                bd.putString("title", "电子邮件");
                bd.putString("content", txt_email.getText().toString());
                bd.putInt("type", 2);
                openFragment(bd);
                break;
            case R.id.sex_layout://修改性别
                PopupDialog.createWheel(mActivity, R.layout.sex_dialog_fragment, new PopupDialog.PopupClickListener() {
                    @Override
                    public void onClick(int button) {
                        // PopupDialog.wheel identifies the confirm button; any other button leaves
                        // the value unchanged.
                        if (button == PopupDialog.wheel) {//对话框按钮 确定
                            String sexStr = PopupDialog.sexTxt;
                            txt_sex.setText(sexStr);
                            // Choosing 男 sets sex to 1. Any text other than 保密 or 男 becomes 2.
                            if (sexStr.equals("保密")){
                                sex=0;
                            }else if (sexStr.equals("男")){
                                sex=1;
                            }else {
                                sex=2;
                            }
                            // Each confirmed dialog change is posted right away, together with all
                            // the other current field values.
                            modifyMyInfo();
                        }
                    }
                }).show();

                break;
            case R.id.birth_layout://修改出生日期
                PopupDialog.createWheel(mActivity, R.layout.date_dialog_fragment, new PopupDialog.PopupClickListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == PopupDialog.wheel) {//对话框按钮 确定
                            birth = PopupDialog.dateTxt;
                            txt_birth.setText(birth);
                            modifyMyInfo();
                        }

                    }
                }).show();
                break;
            case R.id.city_layout://修改城市
                PopupDialog.createWheel(mActivity, R.layout.city_dialog_fragment, new PopupDialog.PopupClickListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == PopupDialog.wheel) {//对话框按钮 确定
                            city = PopupDialog.cityTxt;
                            txt_city.setText(city);
                            modifyMyInfo();
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e("ActionBarBaseActivity", "invoke=fragment==ProfileActivity");
        Bundle bd = message.data;
        if (bd.getString("content") != null) {
            Integer type = bd.getInt("type");
            String content = bd.getString("content");
            if (type == 0) {
                txt_nickName.setText(content);
                nickName = content;
                modifyMyInfo();
            } else if (type == 1) {
                txt_realName.setText(content);
                realName = content;
                modifyMyInfo();
            } else if (type == 2) {
                txt_email.setText(content);
                email = content;
                modifyMyInfo();
            }
        }
    }

    @Override
    public MessageType[] getMsgTypes() {

        // The single entry pairs code 3 with this class's simple name, ProfileActivity.
        String source = getClass().getSimpleName();
        return new MessageType[]{
                new MessageType(3, source)
        };
    }
}
